/*
 * Turns a ChartState and its prepared ChartRange into Canvas drawing. The drawer is built once
 * with layout and style values and then called with each DrawScope. Each call fixes the plot band
 * from the scope size and paddings, then draws the grid, and inside a clip the series lines and
 * thresholds. After that come the cursor and last the labels. The value labels reuse the axis
 * found in the line pass, so that pass must run first, and text layouts are measured once per text
 * and style and then reused.
 */
package app.chart2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import app.chartdata.ChartRange
import app.chartui.ChartZoomMode
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The chart's Canvas body (ChartLayout): the plot band inset by [startPadding]/[endPadding] (left, right) and
 * [top]/[bottom], its grid ([showGrid]: the state's x/y grid lines), each series of [chartRange] in its colour over
 * the value range the state gives it (padding, zoom, pan, user and pinned bounds), a dashed line at each pinned
 * threshold of a drawn channel (ChartSeries' pinned min/max), the cursor, and, with [showLabels], the value labels
 * of the first drawn series (with [unitLabel]) and [count] time labels in [pattern], measured by [measurer] in
 * [labelStyle] and kept in [labelCache]. [highlightIndex] draws that series wider. Taken and unread: the timing and
 * animation values, [groupKey], [selectedIndex], [loop], [enabled], [cornerRadius], [clipToBounds] (the lines are
 * always clipped to the band).
 */
internal class ChartDrawer(
    private val startPadding: Float, private val endPadding: Float, private val top: Float, private val bottom: Float,
    private val chartState: ChartState, private val chartRange: ChartRange?, private val count: Int,
    private val showGrid: Boolean, private val highlightIndex: Int?, timeoutMs: Long, zoomToken: Long,
    private val showLabels: Boolean, groupKey: String, private val labelStyle: TextStyle, durationMs: Long,
    clipToBounds: Boolean, private val measurer: TextMeasurer, private val unitLabel: String, startTime: Long,
    series: List<*>, maxTime: Long, private val textStyle: TextStyle, private val strokeWidth: Float,
    animationDuration: Long, cornerRadius: Float, enabled: Boolean, private val labelCache: HashMap<Any, Any>,
    private val zoomMode: ChartZoomMode, selectedIndex: Int?, private val pattern: String, loop: Boolean, minTime: Long,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        val left = startPadding
        val right = size.width - endPadding
        val plotTop = top
        val plotBottom = size.height - bottom
        // Width and height are held at 1 or more, so paddings larger than the canvas can neither
        // flip nor zero the band used as a divisor below.
        val width = (right - left).coerceAtLeast(1f)
        val height = (plotBottom - plotTop).coerceAtLeast(1f)
        val gridColor = Color(0x33808080)
        if (showGrid) {
            val xLines = chartState.getXGridLines()
            val yLines = chartState.getYGridLines()
            // There are xLines+1 lines, including both edges; with xLines 4 and width 400 they
            // fall at left+0, 100, 200, 300 and 400.
            for (i in 0..xLines) drawLine(gridColor, Offset(left + width * i / xLines, plotTop), Offset(left + width * i / xLines, plotBottom))
            for (i in 0..yLines) drawLine(gridColor, Offset(left, plotTop + height * i / yLines), Offset(right, plotTop + height * i / yLines))
        }
        // Without a range only the grid is drawn.
        val range = chartRange ?: return@with
        var axis: Pair<Double, Double>? = null
        val samples = chartState.getSeriesCount()
        val viewStart = chartState.getViewStart()
        // A view range of zero or less falls back to 1, the whole series, so the x mapping below
        // keeps a nonzero divisor.
        val viewRange = chartState.getViewRange().takeIf { it > 0f } ?: 1f
        clipRect(left, plotTop, right, plotBottom) {
            for (points in range.channels) {
                val channel = chartState.channels.getOrNull(points.seriesIndex) ?: continue
                val min = if (points.min.isNaN()) 0.0 else points.min
                // NaN bounds become 0 and 1 before the state applies its padding, zoom, pan and
                // user limits; low..high is what spans the band height.
                val (low, high) = chartState.getChannelRange(points.seriesIndex, min, if (points.max.isNaN()) 1.0 else points.max, false)
                // Only the first drawn channel's range is kept, for the value labels.
                if (axis == null) axis = low to high
                // low maps to plotBottom and high to plotTop; with low 0, high 10 and height 200,
                // the value 5 lies 100 above the bottom.
                fun y(value: Double) = (plotBottom - (value - low) / (high - low) * height).toFloat()
                val path = Path()
                var drawing = false
                for (i in points.xs.indices) {
                    val value = points.ys[i]
                    // A non-finite sample breaks the line, so the next finite one starts a new
                    // subpath with moveTo.
                    if (!value.isFinite()) { drawing = false; continue }
                    // xs divided by samples-1 give a 0..1 fraction of the whole series, which the
                    // view window maps onto the band. With 101 samples, view start 0.25 and range
                    // 0.5, sample 50 lands at left + width/2.
                    val x = left + (points.xs[i] / (samples - 1) - viewStart) / viewRange * width
                    if (drawing) path.lineTo(x, y(value)) else path.moveTo(x, y(value))
                    drawing = true
                }
                // The highlighted series gets double the stroke width.
                val wide = if (highlightIndex == points.seriesIndex) 2f else 1f
                drawPath(path, channel.color, style = Stroke(width = strokeWidth * wide))
                if (channel.isPinnable() && channel.pinned.value) {
                    val dashes = PathEffect.dashPathEffect(floatArrayOf(12f, 8f))
                    for (text in listOf(channel.pinnedMinInput.value, channel.pinnedMaxInput.value)) {
                        // Thresholds are typed in display units and multiplied by the channel's
                        // value scale to match the plotted values; an input parseNumber rejects
                        // draws no line.
                        val limit = ChartSeries.parseNumber(text)?.times(chartState.getValueScale(points.seriesIndex)) ?: continue
                        drawLine(channel.color, Offset(left, y(limit)), Offset(right, y(limit)), strokeWidth, pathEffect = dashes)
                    }
                }
            }
        }
        val cursor = chartState.getCursorX()
        if (chartState.getShowCursor() && cursor != null) {
            // The cursor is a fraction of the band width.
            drawLine(Color.Gray, Offset(left + cursor * width, plotTop), Offset(left + cursor * width, plotBottom), 1f)
        }
        if (!showLabels) return@with
        val first = range.channels.firstOrNull()
        // A set axis also means range has at least one channel, so first is non-null below.
        val (low, high) = axis ?: return@with
        val yLines = chartState.getYGridLines()
        for (i in 0..yLines) {
            val value = low + (high - low) * i / yLines
            val label = label(chartState.formatValue(value, first!!.seriesIndex), labelStyle)
            drawText(label, topLeft = Offset(left - label.size.width - 4f, plotBottom - height * i / yLines - label.size.height / 2f))
        }
        val scale = chartState.channelScales[first!!.seriesIndex]
        // The unit gets the inverse factor only in TIME_AND_VALUE zoom with a scale other than 1;
        // scale 0.5 shows "×2.00".
        val unit = if (zoomMode == ChartZoomMode.TIME_AND_VALUE && scale != null && scale != 1f) "$unitLabel ×${"%.2f".format(1f / scale)}" else unitLabel
        if (unit.isNotEmpty()) drawText(label(unit, textStyle), topLeft = Offset(left + 4f, plotTop))
        val formatter = DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault())
        // count is raised to at least 1, giving count+1 evenly spaced label slots.
        for (i in 0..count.coerceAtLeast(1)) {
            val fraction = viewStart + viewRange * i / count.coerceAtLeast(1)
            // A slot is skipped when its fraction falls outside 0..1 or its rounded sample index
            // has no timestamp.
            val time = chartState.getTimestamp(Math.round(fraction * (samples - 1)))?.takeIf { fraction in 0f..1f } ?: continue
            val label = label(formatter.format(time), labelStyle)
            // Labels are centred on their slot but clamped to stay within the canvas width.
            val x = (left + width * i / count.coerceAtLeast(1) - label.size.width / 2f).coerceIn(0f, (size.width - label.size.width).coerceAtLeast(0f))
            drawText(label, topLeft = Offset(x, plotBottom + 2f))
        }
    }

    /**
     * Layouts are keyed by text and style together, so the same text in two styles is measured
     * twice; this is the only place the cache grows.
     */
    private fun label(text: String, style: TextStyle): TextLayoutResult =
        labelCache.getOrPut(text to style) { measurer.measure(text, style) } as TextLayoutResult
}
