package app.ecl.ui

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
import ecl.library.LibraryManager
import ecl.library.StoragePaths
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.Security
import javax.net.ssl.SSLContext
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ECL library bulk selection from the start: two files mailed (confirm dialog, local SMTPS server), one deleted. */
@RunWith(RobolectricTestRunner::class)
class EclBulkSelectionTest {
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

    private fun eclerk(file: File, serial: Int): File {
        val meta = """{"serialNumber": $serial, "deviceSubtype": "ECLERK_M_T"}""".toByteArray()
        val body = ByteBuffer.allocate(24 + meta.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("ECLK".toByteArray()).putInt(1).putLong(0).putInt(meta.size).put(meta).putInt(0).array()
        return file.apply { writeBytes(body + MessageDigest.getInstance("SHA-256").digest(body)) }
    }

    private fun clickIn(text: String, dialog: Boolean = false) {
        val row = hasClickAction() and hasText(text, substring = true)
        compose.onNode(if (dialog) row and hasAnyAncestor(isDialog()) else row).performClick()
        screen.settle()
    }

    @Test
    fun selectedFilesAreMailedAsAttachmentsAndDeleted() {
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
        StoragePaths.cachedLibrary = null
        val a = LibraryManager.importFile(eclerk(File(activity.cacheDir, "room-a.eclerk"), 11), "room-a.eclerk")!!
        LibraryManager.importFile(eclerk(File(activity.cacheDir, "room-b.eclerk"), 12), "room-b.eclerk")!!

        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        screen.click(activity, "Выбрать")
        clickIn("room-a.eclerk")
        clickIn("room-b.eclerk")
        screen.click(activity, "Отправить на почту")
        clickIn("Отправить", dialog = true)
        val deadline = System.currentTimeMillis() + 30_000
        while (mail.receivedMessages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val parts = mail.receivedMessages.single().content as MimeMultipart
        assertEquals(listOf("room-a.eclerk", "room-b.eclerk"), (1 until parts.count).map { parts.getBodyPart(it).fileName }.sorted())

        screen.click(activity, "Выбрать")
        clickIn("room-a.eclerk")
        screen.click(activity, "Удалить")
        clickIn("Удалить", dialog = true)
        repeat(100) { if (a.file.exists()) Thread.sleep(50) }
        assertEquals(listOf("room-b.eclerk"), LibraryManager.listAvailable().map { it.fileName() })
        assertTrue(screen.lines(activity).none { "room-a" in it })
    }
}
