/*
 * Labels a derived column for chart and table, computing a Double from any input.
 */
package app.report

data class ThermalDerivedColumn(
    val code: String,
    val chartCaption: String,
    val tableHeader: String,
    val valueAt: (Any?) -> Double
)
