package app.report

import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.device.ChannelType
import app.device.Device
import app.device.DeviceChannel
import app.device.DeviceType
import app.logging.Logger2
import app.session.SessionInfo
import app.util.CompatHelper
import app.util.label
import java.io.File
import app.session.SessionSummary
import java.time.Instant
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Report math and labels shared by the exports (CSV, HTML, PDF) and the data table: dew point and
 * absolute humidity, sample selection by session and time window, threshold checks, report
 * validation and the localized texts of the violations section.
 */
object ChartRenderer {

    /** Standard atmospheric pressure, hPa: the dew point uses it when no pressure channel exists. */
    const val STANDARD_PRESSURE_HPA = 1013.25

    // Magnus coefficients over water (Sonntag 1990): E(t) = 6.112 · exp(17.62 t / (243.12 + t)) hPa.
    private const val MAGNUS_E0 = 6.112
    private const val MAGNUS_A = 17.62
    private const val MAGNUS_B = 243.12

    private fun saturationPressure(tempC: Double): Double = MAGNUS_E0 * exp(MAGNUS_A * tempC / (MAGNUS_B + tempC))

    /**
     * Dew point, °C, of air at [tempC] °C and [rhPercent] % relative humidity under [pressureHpa].
     * The vapour pressure of moist air is the water one times the enhancement factor
     * f(p) = 1.0016 + 3.15e-6·p − 0.074/p, so the dew point falls slightly as pressure rises.
     * NaN for non-finite input, humidity not above 0, or pressure not above 0.
     */
    @JvmStatic
    fun dewPoint(tempC: Double, rhPercent: Double, pressureHpa: Double): Double {
        if (!tempC.isFinite() || !rhPercent.isFinite() || !pressureHpa.isFinite()) return Double.NaN
        if (rhPercent <= 0.0 || pressureHpa <= 0.0) return Double.NaN
        val enhancement = 1.0016 + 3.15e-6 * pressureHpa - 0.074 / pressureHpa
        val gamma = ln(rhPercent / 100.0) + MAGNUS_A * tempC / (MAGNUS_B + tempC) - ln(enhancement)
        return MAGNUS_B * gamma / (MAGNUS_A - gamma)
    }

    /**
     * Absolute humidity, g/m³: 216.7 · e / (273.15 + t), with e the vapour pressure in hPa.
     * NaN for non-finite input or humidity below 0.
     */
    @JvmStatic
    fun absoluteHumidity(tempC: Double, rhPercent: Double): Double {
        if (!tempC.isFinite() || !rhPercent.isFinite() || rhPercent < 0.0) return Double.NaN
        val vapourHpa = rhPercent / 100.0 * saturationPressure(tempC)
        return 216.7 * vapourHpa / (273.15 + tempC)
    }

    /**
     * Pressure for the dew point, hPa: standard pressure when the device has no pressure channel;
     * the channel's reading when it is finite and positive; else null (no dew point for the row).
     */
    @JvmStatic
    fun resolvePressure(columns: DerivedHygroConfig, valueAt: (Int) -> Double): Double? {
        val index = columns.pressureRawIdx ?: return STANDARD_PRESSURE_HPA
        val raw = valueAt(index)
        return if (raw.isFinite() && raw > 0.0) raw else null
    }

    /** A value is out of limits when it is a number and lies below the lower or above the upper bound. */
    @JvmStatic
    fun isOutOfLimits(threshold: HazardThreshold?, value: Double): Boolean {
        if (threshold == null || value.isNaN()) return false
        val lo = threshold.lo
        val hi = threshold.hi
        return (lo != null && value < lo) || (hi != null && value > hi)
    }

    /** True when some channel has a lower or an upper bound. */
    @JvmStatic
    fun hasAnyLimit(thresholds: List<HazardThreshold?>): Boolean =
        thresholds.any { it != null && (it.lo != null || it.hi != null) }

    /**
     * Checks a selection before export. A missing or empty summary gives REPORT_ERR_NO_DATA; an
     * explicit empty selection gives REPORT_ERR_NO_SESSIONS_IN_REPORT; selected sessions with no
     * finite value give REPORT_ERR_NO_MEASUREMENTS. A null selection means every session.
     */
    @JvmStatic
    fun validateReport(summary: SessionSummary?, selectedIndexes: Set<Int>?): SessionsExportCheck {
        if (summary == null || !summary.hasData || summary.sessionOrder.isEmpty()) {
            return SessionsExportCheck(false, StringKey.REPORT_ERR_NO_DATA)
        }
        if (selectedIndexes != null && selectedIndexes.isEmpty()) {
            return SessionsExportCheck(false, StringKey.REPORT_ERR_NO_SESSIONS_IN_REPORT)
        }
        val sessions = selectedSessions(summary, selectedIndexes)
        if (sessions.isEmpty()) return SessionsExportCheck(false, StringKey.REPORT_ERR_NO_SESSIONS_IN_REPORT)
        if (!summary.hasSessionWithValues(sessions)) {
            return SessionsExportCheck(false, StringKey.REPORT_ERR_NO_MEASUREMENTS)
        }
        return SessionsExportCheck(true, null)
    }

    /** The report's time window: open on both sides unless the time filter is on. */
    @JvmStatic
    fun getTimeRange(settings: ReportSettings): ReportTimeBounds =
        if (!settings.timeFilterEnabled) {
            ReportTimeBounds(null, null)
        } else {
            ReportTimeBounds(DateTimeFormats.parse(settings.timeFrom), DateTimeFormats.parse(settings.timeTo))
        }

    @JvmStatic
    fun timeRange(settings: ReportSettings): ReportTimeBounds = getTimeRange(settings)

    /**
     * Rows of the selected sessions inside the time window, in session order: session number,
     * time and every channel's value (null where the value is not a number).
     */
    @JvmStatic
    fun filterSamples(summary: SessionSummary, settings: ReportSettings): List<DataRow> {
        val rows = ArrayList<DataRow>()
        forEachSample(summary, settings) { session, index, time, values ->
            rows.add(DataRow(summary.getSessionIndex(session), time, values.map { v ->
                val value = if (index in v.indices) v[index] else Double.NaN
                if (value.isNaN()) null else value.toFloat()
            }))
        }
        return rows
    }

    /** Samples in the selection and time window that hold at least one finite value. */
    @JvmStatic
    fun countValidSamples(summary: SessionSummary, settings: ReportSettings): Int {
        var count = 0
        forEachSample(summary, settings) { _, index, _, values ->
            if (values.any { v -> index in v.indices && v[index].isFinite() }) count++
        }
        return count
    }

    private fun selectedSessions(summary: SessionSummary, selectedIndexes: Set<Int>?): List<SessionInfo> =
        if (selectedIndexes.isNullOrEmpty()) {
            summary.sessionOrder
        } else {
            summary.sessionOrder.filterIndexed { index, _ -> index in selectedIndexes }
        }

    private inline fun forEachSample(
        summary: SessionSummary,
        settings: ReportSettings,
        action: (SessionInfo, Int, Instant, List<DoubleArray>) -> Unit
    ) {
        val range = getTimeRange(settings)
        for (session in selectedSessions(summary, settings.selectedSessionIndexes)) {
            val values = summary.channelValues[session] ?: continue
            for (index in 0 until session.measuresCount.toInt()) {
                val time = session.instantAt(index.toLong())
                if (range.from != null && time.isBefore(range.from)) continue
                if (range.to != null && time.isAfter(range.to)) continue
                action(session, index, time, values)
            }
        }
    }

    /** Duration for reports: "1 ч 02 мин 05 с" / "1 h 02 min 05 s"; leading zero units are left out. */
    @JvmStatic
    fun formatDurationLocalized(seconds: Long, language: Language): String {
        val ru = language != Language.EN
        val h = if (ru) "ч" else "h"
        val m = if (ru) "мин" else "min"
        val s = if (ru) "с" else "s"
        val total = seconds.coerceAtLeast(0L)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return when {
            hours > 0 -> "%d %s %02d %s %02d %s".format(hours, h, minutes, m, secs, s)
            minutes > 0 -> "%d %s %02d %s".format(minutes, m, secs, s)
            else -> "%d %s".format(secs, s)
        }
    }

    @JvmStatic
    fun sectionViolationsLabel(language: Language): String =
        StringResources.localized(language, StringKey.REPORT_SECTION_VIOLATIONS)

    @JvmStatic
    fun noViolationsLabel(language: Language): String =
        StringResources.localized(language, StringKey.DATA_TABLE_EMPTY_VIOLATIONS_TITLE)

    @JvmStatic
    fun noThresholdsText(language: Language): String =
        StringResources.pick(language, "Пороги не заданы", "No thresholds set")

    @JvmStatic
    fun violationsCountText(count: Int, language: Language): String =
        StringResources.pick(language, "Найдено нарушений: $count", "Violations found: $count")

    /**
     * The bounds a threshold template sets, one "name: range unit" text per quantity that has a
     * bound: "Температура: 2…8 °C", "Humidity: ≤ 70 %", "Давление: ≥ 950 гПа".
     */
    @JvmStatic
    fun formatLabeledValues(template: SanpinThresholdTemplate, language: Language): List<String> {
        val ru = language != Language.EN
        val rows = listOf(
            Triple(if (ru) "Температура" else "Temperature", template.tempLoC to template.tempHiC, "°C"),
            Triple(if (ru) "Влажность" else "Humidity", template.wetnessLoPct to template.wetnessHiPct, "%"),
            Triple(if (ru) "Давление" else "Pressure", template.pressureLo to template.pressureHi, if (ru) "гПа" else "hPa"),
        )
        return rows.mapNotNull { (name, bounds, unit) ->
            val (lo, hi) = bounds
            val range = when {
                lo != null && hi != null -> "${boundText(lo, ru)}…${boundText(hi, ru)}"
                lo != null -> "≥ ${boundText(lo, ru)}"
                hi != null -> "≤ ${boundText(hi, ru)}"
                else -> return@mapNotNull null
            }
            "$name: $range $unit"
        }
    }

    /** A bound without a trailing ".0", with a decimal comma in Russian: 8.0 gives "8", -0.5 gives "-0,5". */
    private fun boundText(value: Double, ru: Boolean): String {
        val text = if (value == Math.rint(value) && Math.abs(value) < 1e15) value.toLong().toString() else value.toString()
        return if (ru) text.replace('.', ',') else text
    }

    /**
     * Per-channel statistics over loaded rows: count, min, max, mean, standard deviation
     * (population), mean kinetic temperature for temperature channels, and the samples and time
     * below/above each channel's bounds (one record period per sample). Column i reads the raw
     * channel [channelIndexMap] names; empty cells are skipped.
     */
    @JvmStatic
    fun statsFromRows(
        rows: List<DataRow>,
        channelIndexMap: List<Int>,
        channels: List<DeviceChannel>,
        periodSec: Int,
        thresholds: List<HazardThreshold?>,
        hasExtendedStats: Boolean,
        device: Device?
    ): ReportStatistics {
        val stats = ArrayList<ChannelStats>(channels.size)
        for ((column, channel) in channels.withIndex()) {
            val raw = channelIndexMap.getOrElse(column) { column }
            val values = rows.mapNotNull { row -> row.vals.getOrNull(raw)?.toDouble()?.takeIf { it.isFinite() } }
            val limits = thresholds.getOrNull(column)
            val below = values.count { v -> limits?.lo != null && v < limits.lo }
            val above = values.count { v -> limits?.hi != null && v > limits.hi }
            val mean = if (values.isEmpty()) Double.NaN else values.average()
            val stdDev = if (values.isEmpty()) Double.NaN else sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
            val mkt = if (channel.channelType == ChannelType.TEMPERATURE && values.isNotEmpty()) meanKineticTemperature(values) else null
            stats.add(
                ChannelStats(
                    channel, values.size,
                    values.minOrNull() ?: Double.NaN, values.maxOrNull() ?: Double.NaN, mean, stdDev, mkt,
                    below, above, below.toLong() * periodSec, above.toLong() * periodSec, periodSec
                )
            )
        }
        return ReportStatistics(
            stats, rows.size, periodSec,
            device?.typeName() ?: "—", device?.serialNumber?.toString() ?: "—", device?.record?.deviceName ?: "—",
            hasExtendedStats
        )
    }

    /**
     * Mean kinetic temperature, °C, with ΔH/R = 10000 K (ΔH = 83.144 kJ/mol):
     * Tk = (ΔH/R) / −ln(Σ exp(−ΔH/(R·Ti)) / n).
     */
    @JvmStatic
    fun meanKineticTemperature(celsius: List<Double>): Double {
        val activation = 10000.0
        val meanFactor = celsius.sumOf { exp(-activation / (it + 273.15)) } / celsius.size
        return activation / -ln(meanFactor) - 273.15
    }

    /**
     * A hazard threshold as the logger stores it (inverse of SharedUtils.formatOffset): RHT
     * (ordinal 2) in steps of 0.015 from 2667; 2PT and P (ordinals 3, 6) in steps of 0.025 from
     * 10926; the others as 12-bit two's complement sixteenths (−1.0 is 0xFF0).
     */
    @JvmStatic
    fun toRawThreshold(value: Double, type: DeviceType): Int = when (type.ordinal) {
        2 -> ((value / 0.015).roundToInt() + 2667).coerceIn(0, 0xFFFF)
        3, 6 -> ((value / 0.025).roundToInt() + 10926).coerceIn(0, 0xFFFF)
        else -> (value / 0.0625).roundToInt().coerceIn(-2048, 2047) and 0xFFF
    }

    /** Guards [cachedEntry]. */
    @JvmField
    val benchLock = Any()

    /** Timing of the export in progress (one at a time), written and read under [benchLock]. */
    @JvmField
    var cachedEntry: DurationTracker? = null

    /**
     * Ends the timed export: closes its running stage, logs its outcome with the elapsed time per
     * stage, and clears [cachedEntry]. Without a timed export only the outcome is logged.
     */
    @JvmStatic
    fun recordResult(status: String, file: File?, error: Throwable?) {
        val entry = synchronized(benchLock) {
            cachedEntry.also { cachedEntry = null }
        }
        val now = System.currentTimeMillis()
        val timing = entry?.let { tracker ->
            tracker.stopSegment(now)
            tracker.running = false
            val stages = tracker.totals.entries.joinToString(", ") { (stage, ms) -> "$stage=${ms}ms" }
            " format=${tracker.label} points=${tracker.lastValue} counting=${tracker.elapsed}ms" +
                " total=${tracker.phaseKey?.let { now - it } ?: -1}ms [$stages]"
        } ?: ""
        val outcome = file?.let { " file=${it.name} size=${it.length()}" } ?: error?.let { " error=${it.message}" } ?: ""
        Logger2.info("ExportPerf", "result=$status$timing$outcome")
    }

    /** The device's channels with their raw index, limited to [selected] when it is given. */
    @JvmStatic
    fun indexedChannels(type: DeviceType, selected: Set<Int>?): List<Pair<Int, DeviceChannel>> =
        type.channels().filter { (index, _) -> selected == null || index in selected }

    @JvmStatic
    fun filterDevices(type: DeviceType, selected: Set<Int>?): List<Pair<Int, DeviceChannel>> = indexedChannels(type, selected)

    /**
     * Raw indices for the derived dew point and absolute humidity: the first temperature and
     * humidity channels, and a pressure channel if there is one. Null when the device lacks
     * temperature or humidity.
     */
    @JvmStatic
    fun derivedChannels(types: List<ChannelType>): DerivedHygroConfig? {
        val temp = types.indexOf(ChannelType.TEMPERATURE).takeIf { it >= 0 } ?: return null
        val rh = types.indexOf(ChannelType.WETNESS).takeIf { it >= 0 } ?: return null
        return DerivedHygroConfig(temp, rh, types.indexOf(ChannelType.PRESSURE).takeIf { it >= 0 })
    }

    /** Headers of the derived columns: (dew point, absolute humidity). */
    @JvmStatic
    fun derivedColumnTitles(language: Language): Pair<String, String> =
        StringResources.localized(language, StringKey.REPORT_DERIVED_TD_COL) to
            StringResources.localized(language, StringKey.REPORT_DERIVED_AH_COL)

    /** Dew point of a table row (NaN where temperature, humidity or a usable pressure is missing). */
    @JvmStatic
    fun primaryDerivedValue(derived: DerivedHygroConfig, data: SessionSummary, row: DataRow): Double {
        val value = { index: Int -> row.vals.getOrNull(index)?.toDouble() ?: Double.NaN }
        val pressure = resolvePressure(derived, value) ?: return Double.NaN
        return dewPoint(value(derived.tempRawIdx), value(derived.rhRawIdx), pressure)
    }

    /** Absolute humidity of a table row (NaN where temperature or humidity is missing). */
    @JvmStatic
    fun secondaryDerivedValue(derived: DerivedHygroConfig, row: DataRow): Double =
        absoluteHumidity(
            row.vals.getOrNull(derived.tempRawIdx)?.toDouble() ?: Double.NaN,
            row.vals.getOrNull(derived.rhRawIdx)?.toDouble() ?: Double.NaN
        )

    /** Dew point of one measurement (NaN where temperature, humidity or a usable pressure is missing). */
    @JvmStatic
    fun primaryDerivedValue(derived: DerivedHygroConfig, data: SessionSummary, point: MeasurementRecord): Double {
        val pressure = resolvePressure(derived, point::valueAt) ?: return Double.NaN
        return dewPoint(point.valueAt(derived.tempRawIdx), point.valueAt(derived.rhRawIdx), pressure)
    }

    /** Absolute humidity of one measurement (NaN where temperature or humidity is missing). */
    @JvmStatic
    fun secondaryDerivedValue(derived: DerivedHygroConfig, point: MeasurementRecord): Double =
        absoluteHumidity(point.valueAt(derived.tempRawIdx), point.valueAt(derived.rhRawIdx))

    /**
     * A channel's report bounds from its filter, compared with the raw values as
     * CompatHelper.evaluateThreshold does: none when the filter is missing, off, or gives no bound.
     */
    @JvmStatic
    fun resolveThresholds(filter: ChannelFilter?, type: DeviceType, channelIndex: Int): HazardThreshold? {
        if (filter == null || !filter.enabled) return null
        val lo = filter.minAsDouble()
        val hi = filter.maxAsDouble()
        return if (lo == null && hi == null) null else HazardThreshold(lo, hi)
    }

    /** Rows with their values in report column order: column i holds raw channel [channelIndexMap] i. */
    @JvmStatic
    fun remapRows(rows: List<DataRow>, channelIndexMap: List<Int>): List<DataRow> =
        rows.map { row -> row.copy(vals = channelIndexMap.map { raw -> row.vals.getOrNull(raw) }) }

    /** Column header of a channel: its name and display unit, as "Температура, °C". */
    @JvmStatic
    fun channelLabel(channel: DeviceChannel, channelIndex: Int, type: DeviceType, language: Language): String {
        val unit = CompatHelper.getUnitLabel(type, channelIndex, language)
        return if (unit.isEmpty()) channel.label(language) else "${channel.label(language)}, $unit"
    }

    /** Report rows read from the sessions: the selected sessions inside the time window. */
    @JvmStatic
    fun loadRows(data: SessionSummary, settings: ReportSettings): List<DataRow> = filterSamples(data, settings)

    /** [statsFromRows] over the rows the settings select from the session data. */
    @JvmStatic
    fun statsFromSessions(
        data: SessionSummary,
        settings: ReportSettings,
        channelIndexMap: List<Int>,
        channels: List<DeviceChannel>,
        periodSec: Int,
        thresholds: List<HazardThreshold?>,
        hasExtendedStats: Boolean,
        device: Device?
    ): ReportStatistics =
        statsFromRows(filterSamples(data, settings), channelIndexMap, channels, periodSec, thresholds, hasExtendedStats, device)

    /**
     * Violation rows of the summary table, one cell per channel: samples below / above the bounds,
     * their total time, and their share of the sampled time.
     */
    @JvmStatic
    fun buildViolationSeries(stats: ReportStatistics): List<Pair<String, List<String>>> {
        @Suppress("UNCHECKED_CAST")
        val channels = stats.channelStats as List<ChannelStats>
        return listOf(
            StringResources.localized(Language.RU, StringKey.REPORT_VIOLATIONS_LOW_HIGH) to
                channels.map { "${it.violationsLo} / ${it.violationsHi}" },
            StringResources.localized(Language.RU, StringKey.REPORT_TOTAL_VIOLATION_TIME) to
                channels.map { formatDurationLocalized(it.totalViolationTime, Language.RU) },
            StringResources.localized(Language.RU, StringKey.REPORT_PCT_OF_INTERVAL) to
                channels.map { String.format(java.util.Locale.ROOT, "%.1f%%", it.violationPercent) },
        )
    }

    /** Text for HTML: the five markup characters as entities. */
    @JvmStatic
    fun escapeHtml(text: String): String = buildString(text.length) {
        for (c in text) {
            when (c) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                else -> append(c)
            }
        }
    }

    /** The kinds of [type]'s channels, in channel order (the thresholds step reads which quantities a template bounds). */
    @JvmStatic
    fun channelKinds(type: DeviceType): List<ChannelType> = type.channelTypes()

    /**
     * The thresholds step's line under a template's title: [thresholdSummary] of the bounds of the quantities among
     * [kinds], temperature in the display unit.
     */
    @JvmStatic
    fun templateSummary(template: SanpinThresholdTemplate, language: Language, kinds: List<ChannelType>): String {
        val pressure = ChannelType.PRESSURE in kinds || ChannelType.PRESSURE_KGF in kinds
        val shown = template.copy(
            tempLoC = template.tempLoC.takeIf { ChannelType.TEMPERATURE in kinds }, tempHiC = template.tempHiC.takeIf { ChannelType.TEMPERATURE in kinds },
            wetnessLoPct = template.wetnessLoPct.takeIf { ChannelType.WETNESS in kinds }, wetnessHiPct = template.wetnessHiPct.takeIf { ChannelType.WETNESS in kinds },
            pressureLo = template.pressureLo.takeIf { pressure }, pressureHi = template.pressureHi.takeIf { pressure },
        )
        return thresholdSummary(shown, language, if (app.datetime.UnitSettings.getTemperatureUnit() == app.datetime.TemperatureUnit.FAHRENHEIT) "°F" else "°C")
    }

    /**
     * The report wizard's prefill from the Data tab (LoadReportCoroutine): the table's time filter over [sessionCount]
     * sessions as the wizard's custom interval (preset 4, the bounds in the wizard's format). The table picks no sessions,
     * shows no derived columns and holds no thresholds of its own in this build, so those stay unset.
     */
    @JvmStatic
    @JvmName("buildPageData")
    internal fun buildPageData(table: app.chart2.DataTableViewModel, sessionCount: Int): DataWorkReportPrefill {
        val on = table.isEnabled.value && sessionCount > 0 && table.rangeEnd.value > table.rangeStart.value
        fun stamp(seconds: Long) = DateTimeFormats.format2(Instant.ofEpochSecond(seconds)).takeIf { on }
        return DataWorkReportPrefill(null, on, stamp(table.rangeStart.value), stamp(table.rangeEnd.value), if (on) 4 else null, null, null, false)
    }

    /**
     * The legacy .ecl reader. That layout is not in the tree (app/legacy/EclFooter.kt), so every
     * legacy file is refused: its library import keeps no device details and it does not open.
     */
    fun parseEcl(file: File): app.report.ImportResult =
        throw UnsupportedOperationException("legacy .ecl layout is not known: ${file.name}")
}
