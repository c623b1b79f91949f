/*
 * Drives the real activity under Robolectric through the drawer, the settings hub and the
 * notifications screen, then picks a tone in the sound card. It checks both the stored tone id and
 * the label shown afterwards. The sound flag is cached before the activity starts. The stored tone
 * id is removed after each test so later tests see the default.
 */
package app.settings2

import alert2.AlertSettings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SoundSettingTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        // The safe calls let close() run even if a test failed before an activity was started.
        controller?.pause()?.stop()?.destroy()
        AlertSettings.settings.remove("mobile.alert.toneId")
    }

    /**
     * Menu → Settings (the first commit's settings screens route the hub) → Notifications: the sound card's tone
     * picker (soundAlertSetting) stores the picked tone and shows it.
     */
    @Test
    fun theSoundCardStoresThePickedTone() {
        screen.startProviders()
        AlertSettings.setCachedBoolean("mobile.alert.sound", true)
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Уведомления Сигналы включены")
        // The tone row may sit below the visible area, so it is scrolled into view before it is
        // clicked.
        compose.onNodeWithText("Системная тревога").performScrollTo().performClick()
        compose.onNodeWithText("Сирена").performClick()
        screen.settle()
        // With "" as the default, a missing key fails the assertion instead of matching.
        assertEquals("siren", AlertSettings.settings.getString("mobile.alert.toneId", ""))
        compose.onNodeWithText("Сирена").assertExists()
    }
}
