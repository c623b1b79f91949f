/*
 * An optional start and end instant; either may be null.
 */
package app.report

import java.time.Instant

data class ReportTimeBounds(
    val from: Instant?,
    val to: Instant?,
)
