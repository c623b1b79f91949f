/*
 * Returns the composable body of a BoxWithConstraints that draws one chart. It reads the box width
 * and subtracts the paddings, never going below 1 px. It then prepares a ChartRange for the
 * visible index range of chartState, installs three pointer handlers and draws through ChartDrawer
 * on a Canvas. Preparation runs inline while at most 10000 points are visible and inside
 * produceState above that. Each piece is keyed on its inputs, so unchanged inputs reuse the
 * previous work.
 */
package app.chart2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.tracing.trace
import app.chartdata.ChartRange
import app.chartui.ChartZoomMode
import app.chart2.ChartState as DragState
import app.chart2.DragGestureHandler as ChartTapInput
import app.chart2.DragSettleHandler as ChartScaleInput
import app.chart2.SliderDragHandler as ChartDragInput
import app.core2.MathUtils
import kotlin.math.max

/**
 * Содержимое графика внутри BoxWithConstraints: подготовка данных под текущую ширину,
 * обработчики жестов и отрисовка на Canvas.
 */
internal fun chartLayout(
    startPadding: Float,
    endPadding: Float,
    chartState: DragState,
    series: List<*>,
    thresholdKey: String,
    enabled: Boolean,
    groupKey: String,
    labelStyle: androidx.compose.ui.text.TextStyle,
    scale: Float,
    mode: Int,
    version: Long,
    minY: Float,
    maxY: Float,
    count: Int,
    showGrid: Boolean,
    highlightIndex: Int?,
    timeoutMs: Long,
    zoomToken: Long,
    showLabels: Boolean,
    axisFormat: androidx.compose.ui.text.TextMeasurer,
    durationMs: Long,
    clipToBounds: Boolean,
    unitLabel: String,
    startTime: Long,
    zoomMode: ChartZoomMode,
    selectedIndex: Int?,
    pattern: String,
    loop: Boolean,
    minTime: Long,
    maxTime: Long,
    textStyle: androidx.compose.ui.text.TextStyle,
    strokeWidth: Float,
    animationDuration: Long,
    cornerRadius: Float,
    progressState: State<Long>
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val density = LocalDensity.current
    val chartWidth = density.run { maxWidth.toPx() }
    val startPx = startPadding
    val endPx = endPadding
    val startIndex = chartState.getStartIndex()
    val endIndex = chartState.getEndIndex()
    val drawWidth = max(1f, chartWidth - startPx - endPx)
    val thresholdMs = progressState.value
    val zoomPanKey = buildString {
        // Entries are sorted by key, so the same scales and offsets give the same text whatever
        // the map order: scales b=2.0 and a=1.0 give z:a=1.0,b=2.0, and an empty map still gives
        // z:.
        chartState.channelScales.entries.sortedBy { it.key }.joinTo(this, ",", "z:") { "${it.key}=${it.value}" }
        append('|')
        chartState.channelOffsets.entries.sortedBy { it.key }.joinTo(this, ",", "p:") { "${it.key}=${it.value}" }
        // Zoomed channel ids follow after |u:, also sorted.
        append('|').append("u:").append(chartState.zoomedChannels.sorted().joinToString(","))
    }
    // Ключ кеша подготовки: диапазон, ширина, ряд, порог и масштаб/сдвиг по Y.
    val cacheKey = ((((((((chartState.getRevision() * 31L + startIndex) * 31L + endIndex) * 31L + drawWidth.toBits()) * 31L +
        series.hashCode()) * 31L + thresholdKey.hashCode()) * 31L + thresholdMs) * 31L + zoomPanKey.hashCode()) * 31L +
        enabled.hashCode()) xor 0x5a17L
    val visibleCount = (endIndex - startIndex).coerceAtLeast(0)
    val chartRange: ChartRange? = if (visibleCount <= 10_000) {
        // The range is recomputed only when cacheKey changes. The key folds in revision, index
        // range, width bits, series, threshold key, the progress value, zoomPanKey and enabled, so
        // a change in any of them, including a progress tick, triggers new preparation.
        remember(cacheKey) {
            trace("ec.chart.draw_prep") {
                MathUtils.computeChartRange(chartState, startIndex, endIndex, drawWidth, series)
            }
        }
    } else {
        // Для больших диапазонов данные готовятся в эффекте; до готовности — null.
        produceState<ChartRange?>(null, cacheKey) {
            // produceState keeps its state across key changes, so after the first result a new key
            // leaves the previous range on screen until the recomputation assigns the new one.
            value = MathUtils.computeChartRange(chartState, startIndex, endIndex, drawWidth, series)
        }.value
    }
    val labelCache = remember(groupKey, labelStyle, scale, density.density) { HashMap<Any, Any>() }
    val chartModifier = Modifier.fillMaxSize()
        .pointerInput(
            chartState, mode, version, thresholdKey, endPadding, series, startPadding,
            block = remember(startPadding, endPadding, chartState, series) {
                // Each pointerInput restarts its gesture handling when any of its listed keys
                // changes. The handler objects themselves are rebuilt only for their narrower
                // remember keys, and the three handlers run as separate pointer-input layers on
                // one modifier.
                ChartTapInput(startPadding, endPadding, chartState, series)
            }
        )
        .pointerInput(
            chartState, series, endPadding, minY, maxY, startPadding,
            block = remember(startPadding, endPadding, chartState, minY, maxY, series) {
                ChartScaleInput(startPadding, endPadding, chartState, minY, maxY, series)
            }
        )
        .pointerInput(
            chartState, endPadding, enabled, series, startPadding,
            block = remember(enabled, chartState, series, startPadding, endPadding) {
                ChartDragInput(enabled, chartState, series, startPadding, endPadding)
            }
        )
    Canvas(
        modifier = chartModifier,
        onDraw = remember(
            startPadding, endPadding, minY, maxY, chartState, chartRange, count, showGrid, highlightIndex,
            enabled, timeoutMs, zoomToken, showLabels, labelCache, axisFormat, groupKey, labelStyle, durationMs,
            clipToBounds, unitLabel, startTime, zoomMode, selectedIndex, pattern, series, loop, minTime, maxTime,
            textStyle, strokeWidth, animationDuration, cornerRadius
        ) {
            // The draw lambda is rebuilt only when a listed value changes. It receives chartRange
            // even while that is still null during large-range preparation. It also gets
            // labelCache, a fresh empty map whenever group, label style, scale or density change.
            ChartDrawer(
                startPadding, endPadding, minY, maxY, chartState, chartRange, count, showGrid, highlightIndex,
                timeoutMs, zoomToken, showLabels, groupKey, labelStyle, durationMs, clipToBounds, axisFormat,
                unitLabel, startTime, series, maxTime, textStyle, strokeWidth, animationDuration, cornerRadius,
                enabled, labelCache, zoomMode, selectedIndex, pattern, loop, minTime
            )
        }
    )
}
