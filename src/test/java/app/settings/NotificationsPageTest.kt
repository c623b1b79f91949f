/*
 * Opens the notifications settings page in AppActivity and checks three things. Its switches write
 * AlertSettings as soon as they are clicked, the repeat-interval row depends on the repeat switch,
 * and its last button launches the system's notification settings for this app. Each test primes
 * the cached flags it reads before the activity is built. close sets the vibration and repeat
 * flags back to false and removes the stored period, so values cached across tests do not carry
 * over.
 */
package app.settings

import alert2.AlertSettings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NotificationsPageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Kept so close can tear the activity down; it stays null if the test fails before building
     * it.
     */
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // These flags are read both from the store and from a cache, so they are reset through
        // setCachedBoolean rather than only removed from settings.
        AlertSettings.setCachedBoolean("mobile.alert.vibration", false)
        AlertSettings.setCachedBoolean("mobile.alert.periodic", false)
        AlertSettings.settings.remove("mobile.alert.periodMin")
    }

    /** Menu → Settings → Notifications: ticking "Vibration" stores the alarm flag at once. */
    @Test
    fun theNotificationsPageStoresTheVibrationSwitch() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        // Starting from false means the single click on "Вибрация" has to turn the flag on.
        AlertSettings.setCachedBoolean("mobile.alert.vibration", false)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        // The hub row's text joins the title and its subtitle, so the click uses both.
        screen.click(activity, "Уведомления Сигналы включены")
        val shown = screen.lines(activity)
        // Before anything is clicked, the page shows the alarm heading and the vibration row.
        assertTrue(shown.toString(), "Сигналы о нарушениях" in shown && "[Вибрация]" in shown)

        screen.click(activity, "Вибрация")

        assertTrue(AlertSettings.settings.getBoolean("mobile.alert.vibration", false))
        // The click must update the cached value as well as the stored one, or code reading the
        // cache would still see false.
        assertEquals(true, AlertSettings.getCachedBoolean("mobile.alert.vibration", false))
    }

    /** The repeat interval shows (with the stored minutes) only while repeating is on. */
    @Test
    fun theRepeatIntervalShowsOnlyWhileRepeatingIsOn() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        AlertSettings.setCachedBoolean("mobile.alert.periodic", false)
        // Stores 20 minutes beforehand, so the row that appears must show this stored value rather
        // than a default.
        AlertSettings.settings.putInt("mobile.alert.periodMin", 20)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Уведомления Сигналы включены")
        // With repeating off, no shown line starts with the interval label.
        assertTrue(screen.lines(activity).none { it.startsWith("Интервал повтора") })

        screen.click(activity, "Повторять сигнал")

        assertTrue(AlertSettings.settings.getBoolean("mobile.alert.periodic", false))
        // One click turns repeating on; the interval row then appears with "20 мин" taken from the
        // stored minutes.
        assertTrue(screen.lines(activity).toString(), "Интервал повтора: 20 мин" in screen.lines(activity))
    }

    /** The page's last button (below the fold) opens the system's notification settings of this app. */
    @Test
    fun theButtonOpensTheSystemNotificationSettings() {
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Уведомления Сигналы включены")

        // The button sits below the fold, so it is scrolled into view before the click.
        compose.onNodeWithText("Открыть системные настройки уведомлений").performScrollTo().performClick()

        // Robolectric records started activities; the action together with the package extra names
        // the system page for this app.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(activity.packageName, started.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
    }
}
