package app.chart2

import androidx.compose.ui.graphics.Color
import app.chart.SortOrderAction
import app.channels.ChannelKeys
import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChartStateTest {
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /** Settings() outlive the test: later tests start in the default language. */
    @After
    fun resetLanguage() = com.russhwolf.settings.Settings().remove("ui.language")

    private fun session(start: Long) = SessionInfo(0L, 39L, start, DeviceType.ECLERK_M_RHT, 60)

    private fun summary(vararg sessions: SessionInfo) =
        SessionSummary(DeviceType.ECLERK_M_RHT, sessions.toList(), emptyMap(), emptyMap())

    @Test
    fun newDataKeepsTheSelectedSessionAndTheCycledColourIsReadBack() {
        val a = session(1_000_000L)
        val b = session(2_000_000L)
        com.russhwolf.settings.Settings().putString("ui.language", "EN")
        val state = ChartState(summary(a, b), null)
        // One series per device channel, newest session selected, ten samples on the axis.
        assertEquals(listOf("Temperature T", "Humidity RH"), state.channels.map { it.name })
        assertEquals(listOf(1), state.selectedIndices.toList())
        assertEquals(10, state.getSeriesCount())

        // A new download puts a session in front: the selection follows session b.
        state.setData(summary(session(500_000L), a, b))
        assertEquals(listOf(2), state.selectedIndices.toList())

        val series = state.channels[0]
        val before = series.color
        SortOrderAction(series, 1).invoke()
        assertNotEquals(before, series.color)
        assertEquals(ChannelKeys.palette[1], series.color)
        SortOrderAction(series, 0).invoke()
        assertEquals(false, series.isEnabled)

        // A state built afterwards reads the stored colour.
        val again = ChartState(summary(a, b), null)
        assertEquals(ChannelKeys.palette[1], again.channels[0].color)
    }
}
