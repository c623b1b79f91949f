/*
 * Reads one table cell's numeric value from a SessionSummary. Raw columns index channel arrays by
 * session and sample. Derived columns compute dew point or absolute humidity from the temperature
 * and humidity channels named in the hygro config. A missing session, channel, sample or NaN
 * reading yields null rather than a number.
 */
package app.core2

import app.report.DerivedHygroConfig
import app.report.HazardThreshold
import app.report.ChartRenderer.absoluteHumidity
import app.report.ChartRenderer.dewPoint
import app.session.SessionSummary

internal class DataTableValueReader(
    private val data: SessionSummary,
    val displayColumns: List<DataTableColumnSpec>,
    private val hygro: DerivedHygroConfig?,
    val limits: Map<String, HazardThreshold>,
) {
    val deviceType = data.deviceType

    fun valueAt(row: DataTableRow, channel: Int): Double? {
        val s = data.sessionOrder.getOrNull(row.sessionIndex) ?: return null
        // The lookup runs sessionOrder[sessionIndex], then that session's channel arrays, then
        // [channel][sampleIndex]; for example, session 0, channel 1 and sample 5 read element 5 of
        // the first session's second array.
        return data.channelValues[s]?.getOrNull(channel)?.getOrNull(row.sampleIndex)?.takeUnless { it.isNaN() }
    }

    fun displayValue(row: DataTableRow, spec: DataTableColumnSpec): Double? =
        if (spec.isDerived) {
            val kind = spec.derivedKind.orEmpty()
            // Without a hygro config every derived cell has no value.
            val hygroLimits = hygro ?: return null

            val temp = valueAt(row, hygroLimits.tempRawIdx) ?: return null
            val rh = valueAt(row, hygroLimits.rhRawIdx) ?: return null

            // Only "td" and "ah" produce values; a null or other derivedKind gives null, but only
            // after both temperature and humidity were read.
            when (kind) {
                "td" -> {
                    // A configured pressure channel without a usable reading gives no dew point;
                    // without a pressure channel the standard atmosphere (hPa) is assumed.
                    val pressure = hygroLimits.pressureRawIdx
                        ?.let { channel -> valueAt(row, channel)?.takeIf { it.isFinite() && it > 0.0 } ?: return null }
                        ?: 1013.25
                    // A NaN result from the formula becomes null, so the cell stays empty.
                    dewPoint(temp, rh, pressure).takeIf { !it.isNaN() }
                }
                "ah" -> absoluteHumidity(temp, rh).takeIf { !it.isNaN() }
                else -> null
            }
        } else {
            // A raw column whose rawIdx is null has no value.
            spec.rawIdx?.let { valueAt(row, it) }
        }

}
