package app.ui.toggles

import androidx.compose.runtime.MutableState

/** AnalysisScreen's options dialog's export (kind 10): the options close and the export dialog opens. */
class ToggleActions(private val options: MutableState<Any?>, private val export: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        options.value = false
        export.value = true
    }
}
