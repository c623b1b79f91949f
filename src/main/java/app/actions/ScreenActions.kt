package app.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chart2.DataTableViewModel

/**
 * AnalysisScreen's screen actions. 8: with no data, the empty state's load action (the screen's load-sessions source).
 * 7: the options dialog's apply: the columns chosen in the selection stay shown, the others are hidden (guess: the
 * selection holds the chosen column keys).
 */
class ScreenActions(private val arg1: Any?, private val arg2: Any?, private val arg3: Any?, private val arg4: Any?, private val kind: Int) :
    () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            8 -> (arg1 as () -> Unit).invoke()
            7 -> {
                val model = arg1 as DataTableViewModel
                val chosen = ((arg4 as State<*>).value as List<*>).map { it.toString() }
                val all = (arg3 as Map<*, *>).keys.map { it.toString() }
                model.rowCache.clear()
                model.rowCache.addAll(all.filter { it !in chosen })
            }
        }
    }
}
