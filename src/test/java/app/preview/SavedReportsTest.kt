/*
 * Checks that the saved-reports loader lists files of a temporary reports folder by extension and
 * age, newest first. Before each test the storage root setting points at a fresh temp folder,
 * report() writes back-dated files into it, and load() runs ReportLoadCoroutine on the test thread
 * and reads the list it leaves in a Compose state.
 */
package app.preview

import androidx.compose.runtime.mutableStateOf
import app.report2.DateFilter
import app.report2.SavedReportEntry
import com.russhwolf.settings.Settings
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SavedReportsTest {
    private lateinit var reports: File

    @Before
    fun storage() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        reports = File(root, "reports").apply { mkdirs() }
    }

    private fun report(name: String, daysAgo: Long) = File(reports, name).apply {
        writeText(name)
        // One extra second keeps each file clear of its whole-day age; for example, three days ago
        // means 259,201,000 ms back.
        setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L - 1_000L)
    }

    private fun load(formats: Set<String>, filter: DateFilter): List<String> {
        val state = mutableStateOf<Any?>(null)
        ReportLoadCoroutine(formats, filter, null, null, state, null).invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (state.value as List<SavedReportEntry>).map { it.file.name }
    }

    @Test
    fun savedReportsAreListedNewestFirstByFormatAndAge() {
        report("old.pdf", 10)
        report("today.csv", 0)
        report("week.PDF", 3)
        report("notes.txt", 0)
        // The empty format set still drops notes.txt, and week.PDF is kept, so extension case is
        // ignored here.
        assertEquals(listOf("today.csv", "week.PDF", "old.pdf"), load(emptySet(), DateFilter.ALL))
        // old.pdf matches "PDF" but is ten days old.
        assertEquals(listOf("week.PDF"), load(setOf("PDF"), DateFilter.LAST_7_DAYS))
        assertEquals(listOf("today.csv"), load(setOf("csv", "pdf"), DateFilter.TODAY))
    }
}
