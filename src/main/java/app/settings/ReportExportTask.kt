/*
 * Bundles several UI actions into one callable object whose kind picks the branch that invoke
 * runs, with six untyped slots holding that branch's inputs. Kind 1 switches a selected value and
 * resets its error, busy and done flags. Kind 2 writes an XLSX report to a file in a legacy table
 * layout or in a sectioned layout with charts, reports progress through ProgressTracker and logs
 * an audit entry. Kind 6 asks the mailer to confirm sending a saved report, and every other kind
 * deletes the selected saved reports. Each constructor stores its arguments in its own slot order,
 * and invoke casts them back by position, so the two must stay in step.
 */
package app.settings

import alert2.FastMailController
import alert2.MailAttachment
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
/* left out of the build: app.actions.DeviceActionJob, app.analytics, app.archive, app.audit.AuditEvent (kinds 3-5) are in no file (README)
import app.actions.DeviceActionJob
import app.analytics.Analytics
import app.archive.ArchivedReport
import app.audit.AuditEvent
*/
import app.audit.AuditAction as AuditEvent
import app.audit.AuditLog
/*
import app.device.ChannelKind
*/
import app.device.Device
import app.device.DeviceStatus
import app.device2.DeviceManager
/*
import app.jobs.DeviceStatusJob
*/
import app.ecl.ui.ShowMessageAction as MailResultCallback
import androidx.compose.material3.SnackbarHostState
import app.report.ChartRenderer
import app.report.DataRow
import app.report.ExportFormat
import app.report.LegacyXlsExportPlan
import app.report.MeasurementRecord
import app.report.ProgressTracker
import app.report.prepareReport
import app.report.*
import app.report.ExportStage as ReportPhase
import app.report.ReportSettings
import app.report.LegacyXlsChannelColumn as SeriesColumn
import app.report.LegacyXlsSessionSource as SessionColumn
import app.report2.SavedReportEntry
import app.session.SessionSummary
import app.datetime.DateTimeUtils
import app.datetime.UnitSettings
import app.logging.Logger2
import app.util.CompatHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import shared.SpreadsheetBook
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Набор действий в одном классе: [kind] выбирает, какое из них выполняет [invoke].
 * Экспорт отчёта (kind 2) возвращает записанный файл, остальные действия — [Unit].
 */
class ReportExportTask private constructor(
    val kind: Int,
    val subject: Any?,
    val owner: Any?,
    val state: Any?,
    val target: Any?,
    val extra: Any?,
) : () -> Any? {

/* left out of the build: the constructors of kinds 3 and 4 (their jobs DeviceStatusJob, DeviceActionJob and the obfuscated Y5.e_2 are in no file) (README)
    constructor(
        device: Device?,
        scope: CoroutineScope,
        busyName: MutableState<*>,
        status: DeviceStatus,
        manager: DeviceManager,
    ) : this(3, device, scope, busyName, status, manager)

    /**
     * resultState is stored in target and onDone in extra, the reverse of parameter order.
     */
    constructor(
        manager: DeviceManager,
        scope: CoroutineScope,
        dialogVisible: MutableState<*>,
        onDone: Y5.e_2<*, *>,
        resultState: MutableState<*>,
    ) : this(4, manager, scope, dialogVisible, resultState, onDone)

*/
    constructor(
        dialogVisible: MutableState<*>,
        entries: MutableState<*>,
        selectedPaths: MutableState<*>,
        revision: MutableIntState,
        selectionMode: MutableState<*>,
    ) : this(7, selectionMode, revision, dialogVisible, entries, selectedPaths)

    /**
     * Builds a kind 1 task: current goes to state, newValue to owner, errorState to target, busy
     * to extra and done to subject, which is the order the kind 1 branch of invoke casts back.
     */
    constructor(
        current: MutableState<*>,
        newValue: Any?,
        errorState: MutableState<*>,
        busy: MutableState<*>,
        done: MutableState<*>,
    ) : this(1, done, newValue, current, errorState, busy)

    /**
     * Mail constructor, used for kind 6 in invoke: item goes to subject, scope to owner, busyName
     * to state, mailer to target and host to extra. The caller supplies the kind, so passing a
     * kind the mail branch does not handle would send these slots to a branch that casts them
     * differently.
     */
    constructor(
        item: Any?,
        mailer: FastMailController,
        busyName: MutableState<*>,
        scope: CoroutineScope,
        host: SnackbarHostState,
        kind: Int,
    ) : this(kind, item, scope, busyName, mailer, host)

    /**
     * Generic constructor that swaps only the first two arguments: second goes to subject and
     * first to owner, then third, fourth and fifth go to state, target and extra. For kind 2 this
     * means first is the ExportFormat, second the target File, third the ReportSettings, fourth
     * the SessionSummary and fifth the optional prepared row list.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        kind: Int,
    ) : this(kind, second, first, third, fourth, fifth)

    /**
     * Runs the branch chosen by kind and returns its result. Kind 2 returns the written File;
     * every other branch returns Unit. The casts are unchecked, so a slot of the wrong type fails
     * with ClassCastException only when invoke runs, not when the task is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind other than 1, 2 and 6 falls into the else branch, so the kind 7 set by the
        // selection-dialog constructor deletes files, and so does any unrecognised kind.
        return when (kind) {
/* left out of the build: kind 0 (LookupJob is in no file) (README)
            0 -> {
                val coroutineScope = owner as CoroutineScope
                val name = subject as String
                coroutineScope.launch(
                    block = LookupJob(
                        name,
                        state as MutableState<*>,
                        target as MutableState<*>,
                        extra as MutableState<*>,
                        null,
                    ),
                )
                Unit
            }
*/
            1 -> {
                val current = state as MutableState<Any?>
                val errorState = target as MutableState<Any?>
                val busy = extra as MutableState<Boolean>
                val done = subject as MutableState<Boolean>
                // The flags are reset only when the value really changes. Picking the same value
                // again leaves any shown error, busy state and done state as they were. If current
                // holds A and owner is B, the error becomes null, busy and done become false, and
                // current becomes B.
                if (current.value != owner) {
                    errorState.value = null
                    busy.value = false
                    done.value = false
                    current.value = owner
                }
                Unit
            }
            2 -> {
                // The format chooses between the two layouts below. Both layouts write to
                // reportFile and return it as savedFile for the audit entry.
                val format = owner as ExportFormat
                val reportFile = subject as File
                val exportSettings = state as ReportSettings
                val exportResult = target as SessionSummary
                // These rows are optional: when the caller has already prepared rows for the
                // chosen period, both layouts use them instead of building rows from the raw
                // session data.
                val reportSessionRows = extra as List<DataRow>?
                val device = exportSettings.device
                // The log line falls back to "?" when the settings carry no device or the device
                // has no model.
                Logger2.info(
                    TAG,
                    "XLSX (${format.name}) -> ${reportFile.name} " +
                        "device=${device?.model?.name ?: "?"}",
                )
                // Each branch of this when writes the workbook completely and closes its streams
                // before returning the file, so the audit entry below is logged only after a
                // successful write. An exception from either branch skips the audit entry and is
                // passed on to the caller.
                val savedFile: File = when (format) {
                    // Legacy layout: one block of columns per session, with a time cell followed
                    // by one value cell per channel series.
                    ExportFormat.Legacy -> {
                        val sessionData = exportResult.channelData
                        val sessions = exportResult.sessions
                        val periodTo = exportSettings.periodTo
                        val periodFrom = exportSettings.periodFrom
                        val usePeriod = exportSettings.usePeriod
                        val selected = exportSettings.selectedSessions
                        val deviceType = exportResult.deviceType
                        // The mask reads the type code as an unsigned byte, so a negative byte
                        // code still maps into the range 0 to 255 before the when below compares
                        // it.
                        val typeCode = deviceType.code.toInt() and 0xff
                        // Codes 1 to 4 use fixed channel lists. Any other code takes every channel
                        // the device type reports, in that order.
                        val channelIndices: List<Int> = when (typeCode) {
                            1 -> listOf(0)
                            2, 3, 4 -> listOf(0, 1)
                            else -> deviceType.channels().map { it.first }
                        }
                        // Codes 1 to 4 have fixed header labels. For other codes each header is
                        // built from the channel name and its unit, for example "Name, unit", or
                        // just the name when the unit is an empty string.
                        val headers: List<String> = when (typeCode) {
                            1 -> listOf("T, °C")
                            2 -> listOf("T, °C", "RH, %")
                            3 -> listOf("T1, °C", "T2, °C")
                            4 -> listOf("T раб., °C", "T хол, °C")
                            else -> channelIndices.map { index ->
                                val channel = deviceType.channelInfos()[index]
                                val unit = channel.channelType.unit
                                if (unit.isNotEmpty()) "${channel.channelName}, $unit" else channel.channelName
                            }
                        }
                        // The pairs the header with its channel index. For every code above, both
                        // lists have the same length, so no channel is dropped.
                        val series = channelIndices.zip(headers) { index, header -> SeriesColumn(index, header) }
                        // Пустой набор выбранных сессий означает «все сессии».
                        val columns = sessions
                            .mapIndexedNotNull { index, session ->
                                val channels = if (selected.isNullOrEmpty() || selected.contains(index)) {
                                    // A selected session with no entry in channelData still yields
                                    // null here and gets no column.
                                    sessionData[session]
                                } else {
                                    null
                                }
                                if (channels != null) {
                                    // The index passed here is a placeholder; the following
                                    // mapIndexed renumbers the kept columns from 0. For example,
                                    // with four sessions and selected {1, 3}, the two kept columns
                                    // get indices 0 and 1.
                                    SessionColumn(0, exportResult.numberOf(session), session, channels)
                                } else {
                                    null
                                }
                            }
                            .mapIndexed { index, column ->
                                SessionColumn(index, column.number, column.session, column.channels)
                            }
                        // A date limit counts only when the period is switched on and the text is
                        // not blank. Otherwise that side of the range stays open, and when both
                        // sides are open the export takes the direct path below.
                        val rangeFrom = if (usePeriod && !periodFrom.isBlank()) {
                            DateTimeUtils.parseInstant(periodFrom)
                        } else {
                            null
                        }
                        val rangeTo = if (usePeriod && !periodTo.isBlank()) {
                            DateTimeUtils.parseInstant(periodTo)
                        } else {
                            null
                        }
                        // The device's display name is preferred, and the device type title is
                        // used when the settings carry no device. The model name and serial stay
                        // null in that case.
                        val title = device?.displayName() ?: deviceType.title
                        val modelName = device?.model?.name
                        val serial = device?.let { it.serialNumber.toString() }
                        // The table is as tall as the longest selected session, and is 0 when no
                        // column is kept.
                        val maxRows = columns.maxOfOrNull { it.session.measuresCount.toInt() } ?: 0
                        val plan = LegacyXlsExportPlan(
                            title,
                            modelName,
                            serial,
                            exportSettings.docName,
                            exportSettings.objectName,
                            exportSettings.organization,
                            exportSettings.executor,
                            series,
                            columns,
                            maxRows,
                            rangeFrom,
                            rangeTo,
                            exportResult.deviceType,
                        )
                        // Without any period limit, every measurement of each selected session is
                        // written straight from its channel arrays. With a limit, rows are first
                        // filtered and grouped per session number in the else branch.
                        if (rangeFrom == null && rangeTo == null) {
                            // Без периода строки берутся напрямую из данных сессий.
                            val displayTimeMode = DateTimeFormatter
                                .ofPattern("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
                                .withZone(ZoneId.systemDefault())
                            // Negative counts are clamped to zero. At zero rows every progress
                            // update in this branch is skipped, while the phase changes still
                            // happen.
                            val totalRows = maxRows.toLong().coerceAtLeast(0L)
                            // The tracker first shows an indeterminate bar, then per-row progress,
                            // then indeterminate again while the footer is written, and finally
                            // the saving phase.
                            ProgressTracker.setPhase(ReportPhase.BuildingTable)
                            if (totalRows > 0L) {
                                ProgressTracker.update(
                                    phase = ReportPhase.BuildingTable,
                                    current = 0L,
                                    total = totalRows,
                                    indeterminate = true,
                                )
                            }
                            // The workbook is closed inside the buffered stream's use block, so it
                            // finishes writing before the file stream is flushed and closed.
                            BufferedOutputStream(FileOutputStream(reportFile), EXPORT_BUFFER_SIZE).use { out ->
                                SpreadsheetBook(out).use { workbook ->
                                    val sheet = workbook.newSheet("Страница 1")
                                    ChartRenderer.writeHeader(sheet, plan)
                                    // Each loop row is one measurement index across all session
                                    // columns. Row 3 holds the fourth measurement of every session
                                    // that has at least four.
                                    for (row in 0 until maxRows) {
                                        // Data starts one sheet row below the loop index, so the
                                        // loop never writes sheet row 0.
                                        val excelRow = row + 1
                                        // rowLabel may return null, in which case column 0 of that
                                        // row is left empty.
                                        ChartRenderer.rowLabel(plan, excelRow)?.let { label ->
                                            sheet.setText(excelRow, 0, label)
                                        }
                                        for (column in columns) {
                                            // Shorter sessions leave their columns empty in rows
                                            // beyond their own measurement count.
                                            if (row < column.session.measuresCount.toInt()) {
                                                // firstColumn gives the column of this session's
                                                // time cell. Its value cells follow directly, at
                                                // startCell + 1 + seriesIdx.
                                                val startCell = ChartRenderer.firstColumn(column, plan)
                                                val timeText = displayTimeMode.format(
                                                    column.session.instantAt(row).atZone(ZoneId.systemDefault()),
                                                )
                                                sheet.cell(excelRow, startCell).value = timeText
                                                val channels = column.channels
                                                // Values are read by the channel index stored in the
                                                // series, while the cell position comes from the
                                                // series' place in the list. With series for
                                                // channels 0 and 1, channel 1's value goes to
                                                // startCell + 2.
                                                series.forEachIndexed { seriesIdx, item ->
                                                    val v = channels[item.channel][row]
                                                    // NaN or infinite values, and values that
                                                    // CompatHelper marks as no-data for this device type
                                                    // and channel, leave the cell empty rather than
                                                    // writing text.
                                                    val text = if (
                                                        v.isFinite() &&
                                                        !CompatHelper.isNoData(v, deviceType, item.channel)
                                                    ) {
                                                        CompatHelper.formatValue(v, deviceType, item.channel)
                                                    } else {
                                                        null
                                                    }
                                                    if (text != null) {
                                                        sheet.cell(excelRow, startCell + 1 + seriesIdx).value = text
                                                    }
                                                }
                                            }
                                        }
                                        // The progress counter uses the 1-based sheet row, so
                                        // after the last data row it equals totalRows.
                                        if (totalRows > 0L) {
                                            ProgressTracker.update(
                                                phase = ReportPhase.BuildingTable,
                                                current = excelRow.toLong(),
                                                total = totalRows,
                                                indeterminate = false,
                                            )
                                        }
                                    }
                                    // Footer cells are placed from the final row count, each pair
                                    // giving a sheet row and the text for column 0.
                                    ChartRenderer.footerCells(plan, maxRows).forEach { cell ->
                                        sheet.setText(cell.first, 0, cell.second)
                                    }
                                    if (totalRows > 0L) {
                                        ProgressTracker.update(
                                            phase = ReportPhase.BuildingTable,
                                            current = totalRows,
                                            total = totalRows,
                                            indeterminate = true,
                                        )
                                    }
                                    // In the legacy layout the saving phase is set before finish,
                                    // so the final workbook write runs under that phase.
                                    ProgressTracker.setPhase(ReportPhase.SavingFile)
                                    workbook.finish()
                                }
                            }
                        } else {
                            // Строки за период: готовые либо собранные из выбранных сессий.
                            val rowsBySession: Map<Int, List<DataRow>>
                            // Rows prepared by the caller are trusted as already filtered and are
                            // only grouped by session number. Sessions without rows simply get no
                            // list.
                            if (reportSessionRows != null) {
                                rowsBySession = reportSessionRows.groupBy { it.sessionNumber }
                            } else {
                                // Without prepared rows, the period rows are built here from the
                                // raw channel data.
                                ProgressTracker.setPhase(ReportPhase.PreparingData)
                                // Only session numbers that already have a column receive rows.
                                // Other records are still counted for progress but are dropped.
                                val wantedNumbers = columns.map { it.number }.toHashSet()
                                // Every column is seeded with an empty list in column order, so a
                                // session with no measurements in the period still has an entry
                                // and ends up with empty cells.
                                val grouped = LinkedHashMap<Int, MutableList<DataRow>>()
                                for (column in columns) {
                                    grouped[column.number] = ArrayList()
                                }
                                // A missing or non-positive expected total turns this phase's
                                // progress updates off.
                                val expectedTotal = ProgressTracker.expectedTotal()?.takeIf { it > 0L } ?: 0L
                                // The filter uses the range computed by ChartRenderer from the
                                // settings, not the rangeFrom and rangeTo parsed above.
                                val range = ChartRenderer.timeRange(exportSettings)
                                val sessionCount = sessions.size
                                val selection = selected ?: emptySet()
                                var included: Set<Int> = emptySet()
                                // An empty selection means every session. Otherwise indices
                                // outside 0 until sessionCount are dropped. With three sessions
                                // and selection {1, 5}, only index 1 is included.
                                if (sessionCount > 0) {
                                    included = if (selection.isEmpty()) {
                                        (0 until sessionCount).toSet()
                                    } else {
                                        selection.filter { it >= 0 && it < sessionCount }.toSet()
                                    }
                                }
                                // processed counts every measurement inside the range, whether or
                                // not its row is kept, so it can be compared with the tracker's
                                // expected total.
                                var processed = 0L
                                sessions.forEachIndexed { index, session ->
                                    if (included.contains(index)) {
                                        val channels = sessionData[session]
                                        if (channels != null) {
                                            val count = session.measuresCount.toInt()
                                            if (count > 0) {
                                                val number = exportResult.numberOf(session)
                                                for (i in 0 until count) {
                                                    val time = session.instantAt(i)
                                                    val start = range.start
                                                    // Both bounds are inclusive: a measurement stamped
                                                    // exactly at the start or end is kept, and a null
                                                    // bound leaves that side open.
                                                    if (start == null || !time.isBefore(start)) {
                                                        val end = range.end
                                                        if (end == null || !time.isAfter(end)) {
                                                            val record = MeasurementRecord(
                                                                number,
                                                                time,
                                                                i,
                                                                session,
                                                                channels,
                                                                exportResult.deviceType,
                                                            )
                                                            // getOrPut only matters if a number is missing from
                                                            // the seeded map, which the wantedNumbers check
                                                            // rules out for the numbers kept here.
                                                            if (wantedNumbers.contains(number)) {
                                                                grouped.getOrPut(number) { ArrayList() }
                                                                    .add(record.toDataRow())
                                                            }
                                                            processed += 1L
                                                            if (expectedTotal > 0L) {
                                                                ProgressTracker.update(
                                                                    phase = ReportPhase.PreparingData,
                                                                    current = processed,
                                                                    total = expectedTotal,
                                                                    indeterminate = false,
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // After the scan the bar is shown full and indeterminate until
                                // table building starts.
                                if (expectedTotal > 0L) {
                                    ProgressTracker.update(
                                        phase = ReportPhase.PreparingData,
                                        current = expectedTotal,
                                        total = expectedTotal,
                                        indeterminate = true,
                                    )
                                }
                                // grouped keeps column order through LinkedHashMap, although
                                // lookups below go by session number.
                                rowsBySession = grouped
                            }
                            // Values are written here per plan series, using the same
                            // channel-index-to-cell mapping as in the direct path.
                            val planSeries = plan.series
                            val displayTimeMode = DateTimeFormatter
                                .ofPattern("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
                                .withZone(ZoneId.systemDefault())
                            // The table height is the largest row count among the columns'
                            // sessions. A number without rows counts as 0, and with no columns the
                            // height is 0.
                            val rowCount = columns.maxOfOrNull { rowsBySession[it.number]?.size ?: 0 } ?: 0
                            val totalRows = rowCount.toLong().coerceAtLeast(0L)
                            ProgressTracker.setPhase(ReportPhase.BuildingTable)
                            if (totalRows > 0L) {
                                ProgressTracker.update(
                                    phase = ReportPhase.BuildingTable,
                                    current = 0L,
                                    total = totalRows,
                                    indeterminate = true,
                                )
                            }
                            BufferedOutputStream(FileOutputStream(reportFile), EXPORT_BUFFER_SIZE).use { out ->
                                SpreadsheetBook(out).use { workbook ->
                                    val sheet = workbook.newSheet("Страница 1")
                                    ChartRenderer.writeHeader(sheet, plan)
                                    // Unlike the direct path, loop row N here is the N-th row kept
                                    // for each session after filtering, not the N-th measurement.
                                    for (row in 0 until rowCount) {
                                        val excelRow = row + 1
                                        ChartRenderer.rowLabel(plan, excelRow)?.let { label ->
                                            sheet.setText(excelRow, 0, label)
                                        }
                                        for (column in columns) {
                                            // Session numbers with no row list, which can happen
                                            // with prepared rows, leave their columns empty.
                                            val rows = rowsBySession[column.number]
                                            if (rows != null) {
                                                val record = rows.getOrNull(row)
                                                if (record != null) {
                                                    val startCell = ChartRenderer.firstColumn(column, plan)
                                                    val timeText = displayTimeMode.format(
                                                        record.time.atZone(ZoneId.systemDefault()),
                                                    )
                                                    sheet.cell(excelRow, startCell).value = timeText
                                                    // A row whose values list is shorter than the
                                                    // channel index gets no cell for that series instead
                                                    // of failing.
                                                    planSeries.forEachIndexed { seriesIdx, item ->
                                                        val v = record.values.getOrNull(item.channel)
                                                        if (v != null) {
                                                            // The plan carries exportResult.deviceType, so
                                                            // no-data checks and formatting match the direct
                                                            // path.
                                                            val planDeviceType = plan.deviceType
                                                            val text = if (
                                                                v.isFinite() &&
                                                                !CompatHelper.isNoData(v, planDeviceType, item.channel)
                                                            ) {
                                                                CompatHelper.formatValue(v, planDeviceType, item.channel)
                                                            } else {
                                                                null
                                                            }
                                                            if (text != null) {
                                                                sheet.cell(excelRow, startCell + 1 + seriesIdx).value = text
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (totalRows > 0L) {
                                            ProgressTracker.update(
                                                phase = ReportPhase.BuildingTable,
                                                current = excelRow.toLong(),
                                                total = totalRows,
                                                indeterminate = false,
                                            )
                                        }
                                    }
                                    // The footer is placed from the filtered row count rather than
                                    // the longest session's measurement count.
                                    ChartRenderer.footerCells(plan, rowCount).forEach { cell ->
                                        sheet.setText(cell.first, 0, cell.second)
                                    }
                                    if (totalRows > 0L) {
                                        ProgressTracker.update(
                                            phase = ReportPhase.BuildingTable,
                                            current = totalRows,
                                            total = totalRows,
                                            indeterminate = true,
                                        )
                                    }
                                    ProgressTracker.setPhase(ReportPhase.SavingFile)
                                    workbook.finish()
                                }
                            }
                        }
                        reportFile
                    }
                    // Sectioned layout: each enabled section is written as its own sheet, in the
                    // fixed order summary, charts, table, violations.
                    ExportFormat.WithCharts -> {
                        val includeCharts = exportSettings.includeCharts
                        // prepareReport receives the prepared rows, which may be null, and the
                        // chart flag. Its chartCount decides below whether a charts sheet is
                        // written at all.
                        val report = prepareReport(
                            exportResult,
                            exportSettings,
                            reportSessionRows,
                            includeCharts,
                        )
                        val style = exportSettings.style
                        // Two configured decimals give "0.00". Every other setting, such as 1 or
                        // 3, gives "0.0".
                        val numberPattern = if (UnitSettings.decimals() == 2) "0.00" else "0.0"
                        BufferedOutputStream(FileOutputStream(reportFile), EXPORT_BUFFER_SIZE).use { out ->
                            SpreadsheetBook(out).use { workbook ->
                                var sheetCount: Int
                                // sheetCount tracks how many sections were written, so that an
                                // empty selection can be caught after all sections are checked.
                                if (exportSettings.includeSummary) {
                                    ProgressTracker.setPhase(ReportPhase.BuildingSummary)
                                    ChartRenderer.writeSummarySheet(workbook, report, exportSettings, style)
                                    sheetCount = 1
                                } else {
                                    sheetCount = 0
                                }
                                // Charts need both the setting and at least one chart from
                                // prepareReport. With the setting on and zero charts, no sheet is
                                // added.
                                if (includeCharts && report.chartCount > 0) {
                                    ProgressTracker.setPhase(ReportPhase.BuildingCharts)
                                    ChartRenderer.writeChartsSheet(workbook, report, exportResult, style, style)
                                    sheetCount++
                                }
                                // The value returned by the table sheet is passed to the
                                // violations sheet. It stays null when the table section is off.
                                val tableRows = if (exportSettings.includeTable) {
                                    ProgressTracker.setPhase(ReportPhase.BuildingTable)
                                    val rows = ChartRenderer.writeTableSheet(
                                        workbook,
                                        report,
                                        exportSettings,
                                        style,
                                        numberPattern,
                                    )
                                    sheetCount++
                                    rows
                                } else {
                                    null
                                }
                                // The violations sheet is written after the table, so it can
                                // receive the table's result.
                                if (exportSettings.includeViolations) {
                                    ProgressTracker.setPhase(ReportPhase.BuildingViolations)
                                    ChartRenderer.writeViolationsSheet(workbook, report, style, numberPattern, tableRows)
                                    sheetCount++
                                }
                                // Ни одного раздела не выбрано: лист с пояснением, чтобы книга не была пустой.
                                if (sheetCount == 0) {
                                    workbook.newSheet("Отчёт")
                                        .setText(0, 0, "Нет выбранных разделов отчёта")
                                }
                                // finish runs before the use blocks close the workbook and the
                                // stream.
                                workbook.finish()
                            }
                        }
                        // In this layout the saving phase is set after the workbook is finished
                        // and the file is closed, unlike the legacy path, which sets it before
                        // finish.
                        ProgressTracker.setPhase(ReportPhase.SavingFile)
                        reportFile
                    }
                }
                // The audit label tells the two layouts apart, while the first log line prints the
                // enum name.
                val formatLabel = if (format == ExportFormat.Legacy) "XLSX (legacy)" else "XLSX"
                // The audit entry names the saved file and the device model, or "?" when none is
                // known.
                AuditLog.log(
                    AuditEvent.REPORT_EXPORT,
                    "Формат: $formatLabel, файл: ${savedFile.name}, " +
                        "регистратор: ${device?.model?.name ?: "?"}",
                )
                // The file that was written is returned as invoke's result for kind 2.
                savedFile
            }
/* left out of the build: kinds 3-5 (Analytics, DeviceStatusJob, DeviceActionJob, DeviceManager.poller, ArchivedReport are in no file) (README)
            3 -> {
                val device = subject as Device?
                val coroutineScope = owner as CoroutineScope
                val busyName = state as MutableState<Any?>
                val status = target as DeviceStatus
                val manager = extra as DeviceManager
                // The busy marker is cleared before the status job is launched. Analytics is
                // logged only when a device is known, with its current status as the source.
                busyName.value = null
                if (device != null) {
                    Analytics.logEvent(
                        "device_status_change",
                        mapOf(
                            "status_from" to device.status.name,
                            "status_to" to status.name,
                        ),
                    )
                }
                coroutineScope.launch(block = DeviceStatusJob(manager, status, null, 1))
                Unit
            }
            4 -> {
                val manager = subject as DeviceManager
                val coroutineScope = owner as CoroutineScope
                val dialogVisible = state as MutableState<Boolean>
                val onDone = extra as Y5.e_2<*, *>
                val resultState = target as MutableState<*>
                // The dialog is closed and the poller reset before the action job starts.
                dialogVisible.value = false
                manager.poller.reset()
                coroutineScope.launch(block = DeviceActionJob(manager, onDone, resultState, null, 19))
                Unit
            }
            5 -> {
                val report = subject as ArchivedReport
                val mailer = target as FastMailController
                val busyName = state as MutableState<Any?>
                val coroutineScope = owner as CoroutineScope
                val host = extra as V.y3_2
                busyName.value = null
                val file = report.file
                // Пустое или пробельное название заменяется именем файла.
                val attachmentName = report.title()?.trim()?.takeIf { it.isNotEmpty() } ?: file.name
                mailer.send(
                    listOf(MailAttachment(file, attachmentName)),
                    MailResultCallback(coroutineScope, host, 0),
                )
                Unit
            }
*/
            6 -> {
                // Slots are read back in the mail constructor's order: the entry from subject, the
                // mailer from target, the busy marker from state, the scope from owner and the
                // snackbar host from extra.
                val entry = subject as SavedReportEntry
                val mailer = target as FastMailController
                val busyName = state as MutableState<Any?>
                val coroutineScope = owner as CoroutineScope
                val host = extra as SnackbarHostState
                val file = entry.file
                // The busy marker is cleared before the mailer is called, so it is already null
                // when the confirmation request starts.
                busyName.value = null
                // The attachment is named after the file with surrounding spaces trimmed, and the
                // untrimmed name is used when trimming leaves nothing.
                val attachmentName = file.name?.trim()?.takeIf { it.isNotEmpty() } ?: file.name
                // The mailer gets a one-item attachment list and a callback built from the scope
                // and snackbar host, which it can use to report the outcome.
                mailer.requestConfirm(
                    listOf(MailAttachment(file, attachmentName)),
                    MailResultCallback(coroutineScope, host, 3),
                )
                Unit
            }
            else -> {
                // The slots are read back in the selection-dialog constructor's order:
                // dialogVisible from state, entries from target, selectedPaths from extra,
                // revision from owner and selectionMode from subject.
                val dialogVisible = state as MutableState<Boolean>
                val entries = target as State<List<SavedReportEntry>>
                val selectedPaths = extra as MutableState<Set<String>>
                val revision = owner as MutableIntState
                val selectionMode = subject as MutableState<Boolean>
                dialogVisible.value = false
                // Entries are matched by absolute path. A selected path with no matching entry is
                // ignored, and two entries with the same path are both deleted.
                val toDelete = entries.value.filter { selectedPaths.value.contains(it.file.absolutePath) }
                for (entry in toDelete) {
                    // File.delete returns false instead of throwing when it cannot delete, and
                    // that value is not used, so the loop goes on to the next entry.
                    entry.file.delete()
                }
                // Raising the revision is what tells observers to reload the list. For example, a
                // value of 4 becomes 5 whether or not any file was actually deleted.
                revision.intValue = revision.intValue + 1
                selectionMode.value = false
                // The selection is emptied after the mode is switched off, so the next selection
                // starts with no paths.
                selectedPaths.value = emptySet()
                Unit
            }
        }
    }

    /**
     * These constants are shared by both export layouts.
     */
    private companion object {
        /**
         * Tag for the Logger2 line written when a kind 2 export starts.
         */
        const val TAG = "ReportExport"

        /** Размер буфера записи XLSX-файла (256 КБ). */
        const val EXPORT_BUFFER_SIZE = 256 * 1024
    }
}
