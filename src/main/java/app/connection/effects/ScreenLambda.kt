package app.connection.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chart2.ChartSelectionModel
import app.chart2.DataScreens
import app.core2.AppHelpers
import app.core2.UiHelpers
import app.device2.SessionRegistry
import app.ecl.ui.EclFilesScreen
import app.navigation.SettingsNavigator
import app.preview.ReportsTab
import app.settings2.SettingsHubPage
import app.settings2.SettingsHubState
import app.settings2.settingsScreenEntry
import app.ui.config.DeviceTab
import app.ui.datatable.DataScreen
import app.verification.AuditScreen
import navigation.MainTab
import navigation.SettingsRoute

/**
 * The screens inside the root scaffold (ScreenContent's MainScreen content): the drawer [destination] when one
 * is open, else the tab of [route]. [onBack] restarts the onboarding (the settings' replay and the instruction
 * screen's "show the tour", OnboardingResetAction stage 0), [onSelect] takes the language page's code,
 * [onConfirm] the instruction screen's tour card. [session], [isRefreshing], [isBusy], [isLocked] and [state]
 * (the alarm flow) are handed in by the root and not read by these screens.
 */
class ScreenLambda(
    private val destination: MutableState<*>,
    private val hub: SettingsHubState,
    private val route: MutableState<*>,
    private val onBack: () -> Any?,
    private val onSelect: (Any?) -> Any?,
    private val onConfirm: (Any?) -> Any?,
    private val session: ChartSelectionModel,
    private val isRefreshing: MutableState<*>,
    private val isBusy: MutableState<*>,
    private val isLocked: MutableState<*>,
    private val state: State<*>,
) : (Composer, Int) -> Unit {
    private val screens: @Composable () -> Unit = { Screens() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (screens as (Composer, Int) -> Unit)(composer, changed)

    @Composable
    private fun Screens() {
        val navigator = SettingsNavigator.instance
        when (destination.value as MainTab?) {
            MainTab.Settings -> {
                // Leaving the settings destination brings it back on the hub list next time.
                // Its drawer-closing Back step is the shell's (MainScaffold closes an open drawer on Back).
                DisposableEffect(hub) { onDispose { hub.setSection(SettingsHubPage.Hub) } }
                settingsScreenEntry(hub, { code -> onSelect(code) }, { onBack() }, {}, Modifier)
            }
            null -> when (route.value as SettingsRoute) {
                SettingsRoute.Device -> DeviceTab()
                SettingsRoute.Online -> app.channels.preview.ChartLoadTask(Modifier) {}
                SettingsRoute.Report -> ReportsTab.Screen()
                SettingsRoute.Data -> DataScreen(remember { DataScreens(SessionRegistry.session) }, route.value as SettingsRoute, Modifier)
                else -> {}
            }
            MainTab.Audit -> AuditScreen(Modifier)
            MainTab.PushArchive -> alert2.PushArchiveScreen()
            MainTab.EclFiles -> EclFilesScreen.EclScreen({ navigator.roamTo(SettingsRoute.Chart) })
            MainTab.Catalog -> UiHelpers.ProductCatalogScreen(Modifier, currentComposer, 0)
            MainTab.Feedback -> feedback.FeedbackScreen()
            // The instruction screen: "show the tour" is the onboarding's restart; a section card's
            // "start tour" goes to [onConfirm].
            MainTab.Instructions -> AppHelpers.showInstructionTour(0, { onBack() }, { key -> onConfirm(key) }, currentComposer, Modifier)
            else -> {}
        }
    }
}
