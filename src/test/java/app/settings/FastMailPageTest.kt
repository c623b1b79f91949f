/*
 * Drives the quick-mail settings page inside a running AppActivity under Robolectric and checks
 * what AlertSettings stores. A filled, valid form is saved with a trimmed login and an encrypted
 * password, a malformed recipient leaves the mail unconfigured, and reset brings back the
 * defaults. The helpers type and save find Compose nodes by their visible label and settle the UI
 * after each action. save returns the latest toast so assertions can read the outcome. close
 * destroys the activity and removes every "mobile.mail." key, so the next test starts with no
 * stored mail settings.
 */
package app.settings

import alert2.AlertSettings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FastMailPageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Kept so close can tear the activity down; it stays null if the test fails before the
     * activity is built.
     */
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        // filter builds a separate list of matching keys first, so removing them does not change
        // the key set being walked.
        AlertSettings.settings.keys.filter { it.startsWith("mobile.mail.") }.forEach { AlertSettings.settings.remove(it) }
    }

    private fun type(label: String, text: String) {
        // The label text is paired with a set-text action, so the match is the editable field and
        // not some other node showing the same words.
        val field = compose.onNode(hasSetTextAction() and hasText(label))
        // Scrolls first because the form is longer than the screen; clearing makes the input
        // replace the earlier value instead of appending to it.
        field.performScrollTo().performTextClearance()
        field.performTextInput(text)
        screen.settle()
    }

    private fun save(): String {
        compose.onNode(hasText("Сохранить")).performScrollTo().performClick()
        screen.settle()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Menu → Settings → Quick mail: the filled page is stored (password encrypted) and a bad address is refused. */
    @Test
    fun theFastMailPageStoresTheSmtpSettingsAndRefusesABadAddress() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        // Fast mail starts off (the flags are cached across tests), so the hub row has no subtitle.
        AlertSettings.setCachedBoolean("mobile.mail.fast", false)
        // With the terms marked unaccepted, the page shows the terms dialog that the test has to
        // accept before the switch appears.
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", false)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        // The hub row can be below the visible area, so the scrollable container is scrolled to it
        // before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Быстрая отправка почтой"))
        screen.click(activity, "Быстрая отправка почтой")

        // The switch is offered once the terms are accepted.
        compose.onNode(hasText("Условия отправки")).performClick()
        screen.settle()
        compose.onNode(hasText("Принимаю")).performClick()
        screen.settle()
        // Relies on the first toggleable node on the page being the fast-mail switch.
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        screen.settle()
        type("Логин (e-mail)", " Sender@Example.org ")
        type("Пароль", "secret")
        type("SMTP-сервер", "smtp.example.org")
        type("Порт", "587")
        type("Email 1", "boss@example.org")

        assertEquals("Настройки почты сохранены — Готово к отправке", save())
        assertTrue(AlertSettings.isFastMail())
        assertEquals("Sender@Example.org", AlertSettings.getMailUser())
        assertEquals("secret", AlertSettings.getMailPassword())
        // The raw value under "mobile.mail.pass.enc" must differ from the plain text, while
        // getMailPassword returns the readable password.
        assertNotEquals("secret", AlertSettings.settings.getString("mobile.mail.pass.enc", ""))
        assertEquals("smtp.example.org", AlertSettings.getSmtpHost())
        assertEquals(587, AlertSettings.getSmtpPort())
        assertEquals(listOf("boss@example.org"), AlertSettings.getMailRecipients())
        assertTrue(AlertSettings.isMailConfigured())

        // Only the recipient changes; the toast still begins with the saved text but carries the
        // format error, and the mail counts as unconfigured.
        type("Email 1", "not-an-address")
        assertEquals("Настройки почты сохранены: Неверный формат адреса e-mail", save())
        compose.onNode(hasText("Неверный формат адреса e-mail")).assertExists()
        assertFalse(AlertSettings.isMailConfigured())

        // Reset (MailSettingsInit): the defaults are stored and shown.
        compose.onNode(hasText("Сбросить настройки почты")).performScrollTo().performClick()
        screen.settle()
        compose.onNode(hasText("Сбросить")).performClick()
        screen.settle()
        assertFalse(AlertSettings.isFastMail())
        // The defaults are an empty host and login and port 465, and the port field then shows
        // 465.
        assertEquals(listOf("", "", 465), listOf(AlertSettings.getSmtpHost(), AlertSettings.getMailUser(), AlertSettings.getSmtpPort()))
        compose.onNode(hasText("465")).assertExists()
    }
}
