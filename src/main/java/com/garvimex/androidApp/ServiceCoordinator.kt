package com.garvimex.androidApp

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import alert2.AlertSettings
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import app.drawer.NavigationRailContent
import app.drawer.drawerLayout
import app.theme.DrawerColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import app.connection.effects.OnboardingResetAction
import app.connection.effects.TourContent
import app.chart2.ChartSelectionModel
import app.connection.effects.OnlineDemoEffect
import app.device.Device
import app.connection.effects.RatePromptCoroutine
import app.ui.config.RateDialog
import app.report2.SavedReportEntry
import androidx.compose.runtime.remember
import app.chart2.StringResources
import app.device2.SessionRegistry
import app.ui.datatable.Destination
import app.datetime.Language
import app.settings.SettingsActionHandler
import app.settings.SettingsValueSetter
import app.settings.deviceScreen
import app.settings.sections.languageScreen
import app.settings.sections.routeScreen1
import app.settings.sections.routeScreen3
import app.settings.sections.routeScreen4
import app.settings.sections.routeScreen5
import app.settings.sections.routeScreen6
import app.settings.sections.routeScreen8
import app.datetime.FontScalePrefs
import app.ui.theme.LocalDarkThemeState
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.MutableState
import app.tour.InstructionTour
import androidx.compose.runtime.currentComposer
import app.datetime.NavCheckpoint
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.audit.AuditLog
import app.feedback.FeedbackHelper
import app.navigation.SettingsNavigator
import app.navigation.railTabs
import app.settings.ui.WelcomeScreen
import app.settings2.SettingsHubList
import app.settings.notificationsScreen
import app.settings.privacyScreen
import app.settings.diagnosticsScreen
import app.settings.fastMailScreen
import app.settings.aboutScreen
import app.settings2.SettingsHubState
import app.settings2.SettingsHubPage
import alert2.EventFlows
import app.ui.frame.LocalTopBarActions
import com.russhwolf.settings.Settings
import kotlinx.coroutines.launch
import navigation.MainTab
import navigation.SettingsRoute
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import app.wizard.TourLocals
import app.coachmark.LocalCoachMarkController
import app.coachmark2.MenuState
import app.drawer.MainScaffold
import app.report.StateUpdateAction
import androidx.compose.runtime.snapshotFlow
import app.coachmark2.withTooltip
import app.screens.drawerTabTitle
import app.screens.mainTabTitle
import app.overlay.OverlayAction
import app.overlay.OverlayBox
import app.ui.config.OnboardingCoroutine
import app.wizard.ReportWizardState
import app.wizard.WizardStep

/** The app's root UI: the drawer with the More destinations, the top bar and the bottom tabs. */
object ServiceCoordinator {
    /** Set once the first-run welcome screen is left; the chart's coach mark also reads it. */
    const val ONBOARDING_COMPLETED = "mobile.onboarding.completed"

    /**
     * The root composable. The words of every screen follow the language state: the stored choice
     * (`ui.language`) at the start, then what the language page sets (SettingsValueSetter kind 28,
     * which also stores it).
     */
    @Composable
    fun Route() {
        val language = remember { mutableStateOf<Any?>(NavCheckpoint.getLanguage()) }
        // The theme page (SettingsValueSetter kind 5) sets this state and stores it under "theme"; the font
        // page stores "ui.fontScale" and bumps FontScalePrefs' revision, after which the text is scaled anew.
        val dark = remember { mutableStateOf(Settings().getBoolean("theme", false)) }
        val fontRevision = FontScalePrefs.stateFlow.collectAsState().value
        val density = LocalDensity.current
        val scaled = remember(fontRevision, density) { Density(density.density, density.fontScale * FontScalePrefs.getFontScale().factor) }
        CompositionLocalProvider(
            StringResources.LocalLanguage provides language.value as Language,
            LocalDarkThemeState provides dark,
            LocalDensity provides scaled,
        ) { RouteContent(language) }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun RouteContent(language: MutableState<Any?>) {
        val navigator = SettingsNavigator.instance
        val activity = LocalContext.current as? Activity
        LaunchedEffect(Unit) {
            // The service notification opens the app on a tab ("online") through this extra.
            val initial = activity?.intent?.getStringExtra("eclerk.initial_bottom_tab")?.trim()
            SettingsRoute.entries.firstOrNull { it.name.equals(initial, ignoreCase = true) }?.let(navigator::roamTo)
            // The first screen has composed: the splash screen stops holding.
            FeedbackHelper.callback?.invoke(true)
        }
        // The drawer's open flag as the first commit's handlers keep it (ScreenContent: StateUpdateAction 7 and 13,
        // SettingsActionHandler 2).
        val drawerOpen = remember { mutableStateOf<Any?>(false) }
        // First run: the welcome screen shows until one of its actions is taken; restarting the
        // onboarding (OnboardingResetAction) clears the flag and brings it back.
        val welcome = remember { mutableStateOf(!Settings().getBoolean(ONBOARDING_COMPLETED, false)) }
        // "Continue to setup" leaves the welcome screen for the coach-mark tour; its end (last step or
        // Skip) stores the onboarding as done.
        val tourRun = remember { mutableStateOf(false) }
        // The instruction screen's section tour being run (the guide's "start tour" card).
        val sectionTour = remember { mutableStateOf<InstructionTour?>(null) }
        val menuState = remember { MenuState() }
        // The tour's wizard state (TourContent's tourScreen), which the tour host reads as TourLocals.local.
        val wizard = remember { ReportWizardState() }
        // The rate prompt: from the third cold start on, after 8 s, unless dismissed (RatePromptCoroutine kind 0).
        val rateDialog = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { RatePromptCoroutine(0, rateDialog).run() }
        // The first commit's hand-off out of the online demo (OnlineDemoEffect variant 0): a logger that is
        // read while the demo runs and no drawer page is open stops the demo and starts its online session.
        // It runs for a logger read (with none, its other branch would end a demo just started by AppActivity).
        val logger = SessionRegistry.session.connectionState.selection.collectAsState().value as Device?
        LaunchedEffect(logger) {
            @Suppress("UNCHECKED_CAST")
            if (logger != null) OnlineDemoEffect(listOfNotNull(logger), SessionRegistry.session, navigator.destination as MutableState<Any?>, false, false, logger, null).invoke(this, null)
        }
        // The settings destination's hub page, and the top-bar content a screen puts in (ScreenTopBar).
        val hub = remember { SettingsHubState() }
        // App-wide events (alert2.EventFlows): a settings page sent there (the quick-mail dialog's "set up") is opened.
        LaunchedEffect(hub) {
            EventFlows.eventFlow.collect { if (it is SettingsHubPage) { navigator.destination.value = MainTab.Settings; hub.setSection(it) } }
        }
        val topBarSlot = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
        MaterialTheme(if (LocalDarkThemeState.current.value) darkColorScheme() else lightColorScheme()) {
            if (rateDialog.value) RateDialog(rateDialog)
            app.consent.ConsentPrompt()
            if (welcome.value) {
                val leave = { then: () -> Unit ->
                    {
                        Settings().putBoolean(ONBOARDING_COMPLETED, true)
                        welcome.value = false
                        then()
                    }
                }
                WelcomeScreen(
                    onLoadEcl = leave { navigator.destination.value = MainTab.EclFiles },
                    onOpenSettings = leave { navigator.destination.value = MainTab.Settings },
                    onContinueToSetup = { welcome.value = false; navigator.roamTo(SettingsRoute.Device); tourRun.value = true },
                    onOpenReportArchive = leave { navigator.roamTo(SettingsRoute.Report) },
                    onOpenExpressReport = leave { navigator.roamTo(SettingsRoute.Report) },
                    onRefresh = {},
                    visible = true,
                    modifier = Modifier,
                )
                return@MaterialTheme
            }
            // The root screen: the first commit's TourContent (its tour lists; its side tasks are left out, README) hands
            // ScreenContent its values: the tour host, the shell (MainScaffold.MainScreen) with the screens (ScreenLambda),
            // and the tour runner, whose end is Tone.
            val host = remember { ChartSelectionModel(SessionRegistry.session) }
            val busy = remember { mutableStateOf(false) }
            val locked = remember { mutableStateOf(false) }
            val refreshing = remember { mutableStateOf(false) }
            val demoFlag = remember { mutableStateOf<Any?>(null) }
            val counter = remember { mutableIntStateOf(0) }
            @Suppress("UNCHECKED_CAST") val restart = {
                OnboardingResetAction(listOfNotNull(SessionRegistry.session.currentSession()), SessionRegistry.session, navigator.destination as MutableState<SavedReportEntry?>,
                    tourRun as MutableState<Any?>, sectionTour as MutableState<Any?>, demoFlag, welcome as MutableState<Any?>, counter).invoke()
            }
            val chooseLanguage = { code: Any? -> SettingsValueSetter(language, 28).invoke(Language.valueOf(code as String)) }
            val startTour = { key: Any? -> sectionTour.value = key as InstructionTour }
            CompositionLocalProvider(LocalTopBarActions provides topBarSlot) {
                TourContent(host, logger, logger != null, false, listOfNotNull(logger), SessionRegistry.session, language.value as Language, null, wizard,
                    navigator.destination, navigator.tab, sectionTour, demoFlag, menuState, tourRun.value, sectionTour.value != null, drawerOpen, hub, busy,
                    locked, restart, chooseLanguage, startTour, refreshing, counter, tourRun, welcome).invoke(0, null, currentComposer, 0)
            }
        }
    }
}
