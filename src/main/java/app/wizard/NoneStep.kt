package app.wizard

import app.event.WizardStep

/** The kind of a tour step that needs nothing done before it shows (the default of AppHelpers.createTourItem). */
object NoneStep : WizardStep() {
    override fun toString(): String = "NoneStep"
}
