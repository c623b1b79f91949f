/*
 * Builds a CSV spreadsheet export of a recording session. prepareReport gathers the channels,
 * their device channel indexes, per-column thresholds, the rows (preloaded, loaded, or none) and
 * the statistics into one ReportSpreadsheetPrepared object, which the other functions read.
 * buildSummaryRows turns those statistics into labelled per-channel cells. forEachRow walks either
 * the loaded rows or, when there are none, every measurement of the selected sessions, formats the
 * cells and reports progress. writeReport writes a BOM, a metadata header and then the optional
 * summary, data table and violations sections. forEachRow reuses one cell array between rows, so
 * any caller that keeps a row has to copy it.
 */
package app.report

import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.device.DeviceType
import app.session.SessionSummary as SessionData
import app.util.CompatHelper
import app.report.DataRow as ReportRow
import app.report.ReportSpreadsheetDerivedColumn as DerivedColumn
import java.io.BufferedWriter
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ROOT keeps the digits and separators fixed, and the zone is needed because formatting an
 * Instant with date fields fails without one, so times come out in the system default zone.
 */
private val dateTimeFormatter = DateTimeFormatter
    .ofPattern("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
    .withZone(ZoneId.systemDefault())

/**
 * Collects channels, thresholds, rows, statistics and derived columns for the spreadsheet export.
 */
internal fun prepareReport(
    data: SessionData,
    settings: ReportSettings,
    preloadedRows: List<ReportRow>?,
    loadRows: Boolean
): ReportSpreadsheetPrepared {
    val deviceType = data.deviceType
    // The pairs are split into parallel lists with the same position, e.g. pairs (0,a),(2,b) give
    // channels [a,b] and channelIndexMap [0,2]; later code maps a column position to its device
    // channel through this map.
    val indexedChannels = ChartRenderer.indexedChannels(deviceType, null)
    val channels = indexedChannels.mapTo(ArrayList(indexedChannels.size)) { it.second }
    val channelIndexMap = indexedChannels.mapTo(ArrayList(indexedChannels.size)) { it.first }

    // A derived column is added only when its setting is on and derivedChannels is non-null. The
    // primary column goes in before the secondary one so that the header order in writeReport
    // matches the cell order in forEachRow.
    val derivedChannels = ChartRenderer.derivedChannels(deviceType.channelTypes())
    val (primaryTitle, secondaryTitle) = ChartRenderer.derivedColumnTitles(settings.appLanguage)
    val derivedColumns = buildList {
        if (settings.includeDerivedDewPoint && derivedChannels != null) {
            // Each column carries two value functions: one for a loaded row, used by valueAt, and
            // one for a point computed from session data, used by valueAtPoint.
            add(
                DerivedColumn(
                    primaryTitle,
                    { row -> ChartRenderer.primaryDerivedValue(derivedChannels, data, row) },
                    { point -> ChartRenderer.primaryDerivedValue(derivedChannels, data, point) }
                )
            )
        }
        if (settings.includeDerivedAbsoluteHumidity && derivedChannels != null) {
            add(
                DerivedColumn(
                    secondaryTitle,
                    { row -> ChartRenderer.secondaryDerivedValue(derivedChannels, row) },
                    { point -> ChartRenderer.secondaryDerivedValue(derivedChannels, point) }
                )
            )
        }
    }

    // The record period comes from the first session alone and falls back to 1 when there is no
    // session or its period is null.
    val periodSec = data.sessionOrder.firstOrNull()?.recordPeriod ?: 1

    // There is one threshold entry per displayed column, looked up by device channel index rather
    // than column position; getOrNull passes a null filter when settings hold fewer filters than
    // that index.
    val hazardThresholds = channels.mapIndexedTo(ArrayList(channels.size)) { index, _ ->
        val channelIndex = channelIndexMap[index]
        ChartRenderer.resolveThresholds(settings.channelFilters.getOrNull(channelIndex), deviceType, channelIndex)
    }

    // The progress stage is set only when rows are actually about to be loaded here.
    if (loadRows && preloadedRows == null) {
        ProgressTracker.setStage(ExportStage.PreparingData)
    }

    // Preloaded rows win, then rows loaded now, and with loadRows false the list stays empty and
    // forEachRow later reads the session data directly.
    val rows = if (loadRows && preloadedRows != null) {
        preloadedRows
    } else if (loadRows) {
        ChartRenderer.loadRows(data, settings)
    } else {
        emptyList()
    }
    val mappedRows = ChartRenderer.remapRows(rows, channelIndexMap)

    val hasExtendedStats = settings.device?.record?.hasExtendedData ?: false
    // With no rows, for example when loadRows is false, statistics are computed from the sessions
    // instead, and the row count below then comes from stats.totalRows.
    val stats = if (rows.isNotEmpty()) {
        ChartRenderer.statsFromRows(
            rows, channelIndexMap, channels, periodSec, hazardThresholds, hasExtendedStats, settings.device
        )
    } else {
        ChartRenderer.statsFromSessions(
            data, settings, channelIndexMap, channels, periodSec, hazardThresholds, hasExtendedStats, settings.device
        )
    }

    return ReportSpreadsheetPrepared(
        data,
        settings,
        rows,
        mappedRows,
        if (rows.isNotEmpty()) rows.size.toLong() else stats.totalRows.toLong(),
        channels,
        channelIndexMap,
        hazardThresholds,
        stats,
        derivedColumns,
        periodSec
    )
}

/**
 * Each pair is a row label plus one cell per entry in stats.channelStats. A channel with a count
 * of zero shows "n/a" in every metric.
 */
internal fun buildSummaryRows(
    prepared: ReportSpreadsheetPrepared
): ArrayList<Pair<String, List<String>>> {
    val stats = prepared.stats
    val device = prepared.data.deviceType
    val cid = prepared.channelIndexMap
    val rows = ArrayList<Pair<String, List<String>>>()

    // Период записи
    rows.add("Период записи" to stats.channelStats.map { "${prepared.periodSec} с" })

    // Кол-во точек
    rows.add("Кол-во точек" to stats.channelStats.map { s -> s.count.toString() })

    // Минимум
    rows.add("Минимум" to stats.channelStats.mapIndexed { i, s ->
        if (s.count == 0) "n/a" else formatValue(device, cid, i, s.min)
    })

    // Максимум
    rows.add("Максимум" to stats.channelStats.mapIndexed { i, s ->
        if (s.count == 0) "n/a" else formatValue(device, cid, i, s.max)
    })

    // Среднее
    rows.add("Среднее" to stats.channelStats.mapIndexed { i, s ->
        if (s.count == 0) "n/a" else formatValue(device, cid, i, s.mean)
    })

    // СКО (σ)
    rows.add("СКО (σ)" to stats.channelStats.mapIndexed { i, s ->
        if (s.count == 0) "n/a" else formatValue(device, cid, i, s.stdDev)
    })

    // MKT
    rows.add("MKT, °C" to stats.channelStats.map { s ->
        if (s.count == 0) "n/a" else (s.mkt?.let { CompatHelper.formatNumber(it.toDouble()) } ?: "—")
    })

    // Нарушения порогов
    val thresholds = prepared.hazardThresholds
    // Violation rows are appended when the statistics found a hazard or when any column has a
    // limit.
    if (stats.hasHazard || ChartRenderer.hasAnyLimit(thresholds)) {
        rows.addAll(ChartRenderer.buildViolationSeries(stats))
    }

    return rows
}

/**
 * When the map is shorter than the column position i, the position itself is used as the channel
 * index.
 */
private fun formatValue(
    device: DeviceType, channelIndexMap: ArrayList<Int>, i: Int, value: Double
): String {
    return CompatHelper.formatForDisplay(
        value, device, channelIndexMap.getOrElse(i) { i }
    )
}

/**
 * Replaces the decimal point with a comma, leaving placeholder values as they are.
 */
private fun formatDecimalComma(value: String): String {
    // Placeholders pass through unchanged; any other value has every '.' replaced, e.g. "12.5"
    // becomes "12,5".
    if (value == "n/a" || value == "—") return value
    return value.replace('.', ',')
}

/**
 * With violationsOnly, rows that have no out-of-limit value are skipped and never reach emitRow.
 * collectViolations, when given, receives copies of every emitted row that breaks a limit,
 * independent of that flag.
 */
internal fun forEachRow(
    prepared: ReportSpreadsheetPrepared,
    collectViolations: ArrayList<Array<String>>? = null,
    emitRow: (Array<String>) -> Unit,
    violationsOnly: Boolean = false
) {
    val allRows = prepared.allRows
    val rows = prepared.rows
    val data = prepared.data
    val derived = prepared.derivedColumns
    val cid = prepared.channelIndexMap

    var rowNo = 0
    val stage = if (violationsOnly) ExportStage.BuildingViolations else ExportStage.BuildingTable
    val expectedTotal = ProgressTracker.expectedTotal()
    // Progress uses the tracker's expected total if it is positive, otherwise the prepared row
    // count clamped at zero; when that is 0, all progress updates are skipped.
    val approxTotal = expectedTotal?.takeIf { it > 0 } ?: prepared.rowCount.coerceAtLeast(0L)
    var written = 0L
    // Shared cell buffer, reused for every row whose column count matches
    val rowBuffer = Array(prepared.channels.size + 3 + derived.size) { "" }

    fun handleRow(sessionIndex: Int, time: Instant, values: List<Number>, derivedValues: List<Number>) {
        // written counts every visited row for progress, while rowNo counts only the rows that
        // were emitted.
        written += 1
        if (violationsOnly && values.indices.none { i ->
                val value = if (i < values.size) values[i].toDouble() else Double.NaN
                ChartRenderer.isOutOfLimits(prepared.hazardThresholds.getOrNull(i), value)
            }
        ) {
            if (approxTotal > 0) {
                ProgressTracker.update(stage, written, approxTotal, false)
            }
            return
        }

        // For example, 2 channels plus 1 derived column give 6 cells, which match the buffer, so
        // no new array is made.
        val columnCount = 3 + values.size + derivedValues.size
        val cells = if (rowBuffer.size == columnCount) rowBuffer else Array(columnCount) { "" }
        cells[0] = (rowNo + 1).toString()
        cells[1] = sessionIndex.toString()
        // Wrapping the time as a ="…" formula makes spreadsheet programs keep it as literal text
        // rather than converting it into a date.
        cells[2] = "=\"${time.let { dateTimeFormatter.format(it) }}\""

        for ((vi, v) in values.withIndex()) {
            val value = v.toDouble()
            val device = data.deviceType
            val idx = cid.getOrElse(vi) { vi }
            // NaN, which includes null values from loaded rows, becomes "n/a"; other values use
            // device formatting for the mapped channel and then a decimal comma.
            cells[3 + vi] = if (value.isNaN()) "n/a" else formatDecimalComma(
                CompatHelper.formatForDisplay(value, device, idx)
            )
        }

        for ((di, dv) in derivedValues.withIndex()) {
            val value = dv.toDouble()
            cells[3 + values.size + di] = if (value.isNaN()) {
                "n/a"
            } else {
                formatDecimalComma(CompatHelper.formatNumber(value))
            }
        }

        collectViolations?.let { list ->
            if (values.indices.any { i ->
                    val value = if (i < values.size) values[i].toDouble() else Double.NaN
                    ChartRenderer.isOutOfLimits(prepared.hazardThresholds.getOrNull(i), value)
                }
            ) {
                // The row is copied because cells may be the shared buffer that the next row
                // overwrites.
                list.add(cells.copyOf())
            }
        }

        emitRow(cells)
        // rowNo is incremented after the emit, so the first emitted row is numbered 1.
        rowNo += 1
        if (approxTotal > 0) {
            ProgressTracker.update(stage, written, approxTotal, false)
        }
    }

    // allRows and rows are read by the same position, so rows must be at least as long as allRows.
    // The final update with true marks the stage as finished, and the return skips the session
    // path.
    if (allRows.isNotEmpty()) {
        for ((index, rw) in allRows.withIndex()) {
            val row = rows[index]
            handleRow(row.sessionNo, row.time, row.vals.map { it ?: Float.NaN }, derived.map { it.valueAt(rw).toDouble() })
        }
        if (approxTotal > 0) {
            ProgressTracker.update(stage, approxTotal, approxTotal, true)
        }
        return
    }

    val range = ChartRenderer.getTimeRange(prepared.settings)
    val sessionCount = data.sessionOrder.size
    val effectiveSessionIndexes = prepared.settings.selectedSessionIndexes ?: emptySet()
    // A null or empty selection means all sessions, and out-of-range indexes are dropped, e.g. 3
    // sessions with the selection {1,5} give {1}.
    val normalizedSessions = if (sessionCount <= 0) {
        emptySet()
    } else if (effectiveSessionIndexes.isEmpty()) {
        (0 until sessionCount).toSet()
    } else {
        effectiveSessionIndexes.filter { it in 0 until sessionCount }.toSet()
    }

    for ((si, s) in data.sessionOrder.withIndex()) {
        if (si !in normalizedSessions) continue
        // Sessions without stored values or with no measurements are skipped.
        val allVals = data.channelValues[s] ?: continue
        val measuresTotal = s.measuresCount.toInt()
        if (measuresTotal <= 0) continue
        val sessionNumber = data.getSessionIndex(s)

        for (mi in 0 until measuresTotal) {
            val t = s.instantAt(mi.toLong())
            val from = range.from
            val to = range.to
            if (from != null && t.isBefore(from)) continue
            if (to != null && t.isAfter(to)) continue

            val record = MeasurementRecord(sessionNumber, t, mi, s, allVals, data.deviceType)
            val rawValues = record.valuesAt(cid)
            val derivedValues = derived.map { it.valueAtPoint(record).toDouble() }
            handleRow(sessionNumber, t, rawValues, derivedValues)
        }
    }

    if (approxTotal > 0) {
        ProgressTracker.update(stage, approxTotal, approxTotal, true)
    }
}

/**
 * Sections are written in a fixed order: metadata, summary, table, then violations. When the table
 * is written, violations are collected in the same pass; without the table, a separate
 * violations-only pass is made.
 */
internal fun writeReport(
    prepared: ReportSpreadsheetPrepared,
    writer: BufferedWriter
) {

    val data = prepared.data
    val settings = prepared.settings
    val language = settings.appLanguage

    // BOM
    writer.append("\uFEFF")

    // Шапка метаданных
    writeCsvLine(writer, "Документ", settings.docName)
    writeCsvLine(writer, "Объект контроля", settings.objectName)
    writeCsvLine(writer, "Организация", settings.organization)
    writeCsvLine(writer, "Исполнитель", settings.executor)
    // Missing device details show "—" instead of leaving the cell empty.
    writeCsvLine(writer, "Тип регистратора", settings.device?.typeName() ?: "—")
    writeCsvLine(writer, "Серийный номер", settings.device?.serialNumber?.toString() ?: "—")
    writeCsvLine(writer, "Имя регистратора", settings.device?.record?.deviceName ?: "—")

    val now = Instant.now()
    writeCsvLine(writer, "Сформирован", "=\"${dateTimeFormatter.format(now)}\"")

    writer.appendLine()

    // Сводка
    if (settings.includeSummary) {

        val summaryKey = StringKey.REPORT_SECTION_SUMMARY
        // The English string is used only for Language.EN; otherwise the default string is used,
        // and the key name is the last fallback.
        val title = (if (language == Language.EN) StringResources.englishStrings[summaryKey] else null)
            ?: StringResources.defaultStrings[summaryKey]
            ?: "REPORT_SECTION_SUMMARY"
        writer.append("\n").append(title).append("\n")

        val headers = prepared.channels.mapIndexed { index, c ->
            ChartRenderer.channelLabel(c, prepared.channelIndexMap[index], data.deviceType, language)
        }
        writeCsvLine(writer, "Показатель", *headers.toTypedArray())

        val rows = buildSummaryRows(prepared)
        for ((metricLabel, cells) in rows) {
            // Summary cells get decimal commas here, because buildSummaryRows returns them with
            // points.
            writeCsvLine(writer, metricLabel, *cells.map { formatDecimalComma(it) }.toTypedArray())
        }
    }

    // Таблица данных
    if (settings.includeTable) {

        val tableKey = StringKey.REPORT_SECTION_DATA_TABLE
        val title = (if (language == Language.EN) StringResources.englishStrings[tableKey] else null)
            ?: StringResources.defaultStrings[tableKey]
            ?: "REPORT_SECTION_DATA_TABLE"
        writer.append("\n").append(title).append("\n")

        val dataHeaders = ArrayList<String>()
        dataHeaders.add("№")
        dataHeaders.add("Сессия")
        dataHeaders.add("Дата / Время")

        for ((index, c) in prepared.channels.withIndex()) {
            val idx = prepared.channelIndexMap[index]
            dataHeaders.add(ChartRenderer.channelLabel(c, idx, data.deviceType, language))
        }

        for (derived in prepared.derivedColumns) {
            dataHeaders.add(derived.title)
        }

        writeCsvLine(writer, *dataHeaders.toTypedArray())

        // The list exists only when violations are requested and any limit is set, so forEachRow
        // collects nothing otherwise.
        val violationRows = if (settings.includeViolations && ChartRenderer.hasAnyLimit(prepared.hazardThresholds)) {
            ArrayList<Array<String>>()
        } else {
            null
        }

        forEachRow(prepared, violationRows, { row ->
            writeCsvLine(writer, *row)
        })

        // Секция нарушений
        if (settings.includeViolations) {

            val violationsTitle = ChartRenderer.sectionViolationsLabel(language)
            writer.append("\n").append(violationsTitle).append("\n")

            if (!ChartRenderer.hasAnyLimit(prepared.hazardThresholds)) {
                writeCsvLine(writer, ChartRenderer.noThresholdsText(language))
            } else {
                val violationCount = violationRows?.size ?: 0
                if (violationCount == 0) {
                    writeCsvLine(writer, ChartRenderer.noViolationsLabel(language))
                    // Returning here ends the export, since the violations section is the last
                    // thing written.
                    return
                }

                writeCsvLine(writer, ChartRenderer.violationsCountText(violationCount, language))

                writeCsvLine(writer, *dataHeaders.toTypedArray())
                var violationIndex = 0
                // The list was created under the same two conditions checked above. The first cell
                // of each copy still holds its table row number, so it is renumbered from 1 here.
                violationRows!!.forEach { row ->
                    row[0] = (++violationIndex).toString()
                    writeCsvLine(writer, *row)
                }
            }
        }
    } else if (settings.includeViolations) {
        val violationsTitle = ChartRenderer.sectionViolationsLabel(language)
        writer.append("\n").append(violationsTitle).append("\n")

        if (!ChartRenderer.hasAnyLimit(prepared.hazardThresholds)) {
            writeCsvLine(writer, ChartRenderer.noThresholdsText(language))
            return
        }

        val dataHeaders = ArrayList<String>()
        dataHeaders.add("№")
        dataHeaders.add("Сессия")
        dataHeaders.add("Дата / Время")

        for ((index, c) in prepared.channels.withIndex()) {
            val idx = prepared.channelIndexMap[index]
            dataHeaders.add(ChartRenderer.channelLabel(c, idx, data.deviceType, language))
        }

        for (derived in prepared.derivedColumns) {
            dataHeaders.add(derived.title)
        }

        var violationCount = 0
        val violations = ArrayList<Array<String>>()
        // The rows are copied because forEachRow reuses its cell buffer. Here rowNo already counts
        // only violating rows, but the rows are still renumbered below to match the table branch.
        forEachRow(prepared, emitRow = { row ->
            violationCount++
            violations.add(row.copyOf())
        }, violationsOnly = true)

        if (violationCount == 0) {
            writeCsvLine(writer, ChartRenderer.noViolationsLabel(language))
        } else {
            writeCsvLine(writer, ChartRenderer.violationsCountText(violationCount, language))
            writeCsvLine(writer, *dataHeaders.toTypedArray())
            var i = 0
            for (row in violations) {
                row[0] = (++i).toString()
                writeCsvLine(writer, *row)
            }
        }
    }
}
