/*
 * Sends the quick-mail page's test mail to a local SMTPS server owned by QuickMailServer and
 * checks both the status shown on the page and what the server received. startServer starts the
 * server before each test, and close stops it after destroying the activity. sendTestMail resets
 * the mail flags, opens the page, accepts the terms, switches fast mail on and fills the form with
 * the server's SMTPS port. It then presses send and polls until either the success text or the
 * failure text appears, returning that text. One test expects delivery; the other uses a wrong
 * password and expects a refusal and no message.
 */
package app.settings

import alert2.AlertSettings
import androidx.compose.ui.semantics.SemanticsProperties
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
import com.garvimex.androidApp.QuickMailServer
import com.garvimex.androidApp.ScreenText
import jakarta.mail.internet.MimeMultipart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The fast-mail page's test mail against a local SMTPS server (GreenMail on 127.0.0.1 with LocalTls's key, which
 * this test's default SSL context trusts).
 */
@RunWith(RobolectricTestRunner::class)
class TestMailTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Kept so close can tear the activity down; it stays null if the test fails early.
     */
    private var controller: ActivityController<AppActivity>? = null
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server and its
     * own received mail.
     */
    private val server = QuickMailServer()
    /**
     * A getter, so server.mail is read at each use.
     */
    private val mail get() = server.mail

    @Before
    fun startServer() = server.start()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun type(label: String, text: String) {
        val field = compose.onNode(hasSetTextAction() and hasText(label))
        field.performScrollTo().performTextClearance()
        field.performTextInput(text)
        screen.settle()
    }

    /** Start → Menu → Settings → Quick mail, terms accepted, the form filled with [password]; then "Send test mail". */
    private fun sendTestMail(password: String): String {
        screen.startProviders()
        AlertSettings.setCachedBoolean("mobile.mail.fast", false)
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", false)
        // Reset with the other cached mail flags, so a value left by an earlier test cannot change
        // how the connection is made.
        AlertSettings.setCachedBoolean("mobile.mail.smtpStartTls", false)
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Быстрая отправка почтой"))
        screen.click(activity, "Быстрая отправка почтой")
        compose.onNode(hasText("Условия отправки")).performClick()
        screen.settle()
        compose.onNode(hasText("Принимаю")).performClick()
        screen.settle()
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        screen.settle()
        type("Логин (e-mail)", "sender@example.org")
        type("Пароль", password)
        type("SMTP-сервер", "localhost")
        // The server's SMTPS port is read at run time rather than written in as a fixed number.
        type("Порт", mail.smtps.port.toString())
        type("Email 1", "boss@example.org")
        compose.onNode(hasText("Отправить тестовое письмо")).performScrollTo().performClick()
        // The send runs on the IO dispatcher against the local server; the page then shows its outcome.
        val outcome = hasText("Тестовое письмо отправлено") or hasText("Не удалось отправить", substring = true)
        // The outcome is allowed 30 seconds; when the deadline passes, check throws with the given
        // message.
        val deadline = System.currentTimeMillis() + 30_000
        while (compose.onAllNodes(outcome).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "no test-mail outcome on the page" }
            Thread.sleep(100)
            // Settling on each round lets the page recompose once the send finishes.
            screen.settle()
        }
        // The Text property holds a list of strings; joinToString joins them with ", ".
        return compose.onNode(outcome).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()
    }

    @Test
    fun theTestMailReachesTheSmtpServer() {
        val status = sendTestMail("secret")
        assertEquals("Тестовое письмо отправлено", status)

        // single() fails unless exactly one message arrived.
        val received = mail.receivedMessages.single()
        assertEquals("Отправить тестовое письмо", received.subject)
        assertEquals("sender@example.org", received.from.single().toString())
        assertEquals("boss@example.org", received.allRecipients.single().toString())
        val text = (received.content as MimeMultipart).getBodyPart(0).content as String
        // Line endings are normalised because the message body comes back with CRLF line breaks.
        assertEquals("Это тестовое письмо: настройки почты работают.\n", text.replace("\r\n", "\n"))
    }

    @Test
    fun aRefusedLoginIsShownAndNothingIsSent() {
        val status = sendTestMail("wrong")
        assertTrue(status, status.startsWith("Не удалось отправить: "))
        // Either SMTP code 535 or an authentication message is accepted; "uthentication" matches
        // both the lowercase and the capitalised spelling.
        assertTrue(status, "535" in status || "uthentication" in status)
        assertTrue(mail.receivedMessages.isEmpty())
    }
}
