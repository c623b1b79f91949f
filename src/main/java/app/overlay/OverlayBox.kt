/*
 * Wraps OverlayLayout in a modifier chain that paints a translucent background behind the coach
 * mark content. Overlay is an extension on CoachMarkController, so it is called with that receiver
 * during composition. It passes each holder's config and this instance's spacing straight through
 * to the layout.
 */
package app.overlay

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import app.overlay2.CoachMarkController
import app.overlay.layout.OverlayLayout
import app.theme.Dimens as OverlayDefaults
import tooltip.TooltipHolder

internal class OverlayBox(
    val background: Color = Color.Black.copy(alpha = 0.75f),
) {
    val animationSpec: AnimationSpec<Float> = tween(500)
    val spacing: Dp = OverlayDefaults.spacing

    @Composable
    fun CoachMarkController.Overlay(
        modifier: Modifier,
        start: TooltipHolder?,
        end: TooltipHolder?,
        content: @Composable () -> Unit,
    ) {
        val density = LocalDensity.current

        // Scrim drawn over the layer; the layer's alpha below 1 forces offscreen composition.
        val drawOverlay = remember<ContentDrawScope.() -> Unit>(this@OverlayBox, start, density, end) {
            {
                // The background rectangle is painted first and drawContent second, so the
                // children appear on top of it.
                drawRect(background)
                drawContent()
            }
        }

        OverlayLayout(
            start?.config,
            end?.config,
            modifier
                .graphicsLayer(alpha = 0.99f)
                .drawWithContent(drawOverlay),
            spacing,
            content,
        )
    }
}
