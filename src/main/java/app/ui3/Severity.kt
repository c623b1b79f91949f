package app.ui3

/** Kind of a toast message. */
enum class Severity { Success, Info, Error }

/**
 * Toasts [message] as a success when it equals [successText], else as an error ([errorText] when
 * given, the message otherwise).
 */
fun showMessage(message: String, successText: String, errorText: String?) {
    if (message == successText) {
        ToastQueue.showSuccess(message)
    } else {
        ToastQueue.showToast(errorText ?: message, Severity.Error)
    }
}
