package app.ui.datatable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chart2.ChartSelectionModel
import app.chart2.DataScreens
import app.device2.SessionRegistry
import navigation.SettingsRoute

/**
 * The Data and Chart tabs' host (DrawerContent): one data screen for both, told apart by
 * [currentTab] (a chosen Chart tab opens the data screen's chart view, see redirectChartTab).
 */
@Composable
fun ChartScreenHost(retained: ChartSelectionModel, currentTab: SettingsRoute, modifier: Modifier) {
    val view = if (currentTab == SettingsRoute.Chart) Destination.Chart else Destination.Table
    DataTableScreen(remember { DataScreens(SessionRegistry.session) }, modifier, view, {})
}
