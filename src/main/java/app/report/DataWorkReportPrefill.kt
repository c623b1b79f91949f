/*
 * Bundles prefill values; every field except useTableThresholds is nullable and may be left unset.
 */
package app.report

data class DataWorkReportPrefill(
    val selectedSessionIndexes: List<Int>?,
    val timeFilterEnabled: Boolean?,
    val timeFrom: String?,
    val timeTo: String?,
    val intervalPresetIndex: Int?,
    val includeDerivedDew: Boolean?,
    val includeDerivedAh: Boolean?,
    val useTableThresholds: Boolean
)
