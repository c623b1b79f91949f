package app.wizard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The running tour's wizard state (TourContent provides it around the root screen); null outside a tour. */
object TourLocals {
    @JvmField
    val local: ProvidableCompositionLocal<ReportWizardState?> = compositionLocalOf { null }
}
