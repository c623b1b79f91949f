/*
 * Calls AppShutdown.shutdown twice and checks that the audit journal got a single "Application
 * shutdown" stop entry, so a repeat call does not run the steps again.
 */
package app.chart2

import app.audit.AuditAction
import app.audit.AuditStore
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppShutdownTest {
    @get:Rule val tmp = TemporaryFolder()

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    @Test
    fun shutdownRunsItsStepsOnce() {
        // The journal is written under the temporary folder, so the test reads only what this run
        // wrote.
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        AppShutdown.shutdown()
        AppShutdown.shutdown()
        // The audit entry is written on the store's IO scope; wait for those writes.
        runBlocking { AuditStore.scope.coroutineContext[Job]?.children?.forEach { it.join() } }
        // Only stop entries with this detail are counted, so an APP_STOP left in the shared
        // journal by another test does not change the count.
        val stops = AuditStore.snapshot().filter { it.action == AuditAction.APP_STOP && it.detail == "Application shutdown" }
        assertEquals(1, stops.size)
    }
}
