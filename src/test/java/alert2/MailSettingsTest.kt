/*
 * Checks when AlertSettings counts mail as ready and which SMTP endpoint
 * NotificationService.createSmtpProvider chooses. Stored settings are cleared before each test, so
 * values from other tests cannot make mail look ready.
 */
package alert2

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailSettingsTest {

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        AlertSettings.settings.clear()
    }

    @Test
    fun storedMailSettingsAreReadyOnlyWithAnSmtpServerForTheSender() {
        AlertSettings.setCachedBoolean("mobile.mail.fast", true)
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", true)
        // The sender's domain has no preset, so a host has to be given before mail is ready.
        AlertSettings.setMailUser("Sender@Example.org")
        AlertSettings.setMailPassword("secret")
        // One recipient has spaces around it and one is empty. Mail is ready once the host is set,
        // so neither entry blocks it.
        AlertSettings.setMailRecipients(listOf(" boss@example.org ", ""))
        // No preset for this domain and no host given: mail can't be sent yet.
        assertFalse(AlertSettings.isMailConfigured())
        // Without a ready setup, sendTestEmail returns an error code and sends nothing.
        assertEquals("not_configured", runBlocking { NotificationService.sendTestEmail() }.errorCode)

        // A host with spaces around it is enough to make mail ready.
        AlertSettings.settings.putString("mobile.mail.smtpHost", " smtp.example.org ")
        assertTrue(AlertSettings.isMailConfigured())

        // An entry that is not an address makes the setup not ready again, even with the host set.
        AlertSettings.setMailRecipients(listOf("not-an-address"))
        assertFalse(AlertSettings.isMailConfigured())
    }

    @Test
    fun presetProvidersIgnoreStartTlsAndPortWhileACustomHostKeepsThem() {
        // A preset domain with no host given: the passed port 587 and startTLS true give way to
        // the preset's port 465 without startTLS.
        assertEquals(
            EndpointFound(SmtpEndpoint("smtp.yandex.ru", 465, false, "yandex")),
            NotificationService.createSmtpProvider(true, "me@yandex.com", "", 587)
        )
        // A custom host is trimmed and wins over the sender's domain; startTLS is kept and port 0
        // comes out as 587.
        assertEquals(
            EndpointFound(SmtpEndpoint("mx.example.org", 587, true, "custom")),
            NotificationService.createSmtpProvider(true, "me@gmail.com", " mx.example.org ", 0)
        )
        // Nothing after "@" and no host given, so the result asks for a host.
        assertTrue(NotificationService.createSmtpProvider(false, "no-domain@", "", 465) is HostRequired)
    }
}
