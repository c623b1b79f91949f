package app.report

import app.session.SessionSummary
import app.util.CompatHelper
import app.report.ChartRenderer.absoluteHumidity as combinePair
import app.report.ChartRenderer.dewPoint as combinePairWithAuxiliary
import app.report.ChartRenderer.resolvePressure as auxiliaryInput
import app.report.DerivedHygroConfig as DerivedColumnSpec

/* Derived value from two source columns and an auxiliary input; NaN when an input is unusable. */
fun auxiliaryPairValue(spec: DerivedColumnSpec): (DataRow, SessionSummary) -> Double = { row, src ->
    var result = Double.NaN
    val profile = src.deviceType
    val values = row.vals.map { it?.toDouble() ?: Double.NaN }
    val first = values.getOrElse(spec.tempRawIdx) { Double.NaN }
    val second = values.getOrElse(spec.rhRawIdx) { Double.NaN }
    if (first.isFinite() && second.isFinite() &&
        !CompatHelper.isOutOfRange(first, profile, 0) && !CompatHelper.isOutOfRange(second, profile, 0)
    ) {
        // The auxiliary input is read from the same row; an index outside the row reads as NaN and
        // gives null.
        val auxiliary = auxiliaryInput(spec) { index -> values.getOrElse(index) { Double.NaN } }
        // With no auxiliary input the result stays NaN, the same as for an unusable source pair.
        if (auxiliary != null) {
            result = combinePairWithAuxiliary(first, second, auxiliary)
        }
    }
    result
}

/* Derived value from two source columns; NaN when an input is unusable. */
fun pairValue(spec: DerivedColumnSpec): (DataRow, SessionSummary) -> Double = { row, src ->
    val profile = src.deviceType
    val values = row.vals.map { it?.toDouble() ?: Double.NaN }
    val first = values.getOrElse(spec.tempRawIdx) { Double.NaN }
    val second = values.getOrElse(spec.rhRawIdx) { Double.NaN }
    if (first.isFinite() && second.isFinite() &&
        !CompatHelper.isOutOfRange(first, profile, 0) && !CompatHelper.isOutOfRange(second, profile, 0)
    ) combinePair(first, second) else Double.NaN
}
