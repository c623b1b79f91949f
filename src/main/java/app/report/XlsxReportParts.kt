/*
 * Adapters and sheet writers for the XLSX report. The one-line extensions map the names the writer
 * uses onto existing members. The legacy sheet gives each session a block of columns, a time
 * column followed by the channel columns, placed by firstColumn. The plan's seven field lines go
 * into column 0 through rowLabel, or are appended by footerCells after the data rows. The workbook
 * form adds summary, charts, table and violations sheets to a SpreadsheetBook. The table sheet
 * should be written first, because its collected violation rows can be handed to
 * writeViolationsSheet, which otherwise scans the rows again.
 */
package app.report

import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.datetime.UnitSettings
import app.device.Device
import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import app.util.CompatHelper
import shared.SpreadsheetBook

// The XLSX report (app.settings.ReportExportTask kind 2) under the names it calls (NAMES.md, i14).

val Device.model: DeviceType get() = type
/**
 * The record's device name, unless it is null or blank; otherwise the type name.
 */
fun Device.displayName(): String = record.deviceName?.takeIf { it.isNotBlank() } ?: typeName()
val DeviceType.title: String get() = typeTitle()
val SessionSummary.channelData: Map<SessionInfo, List<DoubleArray>> get() = channelValues
val SessionSummary.sessions: List<SessionInfo> get() = sessionOrder
fun SessionSummary.numberOf(session: SessionInfo): Int = getSessionIndex(session)
fun SessionInfo.instantAt(index: Int) = instantAt(index.toLong())
val ReportTimeBounds.start get() = from
val ReportTimeBounds.end get() = to
val ReportSettings.periodFrom get() = timeFrom
val ReportSettings.periodTo get() = timeTo
val ReportSettings.usePeriod get() = timeFilterEnabled
val ReportSettings.selectedSessions get() = selectedSessionIndexes
val ReportSettings.includeCharts get() = includeChart
/** Guess: the workbook's texts follow the report language. */
val ReportSettings.style: Language get() = appLanguage
val DataRow.sessionNumber: Int get() = sessionNo
fun MeasurementRecord.toDataRow(): DataRow = toRow()
internal val LegacyXlsChannelColumn.channel get() = rawIndex
internal val LegacyXlsSessionSource.number get() = sessionNo
internal val LegacyXlsExportPlan.series get() = channelColumns
fun UnitSettings.decimals(): Int = getValueDecimals()
/**
 * A value counts as no data exactly when CompatHelper treats it as out of range for that channel.
 */
fun CompatHelper.Companion.isNoData(value: Double, type: DeviceType, index: Int) = isOutOfRange(value, type, index)
fun CompatHelper.Companion.formatValue(value: Double, type: DeviceType, index: Int) = formatForDisplay(value, type, index)

/** Charts the workbook's chart sheet holds: the channels with a value in the report's rows. */
internal val ReportSpreadsheetPrepared.chartCount: Int
    get() = channels.indices.count { i -> rows.any { it.vals.getOrNull(i)?.isFinite() == true } }

/** Guess of the legacy sheet: the logger and report fields down column 0, below the header row. */
private fun LegacyXlsExportPlan.infoLines(): List<String> = listOf(
    "Тип регистратора: $deviceTypeLabel", "Имя регистратора: ${deviceName ?: "—"}", "Серийный номер: ${serialNumber ?: "—"}",
    "Документ: $docName", "Объект контроля: $objectName", "Организация: $organization", "Исполнитель: $executor",
)

/** Column of [column]'s time cell: after column 0, each session takes its time and channel columns. */
internal fun ChartRenderer.firstColumn(column: LegacyXlsSessionSource, plan: LegacyXlsExportPlan): Int =
    1 + column.columnIndex * (1 + plan.channelColumns.size)

internal fun ChartRenderer.writeHeader(sheet: SpreadsheetBook.Sheet, plan: LegacyXlsExportPlan) {
    sheet.setText(0, 0, plan.sheetName)
    for (column in plan.sessions) {
        // For example, with two channel columns, the session with columnIndex 1 starts at column 1
        // + 1 × 3 = 4, with the time at 4 and the channels at 5 and 6.
        val first = firstColumn(column, plan)
        sheet.setText(0, first, "Сессия ${column.sessionNo}: Дата / Время")
        plan.channelColumns.forEachIndexed { i, c -> sheet.setText(0, first + 1 + i, c.header) }
    }
}

/**
 * Row 1 maps to the first of the seven field lines and row 7 to the last; row 0 and any row above
 * 7 give null.
 */
internal fun ChartRenderer.rowLabel(plan: LegacyXlsExportPlan, excelRow: Int): String? = plan.infoLines().getOrNull(excelRow - 1)

/** The field lines that the [rowCount] data rows left without a row. */
internal fun ChartRenderer.footerCells(plan: LegacyXlsExportPlan, rowCount: Int): List<Pair<Int, String>> =
    plan.infoLines().mapIndexedNotNull { i, line -> if (i + 1 > rowCount) (i + 1) to line else null }

/**
 * Localized sheet title for a section key.
 */
private fun title(language: Language, key: StringKey) = StringResources.localized(language, key)

/** A cell of the CSV row form: a number (decimal comma or point) as a number shown with [pattern], ="time" as its text. */
private fun SpreadsheetBook.Sheet.put(row: Int, col: Int, text: String, pattern: String) {
    // A decimal comma is read as a point, so "12,5" is stored as the number 12.5. Text that does
    // not parse loses its ="…" wrapper and is stored as plain text.
    val number = text.replace(',', '.').toDoubleOrNull()
    if (number != null) setNumber(row, col, number, pattern) else setText(row, col, text.removePrefix("=\"").removeSuffix("\""))
}

/**
 * Three fixed columns (number, session, time), then one label per report channel, then the derived
 * column titles.
 */
private fun headers(report: ReportSpreadsheetPrepared, language: Language): List<String> =
    listOf("№", "Сессия", "Дата / Время") + report.channels.mapIndexed { i, c ->
        ChartRenderer.channelLabel(c, report.channelIndexMap[i], report.data.deviceType, language)
    } + report.derivedColumns.map { it.title }

internal fun ChartRenderer.writeSummarySheet(book: SpreadsheetBook, report: ReportSpreadsheetPrepared, settings: ReportSettings, language: Language) {
    val sheet = book.newSheet(title(language, StringKey.REPORT_SECTION_SUMMARY))
    val device = settings.device
    // Seven field rows; a missing device shows "—" for its type, serial number and name.
    val info = listOf(
        "Документ" to settings.docName, "Объект контроля" to settings.objectName, "Организация" to settings.organization,
        "Исполнитель" to settings.executor, "Тип регистратора" to (device?.typeName() ?: "—"),
        "Серийный номер" to (device?.serialNumber?.toString() ?: "—"), "Имя регистратора" to (device?.record?.deviceName ?: "—"),
    )
    info.forEachIndexed { r, (k, v) -> sheet.setText(r, 0, k); sheet.setText(r, 1, v) }
    // One blank row follows the fields: the header is at row 8, and the summary rows start at row
    // 9 because r is increased before each write.
    var r = info.size + 1
    sheet.setText(r, 0, "Показатель")
    report.channels.forEachIndexed { i, c -> sheet.setText(r, 1 + i, channelLabel(c, report.channelIndexMap[i], report.data.deviceType, language)) }
    for ((label, cells) in buildSummaryRows(report)) {
        r++
        sheet.setText(r, 0, label)
        cells.forEachIndexed { i, v -> sheet.put(r, 1 + i, v, "0.##") }
    }
}

internal fun ChartRenderer.writeChartsSheet(book: SpreadsheetBook, report: ReportSpreadsheetPrepared, data: SessionSummary, language: Language, labels: Language) {
    val sheet = book.newSheet(title(labels, StringKey.REPORT_SECTION_CHART))
    var row = 0
    report.channels.forEachIndexed { i, c ->
        val ch = report.channelIndexMap[i]
        // A channel with no chart gets neither a label nor rows, so the next chart takes its
        // place.
        val png = ReportPdfExporter.renderChannelChart(report.rows, i, ch, data.deviceType, report.hazardThresholds[i], language) ?: return@forEachIndexed
        // The label uses the labels language, while the chart image is drawn in the language
        // passed as language.
        sheet.setText(row, 0, channelLabel(c, ch, data.deviceType, labels))
        sheet.addPicture(png, row + 1, 0, 20, 10)
        // Each chart block spans 22 rows: the label row, then the picture anchored one row below
        // it.
        row += 22
    }
}

/** The data table sheet; gives the rows out of limits (null when no channel has a limit). */
internal fun ChartRenderer.writeTableSheet(book: SpreadsheetBook, report: ReportSpreadsheetPrepared, settings: ReportSettings, language: Language, pattern: String): List<Array<String>>? {
    val sheet = book.newSheet(title(language, StringKey.REPORT_SECTION_DATA_TABLE))
    headers(report, language).forEachIndexed { c, h -> sheet.setText(0, c, h) }
    // Collects the violating rows only when some channel has a limit; otherwise it stays null and
    // is returned as null.
    val violations = if (hasAnyLimit(report.hazardThresholds)) ArrayList<Array<String>>() else null
    var r = 0
    // Row 0 holds the headers, so the first data row lands at row 1. Columns 0 and 1 (number,
    // session) use the integer pattern "0".
    forEachRow(report, violations, { cells -> r++; cells.forEachIndexed { c, v -> sheet.put(r, c, v, if (c < 2) "0" else pattern) } })
    return violations
}

internal fun ChartRenderer.writeViolationsSheet(book: SpreadsheetBook, report: ReportSpreadsheetPrepared, language: Language, pattern: String, tableRows: List<Array<String>>?) {
    val sheet = book.newSheet(sectionViolationsLabel(language))
    // Without any limit, the sheet holds only the note.
    if (!hasAnyLimit(report.hazardThresholds)) return sheet.setText(0, 0, noThresholdsText(language))
    // Reuses the table sheet's list when given. Otherwise it scans the rows with violationsOnly
    // and keeps a copy of each emitted array.
    val rows = tableRows ?: ArrayList<Array<String>>().also { list -> forEachRow(report, emitRow = { list.add(it.copyOf()) }, violationsOnly = true) }
    if (rows.isEmpty()) return sheet.setText(0, 0, noViolationsLabel(language))
    // Row 0 holds the count and row 1 the headers; the rows start at row 2.
    sheet.setText(0, 0, violationsCountText(rows.size, language))
    headers(report, language).forEachIndexed { c, h -> sheet.setText(1, c, h) }
    // Column 0 is renumbered 1…n, so the violation list counts from 1 whatever the rows' table
    // numbers were.
    rows.forEachIndexed { i, cells -> cells.forEachIndexed { c, v -> sheet.put(2 + i, c, if (c == 0) "${i + 1}" else v, if (c < 2) "0" else pattern) } }
}
