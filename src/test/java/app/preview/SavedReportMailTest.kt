package app.preview

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.garvimex.androidApp.QuickMailServer
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    private val server = QuickMailServer()
    private val mail get() = server.mail

    @After
    fun reset() = server.stop()

    /** Saves march.csv in the reports folder, opens it from the Reports tab and presses its mail button. */
    private fun mailSavedReport(activity: android.app.Activity) {
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        File(root, "reports").apply { mkdirs() }.resolve("march.csv").writeText("№;Сессия\n1;1\n")

        screen.click(activity, "Архив отчётов")
        // The list is read off the main thread: the row is waited for.
        repeat(100) { if (screen.lines(activity).none { it.startsWith("[march.csv") }) { Thread.sleep(50); screen.settle() } }
        val row = screen.lines(activity).let { lines -> lines.firstOrNull { it.startsWith("[march.csv") } ?: error(lines.toString()) }
        screen.click(activity, row.removeSurrounding("[", "]"))
        screen.click(activity, "Отправить на почту")
    }

    /** Quick mail not set up: the dialog's "Настроить" opens the quick-mail settings page. */
    @Test
    fun setUpInTheNotReadyDialogOpensTheQuickMailPage() {
        server.start() // up, but quick mail is not pointed at it
        val activity = screen.start().get()
        alert2.AlertSettings.setCachedBoolean("mobile.mail.fast", false)
        mailSavedReport(activity)
        compose.onNode(hasText("Почта не настроена")).assertExists()
        compose.onNode(hasClickAction() and hasText("Настроить") and hasAnyAncestor(isDialog())).performClick()
        screen.settle()
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[Условия отправки]" in shown && "Почта не настроена" !in shown)
    }

    @Test
    fun aSavedReportIsMailedAsAnAttachment() {
        server.start()
        val activity = screen.start().get()
        server.pointQuickMailAtIt()
        mailSavedReport(activity)
        compose.onNode(hasClickAction() and hasText("Отправить") and hasAnyAncestor(isDialog())).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (mail.receivedMessages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val parts = mail.receivedMessages.single().content as MimeMultipart
        assertEquals("march.csv", parts.getBodyPart(1).fileName)
        assertEquals("№;Сессия\n1;1\n", String(parts.getBodyPart(1).inputStream.readBytes()))
    }
}
