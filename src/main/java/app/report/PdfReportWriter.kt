/*
 * Renders a session summary into a narrow single-column PDF and writes it to the given file.
 * writePdf resolves the active channels, their limits and the sample rows, then builds the header,
 * summary table, one chart per channel and per derived series, and the violations table, in that
 * order. Progress is reported to ProgressTracker as each stage begins. The private helpers build
 * sections and cells from values passed in by writePdf. collectViolations works in one of two
 * modes: it reads the prepared sample rows if there are any, or rebuilds rows from the raw session
 * values if there are none.
 */
package app.report

import app.datetime.DateTimeUtils
import app.datetime.Language
import app.device.DeviceChannel
import app.device.DeviceType
import app.session.SessionSummary
import app.util.CompatHelper
import com.lowagie.text.Chunk
import com.lowagie.text.Document
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Paragraph
import com.lowagie.text.Phrase
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.draw.LineSeparator
import java.awt.Color
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.min

/** Builds the physical PDF document and streams it directly to disk. */
object PdfReportWriter {

    // ── Entry point ───────────────────────────────────────────────────────────

    fun writePdf(
        b: SessionSummary,
        settings: ReportSettings,
        file: File,
        preFilteredSamples: List<DataRow>? = null,
    ) {
        val showSummary              = settings.includeSummary
        val thresholds               = settings.channelFilters
        val showViolations           = settings.includeViolations
        val includeAbsoluteHumidity  = settings.includeDerivedAbsoluteHumidity
        val includeCharts            = settings.includeChart
        val includeDewPoint          = settings.includeDerivedDewPoint
        val appLang                  = settings.appLanguage

        // allChannels is not read again below.
        val devType                         = b.deviceType
        val allChannels                     = devType.channels()
        // Each pair is (index in the device's full channel list, channel). The two lists below
        // split the pairs, so local index i in activeChannels corresponds to original index
        // activeChannelIndices[i].
        val activeChannelPairs          = ChartRenderer.filterDevices(devType, null)
        val activeChannels              = ArrayList<DeviceChannel>(activeChannelPairs.map { it.second })
        val activeChannelIndices        = ArrayList<Int>(activeChannelPairs.map { it.first })
        // May be null. In that case no dew-point or absolute-humidity column, chart or parameter
        // line is produced.
        val humiditySensor  = ChartRenderer.derivedChannels(devType.channelTypes())
        val derivedLabels               = ChartRenderer.derivedColumnTitles(appLang)
        val derivedShort                = ChartRenderer.derivedColumnTitles(appLang)
        val tdLabel                     = derivedLabels.first
        val ahLabel                     = derivedLabels.second
        val tdShortLabel                = derivedShort.first
        val ahShortLabel                = derivedShort.second

        // Caller-supplied rows take precedence. Otherwise rows are prepared only when charts are
        // requested. An empty list sends the statistics and violation scan down their
        // session-based paths further below.
        val filteredSamples: List<DataRow> =
            preFilteredSamples
                ?: if (includeCharts) {
                    ProgressTracker.set(ExportStage.PreparingData)
                    ChartRenderer.filterSamples(b, settings)
                } else {
                    emptyList()
                }

        val orderedSamples  =
            ChartRenderer.remapRows(
                filteredSamples,
                activeChannelIndices
            )
        // Limits are stored by local channel index but resolved with the original index. For
        // example, if active channels are original 0 and 2, channelLimits[1] comes from
        // thresholds[2].
        val channelLimits   = ArrayList<HazardThreshold?>(activeChannels.indices.map { localIdx ->
            val originalIdx = activeChannelIndices[localIdx]
            ChartRenderer.resolveThresholds(thresholds.getOrNull(originalIdx), devType, originalIdx)
        })
        val genDate                     = Instant.now()
        val genDateStr                  = DateTimeUtils.formatInstantDefault(genDate)

        val baseFont     = ReportPdfExporter.createBaseFont()

        val fontTitle        = Font(baseFont, 10f, Font.BOLD,   Color(0x11, 0x18, 0x27))
        val fontHeading      = Font(baseFont,  8f, Font.BOLD,   Color(0x11, 0x18, 0x27))
        val fontBody         = Font(baseFont,  8f, Font.NORMAL, Color(0x11, 0x18, 0x27))
        val fontTableHeader  = Font(baseFont,  7f, Font.BOLD,   Color.WHITE)
        val fontTableBody    = Font(baseFont,  7f, Font.NORMAL, Color(0x11, 0x18, 0x27))
        val fontNote         = Font(baseFont,  7f, Font.NORMAL, Color(0x6B, 0x72, 0x80))
        val fontAlert        = Font(baseFont,  8f, Font.BOLD,   Color(0xDC, 0x26, 0x26))
        val fontOk           = Font(baseFont,  8f, Font.BOLD,   Color(0x16, 0xA3, 0x4A))

        // contentW is the page width minus the left and right margins (Document takes left, right,
        // top, bottom): 204.0945 − 5 − 5 = 194.0945 points.
        val pageSize   = Rectangle(204.0945f, 841.88983f)
        val margins = floatArrayOf(5.0f, 5.0f, 6.0f, 6.0f)
        val contentW = pageSize.width - margins[0] - margins[1]
        val doc      = Document(pageSize, margins[0], margins[1], margins[2], margins[3])

        // These derived series are built over filteredSamples, so their valueAt is indexed by
        // position in the prepared rows. The violation table relies on this when it passes
        // positions.
        val derivedColumns = buildList {
            if (includeDewPoint && humiditySensor != null) {
                add(
                    ThermalDerivedColumn(
                        code = "Td",
                        chartCaption = tdLabel,
                        tableHeader = tdShortLabel,
                        valueAt = SeriesMetricFunction(filteredSamples, humiditySensor, devType, 2),
                    )
                )
            }
            if (includeAbsoluteHumidity && humiditySensor != null) {
                add(
                    ThermalDerivedColumn(
                        code = "AH",
                        chartCaption = ahLabel,
                        tableHeader = ahShortLabel,
                        valueAt = SeriesMetricFunction(filteredSamples, humiditySensor, devType, 3),
                    )
                )
            }
        }

        // use closes the stream even if rendering throws. doc.close() runs inside it so the PDF is
        // finished before the stream closes.
        FileOutputStream(file).use { fos ->
            val writer = PdfWriter.getInstance(doc, fos)
            doc.open()

            // ── Header ────────────────────────────────────────────────────────
            val titlePara = Paragraph(settings.docName, fontTitle).apply {
                alignment       = Element.ALIGN_CENTER
                spacingAfter    = 3f
            }
            doc.add(titlePara)

            val datePara = Paragraph("Дата составления: $genDateStr", fontBody).apply {
                alignment       = Element.ALIGN_CENTER
                spacingAfter    = 6f
            }
            doc.add(datePara)
            doc.add(LineSeparator(0.4f, 100f, Color(0xC8, 0xD4, 0xE8), Element.ALIGN_CENTER, -1f))
            doc.add(Chunk.NEWLINE)

            addHeader(doc, b, settings, fontBody)
            // Only printed when dew point is enabled and a humidity channel exists.
            val dewPointParam = if (includeDewPoint && humiditySensor != null) ChartRenderer.describeDewPoint(humiditySensor, appLang) else null
            dewPointParam?.let {
                doc.add(Paragraph("Td: $it", fontBody).apply { spacingAfter = 4f })
            }

            // ── Summary metrics ───────────────────────────────────────────────
            val firstSession   = b.sessionOrder.firstOrNull()
            // With no sessions, the record period falls back to 1 second for statistics and
            // violation durations.
            val trachRecPeriod = firstSession?.recordPeriod ?: 1
            val trachExtended  = settings.device?.record?.hasExtendedData ?: false
            val trachDevice    = settings.device

            // Prepared rows, when present, feed the statistics. Otherwise they are computed
            // straight from the sessions selected in settings.
            val channelResult = if (filteredSamples.isNotEmpty()) {
                ChartRenderer.statsFromRows(
                    filteredSamples,
                    activeChannelIndices,
                    activeChannels,
                    trachRecPeriod,
                    channelLimits,
                    trachExtended,
                    trachDevice
                )
            } else {
                ChartRenderer.statsFromSessions(
                    b, settings, activeChannelIndices, activeChannels, trachRecPeriod, channelLimits, trachExtended, trachDevice,
                )
            }

            // The summary is skipped when no rows were counted, even if it is enabled.
            if (showSummary && activeChannels.isNotEmpty() && channelResult.totalRows > 0) {
                ProgressTracker.set(ExportStage.BuildingSummary)
                val secTitle = Paragraph("Сводка", fontHeading).apply { spacingAfter = 1f }
                doc.add(secTitle)
                addSummaryTable(doc, activeChannels, activeChannelIndices, devType, channelResult, trachRecPeriod, channelLimits, appLang, fontHeading, fontBody)
            }

            // Local indexes of channels that have at least one value in the ordered rows. Channels
            // without any get no chart.
            val visibleChannelIdxs = activeChannels.indices.filter { idx ->
                ReportPdfExporter.hasValueAt(
                    orderedSamples,
                    idx,
                    activeChannelIndices[idx],
                    devType
                )
            }
            // A caller passing preFilteredSamples with includeChart off still gets no charts; the
            // rows are used only for statistics and violations.
            if (includeCharts && orderedSamples.isNotEmpty()) {
                ProgressTracker.set(ExportStage.BuildingCharts)

                // Starts a new page when the rest of the page cannot hold one chart block
                fun ensureChartSpace() {
                    // Worked number: 194.0945 × 4 = 776.378, inside the 280–781.88983 range, plus
                    // 32 = 808.378 points. Each chart block therefore needs almost a full page.
                    val needed = (contentW * 4f).coerceIn(280f, min(920f, 781.88983f)) + 32f
                    if (writer.getVerticalPosition(true) - doc.bottomMargin() < needed) doc.newPage()
                }

                // Uses 44 rather than 32, i.e. 820.378 points, leaving 12 more points for the
                // separator and section heading added just after this check.
                val chartHeight = (contentW * 4f).coerceIn(280f, min(920f, 781.88983f)) + 44f
                if (writer.getVerticalPosition(true) - doc.bottomMargin() < chartHeight) doc.newPage()
                if (showSummary) {
                    doc.add(LineSeparator(0.3f, 100f, Color(0xC8, 0xD4, 0xE8), Element.ALIGN_CENTER, -2f))
                }
                val chartTitle = Paragraph("График", fontHeading).apply {
                    spacingBefore = 2f; spacingAfter = 2f
                }
                doc.add(chartTitle)

                // When every channel is empty and no derived series has a finite value, the
                // heading stays but no chart blocks are added.
                val noChartsAvailable = visibleChannelIdxs.isEmpty() &&
                    derivedColumns.none { ReportPdfExporter.hasAnyFinite(orderedSamples.size, it.valueAt) }
                if (!noChartsAvailable) {
                    for (localIdx in visibleChannelIdxs) {
                        // Checked before every block, so each chart starts a new page when the
                        // remaining space is below 808.378 points.
                        ensureChartSpace()
                        val ch          = activeChannels[localIdx]
                        val sensorIdx    = activeChannelIndices[localIdx]
                        val seriesColor      = ReportPdfExporter.channelColor(ch, sensorIdx)
                        // Chart limits are read from the raw per-channel thresholds by original
                        // index, not from the resolved channelLimits.
                        val activeThreshold     = ChartRenderer.chartLimits(thresholds.getOrNull(sensorIdx))
                        val chartImg = ChartRenderer.rotatedPdfImage(
                            orderedSamples,
                            SeriesValueFunction(orderedSamples, localIdx, devType, sensorIdx),
                            null, activeThreshold, seriesColor, appLang, contentW,
                        )
                        val caption = Paragraph(ChartRenderer.channelLabel(ch, sensorIdx, devType, appLang), fontHeading).apply {
                            alignment = Element.ALIGN_CENTER; spacingAfter = 4f
                        }
                        // A one-cell borderless table keeps the caption and image together as a
                        // single element.
                        val block = PdfPTable(1).apply {
                            widthPercentage = 100f
                            setSpacingBefore(4f)
                            setSpacingAfter(6f)
                        }
                        val cell = PdfPCell().apply {
                            border = Rectangle.NO_BORDER
                            paddingLeft = 0f
                            paddingRight = 0f
                            paddingTop = 2f
                            paddingBottom = 2f
                            addElement(caption)
                            addElement(chartImg)
                        }
                        block.addCell(cell)
                        doc.add(block)
                    }

                    // Derived series (Td, AH)
                    for (derivedColumn in derivedColumns) {
                        // Derived series with no finite value at any row index are skipped,
                        // without taking page space.
                        if (!ReportPdfExporter.hasAnyFinite(
                                orderedSamples.size,
                                derivedColumn.valueAt
                            )
                        ) {
                            continue
                        }
                        ensureChartSpace()
                        val seriesColor = ReportPdfExporter.colorForCode(derivedColumn.code)
                        val img = ChartRenderer.rotatedPdfImage(
                            orderedSamples,
                            derivedColumn.valueAt,
                            devType,
                            null, seriesColor, appLang, contentW,
                        )
                        val caption = Paragraph(derivedColumn.chartCaption, fontHeading).apply {
                            alignment = Element.ALIGN_CENTER; spacingAfter = 4f
                        }
                        val block = PdfPTable(1).apply {
                            widthPercentage = 100f
                            setSpacingBefore(4f)
                            setSpacingAfter(6f)
                        }
                        val cell = PdfPCell().apply {
                            border = Rectangle.NO_BORDER
                            paddingLeft = 0f
                            paddingRight = 0f
                            paddingTop = 2f
                            paddingBottom = 2f
                            addElement(caption)
                            addElement(img)
                        }
                        block.addCell(cell)
                        doc.add(block)
                    }
                }
            }

            // ── Violations ────────────────────────────────────────────────────
            if (showViolations) {
                ProgressTracker.set(ExportStage.BuildingViolations)
                doc.add(LineSeparator(0.3f, 100f, Color(0xC8, 0xD4, 0xE8), Element.ALIGN_CENTER, -2f))
                val secTitle = Paragraph(ChartRenderer.sectionViolationsLabel(appLang), fontHeading).apply {
                    spacingBefore = 4f; spacingAfter = 4f
                }
                doc.add(secTitle)

                // If no channel has a limit, only a note is printed and no rows are scanned.
                if (!ChartRenderer.hasAnyLimit(channelLimits)) {
                    doc.add(Paragraph(ChartRenderer.noThresholdsText(appLang), fontNote).apply { spacingAfter = 4f })
                } else {
                    // The position array maps each violating row back to its place in the
                    // prepared samples.
                    val (trachViolationRows, trachViolationPositions, trachViolationSamples) =
                        collectViolations(b, settings, activeChannelIndices, channelLimits, filteredSamples, orderedSamples)

                    if (trachViolationRows.isEmpty()) {
                        doc.add(Paragraph(ChartRenderer.noViolationsLabel(appLang), fontOk).apply { spacingAfter = 4f })
                    } else {
                        // Duration counts one record period per violating row. For example, 12
                        // rows at a 60 s period give 720 s, passed on for localized formatting.
                        val totalSec = trachViolationRows.size.toLong() * trachRecPeriod
                        val durFmt   = ChartRenderer.formatDurationLocalized(totalSec, appLang)
                        val countTxt = ChartRenderer.violationsCountText(trachViolationRows.size, appLang)
                        // Only this label switches language here. The other fixed labels in this
                        // method are single-language strings.
                        val durTxt   = if (appLang == Language.EN) "Total duration: $durFmt" else "Общая длительность: $durFmt"

                        doc.add(Paragraph("$countTxt  •  $durTxt", fontAlert).apply { spacingAfter = 3f })

                        // With prepared rows, the full derived series are reused and read at each
                        // violation's position. Without them, new series are built over the
                        // violating raw rows only, so index i is the i-th table row.
                        val exportDerivedColumns: List<PdfDerivedTableColumn> =
                            if (filteredSamples.isNotEmpty()) {
                                derivedColumns.map { PdfDerivedTableColumn(it.tableHeader, it.valueAt) }
                            } else {
                                humiditySensor?.let { humidity ->
                                    buildList {
                                        if (includeDewPoint) {
                                            add(
                                                PdfDerivedTableColumn(
                                                    tableHeader = tdShortLabel,
                                                    valueAt = SeriesMetricFunction(trachViolationSamples, humidity, devType, 0),
                                                )
                                            )
                                        }
                                        if (includeAbsoluteHumidity) {
                                            add(
                                                PdfDerivedTableColumn(
                                                    tableHeader = ahShortLabel,
                                                    valueAt = SeriesMetricFunction(trachViolationSamples, humidity, devType, 1),
                                                )
                                            )
                                        }
                                    }
                                }.orEmpty()
                            }
                        // With prepared samples, table row i reads derived values at the
                        // violating row's position; otherwise at index i of the source rows.
                        val vioRowIdxs = if (filteredSamples.isNotEmpty()) trachViolationPositions else IntArray(trachViolationRows.size) { it }
                        // vioRowIdxs must have one entry per violating row. The table falls back
                        // to the row's own index when an entry is missing.
                        addMeasurementTable(doc, trachViolationRows, activeChannels, activeChannelIndices, devType, exportDerivedColumns, channelLimits, appLang, fontTableHeader, fontTableBody, vioRowIdxs)
                    }
                }
            }

            doc.close()
        }
        // Reported only after the document and stream are closed. An exception above skips it.
        ProgressTracker.set(ExportStage.SavingFile)
    }

    // ── Section renderers ─────────────────────────────────────────────────────

    private fun addHeader(
        doc: Document,
        b: SessionSummary,
        settings: ReportSettings,
        fontBody: Font,
    ) {
        // The header text comes from the first and last sessions in order plus the report
        // settings. Missing values print as "—".
        val sessions = b.sessionOrder
        val firstSession = sessions.firstOrNull()
        val lastSession = sessions.lastOrNull()
        // This is the first session's record period in seconds, shown as h:mm:ss. For example,
        // 3725 s becomes "1:02:05".
        val totalSec = firstSession?.recordPeriod ?: 0
        val periodStr = if (firstSession != null) {
            "%d:%02d:%02d".format(totalSec / 3600, totalSec % 3600 / 60, totalSec % 60)
        } else "—"

        val objectName   = settings.objectName
        val startStr = firstSession?.startInstant
            ?.let { DateTimeUtils.formatInstantDefault(it) } ?: "—"
        val endStr    = lastSession?.endInstant
            ?.let { DateTimeUtils.formatInstantDefault(it) } ?: "—"
        val organizationName = settings.organization
        val executorName  = settings.executor
        val deviceInfo  = settings.device
        val registrarName = deviceInfo?.typeName() ?: "—"
        val serialStr   = deviceInfo?.serialNumber?.toString() ?: "—"
        val deviceName  = deviceInfo?.record?.deviceName
            ?: "—"

        val lines = listOf(
            "Начало: $startStr",
            "Окончание: $endStr",
            "Период: $periodStr",
            "Объект: $objectName",
            "Организация: $organizationName",
            "Исполнитель: $executorName",
            "Регистратор: $registrarName",
            "S/N: $serialStr",
            "Имя: $deviceName",
        )
        for (line in lines) {
            doc.add(Paragraph(line, fontBody).apply { spacingAfter = 1f })
        }
        doc.add(Chunk.NEWLINE)
    }

    private fun addMeasurementTable(
        doc: Document,
        rows: List<DataRow>,
        channels: ArrayList<DeviceChannel>,
        channelIndices: ArrayList<Int>,
        deviceType: DeviceType,
        derivedColumns: List<PdfDerivedTableColumn>,
        thresholds: ArrayList<HazardThreshold?>,
        appLang: Language,
        fontTableHeader: Font,
        fontTableBody: Font,
        originalIndices: IntArray,
    ) {
        // No table is produced for an empty list.
        if (rows.isEmpty()) return

        // Three fixed columns (row number, session number, time), then one per active channel,
        // then one per derived column. Widths are relative, so channel columns get weight 1 each.
        val headerCount = 3 + channels.size + derivedColumns.size
        val colWidths  = FloatArray(headerCount) { 1f }
        colWidths[0] = 0.55f
        colWidths[1] = 0.5f
        colWidths[2] = 1.4f

        // Rows per table chunk. Each later chunk starts on a new page and repeats the header row
        // through headerRows = 1. For example, 200 rows give chunks 0–87, 88–175 and 176–199.
        val pageSize = 88

        rows.indices.step(pageSize).forEach { from ->
            if (from > 0) doc.newPage()
            val pageSlice = rows.subList(from, min(from + pageSize, rows.size))

            val table = PdfPTable(headerCount).apply {
                widthPercentage       = 100f
                setWidths(colWidths)
                headerRows            = 1
            }

            for (hdr in arrayOf("№", "С.", "Время")) {
                table.addCell(createHeaderCell(hdr, fontTableHeader))
            }
            channels.forEachIndexed { col, ch ->
                val label = ChartRenderer.channelLabel(ch, channelIndices[col], deviceType, appLang)
                table.addCell(createHeaderCell(label, fontTableHeader))
            }
            derivedColumns.forEach { table.addCell(createHeaderCell(it.tableHeader, fontTableHeader)) }

            pageSlice.forEachIndexed { i, row ->
                val globalIdx = from + i
                // globalIdx counts rows across all chunks. It is used for the printed number
                // (1-based), the stripe colour, and as the default derived-value index.
                val rowOriginIdx = originalIndices.getOrNull(globalIdx) ?: globalIdx
                // Striping follows the global index, so the alternation continues unbroken across
                // chunks.
                val isEven = globalIdx % 2 == 0
                table.addCell(createDataCell(fontTableBody, (globalIdx + 1).toString(), isEven))
                table.addCell(createDataCell(fontTableBody, row.sessionNo.toString(), isEven, alignRight = true))
                table.addCell(createDataCell(fontTableBody, DATE_FORMATTER_NOW.format(row.time), isEven))

                // A row's values are expected in local channel order. Limits and display
                // formatting are looked up by that column, and formatting is mapped through
                // channelIndices to the original channel.
                row.values.forEachIndexed { col, v ->
                    val value = v
                    if (value.isNaN()) {
                        table.addCell(createDataCell(fontTableBody, "n/a", isEven, alignRight = true))
                    } else {
                        // Out-of-limit cells get the highlight background, which takes priority
                        // over striping in createDataCell.
                        val isViolation = ChartRenderer.isOutOfLimits(thresholds.getOrNull(col), value)
                        val displayDeviceChannel = channelIndices.getOrElse(col) { col }
                        table.addCell(
                            createDataCell(
                                fontTableBody,
                                CompatHelper.formatForDisplay(value, deviceType, displayDeviceChannel),
                                isEven, isViolation, alignRight = true,
                            )
                        )
                    }
                }
                derivedColumns.forEach { col ->
                    val value = col.valueAt(rowOriginIdx).toDouble()
                    if (value.isNaN()) {
                        table.addCell(createDataCell(fontTableBody, "n/a", isEven, alignRight = true))
                    } else {
                        table.addCell(createDataCell(fontTableBody, CompatHelper.formatNumber(value), isEven, alignRight = true))
                    }
                }
            }
            doc.add(table)
        }
    }

    private fun addSummaryTable(
        doc: Document,
        channels: ArrayList<DeviceChannel>,
        channelIndices: ArrayList<Int>,
        deviceType: DeviceType,
        result: ReportStatistics,
        recPeriod: Int,
        thresholds: ArrayList<HazardThreshold?>,
        appLang: Language,
        fontHeader: Font,
        fontBody: Font,
    ) {
        // One label column plus one per channel. Every row below adds one cell per entry in
        // channelStats, which must match the channel count to fill the row.
        val table = PdfPTable(channels.size + 1).apply {
            widthPercentage = 100f
            setSpacingAfter(2f)
        }
        table.addCell(createSubheaderCell("", fontHeader))
        channels.forEachIndexed { col, ch ->
            val label = ChartRenderer.channelLabel(ch, channelIndices[col], deviceType, appLang)
            table.addCell(createSubheaderCell(label, fontHeader))
        }

        val stats = result.channelStats
        // The same record period is repeated under every channel.
        addSummaryRow(table, fontBody, "Частота", stats.map { "$recPeriod с" })
        addSummaryRow(table, fontBody, "Точек", stats.map { it.count.toString() })
        // Channels with zero points show "n/a" instead of statistics.
        addSummaryRow(table, fontBody, "Мин", stats.mapIndexed { idx, st ->
            if (st.count == 0) "n/a" else formatValue(deviceType, channelIndices, idx, st.min)
        })
        addSummaryRow(table, fontBody, "Макс", stats.mapIndexed { idx, st ->
            if (st.count == 0) "n/a" else formatValue(deviceType, channelIndices, idx, st.max)
        })
        addSummaryRow(table, fontBody, "Сред", stats.mapIndexed { idx, st ->
            if (st.count == 0) "n/a" else formatValue(deviceType, channelIndices, idx, st.mean)
        })
        addSummaryRow(table, fontBody, "СКО", stats.mapIndexed { idx, st ->
            if (st.count == 0) "n/a" else formatValue(deviceType, channelIndices, idx, st.stdDev)
        })
        // MKT is printed as a plain number without channel formatting. It shows "—" when the
        // statistics hold none for a channel with points.
        addSummaryRow(table, fontBody, "MKT,°C", stats.map { st ->
            if (st.count == 0) "n/a" else st.mkt?.let { CompatHelper.formatNumber(it.toDouble()) } ?: "—"
        })
        // Violation counts, time and percentage rows are added only when at least one channel has
        // a limit.
        if (ChartRenderer.hasAnyLimit(thresholds)) {
            addSummaryRow(table, fontBody, "Наруш.<", stats.map { it.violationsLo.toString() })
            addSummaryRow(table, fontBody, "Наруш.>", stats.map { it.violationsHi.toString() })
            addSummaryRow(table, fontBody, "t наруш.", stats.map { it.formatTime(it.totalViolationTime) })
            addSummaryRow(table, fontBody, "% наруш.", stats.map { "%.1f%%".format(it.violationPercent) })
        }
        doc.add(table)
    }

    private fun createHeaderCell(text: String, font: Font): PdfPCell =
        PdfPCell(Phrase(text, font)).apply {
            backgroundColor      = Color(0x1F, 0x3F, 0x6F)
            horizontalAlignment = Element.ALIGN_CENTER
            setPadding(1.5f); isNoWrap = true
        }

    private fun createDataCell(font: Font, text: String, isEven: Boolean, highlight: Boolean = false, alignRight: Boolean = false): PdfPCell =
        PdfPCell(Phrase(text, font)).apply {
            // Order of precedence: violation highlight, then white for even rows, then the light
            // stripe colour.
            backgroundColor     = when { highlight -> Color(0xFF, 0xEE, 0xEE); isEven -> Color.WHITE; else -> Color(0xF9, 0xFA, 0xFB) }
            borderColor         = Color(0xE5, 0xE7, 0xEB)
            setPadding(1.2f)
            if (alignRight) horizontalAlignment = Element.ALIGN_RIGHT
            isNoWrap            = true
        }

    private fun createSubheaderCell(text: String, font: Font): PdfPCell =
        PdfPCell(Phrase(text, font)).apply {
            backgroundColor     = Color(0xE8, 0xEE, 0xF4)
            setPadding(1.2f)
            horizontalAlignment = Element.ALIGN_LEFT
        }

    private fun createLabelCell(text: String, font: Font): PdfPCell =
        PdfPCell(Phrase(text, font)).apply {
            setPadding(1.2f)
            horizontalAlignment = Element.ALIGN_LEFT
            borderColor         = Color(0xE5, 0xE7, 0xEB)
        }

    private fun formatValue(deviceType: DeviceType, indices: ArrayList<Int>, localIdx: Int, v: Double): String =
        CompatHelper.formatForDisplay(v, deviceType, indices.getOrElse(localIdx) { localIdx })

    private fun addSummaryRow(table: PdfPTable, font: Font, label: String, values: List<String>) {
        table.addCell(createLabelCell(label, font))
        values.forEach { table.addCell(createLabelCell(it, font)) }
    }

    /**
     * Row times are shown in the JVM's default time zone with a two-digit year.
     */
    private val DATE_FORMATTER_NOW: DateTimeFormatter =
        DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss").withZone(ZoneId.systemDefault())

    /**
     * Returns the violating rows, each one's position in the scanned sequence, and the matching
     * per-row series used for derived values. All three lists stay the same length and in the same
     * order.
     */
    private fun collectViolations(
        b: SessionSummary,
        settings: ReportSettings,
        activeChannelIndices: ArrayList<Int>,
        channelLimits: ArrayList<HazardThreshold?>,
        filteredSamples: List<DataRow>,
        orderedSamples: List<DataRow>,
    ): Triple<List<DataRow>, IntArray, List<DataRow>> {
        val filteredSamplesLocal   = ArrayList<DataRow>()
        val violationPositions = ArrayList<Int>()
        val sensorIdxs = ArrayList<DataRow>()

        // A row violates when any channel's value is out of its limit. Missing values are checked
        // as NaN, and channels beyond channelLimits get a null limit.
        fun violatesLimits(vals: List<Double>): Boolean =
            vals.indices.any { localIdx ->
                ChartRenderer.isOutOfLimits(channelLimits.getOrNull(localIdx), vals.getOrElse(localIdx) { Double.NaN })
            }

        // Prepared mode: orderedSamples is scanned and the row at the same index of
        // filteredSamples is taken as its series. This relies on both lists having the same length
        // and row order.
        if (filteredSamples.isNotEmpty()) {
            orderedSamples.forEachIndexed { idx, row ->
                if (violatesLimits(row.values)) {
                    filteredSamplesLocal.add(row)
                    violationPositions.add(idx)
                    sensorIdxs.add(filteredSamples[idx])
                }
            }
        } else {
            // Session mode rebuilds rows from the raw session values, applying the same session
            // selection and time range as the settings.
            val timeRange = ChartRenderer.getTimeRange(settings)
            val sessions   = b.sessionOrder
            val totalSess = sessions.size
            // A null or empty selection means all sessions. Out-of-range indexes are dropped, so a
            // selection with only invalid indexes matches no session.
            val selectedIdxs = settings.selectedSessionIndexes
                ?.takeIf { it.isNotEmpty() }
                ?.filter { it in 0 until totalSess }
                ?.toSet()
                ?: List(totalSess) { it }.toSet()
            // sr counts every row that passes the time range across the selected sessions, whether
            // or not it violates, so positions are indexes into that combined sequence.
            var sr = 0

            sessions.forEachIndexed { sessIndex, ses ->
                if (sessIndex !in selectedIdxs) return@forEachIndexed
                // Sessions without stored values or with no measurements add no rows and do not
                // advance sr.
                val vals = b.channelValues[ses] ?: return@forEachIndexed
                val mc     = ses.measuresCount.toInt()
                if (mc <= 0) return@forEachIndexed
                val sn = b.getSessionIndex(ses)

                repeat(mc) { ri ->
                    val instant = ses.instantAt(ri.toLong())
                    // Both bounds are inclusive: only instants strictly outside the range are
                    // skipped, and a null bound means no limit on that side.
                    timeRange.from?.let  { if (instant.isBefore(it)) return@repeat }
                    timeRange.to?.let    { if (instant.isAfter(it))  return@repeat }

                    val dp        = MeasurementRecord(sn, instant, ri, ses, vals, b.deviceType)
                    val ps        = dp.toSeries()
                    // Values are taken for the active channels only, so their order matches
                    // channelLimits. NaN becomes null before conversion to Float.
                    val filteredRow      = DataRow(sn, instant, dp.valuesAt(activeChannelIndices).map { v -> v.takeUnless { it.isNaN() }?.toFloat() })

                    if (violatesLimits(filteredRow.values)) {
                        filteredSamplesLocal.add(filteredRow)
                        violationPositions.add(sr)
                        sensorIdxs.add(ps)
                    }
                    sr++
                }
            }
        }

        return Triple(filteredSamplesLocal, violationPositions.toIntArray(), sensorIdxs)
    }
}
