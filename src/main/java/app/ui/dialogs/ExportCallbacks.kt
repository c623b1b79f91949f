package app.ui.dialogs

import androidx.compose.runtime.MutableState

/**
 * AnalysisScreen's export dialog's confirm (kind 1): the dialog closes. The export itself (the chart selection, metric,
 * language, data and source it is handed) is in no file: see README.
 */
class ExportCallbacks(
    private val chart: Any?, private val metric: Any?, private val language: Any?, private val data: Any?, private val source: Any?,
    private val exportState: MutableState<Any?>, private val selected: Any?, private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(fileName: Any?) {
        exportState.value = false
    }
}
