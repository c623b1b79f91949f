package app.core2

import app.session.SessionSummary

/**
 * The weight of a data table row in the violation statistics: the record period (seconds) of the
 * row's session, so summed weights give the time spent out of limits. A row outside the session
 * order weighs 0.
 */
internal class DataMapperDefault(private val data: SessionSummary) : (DataTableRow) -> Int {
    override fun invoke(row: DataTableRow): Int = data.sessionOrder.getOrNull(row.sessionIndex)?.recordPeriod ?: 0
}
