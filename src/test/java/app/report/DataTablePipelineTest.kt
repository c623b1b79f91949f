package app.report

import app.chart2.DataTableSortState
import app.chart2.DataTableViewModel
import app.core2.DataTableColumnSpec
import app.core2.DataTablePipelineResult
import app.core2.DataTableRangeInput
import app.device.DeviceType
import app.device2.SessionRegistry
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data table pipeline (ChartAction kind 3): rows of the sessions, time and violation filters, sort, statistics. */
@RunWith(RobolectricTestRunner::class)
class DataTablePipelineTest {

    /** A (temperature, humidity) session of [temps].size samples every 60 s from [startSec]. */
    private fun session(startSec: Long, vararg temps: Double): Pair<SessionInfo, List<DoubleArray>> {
        val info = SessionInfo(0L, temps.size * 4L - 1, 0L, DeviceType.ECLERK_M_RHT, 60, LongArray(temps.size) { (startSec + it * 60L) * 1000L })
        return info to listOf(temps, DoubleArray(temps.size) { 50.0 })
    }

    private val first = session(1_000L, 20.0, 30.0, Double.NaN)
    private val second = session(5_000L, 26.0, 10.0)
    private val summary = SessionSummary(DeviceType.ECLERK_M_RHT, listOf(first.first, second.first), mapOf(first, second), emptyMap())
    private val columns = listOf(DataTableColumnSpec("ch:0", 0, false, null), DataTableColumnSpec("ch:1", 1, false, null))
    private val model = DataTableViewModel(SessionRegistry.session)

    private fun run(vararg thresholds: DataTableRangeInput): DataTablePipelineResult =
        ChartAction(
            listOf(0 to first.first, 1 to second.first), summary, columns, DerivedHygroConfig(0, 1, null), thresholds.toList(), model, 3,
        ).invoke() as DataTablePipelineResult

    private fun DataTablePipelineResult.numbers() = sorted.map { it.number }

    @Test
    fun rowsAreNumberedAcrossSessionsAndSortedByTheChosenColumn() {
        model.isEnabled.value = false
        model.busy.value = false
        model.currentState.value = null
        val unsorted = run()
        assertEquals(listOf(1, 2, 3, 4, 5), unsorted.numbers())
        assertEquals(listOf(1, 1, 1, 2, 2), unsorted.sorted.map { it.sessionNumber })
        assertEquals(listOf(1_000L, 1_060L, 1_120L, 5_000L, 5_060L), unsorted.sorted.map { it.time })
        // The span covers all rows.
        assertEquals(1_000L to 5_060L, unsorted.epochMin to unsorted.epochMax)

        // A channel column: ascending puts the row without a reading last, descending first.
        model.currentState.value = DataTableSortState("ch:0", true)
        assertEquals(listOf(5, 1, 4, 2, 3), run().numbers())
        model.currentState.value = DataTableSortState("ch:0", false)
        assertEquals(listOf(3, 2, 4, 1, 5), run().numbers())
        model.currentState.value = DataTableSortState("time", false)
        assertEquals(listOf(5, 4, 3, 2, 1), run().numbers())
        model.currentState.value = DataTableSortState("session", false)
        assertEquals(listOf(4, 5, 1, 2, 3), run().numbers())
        // An unknown column keeps the filter order.
        model.currentState.value = DataTableSortState("other", false)
        assertEquals(listOf(1, 2, 3, 4, 5), run().numbers())
    }

    @Test
    fun violationsOnlyAndTheTimeFilterNarrowTheRowsAndTheStatisticsFollowTheTimeFilter() {
        model.currentState.value = null
        model.busy.value = false
        val tempHigh = DataTableRangeInput("ch:0", "T", "15", "25")

        // Violations only: rows with a temperature outside 15..25 (30, 26 and 10); a missing reading never violates.
        model.isEnabled.value = false
        model.busy.value = true
        val alarms = run(tempHigh)
        assertEquals(listOf(2, 4, 5), alarms.numbers())
        assertEquals(5, alarms.violationStats.totalRows)
        assertEquals(3, alarms.violationStats.violatedRows)
        // Each violating row weighs its session's record period.
        assertEquals(180L, alarms.violationStats.violationWeight)
        assertEquals(1, alarms.violationStats.channels.single().violationsLo)
        assertEquals(2, alarms.violationStats.channels.single().violationsHi)
        // Without a bound the filter keeps nothing.
        assertEquals(emptyList<Int>(), run(DataTableRangeInput("ch:0", "T", "", "")).numbers())

        // The time filter (bounds inclusive) narrows the rows, and the statistics count only those.
        model.busy.value = false
        model.isEnabled.value = true
        model.rangeStart.value = 1_060L
        model.rangeEnd.value = 5_000L
        val window = run(tempHigh)
        assertEquals(listOf(2, 3, 4), window.numbers())
        assertEquals(3, window.rowsAfterTime.size)
        assertEquals(5, window.allRows.size)
        assertEquals(2, window.violationStats.violatedRows)
        // Reversed bounds, or the filter turned off, keep every row.
        model.rangeStart.value = 5_000L
        model.rangeEnd.value = 1_060L
        assertEquals(5, run().sorted.size)
        model.isEnabled.value = false
    }
}
