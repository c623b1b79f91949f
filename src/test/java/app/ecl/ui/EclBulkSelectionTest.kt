/*
 * Drives the ECL library screen from a started activity. Two .eclerk files are built byte by byte
 * and imported through LibraryManager. Both are selected in the list and mailed, after the confirm
 * dialog, to a local SMTPS server run by QuickMailServer; then one of them is deleted. The mail
 * step waits up to 30 s for the server to hold one message and checks its attachment names. The
 * delete step polls until the file is gone and the row has left the screen.
 */
package app.ecl.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.garvimex.androidApp.QuickMailServer
import com.garvimex.androidApp.ScreenText
import ecl.library.LibraryManager
import ecl.library.StoragePaths
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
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
    /**
     * Started inside the test and stopped after each one.
     */
    private val server = QuickMailServer()
    /**
     * The getter reads server.mail on each use, so the polling loop sees new messages.
     */
    private val mail get() = server.mail

    @After
    fun reset() = server.stop()

    /**
     * Layout, little-endian: the four ASCII bytes "ECLK", int 1, long 0, int meta length, the meta
     * JSON, int 0, then a SHA-256 digest of everything before it. The fixed fields take 4+4+8+4+4
     * = 24 bytes, so 24 + meta.size fills the buffer exactly; a 50-byte meta gives a 74-byte body
     * plus a 32-byte digest.
     */
    private fun eclerk(file: File, serial: Int): File {
        val meta = """{"serialNumber": $serial, "deviceSubtype": "ECLERK_M_T"}""".toByteArray()
        val body = ByteBuffer.allocate(24 + meta.size).order(ByteOrder.LITTLE_ENDIAN)
            .put("ECLK".toByteArray()).putInt(1).putLong(0).putInt(meta.size).put(meta).putInt(0).array()
        // The digest is computed over the whole body and appended after it.
        return file.apply { writeBytes(body + MessageDigest.getInstance("SHA-256").digest(body)) }
    }

    /**
     * Matches the single clickable node whose text contains the label. onNode fails on zero or
     * several matches, so dialog = true limits the search to nodes inside a dialog. "Отправить"
     * and "Удалить" also match the toolbar buttons behind the dialog.
     */
    private fun clickIn(text: String, dialog: Boolean = false) {
        val row = hasClickAction() and hasText(text, substring = true)
        compose.onNode(if (dialog) row and hasAnyAncestor(isDialog()) else row).performClick()
        screen.settle()
    }

    @Test
    fun selectedFilesAreMailedAsAttachmentsAndDeleted() {
        server.start()
        val activity = screen.start().get()
        server.pointQuickMailAtIt()
        StoragePaths.cachedLibrary = null
        // importFile returns the entry or null, and !! fails the test on null; the entry is kept
        // to poll its file after the delete.
        val a = LibraryManager.importFile(eclerk(File(activity.cacheDir, "room-a.eclerk"), 11), "room-a.eclerk")!!
        LibraryManager.importFile(eclerk(File(activity.cacheDir, "room-b.eclerk"), 12), "room-b.eclerk")!!

        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        screen.click(activity, "Выбрать")
        clickIn("room-a.eclerk")
        clickIn("room-b.eclerk")
        screen.click(activity, "Отправить на почту")
        clickIn("Отправить", dialog = true)
        // Polls every 100 ms for at most 30 s.
        val deadline = System.currentTimeMillis() + 30_000
        while (mail.receivedMessages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        // single() fails on zero or several messages, so both files must go out in one mail.
        val parts = mail.receivedMessages.single().content as MimeMultipart
        // Part 0 is skipped and parts 1 onward are read as attachments; the names are sorted, so
        // attachment order does not matter.
        assertEquals(listOf("room-a.eclerk", "room-b.eclerk"), (1 until parts.count).map { parts.getBodyPart(it).fileName }.sorted())
        // The client ends its SMTP session and hands the outcome back after the server holds the message: no frames
        // run meanwhile (a frame during that hand-off failed one run with a nested measure).
        Thread.sleep(1000)

        screen.click(activity, "Выбрать")
        clickIn("room-a.eclerk")
        screen.click(activity, "Удалить")
        clickIn("Удалить", dialog = true)
        // Waits up to 100 × 50 ms = 5 s for the file to be deleted.
        repeat(100) { if (a.file.exists()) Thread.sleep(50) }
        assertEquals(listOf("room-b.eclerk"), LibraryManager.listAvailable().map { it.fileName() })
        // Up to 50 rounds of 50 ms, settling the UI after each, until no line mentions room-a.
        repeat(50) { if (screen.lines(activity).any { "room-a" in it }) { Thread.sleep(50); screen.settle() } }
        assertTrue(screen.lines(activity).none { "room-a" in it })
    }
}
