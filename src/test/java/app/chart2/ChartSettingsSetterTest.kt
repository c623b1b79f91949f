/*
 * Applies StateSetter to a ChartState built over a single RHT session and reads the result back.
 * As the assertions show, kinds 2 and 13 set the X grid-line count, kind 0 sets the Y count, and
 * kind 14 sets the layout.
 */
package app.chart2

import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chart settings' setters (StateSetter kinds) on the chart view state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChartSettingsSetterTest {
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    private fun state() = ChartState(
        SessionSummary(DeviceType.ECLERK_M_RHT, listOf(SessionInfo(0L, 39L, 1_000_000L, DeviceType.ECLERK_M_RHT, 60)), emptyMap(), emptyMap()),
        null,
    )

    @Test
    fun gridLineCountsAreClampedToThreeToFourteen() {
        val state = state()
        // 2 is below the range and becomes 3. Later, 20 is above it and becomes 14.
        StateSetter(state, 2).invoke(2)
        assertEquals(3, state.getXGridLines())
        StateSetter(state, 13).invoke(20)
        assertEquals(14, state.getXGridLines())
        // 5 lies inside 3..14 and is kept as it is.
        StateSetter(state, 0).invoke(5)
        assertEquals(5, state.getYGridLines())
    }

    @Test
    fun onlyZeroSelectsTheCombinedLayout() {
        val state = state()
        // 0 selects COMBINED. Any other value, -1 here, gives SPLIT.
        StateSetter(state, 14).invoke(0)
        assertEquals(ChartLayout.COMBINED, state.getLayoutMode())
        StateSetter(state, 14).invoke(-1)
        assertEquals(ChartLayout.SPLIT, state.getLayoutMode())
    }
}
