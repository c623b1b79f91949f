package app.overlay.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import app.overlay.overlayMeasurePolicy
import tooltip.TooltipConfig
import tooltip.TooltipPlacement

/**
 * Coach-mark overlay: [content] emits the tooltip of [startConfig] and then that of [endConfig];
 * each is put beside its anchor, [spacing] away from it.
 */
@Composable
internal fun OverlayLayout(
    startConfig: TooltipConfig?,
    endConfig: TooltipConfig?,
    modifier: Modifier,
    spacing: Dp,
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(spacing, startConfig, endConfig) { overlayMeasurePolicy(spacing, startConfig, endConfig) }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/** A measured tooltip and its place in the overlay. */
internal class MeasuredTooltip(val placeable: Placeable, val position: IntOffset)

/**
 * Measures child [index] (1 or 2) for [config] and puts it [offset] px from its anchor on the
 * config's side (start and end follow the layout direction), a side one kept inside the overlay. Null when
 * there is no config, no such child, or the anchor is no longer laid out.
 */
internal fun MeasureScope.measureTooltip(
    config: TooltipConfig?,
    index: Int,
    measurables: List<Measurable>,
    constraints: Constraints,
    offset: Int,
): MeasuredTooltip? {
    if (config == null || !config.layout.isAttached) return null
    val measurable = measurables.getOrNull(index - 1) ?: return null
    val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
    val anchor = config.layout.boundsInRoot()
    val width = placeable.width
    val height = placeable.height
    val centeredX = (anchor.center.x - width / 2f).toInt()
    val centeredY = (anchor.center.y - height / 2f).toInt()
    val leftOf = anchor.left.toInt() - width - offset
    val rightOf = anchor.right.toInt() + offset
    val ltr = layoutDirection == LayoutDirection.Ltr
    val x: Int
    val y: Int
    when (config.toolTipPlacement) {
        TooltipPlacement.Top -> { x = centeredX; y = anchor.top.toInt() - height - offset }
        TooltipPlacement.Bottom -> { x = centeredX; y = anchor.bottom.toInt() + offset }
        TooltipPlacement.Start -> { x = if (ltr) leftOf else rightOf; y = centeredY }
        TooltipPlacement.End -> { x = if (ltr) rightOf else leftOf; y = centeredY }
    }
    // A top or bottom tooltip shifts itself inside the screen margins (CoachMarkContent's offset), so only a
    // side one is kept inside here: clamping both would shift an edge anchor's tooltip twice, off the screen.
    val vertical = config.toolTipPlacement == TooltipPlacement.Top || config.toolTipPlacement == TooltipPlacement.Bottom
    return MeasuredTooltip(
        placeable,
        IntOffset(
            if (vertical) x else x.coerceIn(0, (constraints.maxWidth - width).coerceAtLeast(0)),
            y.coerceIn(0, (constraints.maxHeight - height).coerceAtLeast(0)),
        ),
    )
}
