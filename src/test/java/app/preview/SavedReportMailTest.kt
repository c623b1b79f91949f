package app.preview

import alert2.AlertSettings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.LocalTls
import com.garvimex.androidApp.ScreenText
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.russhwolf.settings.Settings
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.nio.file.Files
import java.security.Security
import javax.net.ssl.SSLContext
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A saved report opened from the Reports tab is mailed through the quick mail (confirm dialog, local SMTPS server). */
@RunWith(RobolectricTestRunner::class)
class SavedReportMailTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private val defaultSsl = SSLContext.getDefault()
    private val conscrypt = Security.getProvider("Conscrypt")
    private lateinit var mail: GreenMail

    @After
    fun reset() {
        mail.stop()
        SSLContext.setDefault(defaultSsl)
        conscrypt?.let { Security.insertProviderAt(it, 1) }
        AlertSettings.settings.keys.filter { it.startsWith("mobile.mail.") }.forEach { AlertSettings.settings.remove(it) }
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun aSavedReportIsMailedAsAnAttachment() {
        Security.removeProvider("Conscrypt")
        System.setProperty("greenmail.tls.keystore.file", LocalTls.keyStoreFile.path)
        SSLContext.setDefault(LocalTls.clientContext())
        mail = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)).apply { start() }
        mail.setUser("sender@example.org", "secret")
        val activity = screen.start().get()
        AlertSettings.setCachedBoolean("mobile.mail.fast", true)
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", true)
        AlertSettings.setCachedBoolean("mobile.mail.smtpStartTls", false)
        AlertSettings.setMailUser("sender@example.org")
        AlertSettings.setMailPassword("secret")
        AlertSettings.settings.putString("mobile.mail.smtpHost", "localhost")
        AlertSettings.settings.putInt("mobile.mail.smtpPort", mail.smtps.port)
        AlertSettings.setMailRecipients(listOf("boss@example.org"))
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        File(root, "reports").apply { mkdirs() }.resolve("march.csv").writeText("№;Сессия\n1;1\n")

        screen.click(activity, "Архив отчётов")
        screen.click(activity, screen.lines(activity).first { it.startsWith("[march.csv") }.removeSurrounding("[", "]"))
        screen.click(activity, "Отправить на почту")
        compose.onNode(hasClickAction() and hasText("Отправить") and hasAnyAncestor(isDialog())).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (mail.receivedMessages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val parts = mail.receivedMessages.single().content as MimeMultipart
        assertEquals("march.csv", parts.getBodyPart(1).fileName)
        assertEquals("№;Сессия\n1;1\n", String(parts.getBodyPart(1).inputStream.readBytes()))
    }
}
