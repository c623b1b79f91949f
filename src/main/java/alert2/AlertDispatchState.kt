/*
 * Holds optional violation and recovery start times and two flags, defaulting to null and false.
 */
package alert2

data class AlertDispatchState(
    val violationSinceMs: Long? = null,
    val recoverySinceMs: Long? = null,
    val dispatched: Boolean = false,
    val suppressed: Boolean = false,
)
