/*
 * Declares a composable extension on CoachMarkController that ignores its event argument and does
 * nothing.
 */
package app.coachmark

import androidx.compose.runtime.Composable
import app.overlay2.CoachMarkController

object UnifyCoachmarkHandler {

    @Composable
    internal fun CoachMarkController.onCoachmarkEvent(it: Any) {}

}
