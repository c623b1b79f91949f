package app.report

import app.datetime.Language
import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import app.util.CompatHelper
import com.lowagie.text.Image
import java.time.Instant

// The A4 PDF report's parts (ReportPdfExporter) that no other file holds: its row types, the
// derived Td/AH values over a row's values, and the chart images of a channel.

/** A sample's values as doubles (NaN where empty), in the row's column order. */
val DataRow.values: List<Double> get() = vals.map { it?.toDouble() ?: Double.NaN }

val DataRow.session: Int get() = sessionNo

/** One sample of a session: its row with every channel, or only the report's channels. */
class RowBuilder(
    private val sessionNumber: Int,
    private val time: Instant,
    private val index: Int,
    private val info: SessionInfo,
    private val values: List<DoubleArray>,
    private val deviceType: DeviceType,
) {
    private fun valueAt(channel: Int): Float? =
        values.getOrNull(channel)?.takeIf { index in it.indices }?.get(index)?.takeUnless { it.isNaN() }?.toFloat()

    fun toRow(): DataRow = DataRow(sessionNumber, time, values.indices.map { valueAt(it) })

    fun selectValues(channelIndices: List<Int>): List<Float?> = channelIndices.map { valueAt(it) }
}

/** The texts of one table line: number, session, time, channel values (with their violation flags), extras. */
class TableRow(
    val number: String,
    val session: String,
    val time: String,
    val values: Array<String>,
    val violations: BooleanArray,
    val extras: Array<String>,
)

/** A computed column of the table (Td, AH): its title and its value at a row index. */
class ExtraColumn(val title: String, val valueAt: (Int) -> Double)

/** A derived series: its code (Td, AH), chart title, column title, value at a row, value of a row's values. */
class DerivedSeries(
    val code: String,
    val chartTitle: String,
    val columnTitle: String,
    val valueAt: (Int) -> Double,
    val compute: (List<Double>) -> Double,
)

/** Dew point of a full row's values (raw channel order), with the pressure channel when the device has one. */
fun DerivedHygroConfig.dewPoint(values: List<Double>, type: DeviceType): Double {
    val value = { i: Int -> values.getOrElse(i) { Double.NaN } }
    val pressure = ChartRenderer.resolvePressure(this, value) ?: return Double.NaN
    return ChartRenderer.dewPoint(value(tempRawIdx), value(rhRawIdx), pressure)
}

fun DerivedHygroConfig.absoluteHumidity(values: List<Double>): Double =
    ChartRenderer.absoluteHumidity(values.getOrElse(tempRawIdx) { Double.NaN }, values.getOrElse(rhRawIdx) { Double.NaN })

/** How Td is computed: the Magnus formula with the logger's pressure or the standard one. */
fun ChartRenderer.describeDewPoint(humidity: DerivedHygroConfig, lang: Language): String {
    val ru = lang == Language.RU
    return when {
        humidity.pressureRawIdx != null && ru -> "формула Магнуса, давление по каналу регистратора"
        humidity.pressureRawIdx != null -> "Magnus formula, pressure from the logger's channel"
        ru -> "формула Магнуса, стандартное давление ${STANDARD_PRESSURE_HPA} гПа"
        else -> "Magnus formula, standard pressure ${STANDARD_PRESSURE_HPA} hPa"
    }
}

fun ChartRenderer.chartLimits(filter: ChannelFilter?): HazardThreshold? =
    filter?.takeIf { it.enabled }?.let { HazardThreshold(it.minAsDouble(), it.maxAsDouble()) }?.takeIf { it.lo != null || it.hi != null }

/** Whether a channel holds a value in range in the selected samples. */
fun ChartRenderer.hasSessionValues(summary: SessionSummary, settings: ReportSettings, channel: Int, type: DeviceType): Boolean =
    filterSamples(summary, settings).any { row ->
        val v = row.vals.getOrNull(channel)?.toDouble() ?: Double.NaN
        v.isFinite() && !CompatHelper.isOutOfRange(v, type, channel)
    }

/** A derived series over the selected samples: (time, value). */
fun ChartRenderer.derivedSessionSeries(summary: SessionSummary, settings: ReportSettings, compute: (List<Double>) -> Double): List<Pair<Instant, Double>> =
    filterSamples(summary, settings).map { it.time to compute(it.values) }

fun ChartRenderer.hasDerivedValues(summary: SessionSummary, settings: ReportSettings, compute: (List<Double>) -> Double): Boolean =
    derivedSessionSeries(summary, settings, compute).any { it.second.isFinite() }

/** The chart of report column [column] of [rows] (values in display units). */
fun ChartRenderer.rowsChart(rows: List<DataRow>, column: Int, channelIndex: Int, type: DeviceType, limits: HazardThreshold?, color: Int, lang: Language): Image =
    chartImage(rows.map { it.time to CompatHelper.convertForDisplay(it.values.getOrElse(column) { Double.NaN }, type, channelIndex) },
        limits?.let { l -> HazardThreshold(l.lo?.let { CompatHelper.convertForDisplay(it, type, channelIndex) }, l.hi?.let { CompatHelper.convertForDisplay(it, type, channelIndex) }) }, color)

fun ChartRenderer.sessionChart(summary: SessionSummary, settings: ReportSettings, channelIndex: Int, type: DeviceType, limits: HazardThreshold?, color: Int, lang: Language): Image =
    rowsChart(filterSamples(summary, settings), channelIndex, channelIndex, type, limits, color, lang)

fun ChartRenderer.derivedRowsChart(rows: List<DataRow>, valueAt: (Int) -> Double, type: DeviceType, limits: HazardThreshold?, color: Int, lang: Language): Image =
    chartImage(rows.indices.map { rows[it].time to valueAt(it) }, limits, color)

fun ChartRenderer.derivedSessionChart(series: List<Pair<Instant, Double>>, type: DeviceType, limits: HazardThreshold?, color: Int, lang: Language): Image =
    chartImage(series, limits, color)

/** The chart as PNG bytes: the values of [rows] by row index (the report charts' renderer, renderChart). */
fun ChartRenderer.renderChartPng(rows: List<DataRow>, valueAt: (Int) -> Double, type: DeviceType?, limits: HazardThreshold?, color: Int, lang: Language, compact: Boolean): ByteArray =
    renderChart(rows, valueAt, type ?: DeviceType.UNKNOWN, limits, color, lang, false)

/** A line chart of [points] (in time order) with the limits as red lines, as a PDF image. */
fun chartImage(points: List<Pair<Instant, Double>>, limits: HazardThreshold?, color: Int): Image =
    Image.getInstance(ChartRenderer.renderChartPng(points.map { DataRow(0, it.first, emptyList()) }, { points[it].second }, null, limits, color, Language.RU, false))

/** A measurement as a table row with every channel (empty where a value is missing). */
fun MeasurementRecord.toSeries(): DataRow =
    DataRow(id, timestamp, channelValues.indices.map { i -> valueAt(i).takeUnless { it.isNaN() }?.toFloat() })

/**
 * The thermal report's chart: the values of [rows] by row index ([valueAt] gives a number),
 * turned a quarter so that time runs down the 72 mm strip, [width] points across.
 */
fun ChartRenderer.rotatedPdfImage(rows: List<DataRow>, valueAt: (Any?) -> Any?, type: DeviceType?, limits: HazardThreshold?, color: Int, lang: Language, width: Float): Image =
    chartImage(rows.indices.map { rows[it].time to ((valueAt(it) as? Number)?.toDouble() ?: Double.NaN) }, limits, color).apply {
        setRotationDegrees(90f)
        scaleToFit((width * 4f).coerceIn(280f, 781.88983f), width)
    }
