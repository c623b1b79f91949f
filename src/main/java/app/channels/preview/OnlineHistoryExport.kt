package app.channels.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localized
import app.chart2.localizedString
import app.device.Device
import app.device.DeviceChannel
import app.device.DeviceType
import app.util.label
import app.report.writeCsvLine
import app.report2.FileRegistry
import app.ui3.bottomSheet
import app.util.CompatHelper
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/*
 * The online history export (the Online tab's menu): the first commit's ExportSheetContent names the file; its
 * writer is in no file, so the points the screen holds are written here as the CSV the sheet offers, with the
 * first commit's writeCsvLine, into the reports folder the saved-reports list reads.
 */

/** The export sheet: the report name (a time-stamped default), cancel, save; a failed write shows its message. */
/** Opens the history export: OnlineTopBar hands it to the status bar's menu entry "Export history". */
val LocalOnlineExport = androidx.compose.runtime.compositionLocalOf<() -> Unit> { {} }

@Composable
fun OnlineExportSheet(show: MutableState<Boolean>, device: Device, history: List<LivePoint>, channels: List<Pair<Int, DeviceChannel>>) {
    val lang = StringResources.LocalLanguage.current
    val name = remember(show.value) { mutableStateOf("online_" + DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").format(LocalDateTime.now())) }
    val error = remember(show.value) { mutableStateOf<String?>(null) }
    val header = listOf("№", localizedString(StringKey.ONLINE_COL_TIME)) +
        channels.map { (index, info) -> info.label(lang) + ", " + CompatHelper.getUnitLabel(device.type, index, lang) }
    bottomSheet(show.value, { show.value = false }, localized("Экспорт истории", "Export history")) {
        ExportSheetContent("CSV", false, name.value, { name.value = it }, error.value, { show.value = false }) {
            val file = File(FileRegistry.reportsDir(), name.value.trim().replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".csv")
            runCatching { writeOnlineHistory(file, device.type, channels.map { it.first }, header, history) }
                .onSuccess { show.value = false }
                .onFailure { error.value = it.message ?: it.toString() }
        }
    }
}

/** The points as CSV: number, time and each channel's value as the online table shows it (empty where there is none). */
fun writeOnlineHistory(file: File, type: DeviceType, channels: List<Int>, header: List<String>, points: List<LivePoint>) {
    val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
    file.parentFile?.mkdirs()
    file.bufferedWriter().use { out ->
        writeCsvLine(out, *header.toTypedArray())
        for (point in points) {
            val values = channels.map { index ->
                val value = point.values.getOrElse(index) { Double.NaN }
                if (value.isFinite() && !CompatHelper.isOutOfRange(value, type, index)) CompatHelper.formatForDisplay(value, type, index) else ""
            }
            writeCsvLine(out, (point.index + 1).toString(), time.format(Instant.ofEpochMilli(point.time)), *values.toTypedArray())
        }
    }
}
