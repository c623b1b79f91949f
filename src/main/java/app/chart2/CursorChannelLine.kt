/*
 * Pairs a channel index and series settings with a cursor value and measurement.
 */
package app.chart2

import app.report.MeasurementRecord as DataDisplay

data class CursorChannelLine(
    val chIdx: Int,
    val settings: ChartSeries,
    val value: Double,
    val measured: DataDisplay,
)
