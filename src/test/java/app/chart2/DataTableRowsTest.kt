package app.chart2

import android.os.Looper
import app.device.DeviceType
import app.device2.DeviceManager
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataTableRowsTest {

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    private fun session(start: Long) = SessionInfo(0L, 599L, start, DeviceType.ECLERK_M_T, 60)

    @Test
    fun theLoadedSessionCatalogFillsTheDataTable() {
        val manager = DeviceManager()
        val table = DataTableViewModel(manager)
        val sessions = listOf(session(1_000_000L), session(2_000_000L))
        val summary = SessionSummary(DeviceType.ECLERK_M_T, sessions, emptyMap(), emptyMap())
        table.state.mutableDataState.value = table.state.dataState.value.copy(selectedSessionIndex = 5)

        // A session catalog read from the logger (as SyncCallbackLambda 0 publishes it).
        manager.connectionState.errorState.value = summary
        shadowOf(Looper.getMainLooper()).idle()

        val shown = table.state.dataState.value
        // A header row, then one row per session with its record period.
        assertEquals(3, shown.dataRows.size)
        assertEquals("60", shown.dataRows[1].eventType)
        assertSame(summary, shown.data)
        // The selection is clamped into the session range.
        assertEquals(1, shown.selectedSessionIndex)

        // The loading flag follows the manager's.
        manager.connectionState.loading.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, table.state.dataState.value.isLoading)
    }
}
