/*
 * Checks that the analytics consent is stored the same way from the Privacy settings switch and
 * from the consent card shown at start. The first test clicks the page's single toggleable and
 * expects both the answered and the granted flags. The second test answers "Разрешить" on the
 * card, then checks the stored flag, the AppMetrica log tag and that the card is gone, and finally
 * opens Privacy and expects the switch on. close removes both consent keys so each test starts
 * unanswered.
 */
package app.settings

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PrivacyPageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Kept so close can tear the activity down; it stays null if building fails.
     */
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        Settings().remove("analytics.consent.answered")
        Settings().remove("analytics.consent.granted")
    }

    /** Menu → Settings → Privacy: switching usage statistics on records the answered, granted consent. */
    @Test
    fun thePrivacyPageStoresTheAnalyticsConsent() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        // Removing the granted flag makes the switch start off, so one click has to turn it on.
        Settings().remove("analytics.consent.granted")
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Конфиденциальность")
        assertTrue(screen.lines(activity).toString(), "Отправлять статистику использования" in screen.lines(activity))

        // onNode needs exactly one match, so this also checks that the page has a single
        // toggleable.
        compose.onNode(isToggleable()).performClick()
        screen.settle()

        assertTrue(Settings().getBoolean("analytics.consent.answered", false))
        assertTrue(Settings().getBoolean("analytics.consent.granted", false))
    }

    /**
     * The start asks for usage statistics (the consent card): Allow stores the answer, the AppMetrica stand-in gets
     * the consent event, the card closes and the Privacy page shows the switch on.
     */
    @Test
    fun theStartAsksForTheConsentAndThePrivacyPageShowsTheAnswer() {
        // askConsent makes the start screen show the consent card that the test answers.
        val activity = screen.start(askConsent = true).also { controller = it }.get()
        compose.onNodeWithText("Статистика использования").assertExists()
        compose.onNodeWithText("Разрешить").performClick()
        screen.settle()

        assertTrue(Settings().getBoolean("analytics.consent.granted", false))
        // The consent event is seen through ShadowLog entries under the AppMetrica tag.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { "analytics_consent_granted" in it.msg })
        // Counting zero nodes with the card's title shows the card has left the composition.
        assertEquals(0, compose.onAllNodesWithText("Статистика использования").fetchSemanticsNodes().size)
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Конфиденциальность")
        // The page's switch reflects the answer given on the card.
        compose.onNode(isToggleable()).assertIsOn()
    }
}
