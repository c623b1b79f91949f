package app.channels.preview

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
    fun demoPointsAreCountedViolationsMarkedAndClearEmptiesTheSession() {
        screen.startProviders()
        Settings().putString(
            "online.thresholds.9001001",
            """[{"enabled":true,"lower":"","upper":"25"},{"enabled":false,"lower":"","upper":""}]""",
        )
        Settings().putString("displayUnits.temperature", "CELSIUS")
        controller = screen.start(Intent().putExtra("eclerk.benchmark.online_demo", true))
        val activity = controller!!.get()
        screen.click(activity, "Online")
        // The demo's 40 points: 8 of them have T above the saved 25 °C limit, one second each.
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Идёт запись · 40 точек" in shown && "40 точек" in shown)
        assertTrue(shown.toString(), "Нарушений: 8 точек, длительность 8 с" in shown)

        // The menu's Clear empties the session's points: no violations are left.
        screen.click(activity, "Ещё")
        // The menu opens in a popup window of its own.
        compose.onNodeWithText("Очистить").performClick()
        screen.settle()
        assertEquals(0, SessionRegistry.session.monitoringState.samples.size)
        val cleared = screen.lines(activity)
        assertTrue(cleared.toString(), "Нарушений нет" in cleared && "Идёт запись · 0 точек" in cleared)
    }
}
