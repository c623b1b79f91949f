package app.report

import app.device.DeviceType
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeriesMetricFunctionTest {

    /** The PDF report's derived columns: dew point (standard pressure) and absolute humidity from a row's T and RH. */
    @Test
    fun derivedColumnsComputeDewPointAndAbsoluteHumidityFromTheRow() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val now = Instant.parse("2024-01-01T00:00:00Z")
        val rows = listOf(DataRow(1, now, listOf(50f, 20f)), DataRow(1, now, listOf(50f)), DataRow(1, now, listOf(null, 20f)))
        val channels = DerivedHygroConfig(tempRawIdx = 1, rhRawIdx = 0, pressureRawIdx = null)
        val dewPoint = SeriesMetricFunction(rows, channels, DeviceType.ECLERK_M_RHT, 0)
        val absolute = SeriesMetricFunction(rows, channels, DeviceType.ECLERK_M_RHT, 1)
        assertEquals(9.2, dewPoint.invoke(0) as Double, 0.1)
        assertEquals(8.6, absolute.invoke(0) as Double, 0.1)
        // A row without the temperature channel leaves a gap instead of a value.
        assertTrue((dewPoint.invoke(1) as Double).isNaN())
        assertTrue((absolute.invoke(1) as Double).isNaN())
        // A gap (null) in the row, as DataRow allows, gives a gap too.
        assertTrue((dewPoint.invoke(2) as Double).isNaN())
    }
}
