/*
 * Exercises ChartRenderer's helpers without a UI: dew point and absolute humidity, the choice of
 * pressure, limit checks and localized texts, report validation, sample filtering, export
 * progress, channel statistics, raw threshold codes and derived columns. session(), summary() and
 * settings() build a two-channel SessionSummary and the ReportSettings that the validation and
 * filtering tests share. The progress test fills ProgressTracker's listener, state and timeout
 * holders before its first update and removes them in finally.
 */
package app.report

import app.chart2.StringKey
import app.datetime.Language
import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant

class ChartRendererTest {

    /** A two-channel (temperature, humidity) session of [values].size samples, one per minute from [start]. */
    private fun session(start: Instant, vararg values: Pair<Double, Double>): Pair<SessionInfo, List<DoubleArray>> {
        // Each sample takes four bytes, so three samples give 12 and the value passed is 11.
        val bytes = values.size * 4L
        // Samples lie 60,000 ms apart, in step with the 60 passed to SessionInfo.
        val times = LongArray(values.size) { start.toEpochMilli() + it * 60_000L }
        val info = SessionInfo(0L, bytes - 1, 0L, DeviceType.ECLERK_M_RHT, 60, times)
        // There is one DoubleArray per channel: index 0 is temperature and index 1 is humidity.
        return info to listOf(DoubleArray(values.size) { values[it].first }, DoubleArray(values.size) { values[it].second })
    }

    private fun summary(vararg sessions: Pair<SessionInfo, List<DoubleArray>>) =
        SessionSummary(DeviceType.ECLERK_M_RHT, sessions.map { it.first }, sessions.toMap(), emptyMap())

    /**
     * The time filter is on when either bound is non-empty, and an empty bound is open.
     */
    private fun settings(sessions: Set<Int>?, from: String = "", to: String = "") = ReportSettings(
        channelFilters = emptyList(), selectedSessionIndexes = sessions, device = null,
        timeFilterEnabled = from.isNotEmpty() || to.isNotEmpty(), timeFrom = from, timeTo = to
    )

    @Test
    fun dewPointAndAbsoluteHumidityMatchReferenceValues() {
        // Reference tables: 20 °C / 50 % gives Td ≈ 9.3 °C and 8.6 g/m³; 25 °C / 60 % gives Td ≈ 16.7 °C and 13.8 g/m³.
        assertEquals(9.26, ChartRenderer.dewPoint(20.0, 50.0, ChartRenderer.STANDARD_PRESSURE_HPA), 0.1)
        assertEquals(16.69, ChartRenderer.dewPoint(25.0, 60.0, ChartRenderer.STANDARD_PRESSURE_HPA), 0.1)
        assertEquals(8.65, ChartRenderer.absoluteHumidity(20.0, 50.0), 0.05)
        assertEquals(13.8, ChartRenderer.absoluteHumidity(25.0, 60.0), 0.1)
        // Saturated air: the dew point is the air temperature, less the small moist-air correction.
        assertEquals(15.0, ChartRenderer.dewPoint(15.0, 100.0, ChartRenderer.STANDARD_PRESSURE_HPA), 0.1)
    }

    @Test
    fun dewPointRejectsImpossibleInputAndFollowsPressure() {
        // Each impossible input yields NaN instead of a value or an exception, so callers test
        // isNaN.
        assertTrue(ChartRenderer.dewPoint(20.0, 0.0, 1013.25).isNaN())
        assertTrue(ChartRenderer.dewPoint(20.0, 50.0, 0.0).isNaN())
        assertTrue(ChartRenderer.dewPoint(Double.NaN, 50.0, 1013.25).isNaN())
        assertTrue(ChartRenderer.absoluteHumidity(20.0, Double.POSITIVE_INFINITY).isNaN())
        // Lower pressure, smaller enhancement factor: a slightly higher dew point.
        assertTrue(ChartRenderer.dewPoint(20.0, 50.0, 500.0) > ChartRenderer.dewPoint(20.0, 50.0, 1013.25))
    }

    @Test
    fun pressureComesFromTheChannelOrTheStandardAtmosphere() {
        // The keys are channel indexes, as named by the third DerivedHygroConfig argument.
        val values = mapOf(2 to 980.0, 3 to Double.NaN, 4 to 0.0)
        assertEquals(1013.25, ChartRenderer.resolvePressure(DerivedHygroConfig(0, 1, null)) { values.getValue(it) }!!, 0.0)
        assertEquals(980.0, ChartRenderer.resolvePressure(DerivedHygroConfig(0, 1, 2)) { values.getValue(it) }!!, 0.0)
        // A NaN or zero reading gives null; it does not fall back to the standard 1013.25 hPa that
        // a missing channel gets.
        assertNull(ChartRenderer.resolvePressure(DerivedHygroConfig(0, 1, 3)) { values.getValue(it) })
        assertNull(ChartRenderer.resolvePressure(DerivedHygroConfig(0, 1, 4)) { values.getValue(it) })
    }

    @Test
    fun violationIsFoundOnlyOutsideTheGivenBounds() {
        // With only an upper bound, 8.0 itself is inside, 8.5 is out, and no value is too low.
        val upperOnly = HazardThreshold(null, 8.0)
        assertTrue(ChartRenderer.isOutOfLimits(upperOnly, 8.5))
        assertFalse(ChartRenderer.isOutOfLimits(upperOnly, 8.0))
        assertFalse(ChartRenderer.isOutOfLimits(upperOnly, -40.0))
        assertTrue(ChartRenderer.isOutOfLimits(HazardThreshold(2.0, 8.0), 1.9))
        // A missing reading never counts as a violation.
        assertFalse(ChartRenderer.isOutOfLimits(HazardThreshold(2.0, 8.0), Double.NaN))
        assertFalse(ChartRenderer.isOutOfLimits(null, 100.0))
        // A threshold with both bounds null sets no limit.
        assertFalse(ChartRenderer.hasAnyLimit(listOf(null, HazardThreshold(null, null))))
        assertTrue(ChartRenderer.hasAnyLimit(listOf(null, HazardThreshold(2.0, null))))
        assertEquals("Violations found: 3", ChartRenderer.violationsCountText(3, Language.EN))
        assertEquals("Нарушений нет", ChartRenderer.noViolationsLabel(Language.RU))
        // 3725 s is 1 h, 2 min and 5 s; minutes and seconds are padded to two digits, and hours
        // are left out when zero.
        assertEquals("1 h 02 min 05 s", ChartRenderer.formatDurationLocalized(3725, Language.EN))
        assertEquals("2 мин 00 с", ChartRenderer.formatDurationLocalized(120, Language.RU))
        // All five HTML-special characters are replaced by entities.
        assertEquals("&lt;b&gt; T &amp; RH: &quot;1&quot; &#39;2&#39;", ChartRenderer.escapeHtml("<b> T & RH: \"1\" '2'"))
    }

    @Test
    fun validateReportNamesWhyASelectionCannotBeExported() {
        val start = Instant.parse("2026-01-10T08:00:00Z")
        // The second session has only NaN readings.
        val data = summary(session(start, 20.0 to 50.0), session(start.plusSeconds(3600), Double.NaN to Double.NaN))
        assertEquals(StringKey.REPORT_ERR_NO_DATA, ChartRenderer.validateReport(null, null).messageKey)
        assertEquals(StringKey.REPORT_ERR_NO_SESSIONS_IN_REPORT, ChartRenderer.validateReport(data, emptySet()).messageKey)
        // Index 1 selects only the NaN session, so sessions exist but give no measurements.
        assertEquals(StringKey.REPORT_ERR_NO_MEASUREMENTS, ChartRenderer.validateReport(data, setOf(1)).messageKey)
        assertTrue(ChartRenderer.validateReport(data, setOf(0, 1)).ok)
        // A null selection means all sessions.
        assertTrue(ChartRenderer.validateReport(data, null).ok)
    }

    @Test
    fun samplesAreFilteredBySessionAndTimeWindow() {
        val start = Instant.parse("2026-01-10T08:00:00Z")
        // The first session has three samples with the middle one missing; the second starts two
        // hours later.
        val first = session(start, 20.0 to 50.0, Double.NaN to Double.NaN, 21.0 to 52.0)
        val second = session(start.plusSeconds(7200), 22.0 to 55.0)
        val data = summary(first, second)

        val all = ChartRenderer.filterSamples(data, settings(null))
        // Session numbers are 1-based, so index 0 is session 1.
        assertEquals(listOf(1, 1, 1, 2), all.map { it.sessionNo })
        assertEquals(listOf(21.0f, 52.0f), all[2].vals)
        // NaN readings come back as null values, and the row is still listed.
        assertEquals(listOf(null, null), all[1].vals)
        // There are four rows but only three are valid, because the gap row is not counted.
        assertEquals(3, ChartRenderer.countValidSamples(data, settings(null)))

        val secondOnly = ChartRenderer.filterSamples(data, settings(setOf(1)))
        assertEquals(listOf(start.plusSeconds(7200)), secondOnly.map { it.time })

        // The window is inclusive at both ends and read in the device's zone.
        val from = DateTimeFormats.format2(start.plusSeconds(60))
        val to = DateTimeFormats.format2(start.plusSeconds(120))
        val window = ChartRenderer.filterSamples(data, settings(null, from, to))
        // Each bound matches a sample exactly, and both samples are kept.
        assertEquals(listOf(start.plusSeconds(60), start.plusSeconds(120)), window.map { it.time })
        // Of the two rows in the window, only the later one has readings.
        assertEquals(1, ChartRenderer.countValidSamples(data, settings(null, from, to)))
    }

    @Test
    fun progressReachesTheListenerOncePerStepAndAlwaysAtTheEnd() {
        val seen = ArrayList<ReportExportProgress>()
        // The listener records every event so that their count and order can be checked.
        ProgressTracker.listener.set { seen.add(it as ReportExportProgress) }
        ProgressTracker.state.set(ProgressState())
        ProgressTracker.timeout.set(400L)
        try {
            // With this state, the expected total is the timeout value.
            assertEquals(400L, ProgressTracker.expectedTotal())
            ProgressTracker.setStage(ExportStage.BuildingTable)
            for (row in 1L..400L) ProgressTracker.update(ExportStage.BuildingTable, row, 400L, false)
            ProgressTracker.update(ExportStage.BuildingTable, 400L, 400L, true)
            // Stage start (0 %), then 1 % .. 100 % once each, then the stage end.
            assertEquals(102, seen.size)
            assertEquals(ExportStage.BuildingTable, ProgressTracker.current.get())
            assertTrue(seen.last().stageDone)
            // seen[1] is the 1 % event, and 1 % of 400 rows is 4.
            assertEquals(4L, seen[1].completed)
        } finally {
            // Removing the holders keeps this listener and state out of later tests.
            ProgressTracker.listener.remove()
            ProgressTracker.state.remove()
            ProgressTracker.timeout.remove()
        }
        // Without a listener nothing is sent and nothing fails.
        ProgressTracker.update(ExportStage.SavingFile, 1L, 2L, false)
        assertEquals(102, seen.size)
    }

    @Test
    fun statisticsCountViolationsAndWeighTemperaturesKinetically() {
        val start = Instant.parse("2026-01-10T08:00:00Z")
        // Temperatures are 2, 4, 9 and a gap, humidity runs from 50 to 80, and there is one row a
        // minute.
        val rows = listOf(2.0f to 50.0f, 4.0f to 60.0f, 9.0f to 70.0f, null to 80.0f).mapIndexed { i, (t, h) ->
            DataRow(1, start.plusSeconds(60L * i), listOf(t, h))
        }
        val channels = DeviceType.ECLERK_M_RHT.channelInfos()
        // Temperature has bounds 2..8 and humidity has none; 60 is the record period in seconds,
        // as totalViolationTime shows.
        val stats = ChartRenderer.statsFromRows(
            rows, listOf(0, 1), channels, 60, listOf(HazardThreshold(2.0, 8.0), null), true, null
        )
        val temp = stats.channelStats[0] as ChannelStats
        // The gap row is left out of the temperature count.
        assertEquals(3, temp.count)
        // The mean is (2 + 4 + 9) / 3 = 5.
        assertEquals(5.0, temp.mean, 1e-9)
        // This is the population deviation: (9 + 1 + 16) / 3 under the root.
        assertEquals(Math.sqrt(26.0 / 3), temp.stdDev, 1e-9)
        // 2.0 lies on the lower bound, so it is not a low violation; only 9 is high.
        assertEquals(0, temp.violationsLo)
        assertEquals(1, temp.violationsHi)
        // One violating sample weighs one 60 s period.
        assertEquals(60L, temp.totalViolationTime)
        // One of three valid samples gives 33.3 %.
        assertEquals(100.0 / 3, temp.violationPercent, 1e-9)
        // MKT weighs warm samples more: above the mean, below the maximum; a constant series gives itself.
        assertTrue(temp.mkt!! > 5.0 && temp.mkt!! < 9.0)
        assertEquals(25.0, ChartRenderer.meanKineticTemperature(listOf(25.0, 25.0)), 1e-9)
        val humidity = stats.channelStats[1] as ChannelStats
        assertEquals(4, humidity.count)
        // Humidity gets no MKT.
        assertNull(humidity.mkt)
        assertEquals(0, humidity.violationsLo + humidity.violationsHi)
        // totalRows counts all four rows, the gap included.
        assertEquals(4, stats.totalRows)
        // Each series pairs a label with one text per channel, and percentages keep one decimal.
        assertEquals(
            listOf(
                "Нарушения (ниже / выше)" to listOf("0 / 1", "0 / 0"),
                "Общее время нарушений" to listOf("1 мин 00 с", "0 с"),
                "Доля интервала" to listOf("33.3%", "0.0%"),
            ),
            ChartRenderer.buildViolationSeries(stats)
        )
    }

    @Test
    fun hazardThresholdIsEncodedAsTheLoggerStoresIt() {
        // The expected codes are pinned per device type, so a change in the encoding fails here.
        assertEquals(2667, ChartRenderer.toRawThreshold(0.0, DeviceType.ECLERK_M_RHT))
        assertEquals(10966, ChartRenderer.toRawThreshold(1.0, DeviceType.ECLERK_M_2PT))
        assertEquals(10926 - 200, ChartRenderer.toRawThreshold(-5.0, DeviceType.ECLERK_M_P))
        assertEquals(0xFF0, ChartRenderer.toRawThreshold(-1.0, DeviceType.ECLERK_M_T))
        // On this type, 8 °C encodes as 8 × 16.
        assertEquals(8 * 16, ChartRenderer.toRawThreshold(8.0, DeviceType.ECLERK_M_K))
        // Past the 12-bit range the value is held at its end instead of wrapping into the sign bit.
        assertEquals(0x7FF, ChartRenderer.toRawThreshold(500.0, DeviceType.ECLERK_M_T))
    }

    @Test
    fun derivedColumnsNeedTemperatureAndHumidityAndUseThePressureChannel() {
        // Temperature is at 0 and humidity at 1, with no pressure channel; a type without that
        // pair gives null.
        assertEquals(DerivedHygroConfig(0, 1, null), ChartRenderer.derivedChannels(DeviceType.ECLERK_M_RHT.channelTypes()))
        assertNull(ChartRenderer.derivedChannels(DeviceType.ECLERK_M_P.channelTypes()))
        val withPressure = DerivedHygroConfig(0, 1, 2)
        val row = DataRow(1, Instant.EPOCH, listOf(20.0f, 50.0f, 500.0f))
        // The primary value is the dew point at the row's own pressure, 500 here.
        assertEquals(ChartRenderer.dewPoint(20.0, 50.0, 500.0), ChartRenderer.primaryDerivedValue(withPressure, summary(), row), 1e-9)
        // A missing pressure reading gives no dew point, while absolute humidity needs none.
        val noPressure = DataRow(1, Instant.EPOCH, listOf(20.0f, 50.0f, null))
        assertTrue(ChartRenderer.primaryDerivedValue(withPressure, summary(), noPressure).isNaN())
        assertEquals(8.65, ChartRenderer.secondaryDerivedValue(withPressure, noPressure), 0.05)
        assertEquals("Точка росы, °C" to "Абс. влажность, г/м³", ChartRenderer.derivedColumnTitles(Language.RU))
        // Index 5 is past the device's channels and is dropped, while index 1 is kept.
        assertEquals(listOf(1), ChartRenderer.indexedChannels(DeviceType.ECLERK_M_RHT, setOf(1, 5)).map { it.first })
    }
}
