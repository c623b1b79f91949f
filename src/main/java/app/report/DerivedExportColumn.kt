/*
 * Names an export column whose Double value is computed from each row and session summary.
 */
package app.report

import app.session.SessionSummary

data class DerivedExportColumn(
    val code: String,
    val title: String,
    val valueAt: (DataRow, SessionSummary) -> Double
)
