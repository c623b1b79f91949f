package actions

import app.chart2.ChartState
import app.datetime.ChartPalette
import androidx.compose.runtime.snapshotFlow
import com.russhwolf.settings.Settings
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

/**
 * The chart screen's effect on its chart state (ChartScreenKt.ChartScreen, kind 10, keyed on the state): while the
 * state is shown, its display options and each channel's visibility are stored under the keys ChartState reads them
 * from when it is made ("chart.display.*", ChartPalette.visibleKey), which nothing else writes. Guess from its key.
 */
class ChartStateEffect(private val chartState: ChartState?, continuation: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = chartState ?: return
        snapshotFlow {
            listOf(
                state.getShowCursor(), state.getCursorSnapToPoint(), state.getSmoothCurves(), state.getAxisTextSize(),
                state.getCursorTextSize(), state.getXGridLines(), state.getYGridLines(),
            ) to state.channels.map { it.name to it.isEnabled }
        }.drop(1).collect { (_, visible) ->
            val settings = Settings()
            settings.putBoolean("chart.display.showCursor", state.getShowCursor())
            settings.putBoolean("chart.display.cursorSnapToPoint", state.getCursorSnapToPoint())
            settings.putBoolean("chart.display.smoothCurves", state.getSmoothCurves())
            settings.putFloat("chart.display.axisTextSizeSp", state.getAxisTextSize())
            settings.putFloat("chart.display.cursorTextSizeSp", state.getCursorTextSize())
            settings.putInt("chart.display.xGridLines", state.getXGridLines())
            settings.putInt("chart.display.yGridLines", state.getYGridLines())
            visible.forEach { (name, on) -> settings.putBoolean(ChartPalette.visibleKey(name), on) }
        }
    }
}
