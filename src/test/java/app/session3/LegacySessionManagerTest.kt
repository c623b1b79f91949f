/*
 * Shows that getStatusWithRetry keeps reading until it gets a definite status. It then passes that
 * status to the success port, or passes the logger's name to the failure port.
 */
package app.session3

import app.device.DeviceStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LegacySessionManagerTest {

    @Test
    fun statusIsReadAgainUntilTheLoggerAnswers() = runBlocking {
        val answers = ArrayDeque(listOf<Any>(IllegalStateException("no reply"), DeviceStatus.UNKNOWN, DeviceStatus.OFF))
        // Each call takes the next queued answer, and a queued exception is thrown instead of
        // returned.
        val read: suspend () -> Any? = { answers.removeFirst().also { if (it is Exception) throw it } }
        // The first read throws and the second gives UNKNOWN; both are retried, and the third
        // gives OFF.
        val result = LegacySessionManager.getStatusWithRetry("logger", read, { status: Any? -> "got $status" }, { name: Any? -> "failed $name" })
        assertEquals("got OFF", result)

        // Three reads without a status hand the name to the failure port.
        val none: suspend () -> Any? = { DeviceStatus.UNKNOWN }
        assertEquals("failed logger", LegacySessionManager.getStatusWithRetry("logger", none, { _: Any? -> "got" }, { name: Any? -> "failed $name" }))
    }
}
