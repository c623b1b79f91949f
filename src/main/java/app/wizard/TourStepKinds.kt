package app.wizard

import app.event.WizardStep

/** A tour step shown inside an open menu or dialog (the online overflow menu's entries). */
object DialogStep : WizardStep() {
    override fun toString(): String = "DialogStep"
}

/** A tour step on the chart view with its menu busy (the chart overflow menu's entries). */
object ChartStep : WizardStep() {
    override fun toString(): String = "ChartStep"
}

/** A tour step that first dismisses what the tour state shows (ReportWizardState.onDismiss). */
object DismissStep : WizardStep() {
    override fun toString(): String = "DismissStep"
}
