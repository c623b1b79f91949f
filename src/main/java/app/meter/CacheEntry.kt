/*
 * Holds one cached summary, its check time in epoch milliseconds, and its validity flag.
 */
package app.meter

data class CachedEntry(
    val summary: MeterVerificationSummary,
    val checkedAtEpochMs: Long,
    val isCurrentlyValid: Boolean,
)
