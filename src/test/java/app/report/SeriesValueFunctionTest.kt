package app.report

import app.device.DeviceType
import com.russhwolf.settings.Settings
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
class SeriesValueFunctionTest {

    /** A report column maps a row index to its channel's display value; gaps and impossible readings are NaN. */
    @Test
    fun columnValuesFollowUnitsAndSkipImpossibleReadings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        Settings().putString("displayUnits.temperature", "FAHRENHEIT")
        val now = Instant.parse("2024-01-01T00:00:00Z")
        val rows = listOf(DataRow(1, now, listOf(100f)), DataRow(1, now, listOf(250f)), DataRow(1, now, emptyList()))
        val column = SeriesValueFunction(rows, 0, DeviceType.ECLERK_M_T, 0)
        assertEquals(212.0, column.invoke(0) as Double, 1e-9)
        // Above the temperature logger's 200 °C ceiling, and a channel the row lacks.
        assertTrue((column.invoke(1) as Double).isNaN())
        assertTrue((column.invoke(2) as Double).isNaN())
        assertEquals(250.0, SeriesValueAt(rows[1], 0).invoke(0) as Double, 1e-9)
    }
}
