package app.core2

import app.device.DeviceType
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.report.HazardThreshold
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the data table's cells and its violation statistics rest on. */
class DataTableRulesTest {

    /** One session of three (temperature, humidity, pressure) samples. */
    private val session = SessionInfo(0L, 11L, 0L, DeviceType.ECLERK_M_RHT, 60, longArrayOf(0L, 60_000L, 120_000L))
    private val summary = SessionSummary(
        DeviceType.ECLERK_M_RHT,
        listOf(session),
        mapOf(session to listOf(doubleArrayOf(20.0, Double.NaN, 25.0), doubleArrayOf(50.0, 55.0, 60.0), doubleArrayOf(980.0, 990.0, Double.NaN))),
        emptyMap(),
    )
    private fun row(sample: Int) = DataTableRow(sample + 1, 0, 1, sample, sample * 60L)

    @Test
    fun cellValuesSkipMissingReadingsAndDeriveFromTheHygroChannels() {
        assertEquals(20.0, AppHelpers.lookupCellValue(summary, row(0), 0)!!, 0.0)
        // A NaN reading, a channel or sample past the data, or a session outside the order: no value.
        assertNull(AppHelpers.lookupCellValue(summary, row(1), 0))
        assertNull(AppHelpers.lookupCellValue(summary, row(0), 5))
        assertNull(AppHelpers.lookupCellValue(summary, DataTableRow(9, 3, 4, 0, 0L), 0))

        val td = DataTableColumnSpec("derived:td", null, true, "td")
        val ah = DataTableColumnSpec("derived:ah", null, true, "ah")
        // Without a pressure channel the standard atmosphere is used; with one, its reading.
        assertEquals(ChartRenderer.dewPoint(20.0, 50.0, 1013.25), AppHelpers.computeDerivedValue(DerivedHygroConfig(0, 1, null), summary, row(0), td)!!, 1e-9)
        assertEquals(ChartRenderer.dewPoint(20.0, 50.0, 980.0), AppHelpers.computeDerivedValue(DerivedHygroConfig(0, 1, 2), summary, row(0), td)!!, 1e-9)
        // A pressure channel without a reading gives no dew point, though the absolute humidity stays.
        assertNull(AppHelpers.computeDerivedValue(DerivedHygroConfig(0, 1, 2), summary, row(2), td))
        assertEquals(ChartRenderer.absoluteHumidity(25.0, 60.0), AppHelpers.computeDerivedValue(DerivedHygroConfig(0, 1, 2), summary, row(2), ah)!!, 1e-9)
        // A missing temperature, or no hygro config at all, leaves the derived cell empty.
        assertNull(AppHelpers.computeDerivedValue(DerivedHygroConfig(0, 1, null), summary, row(1), ah))
        assertNull(AppHelpers.computeDerivedValue(null, summary, row(0), ah))
    }

    @Test
    fun thresholdTextAcceptsACommaAndBlankMeansNoBound() {
        assertEquals(HazardThreshold(1.5, null), DataTableRangeInput("ch:0", "T", " 1,5 ", "").toRange())
        assertEquals(HazardThreshold(null, 8.0), DataTableRangeInput("ch:0", "T", "abc", "8").toRange())
    }

    @Test
    fun violationStatisticsCountRowsOnceAndEachChannelBySide() {
        val values = mapOf(
            "ch:0" to listOf(1.0, 5.0, 9.0, null, 10.0),
            "ch:1" to listOf(50.0, 80.0, 50.0, 20.0, 50.0),
        )
        val rows = java.util.ArrayList((0 until 5).map { DataTableRow(it + 1, 0, 1, it, it * 60L) })
        val thresholds = listOf(
            DataTableRangeInput("ch:0", "T", "2", "8"),
            // Only an upper bound: values above it count on the high side.
            DataTableRangeInput("ch:1", "RH", "", "75"),
            // No bound at all: the channel is left out of the statistics.
            DataTableRangeInput("ch:2", "P", "", ""),
        )
        val stats = UiHelpers.computeStatistics(rows, thresholds, { row, key -> values[key]?.get(row.sampleIndex) }) { 60 }
        assertEquals(5, stats.totalRows)
        // Row 1 (T low), row 2 (RH high), row 3 (T high), row 5 (T high); row 4 has no T and RH 20 is not above 75.
        assertEquals(4, stats.violatedRows)
        assertEquals(240L, stats.violationWeight)
        assertEquals(
            listOf(DataTableViolationChannelStats("ch:0", "T", 1, 2), DataTableViolationChannelStats("ch:1", "RH", 0, 1)),
            stats.channels,
        )
    }
}
