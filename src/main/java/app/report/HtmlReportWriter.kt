/*
 * Builds a self-contained HTML measurement report from a session summary, report settings and an
 * optional list of pre-selected rows, and writes it section by section to a BufferedWriter.
 * writeHtmlReport first prepares everything in memory: the column-aligned channel lists,
 * per-column thresholds, statistics, header cells, and charts turned into base64 PNG data URLs. It
 * then emits, in a fixed order, the metadata block, an optional summary table, the charts, the
 * data table, the violations section and the footer. Table rows come from the given rows, or, when
 * that list is empty, from walking each selected session's measurements inside the settings' time
 * window. writeTableRow and addViolationRow apply the same threshold test, so violations gathered
 * while the table is written match those collected in a separate pass. exportXlsx is a separate
 * entry point that runs a spreadsheet export task under a timing measurement.
 */
package app.report

import app.datetime.DateTimeUtils
import app.datetime.Language
import app.device.DeviceType
import app.device.DeviceChannel as SensorChannel
import app.device2.FirmwareVersions
import app.logging.Timing
import app.session.SessionSummary
import app.util.CompatHelper
import app.report.ChartRenderer as ReportHelpers
import app.report.ChartRenderer as ChartRendererCore
import app.report.ReportSpreadsheetDerivedColumn as DerivedColumn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedWriter
import java.io.File
import java.time.Instant
import java.util.Base64
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

object HtmlReportWriter {

    /**
     * Maps a display column to its device channel index through channelIdxByColumn and falls back
     * to the column number itself when the list is shorter. For example, with a list of [0, 2],
     * column 1 formats as channel 2, and column 5 formats as channel 5. The `as Number` cast
     * throws ClassCastException if the element at that position is not a Number.
     */
    fun formatValue(
        type: DeviceType, channelIdxByColumn: List<*>, col: Int, dv: Double
    ): String = CompatHelper.formatForDisplay(
        dv, type,
        (channelIdxByColumn.getOrElse(col) { col } as Number).toInt()
    )

    /**
     * Runs the export task inside Timing.measure under the "ExportPerf" tag, labelled
     * "xlsx-legacy" for ExportFormat.Legacy and "xlsx" for any other format. The block's result is
     * cast to File, so a non-File result throws ClassCastException.
     */
    fun exportXlsx(
        data: SessionSummary,
        settings: ReportSettings,
        file: File?,
        rows: List<DataRow>?,
        format: ExportFormat
    ): File = Timing.measure("ExportPerf", if (format == ExportFormat.Legacy) "xlsx-legacy" else "xlsx") {
        app.settings.ReportExportTask(format, file, settings, data, rows, 2).invoke()
    } as File

    /* left out of the build: awaitResult calls a FileImportCoroutine.run() that no file holds (NAMES.md s4AB), and no file calls it (README)
    /**
     * The import runs on the IO dispatcher only while no pending result has been stored.
     */
    suspend fun awaitResult() {
        if (pendingResult.get() == null) {
            withContext(Dispatchers.IO) {
                FileImportCoroutine.run()
            }
        }
    }
    */

    @JvmStatic
    fun writeHtmlReport(
        htmlWriter: BufferedWriter,
        data: SessionSummary,
        settings: ReportSettings,
        rows: List<DataRow>
    ) {

        // channelValues maps each session to its raw values. In the session-walk branches below, a
        // session with no entry in this map is skipped.
        val values = data.channelValues
        val selectedSessionIndexes = settings.selectedSessionIndexes

        val includeViolations = settings.includeViolations
        val includeDerivedAbsoluteHumidity = settings.includeDerivedAbsoluteHumidity
        val hazardsFilter = settings.channelFilters
        val appLanguage = settings.appLanguage

        // Each pair holds a channel index and its channel, in display order.
        val sensorColumns = ReportHelpers.indexedChannels(data.deviceType, null)

        // Splits the pairs into two parallel lists, so that channels[i] is shown in column i and
        // channelIndices[i] is its index on the device. Every per-column lookup below, such as
        // thresholds, titles and formatting, depends on these two lists staying aligned.
        val channels = ArrayList(sensorColumns.map { it.second })
        val channelIndices = ArrayList(sensorColumns.map { it.first })

        // The export time is captured once, so the subtitle and the footer show the same moment.
        val exportTime = Instant.now()
        val exportTimeStr = DateTimeUtils.formatInstantDefault(exportTime)

        // A null result from derivedChannels means the device has no pair to derive from. In that
        // case no Td or AH columns are built and no Td description is shown.
        val chartsDewPointIndex = ReportHelpers.derivedChannels(data.deviceType.channelTypes())
        val deviceDewPointIndex = ReportHelpers.derivedChannels(data.deviceType.channelTypes())

        // Dew point (Td) and absolute humidity (AH) columns need a temperature/humidity channel pair.
        val derivedColumns: List<DerivedColumn> = if (deviceDewPointIndex == null) {
            emptyList()
        } else {
            val (dewPointTitle, humidityTitle) = ReportHelpers.derivedColumnTitles(appLanguage)
            // Each derived column carries two extractors: one for DataRow, used when rows were
            // passed in, and one for a MeasurementRecord point, used when sessions are walked.
            val dewPointColumn = DerivedColumn(dewPointTitle, { row -> ReportHelpers.primaryDerivedValue(deviceDewPointIndex, data, row) }, { point -> ReportHelpers.primaryDerivedValue(deviceDewPointIndex, data, point) })
            val humidityColumn = DerivedColumn(humidityTitle, { row -> ReportHelpers.secondaryDerivedValue(deviceDewPointIndex, row) }, { point -> ReportHelpers.secondaryDerivedValue(deviceDewPointIndex, point) })
            // Dew point is added before absolute humidity, which fixes the order of the derived
            // columns in the header, the table rows and the violations table.
            buildList {
                if (settings.includeDerivedDewPoint) add(dewPointColumn)
                if (includeDerivedAbsoluteHumidity) add(humidityColumn)
            }
        }

        // The Td description appears only when the dew point column is enabled. Enabling absolute
        // humidity alone does not show it.
        val dewPointDefinition = if (settings.includeDerivedDewPoint && chartsDewPointIndex != null)
            ReportHelpers.dewPointDescription(chartsDewPointIndex, appLanguage)
        else
            null

        val exportDevice = settings.device
        // The first and last sessions in sessionOrder bound the default report period and supply
        // the record period. memoryPeriod falls back to 1 second when there are no sessions.
        val selectedSessionInfo = data.sessionOrder.firstOrNull()
        val selectedLastInfo = data.sessionOrder.lastOrNull()
        val memoryPeriod = selectedSessionInfo?.recordPeriod ?: 1

        // hazardsFilter is indexed by device channel index, but channelFilters is indexed by
        // display column. A missing filter reaches resolveThresholds as null.
        val channelFilters = channels.mapIndexed { idx, _ ->
            val channelIndex = channelIndices[idx]
            ReportHelpers.resolveThresholds(hazardsFilter.getOrNull(channelIndex), data.deviceType, channelIndex)
        }

        // Charts, table rows and violations iterate selectedRows, while derived values read
        // rows[i] for the i-th selected row. This relies on the two lists lining up index by
        // index.
        val selectedRows = ReportHelpers.remapRows(rows, channelIndices)

        // Statistics come from the given rows when there are any, and otherwise from the sessions
        // and settings. The extended-data flag is false when no device is set.
        val stats = if (rows.isNotEmpty())
            ReportHelpers.statsFromRows(rows, channelIndices, channels, memoryPeriod, channelFilters, exportDevice?.record?.hasExtendedData ?: false, exportDevice)
        else
            ReportHelpers.statsFromSessions(data, settings, channelIndices, channels, memoryPeriod, channelFilters, exportDevice?.record?.hasExtendedData ?: false, exportDevice)

        // An explicit time filter is shown only when it is enabled and both bounds are non-blank.
        // Otherwise the period runs from the first session's start to the last session's end, and
        // a missing side becomes a dash. With no sessions at all, the text is "— — —".
        val docPeriod = run {
            if (settings.timeFilterEnabled && !settings.timeFrom.isBlank() && !settings.timeTo.isBlank()) {
                "${ReportHelpers.escapeHtml(settings.timeFrom)} — ${ReportHelpers.escapeHtml(settings.timeTo)}"
            } else {
                val from = selectedSessionInfo
                    ?.startInstant
                    ?.let {
                        ReportHelpers.escapeHtml(DateTimeUtils.formatInstantDefault(it))
                    }
                    ?: "—"

                val to = selectedLastInfo
                    ?.endInstant
                    ?.let {
                        ReportHelpers.escapeHtml(DateTimeUtils.formatInstantDefault(it))
                    }
                    ?: "—"

                "$from — $to"

            }
        }

        val hazardsDefinitions = buildString {

            // This checks every filter, including those for channels that are not displayed. If
            // the only enabled filters belong to hidden channels, the text ends up empty rather
            // than showing the "not set" wording.
            val any = hazardsFilter.any {
                it.enabled
            }

            when {
                any -> {
                    channels.forEachIndexed { idx, _ ->
                        val filter = hazardsFilter.getOrNull(channelIndices[idx])
                        if (filter != null && filter.enabled) {
                            // Blank min or max strings are shown as a dash. For example, minStr ""
                            // and maxStr "8" give "↓—  ↑8".
                            val min = filter.minStr.ifBlank { "—" }
                            val max = filter.maxStr.ifBlank { "—" }
                            append("${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, idx))}: ↓$min  ↑$max<br>")
                        }
                    }
                }
                else -> {
                    append("Не заданы")
                }
            }
        }


        val deviceDetailsBlock = buildString {
            // With no device in the settings, a single placeholder row is written. Otherwise the
            // block shows model, serial number, label and formatted firmware.
            when (exportDevice
            ) {
                null -> append("<div class='meta-row'><i>Регистратор не определён</i></div>")
                else -> {
                    append("<div class='meta-row'><b>Модель:</b> ${ReportHelpers.escapeHtml(exportDevice.typeName())}</div>")
                    append("<div class='meta-row'><b>Серийный номер:</b> ${exportDevice.serialNumber}</div>")
                    append("<div class='meta-row'><b>Имя (метка):</b> ${ReportHelpers.escapeHtml(exportDevice.record.deviceName)}</div>")
                    append("<div class='meta-row'><b>Прошивка:</b> ${ReportHelpers.escapeHtml(FirmwareVersions.formatVersion(exportDevice.firmware))}</div>")
                }
            }
        }

        val charts: String = buildString {
            // Charts are built before any output is written, so the chart section can be appended
            // in one piece later. The same condition guards that section.
            if (settings.includeChart && selectedRows.isNotEmpty()) {
                channels.forEachIndexed { ci, _ ->
                    val ch = channelIndices[ci]
                    val state = channelFilters.getOrNull(ci)

                    // colIdx is the display column and chIdx is the device channel. A null PNG
                    // means this channel gets neither a title nor an image.
                    val dataUrl = ChartRendererCore.renderChannelChart(
                        allRows = selectedRows, colIdx = ci, chIdx = ch,
                        deviceType = data.deviceType, filter = state, appLanguage = appLanguage
                    )?.let { png -> "data:image/png;base64," + Base64.getEncoder().encodeToString(png) }

                    dataUrl?.let {
                        append("""<div class="chart-title">${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, ci))}</div>""")
                        append("""<img class="chart-img" alt="${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, ci))}" src="$it"/>""")
                    }
                }

                derivedColumns.forEach { dc ->
                    val chart = { r: DataRow -> dc.valueAt(r) }
                    // A derived chart is drawn only when at least one value is finite.
                    val hasData = selectedRows.any {
                        val v = chart(it).toDouble()
                        !v.isNaN() && !v.isInfinite()
                    }
                    if (hasData) {
                        // The value accessor takes an index into selectedRows and returns the
                        // derived value for that row. The series style is chosen by the column
                        // title.
                        val png = ReportHelpers.renderChart(
                            selectedRows,
                            { idx: Int -> chart(selectedRows[idx]) },
                            data.deviceType,
                            null,
                            ChartRendererCore.seriesStyleFor(dc.title),
                            appLanguage,
                            false
                        )
                        val dataUrl = "data:image/png;base64,${Base64.getEncoder().encodeToString(png)}"
                        append("""<div class="chart-title">${ReportHelpers.escapeHtml(dc.title)}</div>""")
                        append("""<img class="chart-img" alt="${ReportHelpers.escapeHtml(dc.title)}" src="$dataUrl"/>""")
                    }
                }
            }
        }

        val th = buildString {
            // The three fixed columns are row number, session and date/time, followed by one
            // column per channel and then the derived columns. writeTableRow emits its cells in
            // exactly this order, so the header and the row cells must change together.
            append("<th>№</th><th>Сессия</th><th>Дата / время</th>")
            channels.forEachIndexed { ci, _ ->
                append("<th>${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, ci))}</th>")
            }
            derivedColumns.forEach { append("<th>${ReportHelpers.escapeHtml(it.title)}</th>") }
        }

        val docTitleEsc = ReportHelpers.escapeHtml(settings.docName)
        val objName = ReportHelpers.escapeHtml(settings.objectName)
        val org      = ReportHelpers.escapeHtml(settings.organization)
        val executor = ReportHelpers.escapeHtml(settings.executor)
        // Formats the record period as unpadded hours, then minutes and seconds. For example, 3725
        // seconds gives 1:02:05, and 1 second gives 0:00:01.
        val periodStr = "%d:%02d:%02d".format(memoryPeriod / 3600, (memoryPeriod % 3600) / 60, memoryPeriod % 60)
        val totalRows = stats.totalRows
        // When there is no Td description this becomes an empty string, so the template line
        // renders nothing.
        val dewPointRow = dewPointDefinition
            ?.let { "<div class=\"meta-row\"><b>Расчёт Td:</b> ${ReportHelpers.escapeHtml(it)}</div>" }
            ?: ""

        // The header, styles and metadata section are written in one append, interpolating the
        // strings prepared above. trimIndent strips the common leading indentation.
        htmlWriter.append(
            """
<!doctype html>
<html lang="ru">
<head>
  <meta charset="utf-8"/>
  <meta name="viewport" content="width=device-width,initial-scale=1"/>
  <title>$docTitleEsc</title>
  <style>
    @page{size:A4;margin:16mm}
    *{box-sizing:border-box}
    body{font-family:"Segoe UI",Arial,sans-serif;font-size:13px;background:#f3f4f6;color:#111827;margin:0}
    .wrap{max-width:960px;margin:0 auto;padding:24px 18px}
    .doc-title{text-align:center;font-size:22px;font-weight:700;margin-bottom:4px}
    .doc-sub{text-align:center;font-size:12px;color:#1f4799;font-style:italic;margin-bottom:16px}
    .section{background:white;border:1px solid #c8d4e8;border-radius:8px;padding:14px 16px;margin-bottom:14px}
    .section-title{font-size:13px;font-weight:700;color:#1f3f6f;text-transform:uppercase;letter-spacing:.5px;margin-bottom:10px;border-bottom:2px solid #1f3f6f;padding-bottom:5px}
    .meta{display:grid;grid-template-columns:1fr 1fr;gap:0}
    .meta-col{padding:6px 10px}
    .meta-col+.meta-col{border-left:1px solid #e5e7eb}
    .meta-row{margin-bottom:4px;font-size:12.5px}
    .meta-row b{color:#1f4799}
    .chart-img{width:100%;max-width:920px;height:auto;display:block;margin:4px 0 14px;border:1px solid #e5e7eb;border-radius:6px;background:#fafafa}
    .chart-title{font-size:12px;font-weight:600;color:#374151;margin:8px 0 2px}
    .stats-table{width:100%;border-collapse:collapse}
    .stats-table thead th{background:#1f3f6f;color:#fff;font-size:12px;font-weight:600;padding:7px 10px;text-align:left}
    .stats-table tbody td{padding:6px 10px;border-top:1px solid #eef0f4;font-size:12px}
    .stats-table tbody tr:nth-child(even){background:#f8faff}
    .vio-row{background:#fff7ed!important}
    .vio-row td:first-child{border-left:3px solid #dc2626}
    .table-wrap{overflow-x:auto;max-height:55vh;overflow-y:auto;border-radius:6px;border:1px solid #c8d4e8}
    table{width:100%;border-collapse:collapse;background:white}
    thead th{background:#1f3f6f;color:#fff;font-size:12px;font-weight:600;padding:8px 7px;position:sticky;top:0}
    tbody td{padding:6px 7px;border-top:1px solid #eef0f4;font-size:12px}
    .footer{text-align:center;color:#9ca3af;font-size:12px;margin-top:16px}
  </style>
</head>
<body><div class="wrap">

  <div class="doc-title">$docTitleEsc</div>
  <div class="doc-sub">Дата составления: $exportTimeStr</div>

  <div class="section">
    <div class="section-title">Информация об измерении</div>
    <div class="meta">
      <div class="meta-col">
        $deviceDetailsBlock
      </div>
      <div class="meta-col">
        <div class="meta-row"><b>Объект контроля:</b> $objName</div>
        <div class="meta-row"><b>Организация:</b> $org</div>
        <div class="meta-row"><b>Исполнитель:</b> $executor</div>
        <div class="meta-row"><b>Период записи:</b> $periodStr</div>
        <div class="meta-row"><b>Интервал отчёта:</b> $docPeriod</div>
        <div class="meta-row"><b>Точек в отчёте:</b> $totalRows</div>
        $dewPointRow
        <div class="meta-row"><b>Пороги нарушений:</b><br><span style='font-size:11.5px'>$hazardsDefinitions</span></div>
      </div>
    </div>
  </div>
            """.trimIndent()
        )


        if (settings.includeSummary) {

            // The summary has one column per channel, and each statistic row supplies one cell per
            // channelStats entry. The two are assumed to be the same length and order.
            val headerCells = channels.indices.joinToString("") { ci ->
                "<th>${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, ci))}</th>"
            }

            val summaryRows: MutableList<Pair<String, List<String>>> = mutableListOf()
            val channelStats = stats.channelStats

            // Every column repeats the same stats.periodSec value.
            summaryRows.add(Pair("Период записи", channelStats.map { "${stats.periodSec} с" }))

            summaryRows.add(Pair("Кол-во значений", channelStats.map { it.count.toString() }))

            // A channel with zero values shows "n/a" instead of a min, max, mean or σ that would
            // be meaningless. Values are formatted through formatValue by column number.
            summaryRows.add(Pair("Минимум", channelStats.mapIndexed { i, s ->
                when {
                    s.count == 0 -> "n/a"
                    else -> formatValue(data.deviceType, channelIndices, i, s.min)
                }
            }))

            summaryRows.add(Pair("Максимум", channelStats.mapIndexed { i, s -> when { s.count == 0 -> "n/a" else -> formatValue(data.deviceType, channelIndices, i, s.max) } }))

            summaryRows.add(Pair("Среднее", channelStats.mapIndexed { i, s -> when { s.count == 0 -> "n/a" else -> formatValue(data.deviceType, channelIndices, i, s.mean) } }))

            summaryRows.add(Pair("СКО (σ)", channelStats.mapIndexed { i, s -> when { s.count == 0 -> "n/a" else -> formatValue(data.deviceType, channelIndices, i, s.stdDev) } }))

            // A zero count gives "n/a", and a null MKT with data present gives a dash. MKT is
            // formatted with formatNumber rather than the channel's display format.
            summaryRows.add(Pair("MKT, °C", channelStats.map { d ->
                when {
                    d.count == 0 -> "n/a"
                    else -> d.mkt?.let { CompatHelper.formatNumber(it) } ?: "—"
                }
            }))

            // Violation rows are added if the statistics report a hazard or if any column has a
            // limit.
            if (stats.hasHazard || ReportHelpers.hasAnyLimit(channelFilters)) {

                ReportHelpers.buildViolationSeries(stats).forEach {
                    summaryRows.add(it)
                }
            }

            // Both the labels and every cell are HTML-escaped before being joined into rows.
            val summaryBody = summaryRows.joinToString("") { (label, cells) ->
                "<tr><td>${ReportHelpers.escapeHtml(label)}</td>" +
                    cells.joinToString("") { "<td>${ReportHelpers.escapeHtml(it)}</td>" } + "</tr>"
            }

            htmlWriter.append(
        """
  <div class="section">
    <div class="section-title">Сводный отчёт статистики</div>
    <table class="stats-table">
      <thead><tr>
        <th style="width:220px">Показатель</th>
        $headerCells
      </tr></thead>
      <tbody>
        $summaryBody
      </tbody>
    </table>
  </div>
                """.trimIndent()
            )

        }


        // This uses the same condition as the chart build, so the section appears whenever charts
        // were attempted. It can still be empty if every render returned null.
        if (settings.includeChart && selectedRows.isNotEmpty()) {
            htmlWriter.append(
        """
  <div class="section">
    <div class="section-title">Графики показаний</div>
    $charts
  </div>
                """.trimIndent()
            )
        }


        // The list exists only when both the table and the violations section will run with limits
        // present. writeTableRow then fills it, and the violations section reuses it instead of
        // making a second pass. When it is null, writeTableRow collects nothing.
        val allViolations: ArrayList<HtmlViolation>? = when {
            settings.includeTable && includeViolations && ReportHelpers.hasAnyLimit(channelFilters) -> ArrayList()
            else -> null
        }

        if (settings.includeTable) {
            htmlWriter.append(
        """
  <div class="section">
    <div class="section-title">Табличные данные</div>
    <div class="table-wrap">
      <table>
        <thead><tr>$th</tr></thead>
        <tbody>
                """.trimIndent()
            )

            // The counter starts at 0 and is shared across every row written. It drives both row
            // numbering and progress.
            val counter = Ref.IntRef()
            // Uses the tracker's expected total if it is positive, and otherwise the size of rows.
            // With empty rows the total is 0, which suppresses the per-row progress reports.
            val totalForProgress = ProgressTracker.expectedTotal()?.takeIf { it > 0 }
                ?: rows.size.toLong().coerceAtLeast(0L)
            if (rows.isNotEmpty()) {
                selectedRows.forEachIndexed { i, row ->
                    val derivedValues = derivedColumns.map { dc -> dc.valueAt(rows[i]).toDouble() }
                    writeTableRow(allViolations, counter, htmlWriter, totalForProgress, channelFilters, data, channelIndices, row.sessionNo, row.time, row.vals.map { it ?: Float.NaN }, derivedValues)
                }
            } else {
                // A null bound leaves that side of the window open.
                val timeWindow = ReportHelpers.getTimeRange(settings)
                val windowFrom = timeWindow.from
                val windowTo = timeWindow.to
                val indices = data.sessionOrder
                // A null or empty selection means all sessions; otherwise only indices inside
                // sessionOrder are kept. For example, with 3 sessions and a selection of {1, 5},
                // only session 1 is used.
                val sel = selectedSessionIndexes ?: emptySet()
                val sessionIndices = when {
                    indices.isEmpty() -> emptySet()
                    sel.isEmpty() -> indices.indices.toSet()
                    else -> sel.filter { it in indices.indices }.toSet()
                }

                indices.forEachIndexed { sessionIdx, session ->
                    if (sessionIdx !in sessionIndices) return@forEachIndexed
                    // Sessions with no values map entry, or with a measure count of zero or less,
                    // contribute no rows.
                    val vals = values[session] ?: return@forEachIndexed
                    val n = session.measuresCount.toInt()
                    if (n <= 0) return@forEachIndexed
                    // The session number shown comes from getSessionIndex, not from the position
                    // in the loop.
                    val sessionNo = data.getSessionIndex(session)

                    for (m in 0 until n) {
                        val ts = session.instantAt(m.toLong())
                        // Both bounds are inclusive, because only points strictly before
                        // windowFrom or strictly after windowTo are skipped.
                        if (windowFrom != null && ts.isBefore(windowFrom)) continue
                        if (windowTo != null && ts.isAfter(windowTo)) continue

                        val row =
                            MeasurementRecord(sessionNo, ts, m, session, vals, data.deviceType)
                        // valuesAt returns the point's values in display-column order, matching
                        // channelFilters and the header.
                        val singleValues = row.valuesAt(channelIndices)
                        val derivedValues = derivedColumns.map { dc -> dc.valueAtPoint(row).toDouble() }

                        writeTableRow(
                            allViolations, counter, htmlWriter, totalForProgress,
                            channelFilters, data, channelIndices, sessionNo,
                            ts, singleValues, derivedValues
                        )
                    }
                }
            }
            // A closing report passes the total as both the progress and the total.
            if (totalForProgress > 0) ProgressTracker.report(ExportStage.BuildingTable, totalForProgress, totalForProgress, true)

            // Closes the tbody, the table, the table-wrap div and the section div that were opened
            // above.
            htmlWriter.append("      </tbody>\n    </table>\n  </div>\n</div>")
        }


        // The violations section is written whenever it is enabled, even when the data table is
        // turned off.
        if (includeViolations) {
            htmlWriter.append(
        """
  <div class="section">
    <div class="section-title">${ReportHelpers.escapeHtml(ReportHelpers.sectionViolationsLabel(appLanguage))}</div>
                """.trimIndent()
            )
            if (!ReportHelpers.hasAnyLimit(channelFilters)) {
                htmlWriter.append("<p style='color:#6b7280'>${ReportHelpers.escapeHtml(ReportHelpers.noThresholdsText(appLanguage))}</p>")
            } else {
                // If the table pass did not collect violations, this rebuilds them from the same
                // two row sources with the same window and session selection. Any change to the
                // table's row selection must be mirrored here.
                val vl = allViolations ?: run {
                    val collected = ArrayList<HtmlViolation>()
                    if (rows.isNotEmpty()) {
                        selectedRows.forEachIndexed { i, row ->
                            val derivedValues = derivedColumns.map { dc -> dc.valueAt(rows[i]).toDouble() }
                            addViolationRow(collected, channelFilters, row.time, row.vals.map { it ?: Float.NaN }, derivedValues)
                        }
                    } else {
                        val timeWindow = ReportHelpers.getTimeRange(settings)
                        val windowFrom = timeWindow.from
                        val windowTo = timeWindow.to
                        val indices = data.sessionOrder
                        val sel = selectedSessionIndexes ?: emptySet()
                        val sessionIndices = when {
                            indices.isEmpty() -> emptySet()
                            sel.isEmpty() -> indices.indices.toSet()
                            else -> sel.filter { it in indices.indices }.toSet()
                        }
                        indices.forEachIndexed { sessionIdx, session ->
                            if (sessionIdx !in sessionIndices) return@forEachIndexed
                            val vals = values[session] ?: return@forEachIndexed
                            val n = session.measuresCount.toInt()
                            if (n <= 0) return@forEachIndexed
                            val sessionNo = data.getSessionIndex(session)
                            for (m in 0 until n) {
                                val ts = session.instantAt(m.toLong())
                                if (windowFrom != null && ts.isBefore(windowFrom)) continue
                                if (windowTo != null && ts.isAfter(windowTo)) continue
                                val row = MeasurementRecord(sessionNo, ts, m, session, vals, data.deviceType)
                                val singleValues = row.valuesAt(channelIndices)
                                val derivedValues = derivedColumns.map { dc -> dc.valueAtPoint(row) }
                                addViolationRow(collected, channelFilters, ts, singleValues, derivedValues)
                            }
                        }
                    }
                    collected
                }
                when {
                    // An empty list gets a green "no violations" message; otherwise a count line
                    // is followed by a table of only the violating rows.
                    vl.isEmpty()   -> htmlWriter.append("<p style='color:#16a34a;font-weight:600'>${ReportHelpers.escapeHtml(ReportHelpers.noViolationsLabel(appLanguage))}</p>")
                    else -> {
                        htmlWriter.append("<p style='color:#dc2626;font-weight:600'>${ReportHelpers.escapeHtml(ReportHelpers.violationsCountText(vl.size, appLanguage))}</p>")
                        htmlWriter.append("<div class='table-wrap'><table><thead><tr><th>Время</th>")
                        channels.forEachIndexed { ci, _ ->
                            htmlWriter.append("<th>${ReportHelpers.escapeHtml(columnTitle(channels, channelIndices, data, appLanguage, ci))}</th>")
                        }
                        derivedColumns.forEach { htmlWriter.append("<th>${ReportHelpers.escapeHtml(it.title)}</th>") }
                        htmlWriter.append("</tr></thead><tbody>")
                        vl.forEach { viol ->
                            htmlWriter.append("<tr><td>${ReportHelpers.escapeHtml(DateTimeUtils.formatInstantDefault(viol.time))}</td>")
                            // vi is the display column, so channelFilters and channelIndices are
                            // indexed by it, just as in writeTableRow.
                            viol.vals.forEachIndexed { vi, v ->
                                val dv = (v as Number).toDouble()
                                val haz = ReportHelpers.isOutOfLimits(channelFilters.getOrNull(vi), dv)
                                val ds  = CompatHelper.formatForDisplay(dv, data.deviceType, channelIndices[vi])

                                when {
                                    // NaN is checked first, so a missing value is always shown as
                                    // "n/a" and never highlighted as a violation.
                                    dv.isNaN() -> htmlWriter.append("<td style='color:#9ca3af'>n/a</td>")
                                    haz   -> htmlWriter.append("<td style='color:#dc2626;font-weight:700'>${ReportHelpers.escapeHtml(ds)}</td>")
                                    else        -> htmlWriter.append("<td>${ReportHelpers.escapeHtml(ds)}</td>")
                                }
                            }
                            // Derived values are formatted as plain numbers and are never tested
                            // against the limits.
                            viol.derivedVals.forEach { dv ->
                                val dvd = (dv as Number).toDouble()
                                when {
                                    dvd.isNaN() -> htmlWriter.append("<td style='color:#9ca3af'>n/a</td>")
                                    else    -> {
                                        val ds = CompatHelper.formatNumber(dvd)
                                        htmlWriter.append("<td>${ReportHelpers.escapeHtml(ds)}</td>")
                                    }
                                }
                            }
                            htmlWriter.append("</tr>")
                        }
                        htmlWriter.append("</tbody></table></div>")
                    }
                }
            }
            htmlWriter.append("</div>")
        }


        // The footer's row count is selectedRows.size, not the counter of rows actually written.
        htmlWriter.append(
            """
  <div class="footer">Eclerk 2.0 &nbsp;|&nbsp; Сформирован: $exportTimeStr &nbsp;|&nbsp; ${selectedRows.size} строк</div>
</div>
</body></html>
            """.trimIndent()
        )

    }

    /**
     * Writes one data row and, if any value breaks its column's threshold, adds the row to
     * allViolations when that list exists. values and hazardsFilter are both indexed by display
     * column.
     */
    fun writeTableRow(
        allViolations: ArrayList<HtmlViolation>?,
        counter: Ref.IntRef,
        htmlWriter: BufferedWriter,
        totalForProgress: Long,
        hazardsFilter: List<HazardThreshold?>,
        device: SessionSummary,
        channelIndices: List<Int>,
        sessionNo: Int,
        time: Instant,
        values: List<Number>,
        derivedValues: List<Double>
    ) {
        val isViolation = values.indices.any { idx ->
            ReportHelpers.isOutOfLimits(hazardsFilter.getOrNull(idx), values[idx].toDouble())
        }
        // The derived values are copied into a new ArrayList for the stored violation.
        if (isViolation) allViolations?.add(HtmlViolation(time, values, ArrayList(derivedValues)))

        // Violating rows are highlighted; the others alternate by running row number.
        val bgVio  = if (isViolation) " style=\"background:#fff7ed\"" else if (counter.element % 2 != 0) " style=\"background:#fafafa\"" else ""
        // The displayed row number is the counter plus one, because the counter is only advanced
        // after the row is written.
        htmlWriter.append("<tr${bgVio}><td>${counter.element + 1}</td><td>${sessionNo}</td><td>${ReportHelpers.escapeHtml(DateTimeUtils.formatInstantDefault(time))}</td>")

        values.forEachIndexed { idx, v ->
            val dv = v.toDouble()
            val hax = ReportHelpers.isOutOfLimits(hazardsFilter.getOrNull(idx), dv)
            val disp = CompatHelper.formatForDisplay(
                dv, device.deviceType,
                channelIndices[idx]
            )


            when {
                // NaN is tested before the threshold result, so a NaN cell is always shown as
                // "n/a".
                dv.isNaN() -> htmlWriter.append("<td style='color:#9ca3af'>n/a</td>")

                hax -> htmlWriter.append("<td style='color:#dc2626;font-weight:600'>${ReportHelpers.escapeHtml(disp)}</td>")

                else        -> htmlWriter.append("<td>${ReportHelpers.escapeHtml(disp)}</td>")
            }
        }

        // Derived cells use formatNumber without a threshold check, and NaN shows as "n/a".
        derivedValues.forEach { dv ->
            val dvd = dv.toDouble()
            when {
                dvd.isNaN() -> htmlWriter.append("<td style='color:#9ca3af'>n/a</td>")

                else    -> {
                    val ds: String = CompatHelper.formatNumber(dvd)
                    htmlWriter.append("<td>${ReportHelpers.escapeHtml(ds)}</td>")
                }
            }
        }

        htmlWriter.append("</tr>")

        // The pre-increment yields the number of rows written including this one. For example, the
        // first row reports 1.
        val written = ++counter.element
        if (totalForProgress > 0) {
            ProgressTracker.report(
                ExportStage.BuildingTable,
                written.toLong(),
                totalForProgress,
                false
            )
        }
    }

    /**
     * index is a display column, and values past the end of channels or channelIndices throw
     * IndexOutOfBoundsException.
     */
    fun columnTitle(
        channels: List<SensorChannel>,
        channelIndices: List<Int>,
        data: SessionSummary,
        appLanguage: Language,
        index: Int
    ): String = ReportHelpers.channelLabel(channels[index], channelIndices[index], data.deviceType, appLanguage)

    /**
     * Applies the same threshold test as writeTableRow without writing any output. A value missing
     * at a column is treated as NaN.
     */
    fun addViolationRow(
        violations: ArrayList<HtmlViolation>,
        hazardsFilter: List<HazardThreshold?>,
        time: Instant,
        values: List<Number>,
        derivedValues: List<Double>
    ) {
        // Checks every value by display column and stops at the first one out of limits.
        val isViolation = values.indices.any { idx ->
            ReportHelpers.isOutOfLimits(hazardsFilter.getOrNull(idx), values.getOrElse(idx) { Double.NaN }.toDouble())
        }
        // The derived values are copied so that the stored violation keeps its own list.
        if (isViolation) violations.add(HtmlViolation(time, values, ArrayList(derivedValues)))
    }

    val pendingResult = AtomicReference<Any?>(null)

}
