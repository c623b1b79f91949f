package app.audit

import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuditChainTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The manifest's androidx.startup provider gives Settings() its context (Robolectric does not start providers). */
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // The journal is a process-wide singleton: an app start in an earlier test of this JVM has loaded its own.
        synchronized(AuditStore) {
            AuditStore.entries.clear()
            AuditStore.nextId = 1L
            AuditStore.lastHash = "genesis"
            AuditStore.loaded = false
        }
    }

    @Test
    fun chainDetectsAChangedEntry() {
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        AuditStore.append(AuditStore.buildEntry(AuditAction.APP_START, "start", "op"))
        AuditStore.append(AuditStore.buildEntry(AuditAction.REPORT_EXPORT, "file a.pdf", "op"))
        AuditStore.append(AuditStore.buildEntry(AuditAction.APP_STOP, "stop", "op"))
        assertTrue(AuditLog.verifyChain())

        // A line edited in the journal file no longer matches its stored checksum; the lines
        // after it still chain from the stored checksums.
        val lines = AuditSerializer.auditFile().readLines().filter { it.isNotBlank() }
        assertEquals(3, lines.size)
        var prev = "genesis"
        val parsed = lines.map { it.replace("a.pdf", "b.pdf") }.map { line ->
            AuditSerializer.parseLine(line, prev)!!.also { prev = it.checksum }
        }
        assertEquals(listOf(true, false, true), parsed.map { it.integrityOk })

        // The same change in the loaded journal breaks the chain check.
        synchronized(AuditStore) {
            AuditStore.entries[1] = AuditStore.entries[1].copy(detail = "file b.pdf")
        }
        assertFalse(AuditLog.verifyChain())
        assertTrue(AuditLog.toCsv().lines()[2].endsWith(";OK"))
    }

    @Test
    fun aDetailWithABackslashReadsBackUnchanged() {
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        AuditStore.append(AuditStore.buildEntry(AuditAction.REPORT_EXPORT, "C:\\new\\report.pdf", "op"))
        val entry = AuditSerializer.parseLine(AuditSerializer.auditFile().readLines().first { it.isNotBlank() }, "genesis")!!
        assertEquals("C:\\new\\report.pdf", entry.detail)
        assertTrue(entry.integrityOk)
    }
}
