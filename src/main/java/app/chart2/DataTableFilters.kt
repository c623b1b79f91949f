package app.chart2

// The data table pipeline's names for the view model's filter and sort state.

/** Violations only: the table menu's toggle (DataTableSheet reads and writes it as busy). */
internal fun DataTableViewModel.alarmsOnly(): Boolean = isBusy()

internal fun DataTableViewModel.timeFilterEnabled(): Boolean = isEnabled.value

/** Start of the time filter, epoch seconds. */
internal fun DataTableViewModel.timeFrom(): Long = currentRangeStart()

/** End of the time filter, epoch seconds. */
internal fun DataTableViewModel.timeTo(): Long = currentRangeEnd()

internal fun DataTableViewModel.sortState(): DataTableSortState? = currentSortState()

/** The table is (re)built: the manager's session summary is being read. */
internal fun DataTableViewModel.isLoading(): Boolean = state.dataState.value.isLoading

/** No session summary to show. */
internal fun DataTableViewModel.isEmpty(): Boolean = state.dataState.value.data == null
