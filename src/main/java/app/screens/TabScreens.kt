package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.core2.AppHelpers
import androidx.compose.ui.Modifier
import app.channels.preview.ChartLoadTask
import app.device2.LoadingProgress
import app.navigation.railTabs
import app.preview.ReportsTab
import app.ui.config.DeviceTab
import navigation.MainTab
import navigation.SettingsRoute

/*
 * The drawer's tab-screen hosts and titles (DrawerContent): each host hands on to the tab's screen
 * that Route's tab `when` shows.
 */

@Composable
fun DeviceScreenHost(modifier: Modifier) {
    DeviceTab()
}

@Composable
fun OnlineScreenHost(modifier: Modifier, onExportWizardActiveChanged: (Boolean) -> Unit) {
    ChartLoadTask(modifier) {}
}

@Composable
fun ReportScreenHost(onReportWizardActiveChanged: (Boolean) -> Unit, initialTab: Any?, reportState: Any?, onClose: (() -> Unit)?, modifier: Modifier) {
    ReportsTab.Screen(modifier)
}

/** A main tab's title in the chosen language (the first commit's AppHelpers.settingsRouteLabel), as the tab bar, rail and drawer show it. */
@Composable
fun mainTabTitle(tab: SettingsRoute): String = AppHelpers.settingsRouteLabel(tab, currentComposer)

/** A drawer destination's title in the chosen language (AppHelpers.mainTabLabel), as the drawer, rail and top bar show it. */
@Composable
fun drawerTabTitle(tab: MainTab): String = AppHelpers.mainTabLabel(tab, currentComposer)

/** The main tabs the drawer lists: the rail's (every tab, see railTabs). */
fun visibleMainTabs(isConnected: Boolean, onlineDemoActive: Boolean): List<SettingsRoute> = railTabs(isConnected, onlineDemoActive)

/** "current/total" while a load counts items, else null. */
fun progressStepLabel(progress: LoadingProgress): String? =
    if (progress.total > 0) "${progress.current}/${progress.total}" else null
