/*
 * Builds a landscape A4 PDF report of logged measurements, or passes thermal-roll layouts to
 * PdfReportWriter. exportPdf runs the whole flow: it picks the visible channels, resolves
 * per-channel limits and computes statistics, then writes the info block, charts, channel summary,
 * detailed data table and violations table in that order, each only when its setting is on. Data
 * comes either from a caller-supplied row list or, when that list is absent or too large, straight
 * from the session summary, and the stats, charts, table and violations sections each branch on
 * which source is in use. Both tables go through writeRowsTable, which lays rows out in two
 * side-by-side halves per page. Font bytes are read once into a shared cache and written to a temp
 * file so the PDF library can embed them, and progress is reported to ProgressTracker by stage.
 */
package app.report

import app.colors.ColorTable
import app.datetime.DateTimeUtils
import app.datetime.UnitSettings as FormatPreferences
import app.datetime.Language
import app.device.DeviceChannel as ChannelMeta
import app.device.DeviceType
import app.util.CompatHelper
import app.session.SessionSummary
import com.lowagie.text.Chunk
import com.lowagie.text.Document
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.PageSize
import com.lowagie.text.Paragraph
import com.lowagie.text.Phrase
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.draw.LineSeparator
import eclerkmp.common.generated.resources.Res
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.awt.Color
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicReference
import app.report.ChartRenderer as ReportHelpers
import app.report.HazardThreshold as ChannelLimits
import app.report.DerivedHygroConfig as HumiditySource
import app.report.PdfLayout as PageFormat
import app.report.PageNumberFooter as PageFooterEvent
import kotlin.math.abs
import kotlin.math.min
import androidx.compose.ui.graphics.Color as ComposeColor

/** Assembles the A4-landscape PDF report: info block, charts, channel summary, detailed data and violations. */
object ReportPdfExporter {

    /**
     * Formats row timestamps with a two-digit year in the JVM's default zone; the zone is captured
     * when the object is initialised, so a later change of the default zone does not affect it.
     */
    val DATE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter
        .ofPattern("dd.MM.yy HH:mm:ss")
        .withZone(ZoneId.systemDefault())

    /**
     * Holds the bundled font bytes once they are read; null means not loaded yet. loadFontBytes
     * also locks on this object, so one cache and one lock are shared by every export in the
     * process.
     */
    val FONT_BYTES_CACHE = AtomicReference<ByteArray?>(null)

    /** Streams the selected sessions' measurements into the document in chunks of 98 rows. */
    fun writeSessionTable(
        document: Document,
        summary: SessionSummary,
        settings: ReportSettings,
        channels: ArrayList<ChannelMeta>,
        channelIndices: ArrayList<Int>,
        humidity: HumiditySource?,
        tdEnabled: Boolean,
        ahEnabled: Boolean,
        tdTitle: String,
        ahTitle: String,
        limits: ArrayList<ChannelLimits?>,
        lang: Language,
        headerFont: Font,
        cellFont: Font
    ) {
        // The position of a session in this list is what selectedSessionIndexes refers to.
        val sessions = summary.sessionOrder
        // Rows are flushed in chunks of 98, which equals writeRowsTable's page capacity without a
        // preface, so each flushed chunk fits on at most one page.
        val buffer = ArrayList<DataRow>(98)
        // A missing or non-positive expected total becomes 0, which turns off every progress
        // update in this method.
        val total = ProgressTracker.expectedTotal()?.takeIf { it > 0L } ?: 0L
        val range = ReportHelpers.getTimeRange(settings)
        val size = sessions.size
        val requested = settings.selectedSessionIndexes ?: emptySet()
        // Selection rules: no sessions gives an empty set; a null or empty request selects all
        // sessions; otherwise only in-range indexes are kept. For example, with 3 sessions a
        // request of {1, 5} selects only {1}, and a request with no valid index selects nothing.
        var selected: Set<Int> = emptySet()
        if (size > 0) {
            selected = if (requested.isEmpty()) {
                (0 until size).toSet()
            } else {
                requested.filter { it in 0 until size }.toSet()
            }
        }
        var firstChunk = true
        var produced = 0L
        sessions.forEachIndexed { index, info ->
            if (index !in selected) return@forEachIndexed
            // Sessions with no stored channel values or with no measurements are skipped; they add
            // nothing to produced, so row numbering is unaffected.
            val values = summary.channelValues[info] ?: return@forEachIndexed
            val count = info.measuresCount.toInt()
            if (count <= 0) return@forEachIndexed
            // The session column shows summary.getSessionIndex(info), not the loop index used for
            // selection.
            val sessionNumber = summary.getSessionIndex(info)
            for (i in 0 until count) {
                val instant = info.instantAt(i.toLong())
                // Both bounds are inclusive: an instant equal to from or to is kept, and a null
                // bound leaves that side open.
                val from = range.from
                if (from != null && instant.isBefore(from)) continue
                val to = range.to
                if (to != null && instant.isAfter(to)) continue
                buffer.add(RowBuilder(sessionNumber, instant, i, info, values, summary.deviceType).toRow())
                produced += 1L
                if (total > 0L) {
                    // Progress counts rows that passed the filters against the expected total,
                    // with the done flag false until the end.
                    ProgressTracker.update(ExportStage.BuildingTable, produced, total, false)
                }
                if (buffer.size >= 98 && buffer.isNotEmpty()) {
                    // Every chunk after the first starts a new page, so each chunk's table starts
                    // on a fresh page under its own header row.
                    if (!firstChunk) {
                        document.newPage()
                    }
                    // The buffer is copied so the derived-column lambdas index a list holding
                    // exactly this chunk, independent of the buffer that is cleared right after
                    // writing.
                    val extras = derivedColumns(
                        ArrayList(buffer), humidity, tdEnabled, ahEnabled, tdTitle, ahTitle, summary.deviceType
                    )
                    // firstNumber is the count of rows produced before this chunk, so numbering
                    // runs on across chunks: after a first chunk of 98, the second chunk starts at
                    // 99. reportProgress is false because this method reports progress itself.
                    writeTable(
                        document, buffer, channels, channelIndices, summary.deviceType, extras, limits, lang,
                        headerFont, cellFont, (produced - buffer.size).toInt(), false
                    )
                    buffer.clear()
                    firstChunk = false
                }
            }
        }
        // Writes the final partial chunk; for example, 250 matching rows give chunks of 98, 98 and
        // 54.
        if (buffer.isNotEmpty()) {
            if (!firstChunk) {
                document.newPage()
            }
            val extras = derivedColumns(
                ArrayList(buffer), humidity, tdEnabled, ahEnabled, tdTitle, ahTitle, summary.deviceType
            )
            writeTable(
                document, buffer, channels, channelIndices, summary.deviceType, extras, limits, lang,
                headerFont, cellFont, (produced - buffer.size).toInt(), false
            )
            buffer.clear()
        }
        if (total > 0L) {
            // Marks the stage done as total of total, even when fewer rows passed the filters than
            // were expected.
            ProgressTracker.update(ExportStage.BuildingTable, total, total, true)
        }
    }

    /**
     * Writes [rows] as a two-halves table: each page holds up to 98 rows (96 on the first page when
     * [preface] lines are printed), the left and right halves separated by a narrow gap column.
     * Rows are numbered from [firstNumber] + 1, and progress is reported only when [reportProgress]
     * is set.
     */
    fun writeRowsTable(
        document: Document,
        rows: List<DataRow>,
        channels: ArrayList<ChannelMeta>,
        channelIndices: ArrayList<Int>,
        deviceType: DeviceType,
        extras: List<ExtraColumn>,
        limits: ArrayList<ChannelLimits?>,
        lang: Language,
        headerFont: Font,
        cellFont: Font,
        fullTable: Boolean,
        preface: List<Pair<String, Font>>,
        stage: ExportStage,
        firstNumber: Int = 0,
        reportProgress: Boolean = true
    ) {
        // Empty input writes nothing: no preface, no table and no progress update.
        if (rows.isEmpty()) {
            return
        }
        // Precision from the preferences is clamped to 1 or 2 decimals, so 0 becomes 1 and 3
        // becomes 2.
        val decimals = FormatPreferences.getValueDecimals().coerceIn(1, 2)
        // These are device channel indexes, and each row's values are read at them, so rows passed
        // here must hold values indexed by device channel, not by visible position.
        val columns = channelIndices.toIntArray()
        // Caches the text of session numbers 0 to 63 so repeated sessions reuse one string; other
        // numbers are converted on every row.
        val sessionLabels = arrayOfNulls<String>(64)
        val cellFactory = CellFactory(cellFont, fullTable)
        // Each half has three fixed columns (number, session, time), one per channel and one per
        // extra column; addDataRow must add exactly this many cells per half row.
        val fixedColumns = channels.size + 3
        val columnCount = extras.size + fixedColumns
        val weights = FloatArray(columnCount) { column ->
            when (column) {
                0 -> 0.14f
                1 -> 0.16f
                2 -> 0.52f
                else -> 0.38f
            }
        }
        val weightSum = weights.sum()
        // Each half is scaled to 0.484 of the width and the gap takes 0.032, so all widths sum to
        // 1. Example: 2 channels and no extras give 5 columns with a weight sum of 1.58, so scale
        // = 0.968 / 3.16 ≈ 0.306 and the number column gets about 0.043.
        val scale = 0.968f / (weightSum * 2f)
        val scaled = FloatArray(columnCount) { weights[it] * scale }
        val totalColumns = columnCount * 2 + 1
        // Width layout: the left half, the gap column at index columnCount, then the right half
        // repeating the left.
        val widths = FloatArray(totalColumns) { column ->
            if (column < columnCount) {
                scaled[column]
            } else if (column == columnCount) {
                0.032f
            } else {
                scaled[column - columnCount - 1]
            }
        }
        val headerBackground = Color(31, 63, 111)
        val headerBorder = Color(200, 212, 232)
        val separatorBorder = Color(124, 140, 168)
        // The header phrases are built once and reused for both halves on every page.
        val headerPhrases = buildList {
            add(Phrase("\u2116", headerFont))
            add(Phrase("\u0421\u0435\u0441\u0441.", headerFont))
            add(Phrase("\u0414\u0430\u0442\u0430/\u0432\u0440\u0435\u043c\u044f", headerFont))
            channels.forEachIndexed { index, channel ->
                add(Phrase(ReportHelpers.channelLabel(channel, channelIndices[index], deviceType, lang), headerFont))
            }
            for (extra in extras) {
                add(Phrase(extra.title, headerFont))
            }
        }
        val emptyPhrase = Phrase("", headerFont)
        var start = 0
        while (start < rows.size) {
            // A page holds 98 rows, 49 per half, or 96 on the first page when a preface is printed
            // there, leaving room for the preface lines.
            var perPage = (if (start == 0 && preface.isNotEmpty()) 48 else 49) * 2
            if (perPage < 2) {
                perPage = 2
            }
            // The last page takes whatever rows remain.
            val count = min(perPage, rows.size - start)
            if (start > 0) {
                document.newPage()
            }
            // Texts are prepared before the table is built. rowIndex is the position in rows,
            // which is also the index the extra columns read.
            val pageRows = Array(count) { offset ->
                val rowIndex = start + offset
                val row = rows[rowIndex]
                val values = row.values
                val texts = Array(columns.size) { position ->
                    val column = columns[position]
                    val value = values.getOrElse(column) { Double.NaN }
                    // A value shows as "n/a" when it is missing (index past the row's values),
                    // NaN, or outside the device's range for that channel; otherwise it is
                    // converted to display units and formatted.
                    if (!value.isNaN() && !CompatHelper.isOutOfRange(value, deviceType, column)) {
                        CompatHelper.formatFixed(CompatHelper.convertForDisplay(value, deviceType, column), decimals)
                    } else {
                        "n/a"
                    }
                }
                // Violation flags test the raw stored value, not the converted display value,
                // against the limit at the same position in limits.
                val violations = BooleanArray(columns.size) { position ->
                    val value = values.getOrElse(columns[position]) { Double.NaN }
                    !value.isNaN() && ReportHelpers.isOutOfLimits(limits.getOrNull(position), value)
                }
                val extraTexts = Array(extras.size) { position ->
                    val value = extras[position].valueAt(rowIndex)
                    if (value.isNaN()) "n/a" else CompatHelper.formatFixed(value, decimals)
                }
                // Numbers are 1-based and offset by firstNumber, so a chunk written with
                // firstNumber 98 starts at 99.
                val number = (firstNumber + rowIndex + 1).toString()
                val session = row.session
                val sessionText = if (session in 0 until 64) {
                    sessionLabels[session] ?: session.toString().also { sessionLabels[session] = it }
                } else {
                    session.toString()
                }
                TableRow(number, sessionText, DATE_TIME_FORMAT.format(row.time), texts, violations, extraTexts)
            }
            // setHeaderRows(1) marks the first row as the header: both halves' headers with the
            // separator cell between them. Keep-together and no row splitting hold the page's rows
            // as one block where they fit.
            val table = PdfPTable(totalColumns)
            table.setWidthPercentage(100f)
            table.setWidths(widths)
            table.setHeaderRows(1)
            table.setKeepTogether(true)
            table.setSplitRows(false)
            addHeaderRow(headerPhrases, headerBackground, headerBorder, table)
            val separator = PdfPCell(emptyPhrase)
            separator.setBackgroundColor(headerBackground)
            separator.setBorder(Rectangle.LEFT or Rectangle.RIGHT)
            separator.setBorderWidthLeft(1f)
            separator.setBorderWidthRight(1f)
            separator.setBorderColorLeft(separatorBorder)
            separator.setBorderColorRight(separatorBorder)
            separator.setHorizontalAlignment(Element.ALIGN_CENTER)
            separator.setVerticalAlignment(Element.ALIGN_MIDDLE)
            table.addCell(separator)
            addHeaderRow(headerPhrases, headerBackground, headerBorder, table)
            // The left half fills first, then the right: half = (count + 1) / 2, so 97 rows put
            // rows 0–48 on the left and 49–96 on the right, leaving the last right slot empty.
            val half = (count + 1) / 2
            for (i in 0 until half) {
                // Shading parity comes from start + i, so a left row and the right row beside it
                // share a shade.
                val alternate = (start + i) % 2 == 0
                addDataRow(cellFactory, table, pageRows[i], alternate)
                val phrase = cellFactory.emptyPhrase
                // A gap cell sits between the halves in every row, shaded to match the row.
                val gap = PdfPCell(phrase)
                val background = cellFactory.rowColor
                val alternateBackground = cellFactory.headerColor
                gap.setBackgroundColor(if (alternate) alternateBackground else background)
                gap.setBorder(Rectangle.LEFT or Rectangle.RIGHT)
                gap.setBorderWidthLeft(1f)
                gap.setBorderWidthRight(1f)
                val separatorColor = cellFactory.accentColor
                gap.setBorderColorLeft(separatorColor)
                gap.setBorderColorRight(separatorColor)
                table.addCell(gap)
                val right = half + i
                if (right < count) {
                    addDataRow(cellFactory, table, pageRows[right], alternate)
                } else {
                    // Odd row count: pad the right half with empty cells.
                    for (column in 0 until columnCount) {
                        // Exactly columnCount fillers keep each table row at totalColumns cells,
                        // so later cells stay in their columns.
                        val filler = PdfPCell(phrase)
                        filler.setBackgroundColor(if (alternate) alternateBackground else background)
                        filler.setBorderColor(cellFactory.borderColor)
                        filler.setPadding(1.2f)
                        filler.setNoWrap(true)
                        table.addCell(filler)
                    }
                }
            }
            // Preface paragraphs are added only once, just before the first page's table.
            if (start == 0 && preface.isNotEmpty()) {
                for ((text, font) in preface) {
                    val paragraph = Paragraph(text, font)
                    paragraph.setSpacingAfter(4f)
                    paragraph.setKeepTogether(true)
                    document.add(paragraph)
                }
            }
            // start then moves past the rows on this page, ending the loop once all rows are
            // written.
            document.add(table)
            start += count
            // When [reportProgress] is set, progress is reported per page as rows written out of
            // rows.size, then marked complete after the loop.
            if (reportProgress) {
                ProgressTracker.update(stage, start.toLong(), rows.size.toLong(), false)
            }
        }
        if (reportProgress) {
            ProgressTracker.update(stage, rows.size.toLong(), rows.size.toLong(), true)
        }
    }

    /**
     * Adds one centred, non-wrapping cell per phrase in the given colours; the cells continue the
     * table's current row, so the caller decides where the header row starts and ends.
     */
    fun addHeaderRow(headers: List<Phrase>, background: Color, border: Color, table: PdfPTable) {
        for (phrase in headers) {
            val cell = PdfPCell(phrase)
            cell.setBackgroundColor(background)
            cell.setBorderColor(border)
            cell.setPadding(1.2f)
            cell.setHorizontalAlignment(Element.ALIGN_CENTER)
            cell.setNoWrap(true)
            table.addCell(cell)
        }
    }

    /**
     * The full table variant: no preface, with progress reported under BuildingTable (see
     * writeRowsTable for [firstNumber] and [reportProgress]).
     */
    fun writeTable(
        document: Document,
        rows: List<DataRow>,
        channels: ArrayList<ChannelMeta>,
        channelIndices: ArrayList<Int>,
        deviceType: DeviceType,
        extras: List<ExtraColumn>,
        limits: ArrayList<ChannelLimits?>,
        lang: Language,
        headerFont: Font,
        cellFont: Font,
        firstNumber: Int = 0,
        reportProgress: Boolean = true
    ) {
        // fullTable true goes to CellFactory, and with an empty preface every page holds up to 98
        // rows.
        writeRowsTable(
            document, rows, channels, channelIndices, deviceType, extras, limits, lang, headerFont, cellFont,
            true, emptyList(), ExportStage.BuildingTable, firstNumber, reportProgress
        )
    }

    /**
     * Adds one half row in header order: number, session, time, the channel values with their
     * violation flags, then extras. The time cell passes two false flags, and each channel cell
     * passes its flag and true.
     */
    fun addDataRow(cellFactory: CellFactory, table: PdfPTable, row: TableRow, alternate: Boolean) {
        table.addCell(cellFactory.createCell(row.number, alternate))
        table.addCell(cellFactory.createCell(row.session, alternate))
        table.addCell(cellFactory.createCell(row.time, alternate, false, false))
        row.values.forEachIndexed { index, text ->
            table.addCell(cellFactory.createCell(text, alternate, row.violations[index], true))
        }
        for (text in row.extras) {
            table.addCell(cellFactory.createCell(text, alternate, numeric = false))
        }
    }

    /** Builds the computed dew point / absolute humidity columns for [rows]. */
    fun derivedColumns(
        rows: List<DataRow>,
        humidity: HumiditySource?,
        tdEnabled: Boolean,
        ahEnabled: Boolean,
        tdTitle: String,
        ahTitle: String,
        deviceType: DeviceType
    ): List<ExtraColumn> {
        // Without a humidity source no derived columns are built, even when dew point or absolute
        // humidity is enabled.
        if (humidity == null) {
            return emptyList()
        }
        return buildList {
            if (tdEnabled) {
                // Each lambda reads rows[index], so valueAt must be given positions in this same
                // list.
                add(ExtraColumn(tdTitle) { index -> humidity.dewPoint(rows[index].values, deviceType) })
            }
            if (ahEnabled) {
                add(ExtraColumn(ahTitle) { index -> humidity.absoluteHumidity(rows[index].values) })
            }
        }
    }

    /**
     * Collects the rows that break at least one channel limit: the rows restricted to the report's
     * channels, their positions, and the matching full rows.
     */
    fun findViolations(
        summary: SessionSummary,
        settings: ReportSettings,
        channelIndices: ArrayList<Int>,
        limits: ArrayList<ChannelLimits?>,
        rows: List<DataRow>,
        projectedRows: List<DataRow>
    ): Triple<List<DataRow>, IntArray, List<DataRow>> {
        val sessions = summary.sessionOrder
        val violating = ArrayList<DataRow>()
        val indices = ArrayList<Int>()
        val fullRows = ArrayList<DataRow>()
        // With supplied rows, the projected rows are checked and each hit is paired with the full
        // row at the same index, so projectedRows and rows must line up index by index. Otherwise
        // rows are rebuilt from the sessions with the same selection and time-range rules as
        // writeSessionTable.
        if (rows.isNotEmpty()) {
            projectedRows.forEachIndexed { index, row ->
                val values = row.values
                // A row violates when any position breaks its limit; positions past the end of
                // limits get a null limit from getOrNull.
                val broken = values.indices.any { column ->
                    ReportHelpers.isOutOfLimits(limits.getOrNull(column), values.getOrElse(column) { Double.NaN })
                }
                if (broken) {
                    violating.add(row)
                    // On this path the index is a position in projectedRows.
                    indices.add(index)
                    fullRows.add(rows[index])
                }
            }
        } else {
            val total = ProgressTracker.expectedTotal()?.takeIf { it > 0L } ?: 0L
            val range = ReportHelpers.getTimeRange(settings)
            val size = sessions.size
            val requested = settings.selectedSessionIndexes ?: emptySet()
            var selected: Set<Int> = emptySet()
            if (size > 0) {
                selected = if (requested.isEmpty()) {
                    (0 until size).toSet()
                } else {
                    requested.filter { it in 0 until size }.toSet()
                }
            }
            var checked = 0
            sessions.forEachIndexed { index, info ->
                if (index !in selected) return@forEachIndexed
                val values = summary.channelValues[info] ?: return@forEachIndexed
                val count = info.measuresCount.toInt()
                if (count <= 0) return@forEachIndexed
                val sessionNumber = summary.getSessionIndex(info)
                for (i in 0 until count) {
                    val instant = info.instantAt(i.toLong())
                    val from = range.from
                    if (from != null && instant.isBefore(from)) continue
                    val to = range.to
                    if (to != null && instant.isAfter(to)) continue
                    val builder = RowBuilder(sessionNumber, instant, i, info, values, summary.deviceType)
                    val fullRow = builder.toRow()
                    // The projected row takes values by visible channel through selectValues, so
                    // its positions match limits. The full row keeps device-indexed values for the
                    // table.
                    val row = DataRow(sessionNumber, instant, builder.selectValues(channelIndices))
                    val rowValues = row.values
                    val broken = rowValues.indices.any { column ->
                        ReportHelpers.isOutOfLimits(limits.getOrNull(column), rowValues.getOrElse(column) { Double.NaN })
                    }
                    if (broken) {
                        violating.add(row)
                        // Here indices count rows that passed selection and the time range; for
                        // example, the third such row gets index 2 whichever session it came from.
                        indices.add(checked)
                        fullRows.add(fullRow)
                    }
                    checked++
                    if (total > 0L) {
                        // Progress counts checked rows against the expected total.
                        ProgressTracker.update(ExportStage.BuildingViolations, checked.toLong(), total, false)
                    }
                }
            }
            if (total > 0L) {
                ProgressTracker.update(ExportStage.BuildingViolations, total, total, true)
            }
        }
        // First: projected violating rows; second: their indexes; third: the matching full rows.
        // All three have the same length and order.
        return Triple(violating, indices.toIntArray(), fullRows)
    }

    /**
     * Maps each 0..1 component to 0..255 with rounding, so 0.5 gives 128 and 1.0 gives 255. Alpha
     * is dropped, and Color.rgb returns an opaque colour.
     */
    fun toArgbInt(color: ComposeColor): Int = android.graphics.Color.rgb(
        (color.red * 255f + .5f).toInt().coerceIn(0, 255),
        (color.green * 255f + .5f).toInt().coerceIn(0, 255),
        (color.blue * 255f + .5f).toInt().coerceIn(0, 255)
    )

    /** Loads the bundled DejaVu Sans font into [FONT_BYTES_CACHE] unless it is already there. */
    suspend fun loadBundledFont() {
        // Has no lock of its own; loadFontBytes calls it under one. Concurrent direct calls may
        // each read the resource, and the last write stays.
        val cache = FONT_BYTES_CACHE
        if (cache.get() != null) {
            return
        }
        cache.set(Res.readBytes("files/DejaVuSans.ttf"))
    }

    /**
     * Hours are not padded and can exceed 24; minutes and seconds are two digits. For example,
     * 3725 gives "1:02:05" and 90061 gives "25:01:01".
     */
    fun formatDuration(seconds: Int): String =
        "%d:%02d:%02d".format(
            seconds / 3600,
            (seconds % 3600) / 60,
            seconds % 60
        )

    /**
     * Writes through a FileOutputStream that use closes even when writing throws. The thermal
     * layout returns before any font or file work in this method.
     */
    @JvmStatic
    fun exportPdf(summary: SessionSummary, settings: ReportSettings, file: File, rows: List<DataRow>?) {
        val timeFilterEnabled = settings.timeFilterEnabled
        val tdEnabled = settings.includeDerivedDewPoint
        // The thermal layout is handled entirely by PdfReportWriter; nothing below runs for it.
        if (settings.pdfLayout == PageFormat.THERMAL_80x297) {
            PdfReportWriter.writePdf(summary, settings, file, rows)
            return
        }
        val lang = settings.appLanguage
        val deviceChannels = summary.deviceType.channels()
        // Each pair holds a device channel index and its channel. channels and channelIndices are
        // parallel lists, and every later per-channel list (limits, stats, chart positions) uses
        // the same positions.
        val visibleChannels = ReportHelpers.indexedChannels(summary.deviceType, null)
        val channels = visibleChannels.mapTo(ArrayList<ChannelMeta>(visibleChannels.size)) { it.second }
        val channelIndices = visibleChannels.mapTo(ArrayList<Int>(visibleChannels.size)) { it.first }
        // More than 100 000 supplied rows are ignored; the report then reads the sessions instead.
        val inputRows: List<DataRow> = rows?.takeIf { it.size <= 100000 } ?: emptyList()
        // Charts and violation checks use projectedRows, while the detailed table gets inputRows
        // with device-indexed values.
        val projectedRows = ReportHelpers.remapRows(inputRows, channelIndices)
        val humidity = ReportHelpers.derivedChannels(summary.deviceType.channelTypes())
        // The dew-point method note is printed only when dew point is enabled and a humidity
        // source exists.
        val tdDescription = if (tdEnabled && humidity != null) ReportHelpers.describeDewPoint(humidity, lang) else null
        val (tdChartTitle, ahChartTitle) = ReportHelpers.derivedColumnTitles(lang)
        val (tdColumnTitle, ahColumnTitle) = ReportHelpers.derivedColumnTitles(lang)
        // Each derived series has two accessors: valueAt reads a supplied row by index, and
        // compute works on a value list for the session path. Which one is used depends on whether
        // inputRows is empty.
        val derivedSeries = buildList<DerivedSeries> {
            if (tdEnabled && humidity != null) {
                add(
                    DerivedSeries(
                        "Td", tdChartTitle, tdColumnTitle,
                        { index: Int -> humidity.dewPoint(inputRows[index].values, summary.deviceType) },
                        { values: List<Double> -> humidity.dewPoint(values, summary.deviceType) }
                    )
                )
            }
            if (settings.includeDerivedAbsoluteHumidity && humidity != null) {
                add(
                    DerivedSeries(
                        "AH", ahChartTitle, ahColumnTitle,
                        { index: Int -> humidity.absoluteHumidity(inputRows[index].values) },
                        { values: List<Double> -> humidity.absoluteHumidity(values) }
                    )
                )
            }
        }
        val generatedAt = DateTimeUtils.formatInstantDefault(Instant.now())
        // The font is resolved before the output file is opened, so a font failure ends the export
        // before the file is touched.
        val baseFont = createBaseFont()
        val titleFont = Font(baseFont, 17f, Font.BOLD, rgbColor(17, 24, 39))
        val subtitleFont = Font(baseFont, 10f, Font.ITALIC, rgbColor(31, 71, 153))
        val sectionFont = Font(baseFont, 8.5f, Font.BOLD, rgbColor(17, 24, 39))
        val textFont = Font(baseFont, 8.5f, Font.NORMAL, rgbColor(17, 24, 39))
        Font(baseFont, 7.5f, Font.NORMAL, rgbColor(17, 24, 39))
        Font(baseFont, 7f, Font.NORMAL, rgbColor(107, 114, 128))
        val white = Color.WHITE
        val summaryHeaderFont = Font(baseFont, 7f, Font.BOLD, white)
        val cellFont = Font(baseFont, 8f, Font.NORMAL, rgbColor(17, 24, 39))
        val tableHeaderFont = Font(baseFont, 8f, Font.BOLD, white)
        val noteFont = Font(baseFont, 7.5f, Font.NORMAL, rgbColor(107, 114, 128))
        val alertFont = Font(baseFont, 8.5f, Font.BOLD, rgbColor(220, 38, 38))
        val okFont = Font(baseFont, 8.5f, Font.BOLD, rgbColor(22, 163, 74))
        // Margins are 20 points left and right, 26 at the top and 30 at the bottom, on A4 turned
        // to landscape.
        val document = Document(PageSize.A4.rotate(), 20f, 20f, 26f, 30f)
        FileOutputStream(file).use { stream ->
            PdfWriter.getInstance(document, stream).setPageEvent(PageFooterEvent(baseFont))
            document.open()
            val title = Paragraph(settings.docName, titleFont)
            title.setAlignment(Element.ALIGN_CENTER)
            title.setSpacingAfter(4f)
            document.add(title)
            val subtitle = Paragraph(
                "\u0414\u0430\u0442\u0430 \u0441\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430: " + generatedAt,
                subtitleFont
            )
            subtitle.setAlignment(Element.ALIGN_CENTER)
            subtitle.setSpacingAfter(14f)
            document.add(subtitle)
            document.add(LineSeparator(0.5f, 100f, rgbColor(200, 212, 232), Element.ALIGN_CENTER, -2f))
            document.add(Chunk.NEWLINE)
            val firstSession = summary.sessionOrder.firstOrNull()
            val lastSession = summary.sessionOrder.lastOrNull()
            // The record period comes from the first session only; with no sessions a placeholder
            // is shown.
            val period = if (firstSession != null) formatDuration(firstSession.recordPeriod) else "\u2014"

            val filtersText = StringBuilder()
            // Lists each visible channel whose filter is enabled, looked up by device channel
            // index, as upper then lower bound, with a blank bound replaced by a placeholder. The
            // time window follows when the time filter is on. With neither, only a placeholder is
            // written.
            if (settings.channelFilters.any { it.enabled } || timeFilterEnabled) {
                channels.forEachIndexed { index, channel ->
                    val channelIndex = channelIndices[index]
                    val filter = settings.channelFilters.getOrNull(channelIndex)
                    if (filter != null && filter.enabled) {
                        val lower = filter.minStr.ifBlank { "\u2014" }
                        val upper = filter.maxStr.ifBlank { "\u2014" }
                        filtersText.append(
                            ReportHelpers.channelLabel(channel, channelIndex, summary.deviceType, lang) +
                                ": \u0432\u0435\u0440\u0445 " + upper + ", \u043d\u0438\u0437 " + lower + "\n"
                        )
                    }
                }
                if (timeFilterEnabled) {
                    filtersText.append(
                        "\u0412\u0440\u0435\u043c\u044f: " + settings.timeFrom + " \u2014 " + settings.timeTo
                    )
                }
            } else {
                filtersText.append("\u2014")
            }
            val filterSummary = filtersText.toString()

            // Two equal-width cells: recording dates and filters on the left, object and device
            // details on the right.
            val infoTable = PdfPTable(2)
            infoTable.setWidthPercentage(100f)
            infoTable.setWidths(floatArrayOf(1f, 1f))
            infoTable.setSpacingAfter(14f)
            val recordCell = PdfPCell()
            recordCell.setBorderColor(rgbColor(200, 212, 232))
            recordCell.setPadding(6f)
            recordCell.addElement(
                Paragraph("\u0414\u0430\u0442\u0430 \u0438 \u0432\u0440\u0435\u043c\u044f \u0437\u0430\u043f\u0438\u0441\u0438:", sectionFont)
            )
            // Start is taken from the first session and end from the last session in sessionOrder.
            val startText = firstSession?.startInstant?.let { DateTimeUtils.formatInstantDefault(it) } ?: "\u2014"
            recordCell.addElement(Paragraph("\u041d\u0430\u0447\u0430\u043b\u043e: " + startText, textFont))
            val endText = lastSession?.endInstant?.let { DateTimeUtils.formatInstantDefault(it) } ?: "\u2014"
            recordCell.addElement(Paragraph("\u041e\u043a\u043e\u043d\u0447\u0430\u043d\u0438\u0435: " + endText, textFont))
            recordCell.addElement(
                Paragraph("\u041f\u0435\u0440\u0438\u043e\u0434 \u0437\u0430\u043f\u0438\u0441\u0438: " + period, textFont)
            )
            recordCell.addElement(Chunk.NEWLINE)
            recordCell.addElement(
                Paragraph("\u0424\u0438\u043b\u044c\u0442\u0440\u044b \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439:", sectionFont)
            )
            recordCell.addElement(Paragraph(filterSummary, textFont))
            val deviceCell = PdfPCell()
            deviceCell.setBorderColor(rgbColor(200, 212, 232))
            deviceCell.setPadding(6f)
            deviceCell.addElement(
                Paragraph(
                    "\u041e\u0431\u044a\u0435\u043a\u0442 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044f: " + settings.objectName,
                    textFont
                )
            )
            deviceCell.addElement(
                Paragraph(
                    "\u041e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u044f: " + settings.organization,
                    textFont
                )
            )
            deviceCell.addElement(
                Paragraph("\u0418\u0441\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c: " + settings.executor, textFont)
            )
            val typeName = settings.device?.typeName() ?: "\u2014"
            deviceCell.addElement(
                Paragraph(
                    "\u0422\u0438\u043f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430: " + typeName,
                    textFont
                )
            )
            val serialDevice = settings.device
            // The serial number is typed Any? and put into the text by string concatenation.
            val serial: Any? = if (serialDevice != null) serialDevice.serialNumber else "\u2014"
            deviceCell.addElement(
                Paragraph(
                    "\u0421\u0435\u0440\u0438\u0439\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440: " + serial,
                    textFont
                )
            )
            val deviceName = settings.device?.let { it.record.deviceName } ?: "\u2014"
            deviceCell.addElement(
                Paragraph(
                    "\u0418\u043c\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430: " + deviceName,
                    textFont
                )
            )
            infoTable.addCell(recordCell)
            infoTable.addCell(deviceCell)
            document.add(infoTable)
            if (tdDescription != null) {
                val paragraph = Paragraph("\u0420\u0430\u0441\u0447\u0451\u0442 Td: " + tdDescription, textFont)
                paragraph.setSpacingAfter(10f)
                document.add(paragraph)
            }

            // Falls back to 1 second when there are no sessions; this value feeds the stats and
            // the summary's period row.
            val periodSeconds = summary.sessionOrder.firstOrNull()?.recordPeriod ?: 1
            // Limits are resolved per visible position from the filter at the device channel
            // index; a null entry means that channel has no limit.
            val channelLimits = ArrayList<ChannelLimits?>(channels.size)
            channels.forEachIndexed { index, _ ->
                val channelIndex = channelIndices[index]
                channelLimits.add(
                    ReportHelpers.resolveThresholds(settings.channelFilters.getOrNull(channelIndex), summary.deviceType, channelIndex)
                )
            }
            // Stats come from the sessions when no rows were supplied, otherwise from the rows,
            // with the same limits and period either way. rowCount later gates the summary and
            // titles the session-path table.
            val stats = if (inputRows.isEmpty()) {
                val extended = settings.device?.record?.hasExtendedData ?: false
                ReportHelpers.statsFromSessions(
                    summary, settings, channelIndices, channels, periodSeconds, channelLimits, extended, settings.device
                )
            } else {
                val extended = settings.device?.record?.hasExtendedData ?: false
                ReportHelpers.statsFromRows(
                    inputRows, channelIndices, channels, periodSeconds, channelLimits, extended, settings.device
                )
            }
            val rowCount = stats.totalRows
            // Positions in [channels] of the channels that have something to chart.
            val chartPositions = if (projectedRows.isEmpty()) {
                // On the session path, a channel is charted when the sessions hold values for its
                // device index.
                channels.indices.filterTo(ArrayList<Int>()) { position ->
                    ReportHelpers.hasSessionValues(summary, settings, channelIndices[position], summary.deviceType)
                }
            } else {
                // On the row path, a channel is charted when projectedRows has at least one
                // finite, in-range value at its position.
                channels.indices.filterTo(ArrayList<Int>()) { position ->
                    hasValueAt(projectedRows, position, channelIndices[position], summary.deviceType)
                }
            }

            if (settings.includeChart) {
                ProgressTracker.setStage(ExportStage.BuildingCharts)
                val chartsTitle = Paragraph("\u0413\u0440\u0430\u0444\u0438\u043a\u0438", sectionFont)
                chartsTitle.setSpacingAfter(6f)
                document.add(chartsTitle)
                // The charts title is added whenever includeChart is on, even if no chart follows.
                val hasDerivedData = derivedSeries.any { series ->
                    if (projectedRows.isNotEmpty()) {
                        hasAnyFinite(projectedRows.size, series.valueAt)
                    } else {
                        ReportHelpers.hasDerivedValues(summary, settings, series.compute)
                    }
                }
                if (chartPositions.isNotEmpty() || hasDerivedData) {
                    for (position in chartPositions) {
                        val channel = channels[position]
                        val channelIndex = channelIndices[position]
                        val color = channelColor(channel, channelIndex)
                        // The chart image comes from the projected rows when rows were supplied,
                        // otherwise from the sessions, with limits taken from the channel's
                        // filter.
                        val image = if (projectedRows.isNotEmpty()) {
                            ReportHelpers.rowsChart(
                                projectedRows, position, channelIndex, summary.deviceType,
                                ReportHelpers.chartLimits(settings.channelFilters.getOrNull(channelIndex)), color, lang
                            )
                        } else {
                            ReportHelpers.sessionChart(
                                summary, settings, channelIndex, summary.deviceType,
                                ReportHelpers.chartLimits(settings.channelFilters.getOrNull(channelIndex)), color, lang
                            )
                        }
                        // Each chart is scaled to fit 760 by 210 points and wrapped in a
                        // borderless one-cell table kept together, so its caption and image stay
                        // on one page.
                        image.scaleToFit(760f, 210f)
                        val caption = Paragraph(
                            ReportHelpers.channelLabel(channel, channelIndex, summary.deviceType, lang), sectionFont
                        )
                        val chartTable = PdfPTable(1)
                        chartTable.setWidthPercentage(100f)
                        chartTable.setKeepTogether(true)
                        chartTable.setSpacingAfter(10f)
                        val chartCell = PdfPCell()
                        chartCell.setBorder(Rectangle.NO_BORDER)
                        chartCell.setPaddingLeft(0f)
                        chartCell.setPaddingRight(0f)
                        chartCell.setPaddingTop(0f)
                        chartCell.setPaddingBottom(2f)
                        chartCell.addElement(caption)
                        chartCell.addElement(Chunk.NEWLINE)
                        chartCell.addElement(image)
                        chartTable.addCell(chartCell)
                        document.add(chartTable)
                    }
                    // A derived series is charted only when it has a finite value, coloured by its
                    // code.
                    for (series in derivedSeries) {
                        val hasData = if (projectedRows.isNotEmpty()) {
                            hasAnyFinite(projectedRows.size, series.valueAt)
                        } else {
                            ReportHelpers.hasDerivedValues(summary, settings, series.compute)
                        }
                        if (hasData) {
                            val color = colorForCode(series.code)
                            val image = if (projectedRows.isNotEmpty()) {
                                ReportHelpers.derivedRowsChart(
                                    projectedRows, series.valueAt, summary.deviceType, null, color, lang
                                )
                            } else {
                                ReportHelpers.derivedSessionChart(
                                    ReportHelpers.derivedSessionSeries(summary, settings, series.compute),
                                    summary.deviceType, null, color, lang
                                )
                            }
                            image.scaleToFit(760f, 210f)
                            val caption = Paragraph(series.chartTitle, sectionFont)
                            val chartTable = PdfPTable(1)
                            chartTable.setWidthPercentage(100f)
                            chartTable.setKeepTogether(true)
                            chartTable.setSpacingAfter(10f)
                            val chartCell = PdfPCell()
                            chartCell.setBorder(Rectangle.NO_BORDER)
                            chartCell.setPaddingLeft(0f)
                            chartCell.setPaddingRight(0f)
                            chartCell.setPaddingTop(0f)
                            chartCell.setPaddingBottom(2f)
                            chartCell.addElement(caption)
                            chartCell.addElement(Chunk.NEWLINE)
                            chartCell.addElement(image)
                            chartTable.addCell(chartCell)
                            document.add(chartTable)
                        }
                    }
                }
            }

            // The summary needs at least one visible channel and at least one counted row.
            if (settings.includeSummary && channels.isNotEmpty() && rowCount > 0) {
                ProgressTracker.setStage(ExportStage.BuildingSummary)
                val summaryTitle = Paragraph(
                    "\u0421\u0432\u043e\u0434\u043a\u0430 \u043f\u043e \u043a\u0430\u043d\u0430\u043b\u0430\u043c",
                    sectionFont
                )
                summaryTitle.setSpacingAfter(6f)
                document.add(summaryTitle)
                // One label column plus one per channel. Each row added below must hold exactly
                // channels.size values from stats.channelStats, or later cells shift into the
                // wrong columns.
                val summaryTable = PdfPTable(channels.size + 1)
                summaryTable.setWidthPercentage(100f)
                summaryTable.setSpacingAfter(14f)
                val corner = PdfPCell(Phrase("", summaryHeaderFont))
                corner.setBackgroundColor(rgbColor(31, 63, 111))
                corner.setBorderColor(rgbColor(200, 212, 232))
                corner.setPadding(3f)
                summaryTable.addCell(corner)
                channels.forEachIndexed { index, channel ->
                    val header = PdfPCell(
                        Phrase(
                            ReportHelpers.channelLabel(channel, channelIndices[index], summary.deviceType, lang),
                            summaryHeaderFont
                        )
                    )
                    header.setBackgroundColor(rgbColor(31, 63, 111))
                    header.setBorderColor(rgbColor(200, 212, 232))
                    header.setPadding(3f)
                    header.setHorizontalAlignment(Element.ALIGN_CENTER)
                    summaryTable.addCell(header)
                }
                // The period row repeats the same period for every channel.
                addRow(
                    summaryTable, sectionFont, textFont,
                    "\u041f\u0435\u0440\u0438\u043e\u0434 \u0437\u0430\u043f\u0438\u0441\u0438",
                    stats.channelStats.mapTo(ArrayList()) { "$periodSeconds \u0441" }
                )
                addRow(
                    summaryTable, sectionFont, textFont,
                    "\u041a\u043e\u043b-\u0432\u043e \u0442\u043e\u0447\u0435\u043a",
                    stats.channelStats.mapTo(ArrayList()) { it.count.toString() }
                )
                // Channels with a count of 0 show "n/a" for minimum, maximum, mean and deviation;
                // others are formatted by formatValue using the channel's device index.
                addRow(
                    summaryTable, sectionFont, textFont, "\u041c\u0438\u043d\u0438\u043c\u0443\u043c",
                    stats.channelStats.mapIndexedTo(ArrayList()) { index, channelStats ->
                        if (channelStats.count != 0) formatValue(summary, channelIndices, index, channelStats.min) else "n/a"
                    }
                )
                addRow(
                    summaryTable, sectionFont, textFont, "\u041c\u0430\u043a\u0441\u0438\u043c\u0443\u043c",
                    stats.channelStats.mapIndexedTo(ArrayList()) { index, channelStats ->
                        if (channelStats.count == 0) "n/a" else formatValue(summary, channelIndices, index, channelStats.max)
                    }
                )
                addRow(
                    summaryTable, sectionFont, textFont, "\u0421\u0440\u0435\u0434\u043d\u0435\u0435",
                    stats.channelStats.mapIndexedTo(ArrayList()) { index, channelStats ->
                        if (channelStats.count == 0) "n/a" else formatValue(summary, channelIndices, index, channelStats.mean)
                    }
                )
                addRow(
                    summaryTable, sectionFont, textFont, "\u0421\u041a\u041e (\u03c3)",
                    stats.channelStats.mapIndexedTo(ArrayList()) { index, channelStats ->
                        if (channelStats.count == 0) "n/a" else formatValue(summary, channelIndices, index, channelStats.stdDev)
                    }
                )
                addRow(
                    summaryTable, sectionFont, textFont, "MKT, \u00b0C",
                    stats.channelStats.mapTo(ArrayList()) { channelStats ->
                        if (channelStats.count == 0) {
                            "n/a"
                        } else {
                            // MKT has two decimals; a null MKT shows a placeholder even when the
                            // channel has points.
                            channelStats.mkt?.let { CompatHelper.formatFixed(it, 2) } ?: "\u2014"
                        }
                    }
                )
                // Violation rows appear when violations were found or any channel has a limit.
                val showViolations = stats.channelStats.any { it.violationsLo + it.violationsHi > 0 } || channelLimits.any { it?.hi != null || it?.lo != null }
                // The four violation rows are added with the tint flag on, so they stand out from
                // the rows above.
                if (showViolations) {
                    addLabeledRow(
                        summaryTable, sectionFont, textFont,
                        "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0439 \u043d\u0438\u0436\u0435 \u043f\u043e\u0440\u043e\u0433\u0430",
                        stats.channelStats.mapTo(ArrayList()) { it.violationsLo.toString() }, true
                    )
                    addLabeledRow(
                        summaryTable, sectionFont, textFont,
                        "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0439 \u0432\u044b\u0448\u0435 \u043f\u043e\u0440\u043e\u0433\u0430",
                        stats.channelStats.mapTo(ArrayList()) { it.violationsHi.toString() }, true
                    )
                    addLabeledRow(
                        summaryTable, sectionFont, textFont,
                        "\u0421\u0443\u043c\u043c\u0430\u0440\u043d\u043e\u0435 \u0432\u0440\u0435\u043c\u044f \u043d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0439",
                        stats.channelStats.mapTo(ArrayList()) { ReportHelpers.formatDurationLocalized(it.totalViolationTime, lang) }, true
                    )
                    // The percentage has one decimal, so 12.345 prints as "12.3%".
                    addLabeledRow(
                        summaryTable, sectionFont, textFont,
                        "% \u043d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0439 \u043e\u0442 \u0438\u043d\u0442\u0435\u0440\u0432\u0430\u043b\u0430",
                        stats.channelStats.mapTo(ArrayList()) { "%.1f%%".format(it.violationPercent) }, true
                    )
                }
                document.add(summaryTable)
            }

            if (settings.includeTable) {
                ProgressTracker.setStage(ExportStage.BuildingTable)
                // The detailed table always starts on a new page.
                document.newPage()
                // The title count is projectedRows.size for supplied rows and the stats row count
                // for the session path.
                val rowsTotal = if (inputRows.isNotEmpty()) projectedRows.size else rowCount
                val detailsTitle = Paragraph(
                    "\u0414\u0435\u0442\u0430\u043b\u044c\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 (" + rowsTotal +
                        " \u0441\u0442\u0440\u043e\u043a)",
                    sectionFont
                )
                detailsTitle.setSpacingAfter(6f)
                document.add(detailsTitle)
                // Supplied rows are written in one call, with derived columns indexed against
                // inputRows. Otherwise writeSessionTable streams rows from the sessions in chunks.
                if (inputRows.isNotEmpty()) {
                    val extras = derivedSeries.mapTo(ArrayList(derivedSeries.size)) {
                        ExtraColumn(it.columnTitle, it.valueAt)
                    }
                    writeTable(
                        document, inputRows, channels, channelIndices, summary.deviceType, extras, channelLimits,
                        lang, tableHeaderFont, cellFont
                    )
                } else {
                    writeSessionTable(
                        document, summary, settings, channels, channelIndices, humidity, settings.includeDerivedDewPoint,
                        settings.includeDerivedAbsoluteHumidity, tdColumnTitle, ahColumnTitle, channelLimits, lang, tableHeaderFont, cellFont
                    )
                }
            }

            if (settings.includeViolations) {
                val stage = ExportStage.BuildingViolations
                ProgressTracker.setStage(stage)
                // The violations section always starts on a new page.
                document.newPage()
                // With no limit on any channel, only a note is written and findViolations is not
                // run.
                if (!ReportHelpers.hasAnyLimit(channelLimits)) {
                    val heading = Paragraph(ReportHelpers.sectionViolationsLabel(lang), sectionFont)
                    heading.setSpacingAfter(6f)
                    document.add(heading)
                    val note = Paragraph(ReportHelpers.noThresholdsText(lang), noteFont)
                    note.setSpacingAfter(8f)
                    document.add(note)
                } else {
                    val result = findViolations(summary, settings, channelIndices, channelLimits, inputRows, projectedRows)
                    val violatingRows = result.third
                    if (result.first.isEmpty()) {
                        val heading = Paragraph(ReportHelpers.sectionViolationsLabel(lang), sectionFont)
                        heading.setSpacingAfter(6f)
                        document.add(heading)
                        val note = Paragraph(ReportHelpers.noViolationsLabel(lang), okFont)
                        note.setSpacingAfter(8f)
                        document.add(note)
                    } else {
                        // Derived columns are built over the full violating rows, so their indexes
                        // match the rows passed to writeRowsTable.
                        val extras = derivedColumns(
                            violatingRows, humidity, settings.includeDerivedDewPoint, settings.includeDerivedAbsoluteHumidity, tdColumnTitle,
                            ahColumnTitle, summary.deviceType
                        )
                        val preface = listOf(
                            ReportHelpers.sectionViolationsLabel(lang) to sectionFont,
                            ReportHelpers.violationsCountText(violatingRows.size, lang) to alertFont
                        )
                        // With fullTable false and a two-line preface, the first page holds 96
                        // rows; progress is reported under BuildingViolations.
                        writeRowsTable(
                            document, violatingRows, channels, channelIndices, summary.deviceType, extras,
                            channelLimits, lang, tableHeaderFont, cellFont, false, preface, stage
                        )
                    }
                }
            }
            // The document is closed inside use, so the PDF is finished before the stream closes.
            document.close()
        }
        // SavingFile is set only after the document and the stream are both closed.
        ProgressTracker.setStage(ExportStage.SavingFile)
    }

    fun addLabeledRow(
        t: PdfPTable,
        labelFont: Font,
        valueFont: Font,
        label: String,
        values: ArrayList<String>,
        isStartedAlarm: Boolean
    ) {
        // With isStartedAlarm every cell of the row gets a light tint; otherwise no background is
        // set. Values are right-aligned after the label cell.
        val bg = if (isStartedAlarm) Color(255, 247, 237) else null
        val cellLabel = PdfPCell(Phrase(label, labelFont))
        cellLabel.borderColor = Color(200, 212, 232)
        cellLabel.setPadding(4f)
        bg?.let { cellLabel.backgroundColor = it }
        t.addCell(cellLabel)
        values.forEach {
            val c = PdfPCell(Phrase(it, valueFont))
            c.borderColor = Color(200, 212, 232)
            c.setPadding(4f)
            c.horizontalAlignment = Element.ALIGN_RIGHT
            bg?.let { color -> c.backgroundColor = color }
            t.addCell(c)
        }
    }

    /**
     * The untinted form of addLabeledRow.
     */
    fun addRow(t: PdfPTable, labelFont: Font, valueFont: Font, label: String, values: ArrayList<String>) =
        addLabeledRow(t, labelFont, valueFont, label, values, false)

    /**
     * ch is a visible position, mapped through channelLabels to a device channel index; when ch is
     * out of range it is used as the index itself.
     */
    fun formatValue(summary: SessionSummary, channelLabels: ArrayList<Int>, ch: Int, value: Double): String =
        CompatHelper.formatForDisplay(value, summary.deviceType, channelLabels.getOrNull(ch) ?: ch)

    /**
     * Tries the bundled font first. Its bytes are written to a temp file, and rewritten only when
     * the file is missing or its length differs from the bytes.
     */
    fun createBaseFont(): BaseFont {
        return try {
            val fontBytes = loadFontBytes()
            require(fontBytes.isNotEmpty()) { "Bundled PDF font is empty" }
            val fontDir = File(System.getProperty("java.io.tmpdir"), "eclerk-pdf-fonts").apply { mkdirs() }
            val fontFile = File(fontDir, "DejaVuSans.ttf")
            if (!fontFile.exists() || fontFile.length() != fontBytes.size.toLong()) {
                fontFile.writeBytes(fontBytes)
            }
            // IDENTITY_H with EMBEDDED stores text by Unicode glyph identity and embeds the font
            // in the PDF, so Cyrillic text renders without the reader having the font.
            BaseFont.createFont(fontFile.absolutePath, BaseFont.IDENTITY_H, BaseFont.EMBEDDED)
        } catch (bundled: Throwable) {
            // Any failure, including empty font bytes, falls back to system fonts: the Android
            // paths always, the Windows paths when os.name starts with "win". The first existing
            // file that loads is used, failures are printed, and with none an
            // IllegalStateException is thrown.
            bundled.printStackTrace()
            mutableListOf<String>().apply {
                addAll(
                    listOf(
                        "/system/fonts/Roboto-Regular.ttf",
                        "/system/fonts/RobotoStatic-Regular.ttf",
                        "/system/fonts/NotoSans-Regular.ttf",
                        "/system/fonts/DroidSans.ttf",
                        "/product/fonts/Roboto-Regular.ttf"
                    )
                )
                if (System.getProperty("os.name", "").lowercase().startsWith("win")) {
                    addAll(
                        listOf(
                        "C:/Windows/Fonts/arial.ttf",
                        "C:/Windows/Fonts/segoeui.ttf",
                        "C:/Windows/Fonts/tahoma.ttf"
                    )
                    )
                }
            }.firstNotNullOfOrNull { path ->
                if (File(path).exists()) runCatching {
                    BaseFont.createFont(path, BaseFont.IDENTITY_H, BaseFont.EMBEDDED)
                }.onFailure(Throwable::printStackTrace).getOrNull()
                else null
            } ?: error("No Cyrillic-capable font available for PDF export")
        }
    }

    /**
     * column is a position in the row values and channelIndex is used for the range check. Returns
     * on the first usable value; an empty list gives false.
     */
    fun hasValueAt(rows: List<DataRow>, column: Int, channelIndex: Int, deviceType: DeviceType): Boolean {
        for (row in rows) {
            val value = row.values.getOrElse(column) { Double.NaN }
            // abs(value) <= Double.MAX_VALUE is false for NaN and both infinities, so this is a
            // finiteness test.
            if (abs(value) <= Double.MAX_VALUE && !CompatHelper.isOutOfRange(value, deviceType, channelIndex)) {
                return true
            }
        }
        return false
    }

    fun rgbColor(r: Int, g: Int, b: Int) = Color(r, g, b)

    /**
     * Returns the cached bytes without locking once they are loaded.
     */
    fun loadFontBytes(): ByteArray {
        val cache = FONT_BYTES_CACHE
        cache.get()?.let { return it }
        // Re-checks under the lock so only one thread loads, then blocks the calling thread on the
        // IO dispatcher until the resource is read.
        synchronized(cache) {
            cache.get()?.let { return it }
            runBlocking(Dispatchers.IO) { loadBundledFont() }
        }
        return cache.get() ?: error("Bundled PDF font failed to load")
    }

    /**
     * TD and AH match in any case, while other codes keep their case in the key: "Td" gives
     * "derived:td", "Xy" gives "derived:Xy".
     */
    fun colorForCode(code: String): Int {
        val key = when (code.uppercase()) {
            "TD" -> "derived:td"
            "AH" -> "derived:ah"
            else -> "derived:$code"
        }
        return toArgbInt(ColorTable.resolveDerived(key, 6, code.lowercase(), code))
    }

    /**
     * Calls valueAt for 0 until count and stops at the first finite result; a count of 0 gives
     * false.
     */
    fun hasAnyFinite(count: Int, valueAt: (Int) -> Double): Boolean {
        for (i in 0 until count) {
            if (abs(valueAt(i)) <= Double.MAX_VALUE) {
                return true
            }
        }
        return false
    }

    /**
     * The colour depends on the channel index, type and name, and is returned as an opaque ARGB
     * int.
     */
    fun channelColor(ch: ChannelMeta, index: Int): Int =
        toArgbInt(ColorTable.resolve(index, ch.channelType, index, ch.channelName))

    /** Renders the chart of one column of [rows], or returns null when it has no valid values. */
    fun renderChannelChart(
        rows: List<DataRow>,
        column: Int,
        channelIndex: Int,
        deviceType: DeviceType,
        limits: ChannelLimits?,
        lang: Language
    ): ByteArray? {
        // Returns null when the column has no finite, in-range value or channelIndex is not among
        // the device's channels. Charted values are converted to display units, and missing ones
        // become NaN.
        if (hasValueAt(rows, column, channelIndex, deviceType)) {
            val channel = deviceType.channels().map { it.second }.getOrNull(channelIndex)
            if (channel != null) {
                val color = channelColor(channel, channelIndex)
                return ReportHelpers.renderChartPng(
                    rows,
                    { index: Int ->
                        CompatHelper.convertForDisplay(rows[index].values.getOrElse(column) { Double.NaN }, deviceType, channelIndex)
                    },
                    null, limits, color, lang, false
                )
            }
        }
        return null
    }
}
