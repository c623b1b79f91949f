/*
 * Builds the MeasurePolicy for the overlay. It converts spacing to pixels once, asks
 * measureTooltip for a handle for each config, and places every non-null handle at its computed
 * position.
 */
package app.overlay

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import app.overlay.layout.measureTooltip
import tooltip.TooltipConfig

/** Measures the two tooltip children and lays the overlay out over the full incoming constraints. */
internal fun overlayMeasurePolicy(
    spacing: Dp,
    startConfig: TooltipConfig?,
    endConfig: TooltipConfig?,
) = MeasurePolicy { measurables, constraints ->
    if (measurables.size > 2) {
        throw IllegalArgumentException("OverlayLayout cannot have more than two children")
    }

    val offset = spacing.roundToPx()

    val startHandle = measureTooltip(startConfig, 1, measurables, constraints, offset)

    // A null handle is skipped at placement, so a single tooltip still lays out.
    val endHandle = measureTooltip(endConfig, 2, measurables, constraints, offset)

    // Taking the maxima makes the overlay fill the largest size its parent allows.
    val containerWidth = constraints.maxWidth
    val containerHeight = constraints.maxHeight

    layout(
        width = containerWidth,
        height = containerHeight,
        alignmentLines = emptyMap(),
    ) {
        startHandle?.let { it.placeable.place(it.position) }
        endHandle?.let { it.placeable.place(it.position) }
    }
}
