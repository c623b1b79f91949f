package tutorial

import androidx.compose.runtime.ProvidableCompositionLocal
import app.wizard.WizardLocals
import app.wizard.WizardState

/** The tour state as ChartScreenKt reads it: WizardLocals' LocalWizardState. */
object TutorialLocals {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<WizardState?> = WizardLocals.LocalWizardState
}
