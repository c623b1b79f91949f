package app.chart2

import app.device2.DeviceManager

/**
 * The data tab's state: the session selection of the chart and table views, whose controller is
 * the data table's view model (filters, sort, the manager's session summary).
 */
class DataScreens(manager: DeviceManager) {
    val selection: ChartSelectionModel = ChartSelectionModel(manager)

    internal val table: DataTableViewModel get() = selection.controller
}
