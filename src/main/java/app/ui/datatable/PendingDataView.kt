package app.ui.datatable

// View to open once the data screen is shown; set when the chart tab is redirected to the data tab.
var pendingDataWorkView: Destination? = null
