package app.ui.dialogs

import androidx.compose.runtime.MutableState

/** AnalysisScreen's close actions: 13 clears the selected row, 14 closes the analysis, 15 the options, 16 the export. */
class StateActions(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            13 -> state.value = null
            14, 15, 16 -> state.value = false
        }
    }
}
