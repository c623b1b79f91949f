/*
 * Calls the Online screen's rule functions directly, with no screen: limit checks, point values,
 * word forms for point counts and the threshold summary line. setUp only gives Settings its
 * context and fixes temperature to Celsius, so readings and limits are compared in °C. Each
 * ChannelFilter is written as (enabled, upper, lower); for example, (true, "", "30") sets a lower
 * limit of 30.
 */
package app.channels.preview

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import app.datetime.Language
import app.device.ChannelType
import app.device.DeviceType
import app.report.ChannelFilter
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The online screen's rules: threshold violations, point values (raw and derived), point counts, the summary line. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnlineRulesTest {
    private val rht = DeviceType.ECLERK_M_RHT
    private val t = DeviceType.ECLERK_M_T

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        Settings().putString("displayUnits.temperature", "CELSIUS")
    }

    /**
     * The values are one reading per channel index; LivePoint's index and time play no part in
     * these rules.
     */
    private fun point(vararg values: Double) = LivePoint(0, values, 0L)

    @Test
    fun violationsNeedAnEnabledFilterAStrictlyCrossedLimitAndAValidValue() {
        val channels = rht.channels()
        // The first channel, temperature, gets an upper limit of 25. The second channel has no
        // filter.
        val maxT = listOf(ChannelFilter(true, "25", ""), ChannelFilter())
        // With no filters at all, even 30 °C is no violation.
        assertFalse(hasViolation(point(30.0, 50.0), channels, rht, emptyList()))
        assertFalse(hasViolation(point(30.0, 50.0), channels, rht, listOf(ChannelFilter(false, "25", ""), ChannelFilter())))
        // Limits are strict: on the limit is no violation.
        assertFalse(hasViolation(point(25.0, 50.0), channels, rht, maxT))
        assertTrue(hasViolation(point(25.1, 50.0), channels, rht, maxT))
        // A humidity of 10 is below the lower limit of 30 on the second filter.
        assertTrue(hasViolation(point(20.0, 10.0), channels, rht, listOf(ChannelFilter(), ChannelFilter(true, "", "30"))))
        // The filter goes by position in the channel list, the value by the channel's own index.
        assertTrue(hasViolation(point(20.0, 90.0), listOf(channels[1]), rht, listOf(ChannelFilter(true, "80", ""))))
        // Missing and invalid values (above the T logger's 200 °C ceiling) never violate.
        assertFalse(hasViolation(point(), channels, rht, maxT))
        assertFalse(hasViolation(point(250.0), t.channels(), t, listOf(ChannelFilter(true, "25", ""))))
    }

    @Test
    fun pointValuesAreRawOrDerivedFromTemperatureAndHumidity() {
        // Index -1 with a key makes a derived channel; a null key makes a raw channel that reads
        // its own index.
        fun channel(index: Int, derived: String?) =
            OnlineDisplayChannel(0, index, "", "", "", ChannelType.TEMPERATURE, Color.Red, derived != null, derived)
        // Temperature comes from index 0 and humidity from index 1, with no pressure channel.
        val hygro = DerivedHygroConfig(0, 1, null)
        assertEquals(21.5, pointValue(point(21.5, 40.0), channel(0, null), rht, hygro), 0.0)
        // Index 1 is missing from a point with a single value, which gives NaN instead of an
        // error.
        assertTrue(pointValue(point(21.5), channel(1, null), rht, hygro).isNaN())
        assertTrue(pointValue(point(250.0), channel(0, null), t, null).isNaN())
        assertEquals(ChartRenderer.absoluteHumidity(21.5, 40.0), pointValue(point(21.5, 40.0), channel(-1, "ah"), rht, hygro), 1e-9)
        // Without a pressure channel the dew point takes standard pressure; a bad pressure reading gives none.
        assertEquals(ChartRenderer.dewPoint(21.5, 40.0, 1013.25), pointValue(point(21.5, 40.0), channel(-1, "td"), rht, hygro), 1e-9)
        assertTrue(pointValue(point(21.5, 40.0, -1.0), channel(-1, "td"), rht, DerivedHygroConfig(0, 1, 2)).isNaN())
        // An unknown derived key gives NaN, and so does a derived channel with no hygro config.
        assertTrue(pointValue(point(21.5, 40.0), channel(-1, "xx"), rht, hygro).isNaN())
        assertTrue(pointValue(point(21.5, 40.0), channel(-1, "ah"), rht, null).isNaN())
    }

    @Test
    fun pointCountsTakeTheWordFormOfTheirNumber() {
        // 1 and 21 take the singular form; 24 takes the few form. 12 and 111 take the many form
        // because of their teens ending, and 5 takes the many form too.
        assertEquals("1 point", formatPointCount(1, Language.EN))
        assertEquals("0 points", formatPointCount(0, Language.EN))
        assertEquals("21 точка", formatPointCount(21, Language.RU))
        assertEquals("24 точки", formatPointCount(24, Language.RU))
        assertEquals("12 точек", formatPointCount(12, Language.RU))
        assertEquals("111 точек", formatPointCount(111, Language.RU))
        assertEquals("5 точек", formatPointCount(5, Language.RU))
    }

    @Test
    fun thresholdSummaryNamesViolationsAndTheirDuration() {
        val none = mutableStateListOf(ChannelFilter())
        val bounded = mutableStateListOf(ChannelFilter(true, "8", ""))
        // With no enabled filter there is no summary, whatever the violation count.
        assertNull(ThresholdSummary(none, 3, 10L, Language.EN))
        assertEquals("No violations", ThresholdSummary(bounded, 0, 0L, Language.EN))
        // 3605 s becomes 1 h 0 min 5 s: once hours are shown, zero minutes still appear. With 65
        // s, the hours are left out.
        assertEquals("Violations: 2 points, duration 1 h 0 min 5 s", ThresholdSummary(bounded, 2, 3605L, Language.EN))
        assertEquals("Violations: 1 point, duration 1 min 5 s", ThresholdSummary(bounded, 1, 65L, Language.EN))
        // An enabled filter with both limits empty gives the "no bounds" text, even when there are
        // violations.
        assertEquals(
            ThresholdSummary(mutableStateListOf(ChannelFilter(true, "", "")), 4, 9L, Language.RU),
            app.chart2.StringResources.localized(Language.RU, app.chart2.StringKey.ONLINE_THR_NO_BOUNDS),
        )
    }
}
