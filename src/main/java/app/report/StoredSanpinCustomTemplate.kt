/*
 * Serializable named template of optional low and high temperature, wetness and pressure limits,
 * each defaulting to null.
 */
package app.report

import kotlinx.serialization.Serializable

@Serializable
data class StoredSanpinCustomTemplate(
    val name: String,
    val tempLoC: Double? = null,
    val tempHiC: Double? = null,
    val wetnessLoPct: Double? = null,
    val wetnessHiPct: Double? = null,
    val pressureLo: Double? = null,
    val pressureHi: Double? = null
)
