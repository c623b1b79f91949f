/*
 * Nullable lower and upper limits for temperature, wetness and pressure.
 */
package app.report

data class SanpinCustomTemplateBounds(
    val tempLoC: Double?,
    val tempHiC: Double?,
    val wetnessLoPct: Double?,
    val wetnessHiPct: Double?,
    val pressureLo: Double?,
    val pressureHi: Double?,
)
