package app.chartdata

/**
 * The chart's prepared view (MathUtils.computeChartRange, ChartLayout): the shown sample indices and, per drawn
 * series, its points in the view window.
 */
class ChartRange(val startIndex: Int, val endIndex: Int, val channels: List<ChannelPoints>)

/**
 * One series in the view: [xs] its sample indices (a point just outside the window keeps the line running to
 * the edge; the drawer places them by the current view window), [ys] its values in display units (NaN where it has none), [min]/[max]
 * the finite values' bounds (NaN when there are none).
 */
class ChannelPoints(val seriesIndex: Int, val xs: FloatArray, val ys: DoubleArray, val min: Double, val max: Double)
