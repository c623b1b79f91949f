package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.channels.preview.uiTag
import app.wizard.WizardStep

/** The tour anchor DeviceSectionContent's clock variant puts on its sync button (in no file; written from that caller). */
object TourModifiers {
    /** Registers [modifier]'s node as the anchor of the tour step [step] (`uiTag`: its test tag and coach-mark anchor). */
    @JvmStatic
    fun tourAnchor(modifier: Modifier, step: WizardStep, composer: Composer): Modifier = uiTag(modifier, step, false)
}
