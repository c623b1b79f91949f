package app.chart2

import app.datetime.Language
import app.report.ChartRenderer

/**
 * The span a legend row shows beside its series' name (ChartSeriesRow: `formatter.formatDuration(mode, language)`):
 * [mode] 0 the selected sessions' (first start to last end), any other the view window's (guess), in hours and
 * minutes as the reports write them.
 */
fun ChartState.formatDuration(mode: Int, language: Language): String {
    val seconds = if (mode == 0) {
        val series = getSeries()
        val start = series.xValues.filterNotNull().minOrNull()
        val end = series.yValues.filterNotNull().maxOrNull()
        if (start == null || end == null) 0L else end.epochSecond - start.epochSecond
    } else {
        val start = getTimestamp(getStartIndex())
        val end = getTimestamp(getEndIndex())
        if (start == null || end == null) 0L else end.epochSecond - start.epochSecond
    }
    return ChartRenderer.formatDurationLocalized(seconds.coerceAtLeast(0L), language)
}
