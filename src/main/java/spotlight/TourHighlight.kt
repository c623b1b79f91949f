package spotlight

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.wizard.WizardStep

/**
 * The tour highlight DeviceSectionContent's clock variant wraps its sync button in (in no file; written from that
 * caller): the coach-mark host draws the highlight over the anchor the step registered, so the modifier is handed on
 * as it is (as `app.ui.coach.coachHighlight`).
 */
object TourHighlight {
    @JvmStatic
    fun highlight(modifier: Modifier, step: WizardStep, active: Boolean, composer: Composer, changed: Int): Modifier = modifier
}
