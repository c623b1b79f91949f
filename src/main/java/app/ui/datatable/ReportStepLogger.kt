/*
 * Runs a suspend step for the report wizard. Mode 0 applies a pending tab, and any other mode logs
 * the current step as an analytics event.
 */
package app.ui.datatable

import app.dialogs.WizardState
import app.preview.ReportStep
import app.trace.AppUtils
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

// Mode 0 restores a pending tab selection, any other mode logs the current wizard step.
class ReportStepLogger(
    private val wizard: WizardState,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
    val tab = currentTab
    // Clearing the tab before selecting means a later run finds nothing pending unless currentTab
    // is set again.
    currentTab = null
    if (tab != null) {
        setSelectedIndex(wizard, tab.ordinal)
    }
}
            else -> {
    val step = ReportStep.fromIndex(wizard.currentIndex())
    AppUtils.logEvent(
        "report_wizard_step",
        mapOf(
            "step" to step.name.lowercase(Locale.ROOT),
            "step_index" to step.index,
            "source" to "report_tab"
        )
    )
}
        }
    }
}
