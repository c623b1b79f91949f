/*
 * Renames saved reports through FileRenamer, passing state holders for the typed name, the
 * fallback base name, the selection, the pending dialog and the list. A valid name is trimmed and
 * keeps the file's own extension, so " April.CSV " becomes "April.csv" in the same folder. The
 * selection then follows the new file, pending becomes null and list holds the re-read entries.
 * Names with path separators, a taken name, a blank name or a bare extension are refused. On
 * refusal baseName becomes "fallback" and both the files and pending stay as they were.
 */
package app.preview

import androidx.compose.runtime.mutableStateOf
import app.report2.DateFilter
import app.report2.SavedReportEntry
import com.russhwolf.settings.Settings
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Renaming a saved report: the extension stays, the file stays in its folder, nothing is overwritten. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileRenamerTest {
    private lateinit var reports: File

    @Before
    fun storage() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // Each test gets a new temp root, set as storage.rootDir, with a reports folder inside it.
        val root = Files.createTempDirectory("eclerk").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        reports = File(root, "reports").apply { mkdirs() }
    }

    private val baseName = mutableStateOf<String?>(null)
    private val selected = mutableStateOf<SavedReportEntry?>(null)
    /**
     * Starts as "rename", as if the dialog were open; a refusal leaves it unchanged.
     */
    private val pending = mutableStateOf<Any?>("rename")
    /**
     * Null until a successful rename fills it with the re-read entries.
     */
    private val list = mutableStateOf<Any?>(null)

    @Suppress("UNCHECKED_CAST")
    private fun rename(file: File, newName: String) {
        // ActionDispatcher(5) turns the file into its SavedReportEntry.
        val entry = alert2.ActionDispatcher(5).invoke(file) as SavedReportEntry
        selected.value = entry
        // The list state is cast unchecked to the parameter type; it is read back as a list of
        // entries at the end of the first test.
        FileRenamer(mutableStateOf(newName), baseName, selected, pending, list as androidx.compose.runtime.MutableState<Int>,
            entry, DateFilter.ALL, "fallback", null, null, emptySet<Int>()).invoke()
    }

    @Test
    fun aReportIsRenamedInItsFolderWithItsExtension() {
        val report = File(reports, "march.csv").apply { writeText("1;2") }
        rename(report, " April.CSV ")
        // Only one file remains, so the report was renamed, not copied.
        assertEquals(listOf("April.csv"), reports.list()!!.toList())
        // The selection follows the file, the dialog closes and the list is read again.
        assertEquals("April.csv", selected.value!!.file.name)
        assertNull(pending.value)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("April.csv"), (list.value as List<SavedReportEntry>).map { it.file.name })
    }

    @Test
    fun pathsTakenNamesAndBlankNamesAreRefused() {
        val report = File(reports, "march.csv").apply { writeText("1;2") }
        File(reports, "taken.csv").writeText("other")
        // "../outside" and "sub\\dir" hold path separators, "taken" would clash with taken.csv, "
        // " is blank, and ".csv" leaves an empty base name.
        for (name in listOf("../outside", "sub\\dir", "taken", "  ", ".csv")) {
            // Reset before each name, so each refusal has to set the fallback itself.
            baseName.value = null
            rename(report, name)
            // The name serves as the failure message.
            assertEquals(name, "fallback", baseName.value)
        }
        assertEquals(setOf("march.csv", "taken.csv"), reports.list()!!.toSet())
        assertEquals("other", File(reports, "taken.csv").readText())
        assertEquals("rename", pending.value)
    }
}
