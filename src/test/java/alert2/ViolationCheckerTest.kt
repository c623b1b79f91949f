package alert2

import app.device.DeviceType
import app.report.ChannelFilter
import app.session.TimedSamples
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Threshold alarm: a sample outside an enabled channel's limits is a violation; the limits themselves are not. */
class ViolationCheckerTest {
    @Test
    fun samplesOutsideEnabledLimitsAreViolations() {
        ViolationChecker.channelType = DeviceType.ECLERK_M_T
        ViolationChecker.channelIndexes = DeviceType.ECLERK_M_T.channels()
        ViolationChecker.channelStates = listOf(ChannelFilter(enabled = true, maxStr = "8", minStr = "2,5"))

        assertFalse(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(8.0))))
        assertFalse(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(2.5))))
        assertTrue(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(8.1))))
        val lines = ViolationChecker.collectViolations(TimedSamples(0L, doubleArrayOf(1.0)))
        assertEquals(1, lines.size)
        assertEquals(2.5, lines[0].minBound!!, 0.0)

        // A sensor reading past the logger's range (over 200 °C) is a fault, not an alarm.
        assertFalse(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(250.0))))
        // A disabled filter raises nothing.
        ViolationChecker.channelStates = listOf(ChannelFilter(enabled = false, maxStr = "8"))
        assertFalse(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(30.0))))
    }
}
