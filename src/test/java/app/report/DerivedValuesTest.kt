package app.report

import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DerivedValuesTest {

    private val summary = SessionSummary(DeviceType.ECLERK_M_RHT, emptyList(), emptyMap(), emptyMap())
    private fun row(vararg vals: Float?) = DataRow(1, Instant.EPOCH, vals.toList())

    /** Absolute humidity and dew point columns of a data-table row (temperature, humidity, pressure). */
    @Test
    fun derivedColumnsOfARow() {
        val noPressure = DerivedHygroConfig(0, 1, null)
        assertEquals(8.65, pairValue(noPressure)(row(20f, 50f), summary), 0.05)
        // No pressure channel: standard pressure.
        assertEquals(9.26, auxiliaryPairValue(noPressure)(row(20f, 50f), summary), 0.1)
        val withPressure = DerivedHygroConfig(0, 1, 2)
        assertEquals(9.26, auxiliaryPairValue(withPressure)(row(20f, 50f, 1013.25f), summary), 0.1)
        // A gap or an unusable pressure gives no dew point.
        assertTrue(auxiliaryPairValue(withPressure)(row(20f, 50f, 0f), summary).isNaN())
        assertTrue(auxiliaryPairValue(withPressure)(row(20f, 50f), summary).isNaN())
        assertTrue(pairValue(noPressure)(row(20f, null), summary).isNaN())
    }

    /** A report record drops readings the device type can't produce. */
    @Test
    fun measurementRecordRejectsOutOfRangeReadings() {
        val info = SessionInfo(0L, 7L, 0L, DeviceType.ECLERK_M_T, 60, null)
        val record = MeasurementRecord(1, Instant.EPOCH, 1, info, listOf(doubleArrayOf(21.5, 250.0)), DeviceType.ECLERK_M_T)
        assertTrue(record.valueAt(0).isNaN())
        assertTrue(record.toRow().vals[0]!!.isNaN())
        val ok = MeasurementRecord(1, Instant.EPOCH, 0, info, listOf(doubleArrayOf(21.5, 250.0)), DeviceType.ECLERK_M_T)
        assertEquals(21.5, ok.valueAt(0), 0.0)
        assertTrue(ok.valueAt(3).isNaN())
    }
}
