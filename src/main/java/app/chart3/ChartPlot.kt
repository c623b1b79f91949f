package app.chart3

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart2.ChartState
import app.chart2.chartLayout
import app.chartui.ChartZoomMode
import app.report.screen.AccountInfo
import app.ui.theme.LocalDarkThemeState

/**
 * The chart screen's plot (ChannelChartCell: one channel; CombinedCharts: the visible ones): the first commit's chart
 * body `chartLayout` in a full-size box. Its parameters as this screen has them (NAMES, session 12): insets 44/8 dp
 * left/right for the value labels, 8/20 dp top/bottom for the time labels, the series the visible channel indices,
 * [interactive] the drag handler's switch, the state's x grid lines the time labels' count, "HH:mm" their pattern,
 * the first channel's unit the axis title, a 2 dp line; the timing and animation values 0.
 */
@Composable
internal fun ChartPlot(chartState: ChartState, visible: List<Int>, interactive: Boolean) {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    val colors = AccountInfo.of(LocalDarkThemeState.current.value)
    val labelStyle = MaterialTheme.typography.labelSmall.copy(color = colors.textSecondary, fontSize = chartState.getAxisTextSize().sp)
    val textStyle = labelStyle.copy(fontSize = chartState.getCursorTextSize().sp)
    val progress = remember { mutableLongStateOf(0L) }
    val unit = visible.firstOrNull()?.let { chartState.channels.getOrNull(it)?.unit }.orEmpty()
    val thresholds = visible.joinToString { index -> chartState.channels.getOrNull(index)?.let { "${it.pinned.value}:${it.pinnedMinInput.value}:${it.pinnedMaxInput.value}" }.orEmpty() }
    val px = { value: Float -> with(density) { value.dp.toPx() } }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        chartLayout(
            px(44f), px(8f), chartState, visible, thresholds, interactive, "chart", labelStyle, density.fontScale, 0,
            chartState.getRevision(), px(8f), px(20f), chartState.getXGridLines(), true, null, 0L, 0L, true, measurer, 0L,
            true, unit, 0L, ChartZoomMode.TIME_AND_VALUE, null, "HH:mm", false, 0L, 0L, textStyle, px(2f), 0L, 0f, progress,
        ).invoke(this)
    }
}
