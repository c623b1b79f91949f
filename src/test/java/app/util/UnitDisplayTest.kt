package app.util

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.device.DeviceType
import com.russhwolf.settings.Settings
import ecl.library.EclLibraryEntry
import ecl.library.EclLibraryRecord
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnitDisplayTest {

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /** Readings show in the chosen units and decimals, and go back to base units; impossible ones show n/a. */
    @Test
    fun displayValuesFollowUnitSettings() {
        Settings().putString("displayUnits.temperature", "FAHRENHEIT")
        Settings().putInt("displayUnits.valueDecimals", 2)
        assertEquals("212.00", CompatHelper.formatForDisplay(100.0, DeviceType.ECLERK_M_T, 0))
        assertEquals("-0.40", CompatHelper.formatForDisplay(-18.0, DeviceType.ECLERK_M_T, 0))
        assertEquals(100.0, CompatHelper.toBaseValue(212.0, DeviceType.ECLERK_M_T, 0), 1e-9)
        // Above the temperature logger's 200 °C ceiling the reading is not a measurement.
        assertEquals("n/a", CompatHelper.formatForDisplay(250.0, DeviceType.ECLERK_M_T, 0))
        Settings().putString("displayUnits.temperature", "CELSIUS")
        Settings().putInt("displayUnits.valueDecimals", 1)
        assertEquals("21.3", CompatHelper.formatForDisplay(21.25, DeviceType.ECLERK_M_T, 0))
    }

    /** A library entry's file name keeps its .ecl/.eclerk format and loses characters a file name can't hold. */
    @Test
    fun libraryFileNamesAreSafe() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun entry(name: String, format: String) = EclLibraryEntry(
            EclLibraryRecord("id", name, "f.bin", format, 1L, 0L, 0L), File(context.filesDir, "f.bin")
        )
        assertEquals("log_2024_1.eclerk", entry("log/2024:1", "eclerk").fileName())
        assertEquals("_____ 3.ecl", entry("Склад 3", "ecl").fileName())
        assertEquals("config.ecl", entry("..", "ecl").fileName())
        assertEquals("a.txt.ecl", entry("a", "txt").fileName())
    }
}
