/*
 * Counts push sends and flags webhook and Telegram attempts and successes; the defaults mean
 * nothing was attempted.
 */
package alert2

data class RemoteAlertSendResult(
    val pushAttempted: Int = 0,
    val pushSucceeded: Int = 0,
    val webhookAttempted: Boolean = false,
    val webhookSucceeded: Boolean = false,
    val telegramAttempted: Boolean = false,
    val telegramSucceeded: Boolean = false,
    val message: String = ""
)
