/*
 * Runs a log writer thread started by the test itself and checks three things. Logger2 entries
 * below the minimum level are dropped. INFO and ERROR lines, with the exception's class and
 * message, reach eclerk-app.log after a flush. exportLogs writes the current file before the
 * rotated one, each under a "=== name ===" header. Any writer thread left by an earlier test is
 * shut down first with a SHUTDOWN item, and the test ends its own thread the same way.
 */
package app.logging

import app.tasks.ChartSettings
import com.russhwolf.settings.Settings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogWriterTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The manifest's androidx.startup provider gives Settings() its context (Robolectric does not start providers). */
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // An earlier test's app start left its writer thread on the queue: it would take this test's items.
        LogFileWriter.writerThread?.let { LogFileWriter.queue.offer(LogQueueItem(LogKind.SHUTDOWN)); it.join(3000) }
        // Reset so that no earlier writer is still registered when the test starts.
        LogFileWriter.writerThread = null
    }

    @Test
    fun writerThreadWritesEntriesAtOrAboveTheLevelAndExportsThem() {
        // The storage root is the temp folder; getLogsDirectory below is read after this is set.
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        // With INFO as the minimum, the debug entry below must not be written.
        Logger2.minLevel = LogLevel.INFO
        // Set by hand because this test starts the thread itself, and cleared again at the end.
        LogFileWriter.started.set(true)
        // ChartSettings(1) is the Runnable the writer thread runs.
        val thread = Thread(ChartSettings(1), "log-writer").apply { start() }

        Logger2.debug("Test", "hidden detail")
        Logger2.info("Test", "device connected")
        Logger2.error("Test", "write failed", IllegalStateException("boom"))
        // flush must return true within its 5000 ms limit, so the three entries are on disk before
        // the file is read.
        assertTrue(LogFileWriter.flush(5000))

        val text = File(getLogsDirectory(), "eclerk-app.log").readText()
        assertTrue(text.contains("INFO/Test: device connected"))
        // An error entry is its message line followed by the exception's class and message on the
        // next line.
        assertTrue(text.contains("ERROR/Test: write failed\njava.lang.IllegalStateException: boom"))
        assertFalse(text.contains("hidden detail"))

        // A rotated file (".log.1") is older history: the export takes it after the current file.
        File(getLogsDirectory(), "eclerk-app.log.1").writeText("INFO/Test: before rotation\n")
        // The out folder does not exist yet; the export must still succeed.
        val export = File(tmp.root, "out/logs.txt")
        assertTrue(LogFileWriter.exportLogs(export).isSuccess)
        assertTrue(export.readText().startsWith("=== eclerk-app.log ===\n"))
        assertTrue(export.readText().contains("=== eclerk-app.log.1 ===\nINFO/Test: before rotation"))

        LogFileWriter.queue.offer(LogQueueItem(LogKind.SHUTDOWN))
        thread.join(3000)
        // isAlive false shows that the thread ended on the SHUTDOWN item and did not merely time
        // out the join.
        assertFalse(thread.isAlive)
        LogFileWriter.started.set(false)
    }
}
