package app.channels.preview

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device2.MonitoringState
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The Online tab from the start, with the online demo running. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class OnlineScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    private var controller: ActivityController<AppActivity>? = null

    /** A plain intent ends the demo (its device and points leave the shared session). */
    @After
    fun reset() {
        controller?.newIntent(Intent())?.pause()?.stop()?.destroy()
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        Settings().remove("online.thresholds.9001001")
    }

    @Test
    fun demoPointsAreCountedViolationsMarkedAndFinalizeSavesTheSession() {
        screen.startProviders()
        Settings().putString(
            "online.thresholds.9001001",
            """[{"enabled":true,"lower":"","upper":"25"},{"enabled":false,"lower":"","upper":""}]""",
        )
        Settings().putString("displayUnits.temperature", "CELSIUS")
        controller = screen.start(Intent().putExtra("eclerk.benchmark.online_demo", true))
        val activity = controller!!.get()
        screen.click(activity, "Онлайн")
        // The demo's 40 points: 8 of them have T above the saved 25 °C limit, one second each.
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Идёт запись · 40 точек" in shown && "40 точек" in shown)
        assertTrue(shown.toString(), "Нарушений: 8 точек, длительность 8 с" in shown)

        // Paused (the notification's Pause), the open session offers Finalize, which saves it.
        SessionRegistry.session.pauseMonitoring()
        val paused = screen.lines(activity)
        assertTrue(paused.toString(), "Сессия не сохранена: 40 точек в буфере" in paused)
        screen.click(activity, "Завершить и сохранить сессию")
        assertEquals(MonitoringState.Saved, SessionRegistry.session.monitoringState.stateFlowView.value)
        val saved = screen.lines(activity)
        assertTrue(saved.toString(), "Сессия сохранена" in saved)
    }
}
