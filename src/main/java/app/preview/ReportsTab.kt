package app.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alert2.FastMailController
import alert2.FastMailDialogs
import alert2.fastMailSender
import app.chart2.DataTableViewModel
import app.chart2.ExportNames
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui4.MultiTypeHolder
import androidx.compose.runtime.toMutableStateList
import app.chart2.localized
import app.chart2.localizedString
import app.datetime.NavCheckpoint
import app.report.DateTimeFormats
import app.device.Device
import app.device2.SessionRegistry
import app.device2.uniqueFile
import app.files2.FileUtils
import app.report.ChannelFilter
import app.report.SanpinThresholdTemplate
import app.report.ThresholdCatalog
import app.device.ChannelType
import app.ui.logger.ShowTemplatePicker
import app.report.ChartRenderer
import app.report.ExportFormat
import app.report.HtmlReportWriter
import app.report.PdfLayout
import app.report.ReportExportTask
import app.report.ReportSettings
import app.report.ReportResultCache
import app.report.ReportChart
import app.settings.VerificationSuspendTask
import app.report2.DateFilter
import app.report2.FileRegistry
import app.report2.SavedReportEntry
import app.session.SessionSummary
import app.connection.effects.OnboardingResetAction
import app.ui3.currentTheme
import app.coachmark2.withTooltip
import app.wizard.TourLocals
import app.wizard.WizardStep
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Reports tab: the export of the session the app has open (the file opened from the ECL
 * library, DeviceManager.preferState) and the saved reports ("My reports", the reports folder,
 * newest first) with the filter card, open, rename (FileRenamer), share and the report's view
 * (AttachmentActions) with the quick mail of the report (ReportExportTask kind 6, FastMailDialogs).
 */
object ReportsTab {

    @JvmStatic
    @Composable
    internal fun Screen(modifier: Modifier = Modifier, table: DataTableViewModel? = null) {
        val scope = rememberCoroutineScope()
        // The opened file's sessions while the file is preferred (EnvironmentInvoker 14), else those downloaded from the logger.
        val file by SessionRegistry.session.preferState.items.collectAsState()
        val preferred = SessionRegistry.session.preferState.enabled.collectAsState().value == true && file != null
        val fileSessions by SessionRegistry.session.preferState.selected.collectAsState()
        val downloaded by SessionRegistry.session.connectionState.errorState.collectAsState()
        val plugged by SessionRegistry.session.connectionState.selection.collectAsState()
        // The plugged logger's session table (its catalog): the sessions step offers it, and Next loads the chosen ones (PageLoader).
        val catalog by SessionRegistry.session.sessionHistory.sessions.collectAsState()
        val opened = if (preferred) fileSessions else downloaded
        val device = if (preferred) file else plugged
        var reload by remember { mutableIntStateOf(0) }
        val reports = remember { mutableStateOf<Any?>(emptyList<SavedReportEntry>()) }
        // The list filter: formats, the saved-when preset and a day range, applied with Apply.
        var formats by remember { mutableStateOf<Set<Any?>>(emptySet()) }
        var preset by remember { mutableStateOf(DateFilter.ALL) }
        var from by remember { mutableStateOf<LocalDate?>(null) }
        var to by remember { mutableStateOf<LocalDate?>(null) }
        var filtering by remember { mutableStateOf(false) }
        LaunchedEffect(reload) { ReportFilters.loadReportFiles(formats, preset, from, to, reports) }
        var message by remember { mutableStateOf<String?>(null) }
        val renaming = remember { mutableStateOf<Any?>(null) }
        val previewed = remember { mutableStateOf<SavedReportEntry?>(null) }
        // The list rows' actions: their count (a row closes when it changes), the rename dialog's name and error, the row to delete.
        val rowActions = remember { mutableIntStateOf(0) }
        val renameName = remember { mutableStateOf("") }
        val renameError = remember { mutableStateOf<String?>(null) }
        val deleting = remember { mutableStateOf<SavedReportEntry?>(null) }
        val failed = localized("Отчёт не сохранён", "The report was not saved")
        val snackbar = remember { SnackbarHostState() }
        // The wizard's page (a ReportAction's ordinal), opened on its sessions step.
        val page = remember { mutableIntStateOf(ReportAction.MEASUREMENTS.ordinal) }
        // The Report tour's wizard step (SetReportWizardStep, the tour's selectedTab) opens that page (its ReportAction ordinal).
        val tourPage = TourLocals.local.current?.selectedTab?.value as? Int
        LaunchedEffect(tourPage) { if (tourPage != null) page.intValue = tourPage }
        val xlsx = remember { mutableStateOf(false) }
        val nameInput = remember { mutableStateOf("") }
        val reportName = remember { mutableStateOf<String?>(null) }
        val nameError = remember { mutableStateOf<String?>(null) }
        val format = remember { mutableStateOf<String?>(null) }
        // The export's progress (ExportActionHandler branch 4): the stage, then the time left or percent.
        val (stage, progress) = remember { List(2) { mutableStateOf<String?>(null) } }
        var layout by remember { mutableStateOf(PdfLayout.A4) }
        val mail = remember { FastMailController().also { it.onSendRequest = fastMailSender(it, scope) } }
        val busyName = remember { mutableStateOf<Any?>(null) }
        val workbook = remember { mutableStateOf(ExportFormat.WithCharts) }
        val written = remember { mutableStateOf<File?>(null) }
        val busy = remember { mutableStateOf(false) }
        val exportError = remember { mutableStateOf<String?>(null) }
        val rowsCache = remember { MultiTypeHolder(15) }
        val resultCache = remember { ReportResultCache(rowsCache) }
        Column(modifier.fillMaxSize().padding(16.dp)) {
            val summary = opened as? SessionSummary
            val logger = device as? Device
            if (logger == null) {
                Text(localized("Откройте файл сессий в библиотеке ECL, чтобы создать отчёт", "Open a session file in the ECL library to make a report"))
            } else {
                // The wizard's format step: the sessions are checked (a refusal shows its reason and
                // sends the wizard to its session step), then the format and the report name are set.
                val language = NavCheckpoint.getLanguage()
                // The wizard's steps as ReportScreens lays them out (ReportAction): the document's details, the
                // sessions (every session of the file chosen at first) and the report's sections.
                val count = summary?.sessionOrder?.size ?: 0
                val chosen = remember(summary) { mutableStateOf((0 until count).toSet()) }
                var draft by remember { mutableStateOf(ReportSettings(channelFilters = emptyList(), selectedSessionIndexes = null, device = null)) }
                val step = ReportAction.entries[page.intValue]
                // The first commit's ReportLoader: the last report's settings (templates/report/_last.json, kept by ReportExportAction)
                // fill the wizard once: object, organization, executor, the sections and the layout.
                LaunchedEffect(Unit) {
                    val text = listOf(draft.objectName, draft.organization, draft.executor).map { mutableStateOf(it) }
                    val on = listOf(draft.includeSummary, draft.includeChart, draft.includeTable, draft.includeViolations, draft.includeDerivedDewPoint,
                        draft.includeDerivedAbsoluteHumidity).map { mutableStateOf<Any?>(it) }
                    val pdf = mutableStateOf<Any?>(layout)
                    ReportLoader(text[0], text[1], text[2], on[0], on[1], on[2], on[3], on[4], on[5], pdf, null).invokeSuspend(Unit)
                    draft = draft.copy(objectName = text[0].value, organization = text[1].value, executor = text[2].value, includeSummary = on[0].value as Boolean,
                        includeChart = on[1].value as Boolean, includeTable = on[2].value as Boolean, includeViolations = on[3].value as Boolean,
                        includeDerivedDewPoint = on[4].value as Boolean, includeDerivedAbsoluteHumidity = on[5].value as Boolean)
                    layout = pdf.value as PdfLayout
                }
                // The thresholds step's template card: the template picked in DeviceDialogs' picker sets each channel's Min/Max
                // from its bounds (the quantities of ChartRenderer.templateSummary, in °C as the report's values); Clear empties them.
                var templateId by remember { mutableStateOf<String?>(null) }
                var templateApplied by remember { mutableStateOf(false) }
                var pickingTemplate by remember { mutableStateOf(false) }
                val template = templateId?.let { ThresholdCatalog.findById(it) }
                fun applyTemplate(t: SanpinThresholdTemplate) {
                    draft = draft.copy(channelFilters = templateFilters(logger, t))
                    templateApplied = true
                }
                if (pickingTemplate) ShowTemplatePicker(logger.type, templateId, { templateId = it.id; applyTemplate(it); pickingTemplate = false }, { pickingTemplate = false })
                val steps = listOf(ReportAction.DOCUMENT to localized("Документ", "Document"), ReportAction.MEASUREMENTS to localized("Сессии", "Sessions"), ReportAction.REVIEW to localized("Пороги", "Thresholds"),
                    ReportAction.DATE_RANGE to localized("Период", "Period"), ReportAction.CONTENT to localizedString(StringKey.REPORT_SECTIONS),
                    ReportAction.PREVIEW to localized("Предпросмотр", "Preview"), ReportAction.EXPORT to localized("Экспорт", "Export"))
                // The period step's preset (0 the whole range .. 4 custom); the 1, 3 and 6 hour presets set no times here.
                val preset = remember { mutableIntStateOf(0) }
                var periodPreset by preset
                // In the Data tab's report view the first commit's LoadReportCoroutine copies the table's time filter
                // (ChartRenderer.buildPageData) into the period step once.
                if (table != null) LaunchedEffect(table, summary) {
                    val on = mutableStateOf(draft.timeFilterEnabled); val from = mutableStateOf(draft.timeFrom); val to = mutableStateOf(draft.timeTo)
                    val dew = mutableStateOf<Boolean?>(draft.includeDerivedDewPoint); val ah = mutableStateOf<Boolean?>(draft.includeDerivedAbsoluteHumidity)
                    LoadReportCoroutine(true, table, summary, on, from, to, preset, dew, ah, null).invokeSuspend(Unit)
                    draft = draft.copy(timeFilterEnabled = on.value, timeFrom = from.value, timeTo = to.value, includeDerivedDewPoint = dew.value ?: false,
                        includeDerivedAbsoluteHumidity = ah.value ?: false)
                }
                val sessions = summary?.sessionOrder.orEmpty().filterIndexed { i, _ -> i in chosen.value }
                fun stamp(time: LocalDateTime) = DateTimeFormats.format2(time.atZone(ZoneId.systemDefault()).toInstant())
                Row(Modifier.horizontalScroll(rememberScrollState())) { steps.forEach { (s, label) -> FilterChip(s == step, { page.intValue = s.ordinal }, { Text(label) }, Modifier.padding(end = 8.dp)) } }
                // The wizard's page: the Report tour's page steps show at it.
                Box(Modifier.heightIn(max = if (step == ReportAction.PREVIEW) 600.dp else 240.dp).withTooltip(WizardStep.ReportWizardContent, false)) {
                    when (step) {
                        ReportAction.DOCUMENT -> ReportDetailsSection(draft.docName, { draft = draft.copy(docName = it) }, draft.objectName, { draft = draft.copy(objectName = it) },
                            draft.organization, { draft = draft.copy(organization = it) }, draft.executor, { draft = draft.copy(executor = it) }, false)
                        ReportAction.CONTENT -> ReportSectionsSection(draft.includeSummary, { draft = draft.copy(includeSummary = it) }, draft.includeChart, { draft = draft.copy(includeChart = it) },
                            draft.includeTable, { draft = draft.copy(includeTable = it) }, draft.includeViolations, { draft = draft.copy(includeViolations = it) },
                            draft.includeDerivedDewPoint, { draft = draft.copy(includeDerivedDewPoint = it) }, draft.includeDerivedAbsoluteHumidity,
                            { draft = draft.copy(includeDerivedAbsoluteHumidity = it) }, ChartRenderer.derivedChannels(logger.type.channelTypes()) != null)
                        // The thresholds step (ReportActionHandler's page 2): a channel's limits at its device index; no template (applying one is in no file).
                        ReportAction.REVIEW -> ViolationThresholdsSection(logger.type, logger.type.channels(), language, draft.channelFilters, { i, f ->
                            draft = draft.copy(channelFilters = List(maxOf(i + 1, draft.channelFilters.size)) { if (it == i) f else draft.channelFilters.getOrElse(it) { ChannelFilter() } })
                        }, true, templateId, template?.localizedName(language), true, templateApplied, { template?.let(::applyTemplate) ?: run { pickingTemplate = true } },
                            { draft = draft.copy(channelFilters = emptyList()); templateApplied = false }, { pickingTemplate = true })
                        ReportAction.DATE_RANGE -> TimeRangeSection(sessions.minOfOrNull { it.startInstant }, sessions.maxOfOrNull { it.endInstant }, draft.timeFilterEnabled,
                            periodPreset, draft.timeFrom, draft.timeTo, { draft = draft.copy(timeFilterEnabled = it) }, { periodPreset = it },
                            { draft = draft.copy(timeFrom = stamp(it)) }, { draft = draft.copy(timeTo = stamp(it)) }, true)
                        ReportAction.MEASUREMENTS -> SessionSelector(summary, if (preferred) emptyList() else catalog, chosen.value, { chosen.value = if (it in chosen.value) chosen.value - it else chosen.value + it },
                            { chosen.value = (0 until count).toSet() }, { chosen.value = emptySet() }, {}, false, false, !preferred, 0)
                        // The preview step (ReportScreens' PreviewSection): the report as the export will write it.
                        ReportAction.PREVIEW -> draft.copy(selectedSessionIndexes = chosen.value, device = logger, appLanguage = language).let { s ->
                            PreviewSection(s, summary, chosen.value.size) { if (summary != null) ReportComposables.ReportPreview(summary, s) } }
                        else -> {}
                    }
                }
                // The step button: the first commit's ReportActionHandler checks the step and moves the page on, or says why not.
                fun <T> state(value: T) = mutableStateOf(value)
                // The wizard's bar (the first commit's NavButtonsLambda): Back to the step before, Next through the handler; no Next on the export step.
                NavButtonsLambda(false, currentTheme(), { page.intValue = maxOf(0, page.intValue - 1) }, step != ReportAction.DOCUMENT, step != ReportAction.EXPORT, {
                    ReportActionHandler(step, scope, summary, chosen.value.toMutableStateList(), false, sessions.minOfOrNull { it.startInstant }, sessions.maxOfOrNull { it.endInstant },
                        state(draft.docName), state(draft.objectName), state(draft.organization), state(draft.executor), snackbar,
                        StringResources.pick(language, "Заполните все поля документа", "Fill in every field of the document"), page, StringResources.localized(language, StringKey.REPORT_ERR_NO_DATA),
                        state(if (preferred) emptyList() else catalog), language, state(false), state(false), SessionRegistry.session, rowsCache, logger, false, state(null),
                        state(draft.timeFilterEnabled), state(draft.timeFrom), state(draft.timeTo), state(draft.includeSummary), state(draft.includeChart),
                        state(draft.includeTable), state(draft.includeViolations), StringResources.pick(language, "Включите хотя бы один раздел", "Turn on at least one section")).invoke()
                }, true).invoke(currentComposer, 0)
                val settings = draft.copy(selectedSessionIndexes = chosen.value, device = logger, appLanguage = language, pdfLayout = layout)
                // The report-rows cache (ReportResultCache over MultiTypeHolder's rows, which the export's ReportExportJob reads):
                // the preview and export steps warm it for the chosen report (the first commit's export warm-up, VerificationSuspendTask).
                if (summary != null && (step == ReportAction.PREVIEW || step == ReportAction.EXPORT)) {
                    val key = ReportChart.cacheKey(summary, settings)
                    LaunchedEffect(key) { VerificationSuspendTask(key, resultCache, summary, settings) {}.invoke(null) }
                }
                // The name dialog's confirm (the first commit's ReportExportAction, the name the format step built): its
                // ReportExportJob counts the points and writes the file through DeviceUtils.sendRequestSuspend (ReportExporter).
                fun run(kind: String, name: String, mode: ExportFormat?) {
                    format.value = kind
                    workbook.value = mode ?: ExportFormat.WithCharts
                    ReportExportAction(failed, format, mutableStateOf(name), nameError, summary, settings, scope, language, snackbar, page, busy, exportError,
                        stage, state<Int?>(null), state<String?>(null), progress, state(draft.docName), state(draft.objectName),
                        state(draft.organization), state(draft.executor), state(draft.includeSummary), state(draft.includeChart), state(draft.includeTable),
                        state(draft.includeViolations), state(draft.includeDerivedDewPoint), state(draft.includeDerivedAbsoluteHumidity), state(layout), -1,
                        resultCache, workbook, false, { message = written.value?.name; reload++ }, written, failed).invoke()
                }
                // The wizard's export step (ReportScreens' ExportDialog): the layout (the thermal one offers PDF only), then the format.
                if (step == ReportAction.EXPORT) Box(Modifier.heightIn(max = 600.dp)) {
                    ExportDialog(count > 0, layout, { layout = it }, true, busy.value, { kind ->
                        FormatSelectAction(summary, settings, scope, logger, snackbar, language, page, xlsx, nameInput, reportName, nameError, format).invoke(kind)
                        // A format taken opens the name sheet on the built name.
                        if (format.value == kind) nameInput.value = reportName.value.orEmpty()
                    }, exportError.value, failed, { exportError.value = null })
                }
                // ReportScreens' name sheet: the name may be edited; Save is the name dialog's confirm, Cancel drops the format.
                ReportNameDialog(format.value != null && summary != null, reportName.value, nameInput.value, { nameInput.value = it }, nameError.value, busy.value,
                    { run(format.value!!, nameInput.value, null) }, { format.value = null })
                // XLS raises the Excel flag: its two workbook forms (ReportExportTask kind 2) are offered.
                if (xlsx.value) FlowRow { for (mode in ExportFormat.entries) TextButton(onClick = {
                    xlsx.value = false
                    run("xlsx", ExportNames.buildReportName(logger, nameInput.value), mode)
                }) { Text(mode.name) } }
            }
            stage.value?.let { Text(listOfNotNull(it, progress.value).joinToString(" · ")) }
            message?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
            @Suppress("UNCHECKED_CAST")
            val entries = reports.value as List<SavedReportEntry>
            TextButton(onClick = { filtering = !filtering }) { Text(localized("Фильтры", "Filters")) }
            if (filtering) {
                ReportFilters.showFilterSheet(
                    entries.size, formats, { formats = it }, preset, { preset = it }, from, { from = it }, to, { to = it },
                    true, { formats = emptySet(); preset = DateFilter.ALL; from = null; to = null; reload++ },
                    { filtering = false; reload++ }, true, true, null, null, null, Modifier, currentComposer, 0, 0,
                )
            }
            // The first commit's saved-reports list (ReportListScreen: heading, the filter's summary card, the rows of
            // ExportListContent/ThumbnailListContent as swipe rows: Rename, Delete, a tap opens the report's view).
            val filtered = formats.isNotEmpty() || preset != DateFilter.ALL || from != null || to != null
            ReportListScreen(currentTheme(), filtered, device is Device, { page.intValue = ReportAction.DOCUMENT.ordinal }, emptySet<String>(), false,
                { path: Any? -> File(path as String).let { FileUtils.openFile(it, FileUtils.getMimeType(it.extension)) } }, true,
                periodLabel(preset, from, to), formats.joinToString(", ").ifEmpty { localized("все", "all") }, reports, rowActions,
                renaming, renameName, renameError, deleting, previewed).invoke(currentComposer, 0)
        }
        SnackbarHost(snackbar)
        deleting.value?.let { entry ->
            LaunchedEffect(entry) {
                deleting.value = null
                @Suppress("UNCHECKED_CAST")
                OnboardingResetAction(previewed, renaming, reports, entry, preset, from, to, formats.toMutableSet() as MutableSet<String>).invoke()
            }
        }
        (renaming.value as? SavedReportEntry)?.let { entry ->
            val name = renameName
            val baseName = renameError
            AlertDialog(
                onDismissRequest = { renaming.value = null },
                title = { Text(localized("Переименовать", "Rename")) },
                text = {
                    Column {
                        OutlinedTextField(name.value, { name.value = it }, singleLine = true)
                        baseName.value?.let { Text(localized("Имя не подходит или занято", "The name is not valid or is taken")) }
                    }
                },
                confirmButton = {
                    TextButton(onClick = {
                        @Suppress("UNCHECKED_CAST")
                        FileRenamer(name, baseName, previewed, renaming, reports as MutableState<Int>, entry, preset,
                            entry.file.nameWithoutExtension, from, to, formats as Set<Int>).invoke()
                    }) { Text(localizedString(StringKey.COMMON_SAVE)) }
                },
                dismissButton = { TextButton(onClick = { renaming.value = null }) { Text(localizedString(StringKey.SETTINGS_CANCEL)) } },
            )
        }
        previewed.value?.let { entry ->
            val mime = FileUtils.getMimeType(entry.file.extension)
            // The first commit's saved-report dialog (FileAttachLambda: a workbook's spreadsheet preview, else the share dialog).
            FileAttachLambda(entry.file, { FileUtils.openFile(entry.file, mime) }, { FileUtils.shareFile(entry.file, mime, entry.file.name) },
                { app.settings.ReportExportTask(entry, mail, busyName, scope, snackbar, 6).invoke() }, { previewed.value = null }, 0,
                if (entry.file.extension.lowercase() in setOf("xls", "xlsx")) 1 else 0).invoke(currentComposer, 0)
        }
        FastMailDialogs(mail)
    }

    /** The saved-reports filter's period as its summary card names it: the "when saved" preset, then the day range. */
    @Composable
    private fun periodLabel(preset: DateFilter, from: LocalDate?, to: LocalDate?): String {
        val name = when (preset) {
            DateFilter.ALL -> localized("все", "all")
            DateFilter.TODAY -> localized("сегодня", "today")
            DateFilter.LAST_7_DAYS -> localized("7 дней", "7 days")
            DateFilter.LAST_30_DAYS -> localized("30 дней", "30 days")
        }
        if (from == null && to == null) return name
        return "$name, ${from?.format(ReportFilters.DATE_FORMATTER) ?: "…"} – ${to?.format(ReportFilters.DATE_FORMATTER) ?: "…"}"
    }

    /** The channel limits that [template] sets on [logger]'s channels, at their device indexes (a bound it does not set stays empty). */
    private fun templateFilters(logger: Device, template: SanpinThresholdTemplate): List<ChannelFilter> {
        val channels = logger.type.channels()
        return List((channels.maxOfOrNull { it.first } ?: -1) + 1) { i ->
            val bounds = when (channels.firstOrNull { it.first == i }?.second?.channelType) {
                ChannelType.TEMPERATURE -> template.tempLoC to template.tempHiC
                ChannelType.WETNESS -> template.wetnessLoPct to template.wetnessHiPct
                ChannelType.PRESSURE, ChannelType.PRESSURE_KGF -> template.pressureLo to template.pressureHi
                else -> null to null
            }
            ChannelFilter(bounds.first != null || bounds.second != null, bounds.second?.toString().orEmpty(), bounds.first?.toString().orEmpty())
        }
    }

    /** The CSV report of [summary] as [name].csv in the reports folder (a free name beside earlier reports). */
    @JvmStatic
    fun exportCsv(summary: SessionSummary, settings: ReportSettings, name: String): File = export(summary, settings, name, "csv")

    /**
     * The report of [summary] as [name].[kind] (csv, html, pdf or xlsx): xlsx in the workbook form [mode]
     * (HtmlReportWriter.exportXlsx), the others written by ReportExportTask (format 0 HTML, 1 CSV, else PDF); a
     * thermal PDF's name ends in "-tp" (as ReportExporter names it).
     */
    @JvmStatic
    fun export(summary: SessionSummary, settings: ReportSettings, name: String, kind: String, mode: ExportFormat? = null): File {
        val suffix = if (kind == "pdf" && settings.pdfLayout == PdfLayout.THERMAL_80x297) "-tp" else ""
        val file = FileRegistry.reportsDir().apply { mkdirs() }.uniqueFile("${ExportNames.sanitizeName(name)}$suffix.$kind")
        if (kind == "xlsx") return HtmlReportWriter.exportXlsx(summary, settings, file, null, mode ?: ExportFormat.WithCharts)
        return ReportExportTask(file, settings, summary, null, when (kind) { "html" -> 0; "csv" -> 1; else -> 2 }).invoke() as File
    }
}
