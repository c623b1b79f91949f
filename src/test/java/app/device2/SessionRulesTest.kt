package app.device2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    @Test
    fun reconnectThrottleWantsTheCoolDownAndForceOrRepeatedAttempts() {
        val manager = DeviceManager()
        val allow = ActionLambda(manager, 21)
        val link = manager.usbLogger

        assertEquals(true, allow(true))
        // Within the 8 s cool-down even a forced attempt is denied; denied attempts still count.
        assertEquals(false, allow(true))
        link.lastAttemptAt -= 9_000L
        assertEquals(false, allow(false))
        // The fourth attempt passes without force once the cool-down is over.
        assertEquals(true, allow(false))
        assertEquals(4, link.attempts)
    }

    @Test
    fun theAgreedSyncTimeOnlyMovesForwardAndKeepsTheLineBusy() {
        val manager = DeviceManager()
        val sync = manager.legacySync
        assertFalse(sync.isBusy())

        SessionCallback(manager, 8)(60_000L)
        val agreed = sync.timeSyncMillis
        assertTrue(sync.isBusy())
        // A shorter offset would move the time back, so it is ignored.
        SessionCallback(manager, 8)(1_000L)
        assertEquals(agreed, sync.timeSyncMillis)
        // Opcode 11 clears the retry count under the same lock.
        sync.retryCount = 3
        SessionAction(manager, 11)()
        assertEquals(0, sync.retryCount)
    }
}
