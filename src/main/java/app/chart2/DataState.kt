/*
 * Snapshot of table state: rows, loading flag, summary, selection, search and paging (22 per page
 * by default).
 */
package app.chart2

import app.session.SessionSummary

internal data class DataState(
    val dataRows: List<DataRow>,
    val isLoading: Boolean,
    val data: SessionSummary?,
    val selectedSessionIndex: Int,
    val searchQuery: String,
    val currentPage: Int = 0,
    val pageSize: Int = 22,
)
