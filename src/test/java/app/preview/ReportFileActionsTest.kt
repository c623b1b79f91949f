/*
 * Opens and shares a saved PDF through ReportFileAction with opcodes 0 and 1, then shares two of
 * three checked reports through ShareFilesTask 3. Each started activity is taken from the shadow
 * application. Its EXTRA_INTENT holds the actual view or send intent, and the test checks that
 * intent's action, MIME type and URI. The multi-file share must also clear the checked set and set
 * sharing to false.
 */
package app.preview

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.connection.effects.ShareFilesTask
import app.dispatch.AppContextHolder
import app.report2.FileMeta
import app.report2.SavedReportEntry
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Open and share of saved reports hand their files to other apps through the app's FileProvider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportFileActionsTest {
    @Test
    fun savedReportsAreOpenedAndSharedAsContentUrisWithTheirMimeType() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        AppContextHolder.context = app
        // The file sits under filesDir/eclerk-data/reports, which gives the URI path
        // files/eclerk-data/reports/week.pdf checked below.
        val file = File(app.filesDir, "eclerk-data/reports/week.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        val entry = SavedReportEntry(file, FileMeta.PDF, file.length(), file.lastModified())

        ReportFileAction(entry, 0).invoke()
        // nextStartedActivity takes the earliest intent not yet read; the view intent is nested in
        // its EXTRA_INTENT.
        val open = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertEquals("content://com.garvimex.androidApp.fileprovider/files/eclerk-data/reports/week.pdf", open.data.toString())

        ReportFileAction(entry, 1).invoke()
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        // The share stream is the same content URI that the open used.
        assertEquals(open.data, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        // Several checked reports (ShareFilesTask 3) go out in one share; the selection is cleared.
        val dir = file.parentFile!!
        // All three entries carry FileMeta.OTHER, and each file's text is its own name.
        val entries = listOf("a.pdf", "b.csv", "c.pdf").map { name ->
            File(dir, name).apply { writeText(name) }.let { SavedReportEntry(it, FileMeta.OTHER, 1L, 0L) }
        }
        val files = mutableStateOf<Any?>(entries)
        // Only a.pdf and c.pdf are checked, so b.csv stays out of the share.
        val checked = mutableStateOf<Any?>(setOf(entries[0].file.absolutePath, entries[2].file.absolutePath))
        val sharing = mutableStateOf<Any?>(true)

        ShareFilesTask(3, files, checked, sharing).invoke()
        val shareAll = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shareAll.action)
        // Both checked files are .pdf and the type is application/pdf, even though the entries
        // carry FileMeta.OTHER.
        assertEquals("application/pdf", shareAll.type)
        // Two URIs: one for each checked file.
        assertEquals(2, shareAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
        assertEquals(false, sharing.value)
        assertEquals(emptySet<String>(), checked.value)
    }
}
