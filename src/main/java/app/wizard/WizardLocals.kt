package app.wizard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The tour state the screens read; null outside a tour host. */
object WizardLocals {
    @JvmField
    val LocalWizardState: ProvidableCompositionLocal<WizardState?> = compositionLocalOf { null }
}
