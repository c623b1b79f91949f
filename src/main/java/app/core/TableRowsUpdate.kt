package app.core

import app.chart2.DataRow
import app.chart2.DataState
import app.datetime.DateTimeUtils
import app.session.SessionSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/**
 * LayoutStateHolder.launchUpdate's step for the data table (the data-table kind: its secondary slot
 * is the table's state flow): the rows from the session summary, a header row first, then one row
 * per session with its end, record period and start; the loading flag; the summary; and the
 * selected index clamped into the session range (0 without sessions). The same work as
 * AlertHistoryCoroutine mode 2, which stays out of the build. completion is unused.
 */
@Suppress("UNCHECKED_CAST")
internal fun tableRowsUpdate(
    holder: LayoutStateHolder,
    summary: SessionSummary?,
    loading: Boolean,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    val flow = holder.secondary as MutableStateFlow<DataState>
    val sessions = summary?.sessionOrder
    val rows: List<DataRow> = if (sessions != null) {
        val list = ArrayList<DataRow>()
        list.add(DataRow("Конец записи", "Измерений", "Начало записи"))
        for (s in sessions) {
            val start = DateTimeUtils.formatInstantDefault(s.startInstant)
            val end = DateTimeUtils.formatInstantDefault(s.endInstant)
            list.add(DataRow(end, s.recordPeriod.toString(), start))
        }
        list
    } else {
        emptyList()
    }
    val count = sessions?.size ?: 0
    val prev = flow.value
    val selected = if (count > 0) prev.selectedSessionIndex.coerceIn(0, count - 1) else 0
    flow.value = prev.copy(dataRows = rows, isLoading = loading, data = summary, selectedSessionIndex = selected)
}
