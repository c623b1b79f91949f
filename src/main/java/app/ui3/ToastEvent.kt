/*
 * Toast payload whose default eventId from System.nanoTime keeps otherwise equal events distinct
 * under data-class equality.
 */
package app.ui3

/**
 * Toast event data class.
 */
data class ToastEvent(
    val message: String,
    val kind: Severity,
    val autoHideMs: Long = 2800L,
    val eventId: Long = System.nanoTime(),
) {
    override fun toString(): String =
        "EcAppToastEvent(message=" + message + ", kind=" + kind + ", autoHideMs=" + autoHideMs + ", eventId=" + eventId + ")"
}
