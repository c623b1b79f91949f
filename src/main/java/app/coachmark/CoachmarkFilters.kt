package app.coachmark

import app.core2.UiHelpers.Companion.isSpecialKey
import app.wizard.WizardStep

/** Which tour steps the tour host anchors itself (SettingsSectionLambda2 6: a point in the middle of the screen). */
object CoachmarkFilters {
    /** The steps that point at no control of a screen (UiHelpers.isSpecialKey: intro, celebration, finish, demo intro). */
    @JvmStatic
    fun isAvailable(target: WizardStep): Boolean = isSpecialKey(target)
}
