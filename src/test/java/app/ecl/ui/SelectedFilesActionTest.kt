/*
 * Calls SelectedFilesAction opcode 4 on a FastMailController with two saved reports, of which only
 * the PDF is selected. With fast mail on, the legal notice accepted, and user, password,
 * recipients and SMTP host set, the PDF becomes the only pending attachment. In that case the
 * confirm dialog shows and the selection is emptied. With fast mail off, the controller is
 * dismissed and no confirm shows. Each test starts from cleared AlertSettings.
 */
package app.ecl.ui

import alert2.AlertSettings
import alert2.FastMailController
import alert2.MailAttachment
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import app.report2.FileMeta
import app.report2.SavedReportEntry
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
class SelectedFilesActionTest {

    /**
     * JUnit builds a new instance per test, so each test gets fresh temp files.
     */
    private val first = File.createTempFile("report", ".pdf")
    private val second = File.createTempFile("report", ".csv")
    private val files = mutableStateOf<List<*>>(listOf(
        SavedReportEntry(first, FileMeta.PDF, 1L, 1L),
        SavedReportEntry(second, FileMeta.CSV, 1L, 1L)))
    /**
     * The selection holds absolute paths; only the PDF is in it.
     */
    private val selected = mutableStateOf<Set<*>>(setOf(first.absolutePath))
    private val controller = FastMailController()

    @Before
    fun startSettings() {
        // Gives the settings store its context through androidx.startup.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // Cleared so that values from one test do not reach the other.
        AlertSettings.settings.clear()
    }

    /**
     * Dispatchers.Unconfined runs launched work on this thread up to its first suspension, so the
     * asserts can read the outcome as soon as invoke returns.
     */
    private fun sendSelectedReports() =
        SelectedFilesAction(controller, files, selected, mutableStateOf(true), CoroutineScope(Dispatchers.Unconfined), SnackbarHostState(), 4).invoke()

    @Test
    fun selectedReportsWaitForConfirmationWhenMailIsReady() {
        AlertSettings.setCachedBoolean("mobile.mail.fast", true)
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", true)
        AlertSettings.setMailUser("sender@example.org")
        AlertSettings.setMailPassword("secret")
        AlertSettings.setMailRecipients(listOf("boss@example.org"))
        AlertSettings.settings.putString("mobile.mail.smtpHost", "smtp.example.org")

        sendSelectedReports()

        // The attachment carries the file with its own name; the unselected CSV is absent.
        assertEquals(listOf(MailAttachment(first, first.name)), controller.pendingRecipients)
        assertTrue(controller.isConfirmVisible.value as Boolean)
        assertTrue(selected.value.isEmpty())
    }

    @Test
    fun withoutMailSettingsTheSendIsDismissed() {
        AlertSettings.setCachedBoolean("mobile.mail.fast", false)

        sendSelectedReports()

        // The state is loosely typed, hence the Boolean casts.
        assertTrue(controller.isDismissed.value as Boolean)
        assertFalse(controller.isConfirmVisible.value as Boolean)
    }
}
