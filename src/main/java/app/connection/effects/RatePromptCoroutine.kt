package app.connection.effects

import alert2.AlertSettings
import androidx.compose.runtime.MutableState
import app.ui3.EventCollector
import app.ui3.ToastQueue
import kotlinx.coroutines.delay

class RatePromptCoroutine(
    private val variant: Int,
    private val rateDialogVisible: MutableState<Boolean>,
) {
    /**
     * Variant 0 checks the prompt conditions once. Any other variant collects the toast event flow
     * instead, and returns only when that collection ends.
     */
    suspend fun run() {
        if (variant == 0) {
            checkRatePrompt()
        } else {
            ToastQueue.eventFlow.collect(EventCollector(rateDialogVisible, 0))
        }
    }

    /**
     * Shows the rate dialog when:
     * - there was no prior dismiss (mobile.rate.dismissed != true)
     * - there were 3+ cold launches (mobile.coldLaunch.count >= 3)
     * - after an 8 second delay the prompt still has not been dismissed
     */
    private suspend fun checkRatePrompt() {
        // User already dismissed the rate prompt — respect their choice.
        val dismissed = AlertSettings.getCachedBoolean("mobile.rate.dismissed", false)
        if (dismissed) return

        // Negative stored counts are clamped to zero, so they count as no cold launches.
        val coldLaunches = AlertSettings.settings.getInt("mobile.coldLaunch.count", 0).coerceAtLeast(0)
        if (coldLaunches < 3) return

        // 8s grace period.
        delay(8000L)
        // Re-check in case the user dismissed during the delay.
        if (AlertSettings.getCachedBoolean("mobile.rate.dismissed", false)) return
        // If the calling coroutine is cancelled during the delay, this line is never reached and
        // the dialog stays hidden.
        rateDialogVisible.value = true
    }
}
