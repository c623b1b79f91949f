/*
 * One row of readings: session number, instant and nullable float values.
 */
package app.report

import java.time.Instant

data class DataRow(
    val sessionNo: Int,
    val time: Instant,
    val vals: List<Float?>
)
