package app.coachmark2

import android.content.Intent
import android.os.Looper
import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.LoggerStandIn
import app.device2.SessionRegistry
import app.logging.LogFileWriter
import app.logging.LogKind
import app.logging.LogQueueItem
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import com.russhwolf.settings.Settings
import demo.tour.DemoTourSetup
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// A 411 dp wide phone, tall enough that the welcome sheet's "continue to setup" button is in view.
@Config(qualifiers = "w411dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class OnboardingTourTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    /** Also stops the log writer thread the app's start runs for the whole JVM, so that later tests start their own. */
    @After
    fun reset() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        if (Settings().getBoolean("online_demo_active", false)) DemoTourSetup.stopDemo(SessionRegistry.session)
        LogFileWriter.queue.offer(LogQueueItem(LogKind.SHUTDOWN))
        LogFileWriter.writerThread?.join(3000)
        LogFileWriter.writerThread = null
        LogFileWriter.started.set(false)
    }

    private fun s(key: StringKey) = StringResources.get(key)

    /** Lets the tour's pauses between steps (up to a second) pass, then reads the screen. */
    private fun shown(activity: AppActivity): List<String> {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            screen.settle()
        }
        return screen.lines(activity)
    }

    private fun next(activity: AppActivity, label: String = s(StringKey.ONBOARD_NEXT)) {
        shown(activity)
        screen.click(activity, label)
    }

    @Test
    fun afterTheWelcomeTheTourWalksItsStepsOverTheScreenAndItsEndIsStored() {
        val activity = screen.start(firstRun = true).get()
        screen.click(activity, s(StringKey.WELCOME_CONTINUE_TO_SETUP))
        var lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.ONBOARD_INTRO_TITLE) in lines && "1/9" in lines)
        assertFalse(lines.toString(), "[${s(StringKey.ONBOARD_BACK)}]" in lines)
        assertFalse(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true))

        next(activity)
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.ONBOARD_DRAWER_TITLE) in lines && "2/9" in lines)
        // Back shows the first step again.
        next(activity, s(StringKey.ONBOARD_BACK))
        assertTrue(s(StringKey.ONBOARD_INTRO_TITLE) in shown(activity))

        // Intro, drawer, top bar, device tab: a bottom tab's mark opens above its tab (WizardStep ordinals 5..9) ...
        repeat(3) { next(activity) }
        shown(activity)
        val mark = compose.onNodeWithText(s(StringKey.ONBOARD_DEVICE_BODY)).fetchSemanticsNode().boundsInRoot
        val tab = compose.onAllNodes(hasText(s(StringKey.NAV_DEVICE)) and isSelectable()).fetchSemanticsNodes().maxOf { it.boundsInRoot.top }
        assertTrue("$mark above $tab", mark.bottom <= tab)
        // ... online tab, data tab (whose step opens the Data tab) ...
        repeat(2) { next(activity) }
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.ONBOARD_DATA_TITLE) in lines && "6/9" in lines)
        assertEquals(SettingsRoute.Data, SettingsNavigator.instance.tab.value)
        // ... report tab, celebration, then the last step, whose button is Done.
        repeat(3) { next(activity) }
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.ONBOARD_FINISH_TITLE) in lines && "9/9" in lines && "[${s(StringKey.ONBOARD_DONE)}]" in lines)
        next(activity, s(StringKey.ONBOARD_DONE))
        lines = shown(activity)
        assertFalse(lines.toString(), s(StringKey.ONBOARD_FINISH_TITLE) in lines)
        assertTrue(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, false))

        // The next start shows neither the welcome nor the tour.
        val again = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        lines = shown(again)
        assertFalse(lines.toString(), "[${s(StringKey.WELCOME_CONTINUE_TO_SETUP)}]" in lines || s(StringKey.ONBOARD_INTRO_TITLE) in lines)
    }

    @Test
    fun skipEndsTheTourAsDoneAndShowTheTourBringsItBack() {
        val activity = screen.start(firstRun = true).get()
        screen.click(activity, s(StringKey.WELCOME_CONTINUE_TO_SETUP))
        next(activity)
        next(activity, s(StringKey.ONBOARD_SKIP))
        assertFalse(s(StringKey.ONBOARD_TOPBAR_TITLE) in shown(activity))
        assertTrue(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, false))

        screen.click(activity, "Menu")
        screen.click(activity, "Инструкция")
        screen.click(activity, s(StringKey.SETTINGS_SHOW_ONBOARDING))
        assertFalse(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true))
        // OnboardingResetAction: with no logger on USB the online demo runs for the tour.
        assertTrue(Settings().getBoolean("online_demo_active", false))
        screen.click(activity, s(StringKey.WELCOME_CONTINUE_TO_SETUP))
        val lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.ONBOARD_INTRO_TITLE) in lines && "1/9" in lines)
    }

    /** The guide's section card [card] (Device, Online, Data, ...) starts its tour. */
    private fun startSectionTour(activity: AppActivity, card: Int) {
        screen.click(activity, "Menu")
        screen.click(activity, "Инструкция")
        compose.onAllNodes(hasText(s(StringKey.INSTR_TOUR_START)) and hasClickAction())[card].performClick()
    }

    @Test
    fun theGuidesDataTourStepsThroughTheDataTabsMarks() {
        val activity = screen.start().get()
        startSectionTour(activity, 2)
        var lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_DATA_SEARCH_BODY) in lines && "1/7" in lines)
        assertEquals(SettingsRoute.Data, SettingsNavigator.instance.tab.value)
        next(activity)
        assertTrue(s(StringKey.INSTR_STEP_DATA_ANALYSIS_BODY) in shown(activity))
        next(activity, s(StringKey.ONBOARD_BACK))
        assertTrue(s(StringKey.INSTR_STEP_DATA_SEARCH_BODY) in shown(activity))
        repeat(2) { next(activity) }
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_DATA_SESSIONS_BODY) in lines && "3/7" in lines)
        next(activity, s(StringKey.ONBOARD_SKIP))
        assertFalse(s(StringKey.INSTR_STEP_DATA_SESSIONS_BODY) in shown(activity))
    }

    /** The guide's Chart tour on a session opened from the ECL library (as DataTabTest opens it): the bar's buttons, then its menu. */
    @Test
    fun theGuidesChartTourStepsThroughTheChartsMarks() {
        val activity = screen.start().get()
        screen.openLibrarySession(activity)
        startSectionTour(activity, 3)
        var lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_CHART_FULLSCREEN_BODY) in lines && "1/8" in lines && "[Полный экран]" in lines)
        assertEquals(SettingsRoute.Data, SettingsNavigator.instance.tab.value)
        val mark = compose.onNodeWithText(s(StringKey.INSTR_STEP_CHART_FULLSCREEN_BODY)).fetchSemanticsNode().boundsInRoot
        val button = compose.onNode(hasContentDescription("Полный экран")).fetchSemanticsNode().boundsInRoot
        // Its mark opens just below the bar's full screen button (not in the middle, as a step without an anchor).
        assertTrue("$mark below $button", mark.top >= button.bottom && mark.top < button.bottom + 150)
        next(activity)
        assertTrue(s(StringKey.INSTR_STEP_CHART_SESSIONS_BODY) in shown(activity))
        repeat(2) { next(activity) }
        lines = shown(activity)
        // The menu's steps open the chart's menu and show at its button.
        assertTrue(lines.toString(), "4/8" in lines && "[${s(StringKey.CHART_SETTINGS_MENU)}]" in lines)
        next(activity, s(StringKey.ONBOARD_SKIP))
        assertFalse("4/8" in shown(activity))
    }

    /** The guide's Report tour on an ECL library session: the saved reports' list, the wizard's bar (NavButtonsLambda), then the wizard's pages. */
    @Test
    fun theGuidesReportTourStepsThroughTheWizardsMarks() {
        val activity = screen.start().get()
        screen.openLibrarySession(activity)
        startSectionTour(activity, 4)
        var lines = shown(activity)
        assertTrue(lines.toString(), "1/11" in lines && s(StringKey.NAV_REPORT_ARCHIVE) in lines)
        assertEquals(SettingsRoute.Report, SettingsNavigator.instance.tab.value)
        // The wizard's bar has its own Back and Next ("Назад", "Далее"): the tour's buttons are the last ones.
        fun tour(key: StringKey) {
            shown(activity)
            compose.onAllNodes(hasText(s(key)) and hasClickAction()).onLast().performClick()
        }
        tour(StringKey.ONBOARD_NEXT)
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_REPORT_WIZARD_BODY) in lines)
        // The bar's mark opens above its Back button.
        val mark = compose.onNodeWithText(s(StringKey.INSTR_STEP_REPORT_WIZARD_BODY)).fetchSemanticsNode().boundsInRoot
        val back = compose.onAllNodes(hasText("Назад") and hasClickAction()).onFirst().fetchSemanticsNode().boundsInRoot
        assertTrue("$mark above $back", mark.bottom <= back.top)
        // The page steps open their wizard page (the tab opens on its sessions page): the details, then the sessions.
        tour(StringKey.ONBOARD_NEXT)
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_REPORT_STEP_REQUISITES_BODY) in lines && "Реквизиты отчёта" in lines)
        tour(StringKey.ONBOARD_NEXT)
        lines = shown(activity)
        assertTrue(lines.toString(), s(StringKey.INSTR_STEP_REPORT_STEP_SESSIONS_BODY) in lines && "4/11" in lines && "Реквизиты отчёта" !in lines)
        tour(StringKey.ONBOARD_BACK)
        assertTrue("Реквизиты отчёта" in shown(activity))
        next(activity, s(StringKey.ONBOARD_SKIP))
        assertFalse(s(StringKey.INSTR_STEP_REPORT_STEP_REQUISITES_BODY) in shown(activity))
    }

    /** Imports a one-session ECLERK file into the ECL library and opens it (as DataTabTest opens one). */
    @Test
    fun theGuidesOnlineTourStepsThroughTheOnlineDemosMarks() {
        val controller = screen.start(Intent().putExtra("eclerk.benchmark.online_demo", true))
        val activity = controller.get()
        try {
            startSectionTour(activity, 1)
            var lines = shown(activity)
            assertTrue(lines.toString(), s(StringKey.INSTR_STEP_ONLINE_DEMO_INTRO_BODY) in lines && "1/11" in lines)
            repeat(2) { next(activity) }
            assertTrue(s(StringKey.INSTR_STEP_ONLINE_WIDGET_MINICHART_BODY) in shown(activity))
            next(activity, s(StringKey.ONBOARD_BACK))
            assertTrue(s(StringKey.INSTR_STEP_ONLINE_STATUS_BODY) in shown(activity))
            repeat(4) { next(activity) }
            lines = shown(activity)
            assertTrue(lines.toString(), s(StringKey.INSTR_STEP_ONLINE_OVERFLOW_BODY) in lines && "6/11" in lines)
            // The menu's steps (OnlineMenu.onlineMenuItems) show below the menu's rows, in the tour host's popup
            // (MenuContent: SettingsSectionLambda2 6 lays the rows out, settings.DispatchLambda 18 draws the step).
            next(activity)
            lines = shown(activity)
            assertTrue(lines.toString(), s(StringKey.INSTR_STEP_ONLINE_MENU_FILTER_BODY) in lines && "7/11" in lines)
            next(activity, s(StringKey.ONBOARD_SKIP))
            assertFalse(s(StringKey.INSTR_STEP_ONLINE_MENU_FILTER_BODY) in shown(activity))
        } finally {
            controller.newIntent(Intent()).pause().stop().destroy()
        }
    }

    /** Without a logger the Device tab carries none of the tour's anchors: the tour host shows the steps in the middle (MenuContent's panel). */
    @Test
    fun withoutALoggerTheDeviceTourShowsItsStepsInTheMiddle() {
        val activity = screen.start().get()
        startSectionTour(activity, 0)
        shown(activity)
        assertTrue(s(StringKey.INSTR_STEP_DEVICE_SUBTAB_INFO_BODY) in shown(activity))
        next(activity)
        shown(activity)
        assertTrue(s(StringKey.INSTR_STEP_DEVICE_INFO_BODY) in shown(activity))
    }

    @Test
    @Config(shadows = [LoggerStandIn::class])
    fun theGuidesDeviceTourStepsThroughTheLoggersPages() {
        LoggerStandIn.reset()
        val controller = screen.start()
        val activity = controller.get()
        try {
            LoggerStandIn.plugIn()
            val deadline = System.currentTimeMillis() + 10_000
            while (SessionRegistry.session.currentSession() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            startSectionTour(activity, 0)
            var lines = shown(activity)
            assertTrue(lines.toString(), s(StringKey.INSTR_STEP_DEVICE_SUBTAB_INFO_BODY) in lines && "1/9" in lines)
            next(activity)
            assertTrue(s(StringKey.INSTR_STEP_DEVICE_INFO_BODY) in shown(activity))
            next(activity, s(StringKey.ONBOARD_BACK))
            assertTrue(s(StringKey.INSTR_STEP_DEVICE_SUBTAB_INFO_BODY) in shown(activity))
            repeat(3) { next(activity) }
            // The config tab's step opens the logger's Setup page.
            lines = shown(activity)
            assertTrue(lines.toString(), s(StringKey.INSTR_STEP_DEVICE_CONFIG_TAB_BODY) in lines && "4/9" in lines)
            next(activity, s(StringKey.ONBOARD_SKIP))
            assertFalse(s(StringKey.INSTR_STEP_DEVICE_CONFIG_TAB_BODY) in shown(activity))
        } finally {
            controller.pause().stop().destroy()
            SessionRegistry.disconnectUsb()
            SessionRegistry.session.connectionState.selection.value = null
        }
    }
}
