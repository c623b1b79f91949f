package app.callbacks

import app.core2.AppHelpers
import app.core2.DataTableColumnSpec
import app.core2.DataTableRow
import app.report.DerivedHygroConfig
import app.session.SessionSummary
import app.ui.datatable.WeightedColumn
import app.util.CompatHelper

/** Row callbacks (kind 10: a row's value in a column, as the table shows it; "—" without a value). */
class RowCallbacks(private val data: SessionSummary, private val kind: Int, private val config: DerivedHygroConfig) :
    (Any?, Any?) -> Any? {
    override fun invoke(row: Any?, column: Any?): Any? {
        val col = column as WeightedColumn
        val spec = DataTableColumnSpec(col.key, col.rawIdx, col.isDerived, col.derivedKind)
        val value = AppHelpers.computeDerivedValue(config, data, row as DataTableRow, spec) ?: return "\u2014"
        return CompatHelper.formatForDisplay(value, data.deviceType, col.rawIdx ?: 0)
    }
}
