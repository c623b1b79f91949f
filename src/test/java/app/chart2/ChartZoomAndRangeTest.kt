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

/** The chart's zoom/pan window and each channel's value range (padding, user bounds, pinned thresholds). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChartZoomAndRangeTest {
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    // One session of ten samples.
    private fun state() = ChartState(
        SessionSummary(DeviceType.ECLERK_M_RHT, listOf(SessionInfo(0L, 39L, 1_000_000L, DeviceType.ECLERK_M_RHT, 60)), emptyMap(), emptyMap()),
        null,
    )

    @Test
    fun zoomKeepsTheAnchoredPointAndNeverShowsLessThanTwoPoints() {
        val state = state()
        state.zoom(0.5f, 0.5f)
        assertEquals(0.25f, state.getViewStart(), 1e-6f)
        assertEquals(0.75f, state.getViewEnd(), 1e-6f)
        // Ten samples: the narrowest window is 2/10 of the axis, anchored at its left edge here.
        state.zoom(0.01f, 0f)
        assertEquals(0.25f, state.getViewStart(), 1e-6f)
        assertEquals(0.45f, state.getViewEnd(), 1e-6f)
        assertEquals(2, state.getStartIndex())
        assertEquals(4, state.getEndIndex())
        state.reset()
        assertEquals(0f, state.getViewStart())
        assertEquals(1f, state.getViewEnd())
    }

    @Test
    fun theRangeIsPaddedAndPinnedThresholdsOnlyWidenIt() {
        val state = state()
        val (min, max) = state.getChannelRange(0, 10.0, 20.0, false)
        assertEquals(9.2, min, 1e-9)
        assertEquals(20.8, max, 1e-9)

        // A user bound replaces the automatic one; pinned thresholds widen the range, then 4 % is added.
        val series = state.channels[0]
        series.minInput.value = "0"
        series.pinnedMinInput.value = "5"
        series.pinnedMaxInput.value = "30"
        series.pinned.value = true
        val (pMin, pMax) = state.getChannelRange(0, 10.0, 20.0, false)
        assertEquals(-1.2, pMin, 1e-9)
        assertEquals(31.2, pMax, 1e-9)

        // A vertical zoom scale is clamped to 30 times, around the padded span's middle.
        series.pinned.value = false
        series.minInput.value = ""
        state.highlightChannels(100f, listOf(0))
        val (zMin, zMax) = state.getChannelRange(0, 10.0, 20.0, true)
        assertEquals(15.0 - 5.8 * 30, zMin, 1e-9)
        assertEquals(15.0 + 5.8 * 30, zMax, 1e-9)
    }
}
