/*
 * Renders coach-mark tooltips in Compose: an elevated fixed-width surface box, an overlay that
 * draws a tailed indicator around a step footer, and the footer itself with title, description,
 * step counter and Skip, Back and Next/Done actions. CoachMarkOverlay wraps CoachMarkFooter in one
 * content lambda and hands it to CompatHelper.drawIndicator for every placement. For Top and
 * Bottom it reads LocalCoachMarkController to find the anchor's root bounds, then clamps the
 * tooltip horizontally and moves the tail to stay over the anchor. TooltipWidth, Padding, Spacing
 * and Margin are shared, so changing one alters the container, the indicator and the clamping math
 * together.
 */
package app.coachmark2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.coachmark.LocalCoachMarkController
import app.shape.BottomShape
import app.shape.EndShape
import app.shape.StartShape
import app.shape.TopShape
import app.ui3.currentTheme
import app.util.CompatHelper
import app.wizard.WizardStep as CoachMarkKey
import app.wizard.WizardStepItem as WizardStep
import androidx.compose.ui.layout.boundsInRoot
import kotlin.math.roundToInt
import tooltip.TooltipPlacement as ToolTipPlacement

// Composable functions for the coach mark tooltip system.
// Contains container, overlay, and footer components.
val TooltipWidth = 288.dp
/**
 * Padding is the inner padding of both the container and the indicator surface; Spacing is both
 * the container's default corner radius and the indicator tail size.
 */
val Padding = 14.dp
val Spacing = 12.dp
/**
 * Minimum gap the overlay keeps between the tooltip and either screen edge when clamping.
 */
val Margin = 16.dp

/**
 * Draws content inside a box fixed at TooltipWidth with an 8dp shadow, a rounded clip, the theme
 * surface colour and inner padding.
 */
@Composable
fun CoachMarkContainer(
    modifier: Modifier,
    cornerRadius: Dp = Spacing,
    padding: Dp = Padding,
    content: @Composable BoxScope.() -> Unit
) {
    val theme = currentTheme()
    val density = LocalDensity.current
    val surfaceShape = RoundedCornerShape(cornerRadius)
    val surfaceModifier = modifier.width(TooltipWidth)
    // Remembered on density and cornerRadius so the layer lambda stays stable across
    // recompositions; surfaceShape depends only on cornerRadius, so the captured shape stays
    // current.
    val layerBlock = remember<GraphicsLayerScope.() -> Unit>(density, cornerRadius) {
        {
            shadowElevation = with(density) { 8.dp.toPx() }
            shape = surfaceShape
        }
    }
    // The graphics layer comes before the clip so the shadow is drawn outside the clipped area,
    // and the background comes before the padding so the colour fills the padded region too.
    val paddedModifier = surfaceModifier
        .graphicsLayer(layerBlock)
        .clip(surfaceShape)
        .background(theme.surface)
        .padding(padding)
    Box(
        modifier = paddedModifier,
        content = content
    )
}

@Composable
fun CoachMarkOverlay(
    coachMarkKey: CoachMarkKey,
    step: WizardStep,
    index: Int,
    count: Int,
    placement: ToolTipPlacement,
    onSkip: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One footer lambda is reused by every placement branch, so all four tooltips show identical
    // content.
    val content = @Composable {
        CoachMarkFooter(
            step = step,
            index = index,
            count = count,
            onSkip = onSkip,
            onBack = onBack,
            onNext = onNext
        )
    }
    val theme = currentTheme()
    val inset = Padding
    // Only Top and Bottom compute an anchor-aware tail and horizontal shift; Start and End draw
    // their default shape unshifted.
    when (placement) {
        ToolTipPlacement.Top, ToolTipPlacement.Bottom -> {
            // Only use the anchor bounds when the active target belongs to this coach mark.
            val target = LocalCoachMarkController.current?.current
                ?.takeIf { it.key == coachMarkKey }
            // Null when no controller, no matching target or no layout, in which case the anchor
            // centre falls back to the middle of the screen.
            val anchorRect = target?.layout?.boundsInRoot()
            val density = LocalDensity.current
            // The configuration width is in dp and is converted to pixels to match the pixel units
            // of boundsInRoot.
            val screenWidthDp = LocalConfiguration.current.screenWidthDp
            val screenWidthPx = with(density) { screenWidthDp.dp.toPx() }
            val marginPx = with(density) { Margin.toPx() }
            val tooltipPx = with(density) { TooltipWidth.toPx() }
            val tailInsetPx = with(density) { 32.dp.toPx() }
            val anchorCenter = anchorRect?.let { it.width / 2f + it.left } ?: (screenWidthPx / 2f)
            val desiredLeft = anchorCenter - tooltipPx / 2f
            // The upper bound is raised to at least marginPx because coerceIn throws when max is
            // below min, which would happen on a screen narrower than the tooltip plus two
            // margins. With density 1, a 360 screen, 16 margin and 288 tooltip, the range is 16 to
            // 56; an anchor centred at 340 gives desiredLeft 196, clamped to 56.
            val tooltipLeft = desiredLeft.coerceIn(
                marginPx,
                (screenWidthPx - marginPx - tooltipPx).coerceAtLeast(marginPx)
            )
            // Anchor centre measured from the tooltip's left edge; in the example above, 340 - 56
            // = 284 px.
            val tailPx = anchorCenter - tooltipLeft
            // Horizontal shift that keeps the tooltip within the screen margins.
            val shiftPx = (tooltipLeft - desiredLeft).roundToInt()
            // Fraction of the width where the tail sits, kept between 7% and 93% so it never lands
            // on a rounded corner; 284/288 would clamp to 0.93.
            val tailFraction = (tailPx / tooltipPx).coerceIn(0.07f, 0.93f)
            // Top placement puts the tail on the bottom edge and Bottom on the top edge. A tail
            // within 32dp of either end snaps to bias 0.08 or 0.92; in the example 284 >= 288 -
            // 32, so it gets BottomShape(0.92) for Top.
            val tailShape = when {
                placement == ToolTipPlacement.Top && tailPx <= tailInsetPx -> BottomShape(bias = 0.08f)
                placement == ToolTipPlacement.Top && tailPx >= tooltipPx - tailInsetPx ->
                    BottomShape(bias = 0.92f)
                placement == ToolTipPlacement.Bottom && tailPx <= tailInsetPx -> TopShape(bias = 0.08f)
                placement == ToolTipPlacement.Bottom && tailPx >= tooltipPx - tailInsetPx ->
                    TopShape(bias = 0.92f)
                placement == ToolTipPlacement.Top -> BottomShape(bias = tailFraction)
                else -> TopShape(bias = tailFraction)
            }
            // Remembered on shiftPx and applied as a lambda offset, so a new shift changes only
            // placement, not the indicator's own size.
            val offsetBlock = remember<Density.() -> IntOffset>(shiftPx) {
                { IntOffset(shiftPx, 0) }
            }
            // The shift moves the whole indicator, tail included, which is why tailPx is measured
            // against the clamped tooltipLeft.
            Box(modifier = modifier.offset(offsetBlock)) {
                CompatHelper.drawIndicator(
                    shape = tailShape,
                    surfaceModifier = Modifier.width(TooltipWidth),
                    innerPadding = PaddingValues(Padding),
                    tailSize = Spacing,
                    elevation = 8,
                    backgroundColor = theme.surface,
                    content = { content() }
                )
            }
        }
        // Side placements do no anchor lookup; the tail uses StartShape's own default position.
        ToolTipPlacement.Start -> {
            CompatHelper.drawIndicator(
                shape = StartShape(),
                surfaceModifier = Modifier.width(TooltipWidth),
                innerPadding = PaddingValues(inset),
                tailSize = Spacing,
                elevation = 8,
                backgroundColor = theme.surface,
                content = { content() }
            )
        }
        // Mirrors the Start branch with EndShape.
        ToolTipPlacement.End -> {
            CompatHelper.drawIndicator(
                shape = EndShape(),
                surfaceModifier = Modifier.width(TooltipWidth),
                innerPadding = PaddingValues(inset),
                tailSize = Spacing,
                elevation = 8,
                backgroundColor = theme.surface,
                content = { content() }
            )
        }
    }
}

@Composable
fun CoachMarkFooter(
    step: WizardStep,
    index: Int,
    count: Int,
    onSkip: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    val theme = currentTheme()
    // isLast is true on the final step; with count 3, index 2 shows Done. With count 0, index 0
    // also counts as last and the counter reads 1/0.
    val isLast = index >= count - 1
    val showBack = index > 0
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = step.title,
            color = theme.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        Text(
            text = step.description,
            color = theme.textPrimary,
            style = MaterialTheme.typography.bodySmall
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One-based step counter, such as 2/5 for index 1.
            Text(
                text = "${index + 1}/$count",
                color = theme.textSecondary,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1
            )
            // Skip is shown on every step, including the last. The clip comes before clickable so
            // the ripple follows the rounded shape.
            Text(
                text = StringResources.string(StringKey.ONBOARD_SKIP),
                color = theme.textSecondary,
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                modifier = Modifier.padding(start = 8.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = onSkip)
                    .padding(horizontal = 4.dp, vertical = 4.dp)
                    .wrapContentWidth()
            )
            // The weighted spacer takes the leftover width and pushes Back and Next to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back is hidden on the first step, so onBack is never invoked at index 0.
                if (showBack) {
                    Text(
                        text = StringResources.string(StringKey.ONBOARD_BACK),
                        color = theme.accent,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        modifier = Modifier.clip(RoundedCornerShape(6.dp))
                            .clickable(onClick = onBack)
                            .padding(horizontal = 4.dp, vertical = 4.dp)
                            .wrapContentWidth()
                    )
                }
                // The label switches to Done on the last step but still calls onNext, so the
                // caller decides what finishing means. A minimum width of 56dp keeps the tinted
                // button from shrinking around a short label.
                Text(
                    text = (if (isLast) {
                        StringResources.string(StringKey.ONBOARD_DONE)
                    } else {
                        StringResources.string(StringKey.ONBOARD_NEXT)
                    }),
                    color = theme.accent,
                    maxLines = 1,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.widthIn(min = 56.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(theme.accent.copy(alpha = 0.12f))
                        .clickable(onClick = onNext)
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                )
            }
        }
    }
}
