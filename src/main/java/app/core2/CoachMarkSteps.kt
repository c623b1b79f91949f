package app.core2

import app.event.WizardStep
import app.overlay2.CoachMarkController
import kotlinx.coroutines.delay

/**
 * Shows the coach mark [key] once its anchor has registered with [controller]: tries up to [tries]
 * times, one frame (16 ms) apart, then gives up and shows nothing.
 */
internal suspend fun awaitCoachMark(controller: CoachMarkController, key: Any, tries: Int) {
    repeat(tries) {
        try {
            controller.show(key)
            return
        } catch (notYet: IllegalStateException) {
            delay(16)
        }
    }
}

/** Whether two tour steps belong to the same section: the same kind of step (both none, both a data view...). */
fun isSameSection(step: WizardStep?, other: WizardStep?): Boolean =
    step != null && other != null && step::class == other::class
