package app.report

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.datetime.Language
import app.device.DeviceType
import java.io.ByteArrayOutputStream
import java.util.Locale

/*
 * The report's chart images (HTML report: one PNG per channel and derived column) and the dew
 * point note of the report head. The app's chart screen (app/chart2/ChartScreen.kt) is not in the
 * build, so the report draws its own plain line chart: the series over the rows, its limits as
 * red lines, min and max at the left edge.
 */

private const val CHART_WIDTH = 920
private const val CHART_HEIGHT = 300
private const val CHART_MARGIN = 48f

/** The chart of report column [colIdx] (raw channel [chIdx]) with its limits; null when it has no finite value (the PDF report's). */
fun ChartRenderer.renderChannelChart(
    allRows: List<DataRow>, colIdx: Int, chIdx: Int, deviceType: DeviceType, filter: HazardThreshold?, appLanguage: Language,
): ByteArray? = ReportPdfExporter.renderChannelChart(allRows, colIdx, chIdx, deviceType, filter, appLanguage)

/** The colour of a derived column's chart (dew point, absolute humidity): teal and brown by its title. */
fun ChartRenderer.seriesStyleFor(title: String): Int =
    if (title == derivedColumnTitles(Language.RU).first || title == derivedColumnTitles(Language.EN).first) 0xFF0D9488.toInt() else 0xFF92400E.toInt()

/**
 * A PNG line chart of valueAt(0 until rows.size) in [color]; NaN values break the line. [limits]
 * are drawn as red lines, [showPoints] marks each sample.
 */
fun ChartRenderer.renderChart(
    rows: List<DataRow>, valueAt: (Int) -> Number, deviceType: DeviceType, limits: HazardThreshold?, color: Int,
    language: Language, showPoints: Boolean,
): ByteArray {
    val values = rows.indices.map { valueAt(it).toDouble() }
    val finite = values.filter { it.isFinite() } + listOfNotNull(limits?.lo, limits?.hi)
    val min = finite.minOrNull() ?: 0.0
    val max = (finite.maxOrNull() ?: 1.0).let { if (it == min) min + 1.0 else it }
    val bitmap = Bitmap.createBitmap(CHART_WIDTH, CHART_HEIGHT, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val plotW = CHART_WIDTH - 2 * CHART_MARGIN
    val plotH = CHART_HEIGHT - 2 * CHART_MARGIN
    val x = { i: Int -> CHART_MARGIN + if (values.size < 2) plotW / 2 else plotW * i / (values.size - 1) }
    val y = { v: Double -> (CHART_MARGIN + plotH * (max - v) / (max - min)).toFloat() }
    val axis = Paint().apply { this.color = Color.GRAY; strokeWidth = 1f; textSize = 14f; isAntiAlias = true }
    canvas.drawLine(CHART_MARGIN, CHART_MARGIN, CHART_MARGIN, CHART_HEIGHT - CHART_MARGIN, axis)
    canvas.drawLine(CHART_MARGIN, CHART_HEIGHT - CHART_MARGIN, CHART_WIDTH - CHART_MARGIN, CHART_HEIGHT - CHART_MARGIN, axis)
    canvas.drawText(String.format(Locale.ROOT, "%.1f", max), 4f, CHART_MARGIN, axis)
    canvas.drawText(String.format(Locale.ROOT, "%.1f", min), 4f, CHART_HEIGHT - CHART_MARGIN, axis)
    val limit = Paint().apply { this.color = Color.RED; strokeWidth = 1.5f }
    listOfNotNull(limits?.lo, limits?.hi).forEach { canvas.drawLine(CHART_MARGIN, y(it), CHART_WIDTH - CHART_MARGIN, y(it), limit) }
    val line = Paint().apply { this.color = color; strokeWidth = 2f; isAntiAlias = true }
    values.forEachIndexed { i, v ->
        if (!v.isFinite()) return@forEachIndexed
        val previous = values.getOrNull(i - 1)
        if (previous != null && previous.isFinite()) canvas.drawLine(x(i - 1), y(previous), x(i), y(v), line)
        if (showPoints || values.size == 1) canvas.drawCircle(x(i), y(v), 3f, line)
    }
    val png = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
    bitmap.recycle()
    return png.toByteArray()
}

/** The report head's note on the dew point: the PDF report's (describeDewPoint) under the HTML writer's name. */
fun ChartRenderer.dewPointDescription(config: DerivedHygroConfig, language: Language): String = describeDewPoint(config, language)
