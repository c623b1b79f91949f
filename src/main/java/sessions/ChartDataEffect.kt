package sessions

import app.chart2.ChartState
import app.datetime.UnitSettings
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The chart screen's effect on its chart data (ChartScreenKt.ChartScreen, kind 19, keyed on the chart state): the
 * state's value decimals follow the unit settings (each settings revision), as its values are formatted; nothing
 * else sets them (ChartState.setValueDecimals). Guess from its key.
 */
class ChartDataEffect(private val chartState: ChartState?, continuation: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = chartState ?: return
        UnitSettings.revision.collect { state.setValueDecimals(UnitSettings.getValueDecimals()) }
    }
}
