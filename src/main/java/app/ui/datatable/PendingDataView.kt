package app.ui.datatable

import navigation.SettingsRoute as AppTab

// View to open once the data screen is shown; set when the chart tab is redirected to the data tab.
var pendingDataWorkView: Destination? = null

// The chart tab is shown inside the data tab, so it is opened there as a view.
fun redirectChartTab(tab: AppTab): AppTab {
    var result = tab
    if (tab == AppTab.Chart) {
        // The chart view is queued for DataScreen to pick up, and the data tab is returned in its
        // place.
        pendingDataWorkView = Destination.Chart
        result = AppTab.Data
    }
    return result
}
