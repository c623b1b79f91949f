package app.audit

import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The journal's second write path (AppTask kind 0) chains with AuditStore's entries in one file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppTaskAuditTest {
    @get:Rule val tmp = TemporaryFolder()

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        reload(load = false)
    }

    /** Forgets the loaded journal, so the next read takes it from the file again. */
    private fun reload(load: Boolean) {
        synchronized(AuditStore) {
            AuditStore.entries.clear()
            AuditStore.nextId = 1L
            AuditStore.lastHash = "genesis"
            AuditStore.loaded = false
            if (load) AuditStore.initialize()
        }
    }

    @Test
    fun mixedChainOfBothWritePathsVerifiesAndFlagsAChangedLine() {
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        AuditStore.append(AuditStore.buildEntry(AuditAction.APP_START, "start", "op"))
        AppTask(0, AuditAction.REPORT_EXPORT, "file a.pdf", "op").execute()
        AuditStore.append(AuditStore.buildEntry(AuditAction.APP_STOP, "stop", "op"))
        assertTrue(AuditLog.verifyChain())

        // Read back from the file, the kind 0 line parses and chains between the other two.
        reload(load = true)
        assertEquals(listOf(1L, 2L, 3L), AuditStore.entries.map { it.id })
        assertEquals(AuditAction.REPORT_EXPORT, AuditStore.entries[1].action)
        assertEquals(listOf(true, true, true), AuditStore.entries.map { it.integrityOk })
        assertTrue(AuditLog.verifyChain())

        // The kind 0 line edited in the file is flagged on the next read, and the chain check fails.
        val file = AuditSerializer.auditFile()
        file.writeText(file.readText().replace("a.pdf", "b.pdf"))
        reload(load = true)
        assertEquals(listOf(true, false, true), AuditStore.entries.map { it.integrityOk })
        assertFalse(AuditLog.verifyChain())
    }
}
