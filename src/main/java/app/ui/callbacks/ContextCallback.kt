package app.ui.callbacks

import android.app.Activity
import app.feedback.FeedbackHelper

/**
 * Callbacks bound to an activity, chosen by [kind].
 * Kind 6: the first screen reports that it is ready; the splash screen then stops holding.
 */
class ContextCallback(private val activity: Activity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        when (kind) {
            6 -> if (ready && !activity.isFinishing) FeedbackHelper.enabled = false
        }
    }
}
