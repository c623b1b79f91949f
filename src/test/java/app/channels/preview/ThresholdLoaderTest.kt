/*
 * Checks how ThresholdLoader picks a device's online limits. Limits saved under the device's
 * number win only when there is exactly one valid entry per channel. Otherwise, the device's own
 * alarm limits are used. Next, updateViolationChecker passes the chosen set to the process-wide
 * ViolationChecker, which then judges samples against it.
 */
package app.channels.preview

import alert2.ViolationChecker
import androidx.compose.runtime.mutableStateListOf
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import app.report.ChannelFilter
import app.session.TimedSamples
import com.russhwolf.settings.Settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sensor.decode.SensorDecoderFactory

/** Online thresholds per device: saved ones win only with one entry per channel; the set feeds the violation checker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThresholdLoaderTest {
    /**
     * A new device is built before each test with the number 4321, so the loader reads
     * "online.thresholds.4321".
     */
    private lateinit var device: Device

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        device = Device(
            header.type, header.flags, 4321, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, false), ByteArray(4), null,
        )
    }

    private fun load(saved: String): List<ChannelFilter> {
        Settings().putString("online.thresholds.4321", saved)
        // The list starts with one entry that loadThresholds must replace, so the returned list
        // shows only what was loaded.
        val filters = mutableStateListOf(ChannelFilter(true, "1", "0"))
        runBlocking { ThresholdLoader(DeviceType.ECLERK_M_T.channels(), DeviceType.ECLERK_M_T, filters, device).loadThresholds() }
        return filters.toList()
    }

    @Test
    fun savedThresholdsAreUsedAndReachTheViolationChecker() {
        val channels = DeviceType.ECLERK_M_T.channels()
        // This builds one identical entry per channel of the T logger, the only count that is
        // accepted.
        val saved = List(channels.size) { """{"enabled":true,"lower":"2","upper":"8"}""" }.joinToString(",", "[", "]")
        val filters = mutableStateListOf<ChannelFilter>()
        Settings().putString("online.thresholds.4321", saved)
        val loader = ThresholdLoader(channels, DeviceType.ECLERK_M_T, filters, device)
        runBlocking {
            loader.loadThresholds()
            loader.updateViolationChecker()
        }
        // The saved lower 2 and upper 8 show up as (true, "8", "2"), with the upper limit first.
        assertEquals(ChannelFilter(true, "8", "2"), filters[0])
        // The checker's revision becomes 4321, the number of the device whose limits it now holds.
        assertEquals(4321, ViolationChecker.revision)
        // 9.5 is above the upper limit of 8, so it violates; 5.0 lies between 2 and 8 and does
        // not.
        assertTrue(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(9.5))))
        assertFalse(ViolationChecker.isViolated(TimedSamples(0L, doubleArrayOf(5.0))))
    }

    @Test
    fun savedThresholdsOfAnotherChannelCountOrBadJsonFallBackToTheDeviceLimits() {
        val count = DeviceType.ECLERK_M_T.channels().size
        val tooMany = List(count + 1) { """{"enabled":true,"lower":"2","upper":"8"}""" }.joinToString(",", "[", "]")
        // Nothing saved: the device's own alarm limits (SharedUtils.buildLabels), one per channel.
        val fromDevice = load("")
        assertEquals(count, fromDevice.size)
        // One entry too many is rejected as a whole, giving the same list as when nothing is
        // saved.
        assertEquals(fromDevice, load(tooMany))
        assertEquals(fromDevice, load("not json"))
    }
}
