/*
 * A successful registry result with all records, the primary one, validity end date, and summary.
 */
package app.meter

import java.time.LocalDate

data class Success(
    val records: List<MeterVerificationRecord>,
    val primary: MeterVerificationRecord?,
    val validUntil: LocalDate?,
    val isCurrentlyValid: Boolean,
    val hasUnfitNotice: Boolean,
    val summary: MeterVerificationSummary,
) : RequestResult()
