package app.report

import app.session.SessionSummary
import app.util.CompatHelper

/* Derived value from two source columns and an auxiliary input; NaN when an input is unusable. */
fun auxiliaryPairValue(spec: DerivedColumnSpec): (DataRow, SessionSummary) -> Double = { row, src ->
    var result = Double.NaN
    val profile = src.profile
    val values = row.values
    val first = values.getOrElse(spec.firstIndex) { Double.NaN }
    val second = values.getOrElse(spec.secondIndex) { Double.NaN }
    if (first.isFinite() && second.isFinite() &&
        !CompatHelper.isNoDataValue(first, profile, 0) && !CompatHelper.isNoDataValue(second, profile, 0)
    ) {
        // The auxiliary input is read from the same row; an index outside the row gives the lookup
        // null.
        val auxiliary = auxiliaryInput(spec) { index -> row.values.getOrNull(index) }
        // With no auxiliary input the result stays NaN, the same as for an unusable source pair.
        if (auxiliary != null) {
            result = combinePairWithAuxiliary(first, second, auxiliary)
        }
    }
    result
}

/* Derived value from two source columns; NaN when an input is unusable. */
fun pairValue(spec: DerivedColumnSpec): (DataRow, SessionSummary) -> Double = { row, src ->
    val profile = src.profile
    val values = row.values
    val first = values.getOrElse(spec.firstIndex) { Double.NaN }
    val second = values.getOrElse(spec.secondIndex) { Double.NaN }
    if (first.isFinite() && second.isFinite() &&
        !CompatHelper.isNoDataValue(first, profile, 0) && !CompatHelper.isNoDataValue(second, profile, 0)
    ) combinePair(first, second) else Double.NaN
}
