package app.preview

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import app.chart2.StringResources
import app.ui3.currentTheme
import app.datetime.NavCheckpoint
import app.files2.FileUtils
import app.ui3.iconButton
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import android.graphics.BitmapFactory
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.text.font.FontWeight
import app.chart2.StringKey
import app.chart2.localizedString
import app.datetime.DateTimeUtils
import app.device.DeviceType
import app.report.ChannelStats
import app.report.ChartRenderer
import app.report.HazardThreshold
import app.report.HtmlReportWriter
import app.report.ReportSettings
import app.report.renderChannelChart
import app.session.SessionSummary

/** The report preview's composables (lowered callers: ReportComposables.X(..., Composer, changed)). */
object ReportComposables {
    /**
     * Page [index] of the PDF [sheet], rendered [targetWidth] pixels wide and shown at [aspectRatio] on white;
     * a new [renderKey] renders it again. While rendering a spinner shows, a failed render shows its message.
     */
    @JvmStatic
    @Composable
    fun DrawChartImage(sheet: PdfDocument, index: Int, aspectRatio: Float, targetWidth: Int, renderKey: Long) {
        val page by produceState<Result<Bitmap>?>(null, sheet, index, targetWidth, renderKey) {
            value = withContext(Dispatchers.IO) { runCatching { PdfPageRenderer(sheet, index, targetWidth.coerceAtLeast(1)).render() } }
        }
        Box(Modifier.fillMaxWidth().aspectRatio(aspectRatio).background(Color.White), contentAlignment = Alignment.Center) {
            val result = page
            when {
                result == null -> CircularProgressIndicator()
                result.isSuccess -> Image(result.getOrThrow().asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
                else -> Text(result.exceptionOrNull()?.message.orEmpty(), color = Color.Black, modifier = Modifier.padding(16.dp))
            }
        }
    }

    /** Page [index] of [sheet] as wide as the space it gets. */
    @JvmStatic
    @Composable
    fun ChannelSelector(sheet: PdfDocument, index: Int, renderKey: Long) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            DrawChartImage(sheet, index, sheet.pageAspectRatios[index], constraints.maxWidth, renderKey)
        }
    }

    /**
     * A saved report's share dialog (FileAttachLambda variant 0): the report's view (AttachmentActions) with its
     * actions [onOpen] (another app), [onShare] (the system chooser), [onMail] (the quick mail) and [onClose].
     */
    @JvmStatic
    @Composable
    fun ShowShareDialog(file: File, onOpen: () -> Unit, onShare: () -> Unit, onMail: () -> Unit, onClose: () -> Unit) {
        AttachmentActions(currentTheme(), file, onOpen, onShare, onMail, onClose, FileUtils.getMimeType(file.extension), NavCheckpoint.getLanguage())
    }

    /** An XLS/XLSX report's view (FileAttachLambda's other variant): the same view, whose body shows the workbook's sheets. */
    @JvmStatic
    @Composable
    fun showSpreadsheetPreview(file: File, onOpen: () -> Unit, onShare: () -> Unit, onMail: () -> Unit, onClose: () -> Unit) {
        ShowShareDialog(file, onOpen, onShare, onMail, onClose)
    }

    /** PDF report preview: every page of [file] under a bar with the file name and a close button ([onClose]). */
    @JvmStatic
    @Composable
    fun FilePreview(file: File, onClose: () -> Unit) = PreviewFrame(file, onClose) { PdfPages(file) }

    /** Every page of the PDF [file], one under the other; a file that can't be opened shows why. */
    @Composable
    internal fun PdfPages(file: File) {
        val document = remember(file) { mutableStateOf<PdfDocument?>(null) }
        val state = remember(file) { mutableStateOf<RenderState?>(null) }
        LaunchedEffect(file) {
            val opened = withContext(NonCancellable + Dispatchers.IO) { runCatching { PdfDocument(file) } }
            opened.getOrNull()?.let { document.value = it }
            if (!isActive) {
                ValueDisposable(document, 0).dispose()
                return@LaunchedEffect
            }
            state.value = opened.fold(
                { ReadySession(it) },
                { PreviewError(it.message ?: it.toString()) },
            )
        }
        // The document (renderer and file descriptor) is closed when the preview leaves.
        DisposableEffect(file) { ValueDisposable(document, 0) }
        when (val current = state.value) {
            is ReadySession -> ZoomedPages(current.session)
            is PreviewError -> Text(current.message, Modifier.padding(16.dp), color = currentTheme().error)
            else -> CircularProgressIndicator(Modifier.padding(16.dp))
        }
    }

    /**
     * One page of [document] at a time, zoomed (pinch, 1 to 6) and panned by ZoomPanTransform, above a row of the page thumbnails
     * (numbered from 1); a tapped thumbnail shows its page at zoom 1.
     */
    @Composable
    private fun ZoomedPages(document: PdfDocument) {
        val page = remember(document) { mutableIntStateOf(0) }
        val zoom = remember(document, page.intValue) { ZoomState() }
        val ratio = document.pageAspectRatios[page.intValue]
        Column(Modifier.fillMaxSize()) {
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth().clipToBounds()) {
                val width = constraints.maxWidth
                Box(Modifier.fillMaxSize().pointerInput(zoom, width, PointerZoomHandler(zoom, width.toFloat(), width / ratio))) {
                    Box(Modifier.graphicsLayer {
                        transformOrigin = TransformOrigin(0f, 0f)
                        scaleX = zoom.scale.floatValue
                        scaleY = zoom.scale.floatValue
                        translationX = zoom.offsetX.floatValue
                        translationY = zoom.offsetY.floatValue
                    }) { DrawChartImage(document, page.intValue, ratio, width, 0L) }
                }
            }
            val thumbWidth = with(LocalDensity.current) { 64.dp.roundToPx() }
            LazyRow(Modifier.fillMaxWidth().padding(4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(document.pageCount) { index ->
                    Column(Modifier.width(64.dp).clickable { page.intValue = index }, horizontalAlignment = Alignment.CenterHorizontally) {
                        sheetItemContent(document, thumbWidth, 0L)(this@items, index)
                        Text("${index + 1}", color = if (index == page.intValue) currentTheme().primary else currentTheme().textSecondary)
                    }
                }
            }
        }
    }

    /** HTML report preview: [file] in a WebView under the bar ([onClose] closes it). */
    @JvmStatic
    @Composable
    fun showHtmlPreview(file: File, onClose: () -> Unit) = PreviewFrame(file, onClose) { HtmlPage(file) }

    /** The HTML [file] in a WebView; a load error shows its message instead. */
    @Composable
    internal fun HtmlPage(file: File) {
        val view = remember(file) { mutableStateOf<WebView?>(null) }
        val error = remember(file) { mutableStateOf<String?>(null) }
        DisposableEffect(file) { ValueDisposable(view, 2) }
        val message = error.value
        if (message != null) {
            Text(message, Modifier.padding(16.dp), color = currentTheme().error)
        } else {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        webViewClient = ErrorCapturingWebClient(error)
                        settings.allowFileAccess = true
                        loadUrl(file.toURI().toString())
                        view.value = this
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }

    /** CSV report preview: the rows of [file] under the bar ([onClose] closes it). */
    @JvmStatic
    @Composable
    fun showCsvPreview(file: File, onClose: () -> Unit) = PreviewFrame(file, onClose) { CsvRows(file) }

    /** The rows of the CSV [file] (cells split at ';', ',' or tab, whichever the first line holds most), or those [read] gives. */
    @Composable
    internal fun CsvRows(file: File, read: (File) -> List<List<String>> = ::csvCells) {
        val rows = remember(file) { mutableStateOf<Result<List<List<String>>>?>(null) }
        LaunchedEffect(file) {
            rows.value = withContext(Dispatchers.IO) { runCatching { read(file) } }
        }
        val result = rows.value
        when {
            result == null -> CircularProgressIndicator(Modifier.padding(16.dp))
            result.isFailure -> Text(result.exceptionOrNull()?.message.orEmpty(), Modifier.padding(16.dp), color = currentTheme().error)
            else -> {
                val scroll = rememberScrollState()
                LazyColumn(Modifier.fillMaxSize().horizontalScroll(scroll).padding(8.dp)) {
                    items(result.getOrThrow().size) { index ->
                        Row {
                            result.getOrThrow()[index].forEach { cell ->
                                Text(cell, Modifier.width(120.dp).padding(4.dp), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun csvCells(file: File): List<List<String>> {
        val lines = file.readLines(Charsets.UTF_8).map { it.removePrefix("\uFEFF") }
        val first = lines.firstOrNull().orEmpty()
        val delimiter = listOf(';', '\t', ',').maxByOrNull { d -> first.count { it == d } } ?: ';'
        return lines.map { it.split(delimiter) }
    }

    /** The spreadsheet preview of an XLSX/XLS report: each sheet's name, then its rows as Excel shows their cells. */
    @Composable
    internal fun SheetRows(file: File) = CsvRows(file) { f ->
        org.apache.poi.ss.usermodel.WorkbookFactory.create(f, null, true).use { book ->
            book.flatMap { sheet -> listOf(listOf(sheet.sheetName)) + sheet.map { row -> (0 until row.lastCellNum).map { org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(row.getCell(it)) } } }
        }
    }

    /** A label and its value on one row; the value takes [valueColor] when one is given, else the theme's text colour. */
    @JvmStatic
    @Composable
    @JvmName("showTitledRow")
    fun showTitledRow(title: String, value: String? = null, valueColor: Color = Color.Unspecified) {
        val colors = currentTheme()
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            if (!value.isNullOrEmpty()) {
                Text(value, color = if (valueColor.isSpecified) valueColor else colors.textPrimary, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    /**
     * The wizard's preview step: the report [summary] gives under [settings], section by section as the export
     * writes them (the points and interval, the per-channel summary, the charts, the violations).
     */
    @JvmStatic
    @Composable
    fun ReportPreview(summary: SessionSummary, settings: ReportSettings) {
        val stats = remember(summary, settings) { previewStats(summary, settings) }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // The report's totals, in the order of the first commit's preview header (text2.DispatchLambda 13).
            showTitledRow(localizedString(StringKey.REPORT_SESSIONS_IN_REPORT), stats.sessionCount.toString())
            showTitledRow(localizedString(StringKey.REPORT_POINTS_IN_INTERVAL), stats.stats.totalRows.toString())
            showTitledRow(localizedString(StringKey.REPORT_REPORT_INTERVAL), stats.intervalLabel)
            showTitledRow(localizedString(StringKey.REPORT_RECORDING_FREQUENCY), "${stats.periodSec} ${StringResources.localized("с", "s")}")
            if (settings.includeSummary) showChannelReport(summary, stats)
            if (settings.includeChart) ChartSection(summary, settings)
            if (settings.includeViolations) showViolations(stats)
        }
    }

    /** What the preview shows of [summary] under [settings]: the statistics the export computes over the same rows. */
    private fun previewStats(summary: SessionSummary, settings: ReportSettings): ReportPreviewStats {
        val type = summary.deviceType
        val columns = ChartRenderer.indexedChannels(type, null)
        val indices = columns.map { it.first }
        val limits = indices.map { ChartRenderer.resolveThresholds(settings.channelFilters.getOrNull(it), type, it) }
        val period = summary.sessionOrder.firstOrNull()?.recordPeriod ?: 1
        val rows = ChartRenderer.loadRows(summary, settings)
        val stats = ChartRenderer.statsFromRows(rows, indices, columns.map { it.second }, period, limits, settings.device?.record?.hasExtendedData ?: false, settings.device)
        val interval = if (settings.timeFilterEnabled && settings.timeFrom.isNotBlank() && settings.timeTo.isNotBlank()) "${settings.timeFrom} — ${settings.timeTo}"
            else listOf(rows.firstOrNull(), rows.lastOrNull()).joinToString(" — ") { row -> row?.let { DateTimeUtils.formatInstantDefault(it.time) } ?: "—" }
        val violating = rows.count { row -> indices.indices.any { c -> row.vals.getOrNull(indices[c])?.let { ChartRenderer.isOutOfLimits(limits[c], it.toDouble()) } == true } }
        return ReportPreviewStats(stats, limits.flatMap { listOf(it?.lo ?: Double.NaN, it?.hi ?: Double.NaN) },
            settings.selectedSessionIndexes?.takeIf { it.isNotEmpty() }?.size ?: summary.sessionOrder.size, indices, type, period, interval, violating)
    }

    /** The report's summary section: each channel's statistics (ContentBlockContent is its restart lambda). */
    @JvmStatic
    @Composable
    fun showChannelReport(summary: SessionSummary, stats: ReportPreviewStats) {
        Text(localizedString(StringKey.REPORT_SECTION_SUMMARY), fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
        @Suppress("UNCHECKED_CAST")
        (stats.stats.channelStats as List<ChannelStats>).forEachIndexed { i, channel ->
            deviceCard(summary.deviceType, stats.chanIdxMap[i], limitsAt(stats, i), channel)
        }
    }

    /** One channel's summary: its values' count, minimum, maximum, mean, σ and, for temperature, MKT, as the export formats them. */
    @JvmStatic
    @Composable
    fun deviceCard(type: DeviceType, channelIndex: Int, limits: HazardThreshold?, stats: ChannelStats) {
        fun value(v: Double) = if (stats.count == 0) "n/a" else HtmlReportWriter.formatValue(type, listOf(channelIndex), 0, v)
        Text(ChartRenderer.channelLabel(stats.channel, channelIndex, type, app.datetime.NavCheckpoint.getLanguage()), fontWeight = FontWeight.Medium)
        showTitledRow(StringResources.localized("Кол-во значений", "Values"), stats.count.toString())
        showTitledRow(StringResources.localized("Минимум", "Minimum"), value(stats.min))
        showTitledRow(StringResources.localized("Максимум", "Maximum"), value(stats.max))
        showTitledRow(StringResources.localized("Среднее", "Mean"), value(stats.mean))
        showTitledRow(StringResources.localized("СКО (σ)", "SD (σ)"), value(stats.stdDev))
        stats.mkt?.let { showTitledRow("MKT, °C", app.util.CompatHelper.formatNumber(it)) }
        if (limits != null) showTitledRow(StringResources.localized("Пороги (мин … макс)", "Thresholds (min … max)"), bounds(type, channelIndex, limits))
    }

    /** The report's charts: each channel's values over the selected rows, drawn as the export draws them (ReportFooterLambda is its restart lambda). */
    @JvmStatic
    @Composable
    fun ChartSection(summary: SessionSummary, settings: ReportSettings) {
        val type = summary.deviceType
        val columns = remember(type) { ChartRenderer.indexedChannels(type, null) }
        val charts = remember(summary, settings) {
            val rows = ChartRenderer.remapRows(ChartRenderer.loadRows(summary, settings), columns.map { it.first })
            columns.mapIndexedNotNull { c, (index, channel) ->
                val limits = ChartRenderer.resolveThresholds(settings.channelFilters.getOrNull(index), type, index)
                ChartRenderer.renderChannelChart(rows, c, index, type, limits, settings.appLanguage)?.let { png ->
                    ChartRenderer.channelLabel(channel, index, type, settings.appLanguage) to BitmapFactory.decodeByteArray(png, 0, png.size)
                }
            }
        }
        Text(localizedString(StringKey.REPORT_SECTION_CHART), fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
        charts.forEach { (title, bitmap) -> bitmap?.let { Image(it.asImageBitmap(), contentDescription = title, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) } }
    }

    /**
     * The report's violations section: per channel with limits the first commit's card (ViolationSummaryContent: its
     * bounds, the values below / above them, their time and share of the interval); ReportSectionContent2 is its
     * restart lambda.
     */
    @JvmStatic
    @Composable
    fun showViolations(stats: ReportPreviewStats) {
        Text(localizedString(StringKey.REPORT_SECTION_VIOLATIONS), fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
        @Suppress("UNCHECKED_CAST")
        val channels = (stats.stats.channelStats as List<ChannelStats>).withIndex().filter { limitsAt(stats, it.index) != null }
        if (channels.isEmpty()) Text(ChartRenderer.noThresholdsText(app.datetime.NavCheckpoint.getLanguage()))
        val colors = currentTheme()
        for ((i, channel) in channels) {
            val violated = channel.violationsLo + channel.violationsHi > 0
            val index = stats.chanIdxMap[i]
            // The card's title is "name (unit)"; its status line takes the error colour when the channel has violations.
            ViolationSummaryContent(limitsAt(stats, i)!!, stats.deviceType, index, colors, channel, violated,
                app.util.CompatHelper.getUnitLabel(stats.deviceType, index, app.datetime.NavCheckpoint.getLanguage()),
                (if (violated) colors.error else colors.success).value.toLong()).invoke(currentComposer, 0)
        }
    }

    /** Column [i]'s limits in [stats] (its lower and upper bound, NaN where unset), or null when it has none. */
    private fun limitsAt(stats: ReportPreviewStats, i: Int): HazardThreshold? {
        val lo = stats.hazardThresholds.getOrNull(2 * i)?.takeIf { !it.isNaN() }
        val hi = stats.hazardThresholds.getOrNull(2 * i + 1)?.takeIf { !it.isNaN() }
        return if (lo == null && hi == null) null else HazardThreshold(lo, hi)
    }

    private fun bounds(type: DeviceType, channelIndex: Int, limits: HazardThreshold): String =
        listOf(limits.lo, limits.hi).joinToString(" … ") { v -> v?.let { HtmlReportWriter.formatValue(type, listOf(channelIndex), 0, it) } ?: "—" }

    /** The Boolean a flag state holds. */
    @JvmStatic
    fun readFlag(state: MutableState<*>): Boolean = state.value as Boolean

    /** Sends the report wizard to [page] (its step index; 1 is the session step the export checks return to). */
    @JvmStatic
    fun setScrollIndex(tracker: MutableIntState, page: Int) {
        tracker.intValue = page
    }

    @Composable
    private fun PreviewFrame(file: File, onClose: () -> Unit, content: @Composable () -> Unit) {
        val colors = currentTheme()
        Column(Modifier.fillMaxSize().background(colors.background)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                iconButton(rememberVectorPainter(Icons.Filled.Close), StringResources.localized("Закрыть", "Close"), onClose)
                Text(file.name, Modifier.weight(1f), color = colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
            }
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) { content() }
        }
    }
}
