package app.chart2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chart3.ChartPlot

/*
 * The chart settings dialog's divider and chart (app/chart3/BottomSheetContent): in no file, written from that caller.
 */

/** A thin divider, lighter in the dark theme ([dark]). */
@Composable
fun ChartDivider(dark: Boolean) {
    HorizontalDivider(color = if (dark) Color(0x33FFFFFF) else Color(0x1F000000))
}

/**
 * The chart as the settings leave it: the enabled channels of [chartState] drawn by the first commit's chart body
 * (ChartPlot: chartLayout, its drag handler off), 200 dp high (guess). The five flags (the chart's interactive parts)
 * change nothing in that drawing.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ChartCanvas(chartState: ChartState, modifier: Modifier, a: Boolean, b: Boolean, c: Boolean, d: Boolean, e: Boolean) {
    Box(modifier.height(200.dp)) {
        ChartPlot(chartState, chartState.channels.indices.filter { chartState.channels[it].isEnabled }, false)
    }
}
