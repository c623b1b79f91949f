/*
 * Maps a pair of slider fractions onto long bounds between minValue and maxValue and writes them
 * into the view model. The ordered fractions are first published to the two float states.
 */
package app.ui.datatable

import app.chart2.DataTableViewModel
import androidx.compose.runtime.MutableFloatState as AnimatedFloat

internal class RangeToBoundsMapper(
    private val rangeState: DataTableViewModel,
    private val minValue: Long,
    private val maxValue: Long,
    private val onLowChanged: AnimatedFloat,
    private val onHighChanged: AnimatedFloat
) : kotlin.jvm.functions.Function1<ClosedFloatingPointRange<Float>, Unit>  {
    override fun invoke(range: ClosedFloatingPointRange<Float>) {
        // Orders the endpoints, so an inverted 0.8..0.3 is treated as 0.3..0.8.
        val low = range.start.coerceAtMost(range.endInclusive)
        val high = range.endInclusive.coerceAtLeast(range.start)
        onLowChanged.floatValue = low
        onHighChanged.floatValue = high
        val span = maxValue - minValue
        // An empty or inverted range pins both bounds to its minimum.
        if (maxValue <= minValue) {
            rangeState.rangeStart.value = minValue
            rangeState.rangeEnd.value = minValue
            return
        }
        // The Long times Float product is computed in Float and truncated, so minValue 100,
        // maxValue 200 and low 0.25 give 125.
        val start = minValue + (span * low).toLong()
        rangeState.rangeStart.value = start
        val end = minValue + (span * high).toLong()
        rangeState.rangeEnd.value = end
    }
}
