package app.chart

/** One point of a chart line in drawing coordinates; SharedUtils.buildChartPath turns points into path commands. */
data class ChartPoint(val x: Float, val y: Float)
