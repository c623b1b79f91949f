/*
 * Shows the audit log: a top bar with filter, CSV export and clear actions over a refreshable body
 * that lists entries narrowed by action and date range. AuditScreen keeps all state in remembered
 * MutableState holders. It loads the entries and the chain check once, reloads both on refresh,
 * and recomputes the filtered list whenever the entries or a filter value change. Export builds
 * the CSV and hands csvExport to the screen's coroutine scope. AuditContent receives the filtered
 * list together with the state holders themselves, so it can both read and change them.
 */
package app.verification

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.audit.AuditAction
import app.audit.AuditEntry
import app.audit.AuditLog
import app.files2.FileUtils
import app.icons.ClearLogIcon
import app.icons.ExportIcon
import app.icons.FilterIcon
import app.shell.ScreenTopBar
import app.chart2.StringResources.LocalLanguage as LocalAppLanguage
import app.chart2.StringKey
import app.chart2.localizedString
import app.chart2.localized as tr
import app.text.writeCacheFile
import app.ui3.infoPanel as AppCard
import app.ui.BarAction
import app.ui.RefreshableBox
import app.ui.TopBarActions
import app.ui3.currentTheme as appColors
import app.ui.rememberRefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId

/**
 * Returns a suspend block instead of running it, so the caller chooses the scope through launch.
 * The CSV is written to a cache file with the csv extension and shared with that extension's MIME
 * type. When writeCacheFile returns null, nothing is shared.
 */
fun csvExport(csv: String): suspend CoroutineScope.() -> Unit = {
    val file = writeCacheFile(csv, "csv") { }
    if (file != null) {
        FileUtils.shareFile(file, FileUtils.getMimeType("csv"), null)
    }
}

@Composable
fun AuditScreen(modifier: Modifier) {
    // remember keeps these snapshots across recompositions, so AuditLog is not reread on every
    // recomposition; onRefresh below reloads both.
    val entries = remember { mutableStateOf(AuditLog.entries()) }
    val integrityOk = remember { mutableStateOf(AuditLog.verifyChain()) }
    val filterAction = remember { mutableStateOf<AuditAction?>(null) }
    val filterFrom = remember { mutableStateOf("") }
    val filterTo = remember { mutableStateOf("") }
    val showDatePicker = remember { mutableStateOf(false) }
    val showFilters = remember { mutableStateOf(false) }
    val showClearConfirm = remember { mutableStateOf(false) }
    val language = LocalAppLanguage.current
    val scope = rememberCoroutineScope()

    val (refreshing, onRefresh) = rememberRefreshState {
        entries.value = AuditLog.entries()
        integrityOk.value = AuditLog.verifyChain()
    }

    ScreenTopBar {
        // The CSV is built from the whole AuditLog at click time, regardless of the active filter.
        AuditTopBar(
            onFilter = { showFilters.value = !showFilters.value },
            onExportCsv = { scope.launch(block = csvExport(AuditLog.toCsv())) },
            onClearLog = { showClearConfirm.value = true },
        )
    }

    // Keeps entries of the chosen action whose time lies within the inclusive date range;
    // an empty or unparsable bound is ignored.
    val filtered = remember(entries.value, filterAction.value, filterFrom.value, filterTo.value) {
        entries.value.filter { entry ->
            if (filterAction.value != null && entry.action != filterAction.value) {
                return@filter false
            }
            // The lower bound is the first second of the from day in the device's zone. Text that
            // LocalDate.parse rejects gives null and leaves that side open.
            val fromEpoch = filterFrom.value.trim().takeIf { it.isNotEmpty() }?.let { from ->
                runCatching {
                    LocalDate.parse(from)
                        .atStartOfDay(ZoneId.systemDefault())
                        .toEpochSecond()
                }.getOrNull()
            }
            // The upper bound is one second before the next day starts, so the whole to day is
            // included, up to 23:59:59 local time.
            val endEpoch = filterTo.value.trim().takeIf { it.isNotEmpty() }?.let { to ->
                runCatching {
                    LocalDate.parse(to)
                        .plusDays(1)
                        .atStartOfDay(ZoneId.systemDefault())
                        .toEpochSecond() - 1
                }.getOrNull()
            }
            val epochSecond = entry.timestamp.epochSecond
            // An entry is dropped only if it lies before a present lower bound or after a present
            // upper bound. With both bounds null, every entry of the chosen action passes.
            !(fromEpoch != null && epochSecond < fromEpoch || endEpoch != null && epochSecond > endEpoch)
        }
    }

    RefreshableBox(
        refreshing,
        onRefresh,
        modifier.fillMaxSize().testTag("audit_screen_root"),
    ) {
        AuditContent(
            filtered,
            integrityOk,
            showClearConfirm,
            entries,
            filterAction,
            showFilters,
            filterFrom,
            filterTo,
            showDatePicker,
        )
    }
}

@Composable
fun AuditTopBar(
    onFilter: () -> Unit,
    onExportCsv: () -> Unit,
    onClearLog: () -> Unit,
) {
    val colors = appColors()

    Row(
        modifier = Modifier.fillMaxWidth().padding(end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = localizedString(StringKey.NAV_AUDIT),
            modifier = Modifier.weight(1f).padding(horizontal = 4.dp),
            color = colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )

        // The filter action is in the first list and export and clear are in the second, with a
        // modifier that caps the width at 96 dp between them.
        TopBarActions(
            listOf(
                BarAction(rememberVectorPainter(FilterIcon), tr("Фильтр", "Filter"), onFilter),
            ),
            Modifier.widthIn(max = 96.dp),
            listOf(
                BarAction(rememberVectorPainter(ExportIcon), tr("Экспорт CSV", "Export CSV"), onExportCsv),
                BarAction(rememberVectorPainter(ClearLogIcon), localizedString(StringKey.AUDIT_CLEAR_LOG), onClearLog),
            ),
        )
    }
}

/**
 * Shows one entry as its action name above the toString form of its timestamp, inside a full-width
 * app card.
 */
@Composable
fun AuditEntryCard(entry: AuditEntry) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Column {
            Text(text = entry.action.name, style = MaterialTheme.typography.titleSmall)
            Text(text = entry.timestamp.toString(), style = MaterialTheme.typography.bodySmall)
        }
    }
}
