package app.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.ExportNames
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.datetime.NavCheckpoint
import app.device.Device
import app.device2.SessionRegistry
import app.files2.FileUtils
import app.report.ReportSettings
import app.report.prepareReport
import app.report.writeReport
import app.report2.DateFilter
import app.report2.FileRegistry
import app.report2.SavedReportEntry
import app.session.SessionSummary
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Reports tab: the export of the session the app has open (the file opened from the ECL
 * library, DeviceManager.preferState) and the saved reports ("My reports", the reports folder,
 * newest first) with open and share.
 */
object ReportsTab {

    @JvmStatic
    @Composable
    fun Screen(modifier: Modifier = Modifier) {
        val scope = rememberCoroutineScope()
        val opened by SessionRegistry.session.preferState.selected.collectAsState()
        val device by SessionRegistry.session.preferState.items.collectAsState()
        var reload by remember { mutableIntStateOf(0) }
        val reports = remember { mutableStateOf<Any?>(emptyList<SavedReportEntry>()) }
        LaunchedEffect(reload) { ReportFilters.loadReportFiles(emptySet<String>(), DateFilter.ALL, null, null, reports) }
        var message by remember { mutableStateOf<String?>(null) }
        val failed = localized("Отчёт не сохранён", "The report was not saved")
        Column(modifier.fillMaxSize().padding(16.dp)) {
            Text(localized("Мои отчёты", "My reports"), style = MaterialTheme.typography.titleLarge)
            Text(localized("Сохранённые PDF, HTML, CSV и Excel", "Saved PDF, HTML, CSV and Excel"))
            val summary = opened as? SessionSummary
            if (summary == null) {
                Text(localized("Откройте файл сессий в библиотеке ECL, чтобы создать отчёт", "Open a session file in the ECL library to make a report"))
            } else {
                Button(onClick = {
                    scope.launch {
                        val file = withContext(Dispatchers.IO) {
                            runCatching { exportCsv(summary, device as? Device) }.getOrNull()
                        }
                        message = if (file == null) failed else file.name
                        reload++
                    }
                }) { Text(localized("Экспорт CSV", "Export CSV")) }
            }
            message?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
            @Suppress("UNCHECKED_CAST")
            val entries = reports.value as List<SavedReportEntry>
            if (entries.isEmpty()) {
                Text(localized("Сохранённые отчёты появятся здесь после экспорта.", "Saved reports appear here after export."))
            }
            LazyColumn(Modifier.fillMaxWidth()) {
                items(entries, key = { it.file.path }) { entry ->
                    ReportFilters.reportItem(entry, false, false)
                    Row {
                        val mime = FileUtils.getMimeType(entry.file.extension)
                        TextButton(onClick = { FileUtils.openFile(entry.file, mime) }) { Text(localized("Открыть", "Open")) }
                        TextButton(onClick = { FileUtils.shareFile(entry.file, mime, entry.file.name) }) {
                            Text(localizedString(StringKey.FILES_SHARE))
                        }
                    }
                    HorizontalDivider()
                }
            }
        }
    }

    /**
     * The CSV report of every session of [summary] in the reports folder, as ReportExportTask's CSV
     * case writes it (that task stays out of the build until its HTML and PDF writers compile).
     */
    @JvmStatic
    fun exportCsv(summary: SessionSummary, device: Device?): File {
        val settings = ReportSettings(
            channelFilters = emptyList(), selectedSessionIndexes = null, device = device,
            appLanguage = NavCheckpoint.getLanguage(),
        )
        val dir = FileRegistry.reportsDir().apply { mkdirs() }
        val file = File(dir, ExportNames.buildFileName("report", settings.docName, device, "csv"))
        val prepared = prepareReport(summary, settings, null, false)
        file.bufferedWriter(Charsets.UTF_8).use { writeReport(prepared, it) }
        return file
    }
}
