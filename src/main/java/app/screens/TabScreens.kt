package app.screens

import androidx.compose.runtime.Composable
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

/** A main tab's title: its label, as the tab bar and the rail show it. */
fun mainTabTitle(tab: SettingsRoute): String = tab.label

/** A drawer destination's title: its label, as the top bar shows it. */
fun drawerTabTitle(tab: MainTab): String = tab.label

/** The main tabs the drawer lists: the rail's (every tab, see railTabs). */
fun visibleMainTabs(isConnected: Boolean, onlineDemoActive: Boolean): List<SettingsRoute> = railTabs(isConnected, onlineDemoActive)

/** "current/total" while a load counts items, else null. */
fun progressStepLabel(progress: LoadingProgress): String? =
    if (progress.total > 0) "${progress.current}/${progress.total}" else null
