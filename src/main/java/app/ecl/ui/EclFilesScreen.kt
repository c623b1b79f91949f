/*
 * Builds the library list from LibraryManager.listAvailable and lists it again whenever
 * LibraryRevision's revision or the local reload counter changes. An import goes through the
 * system document picker: on Dispatchers.IO the picked document is copied to the cache and handed
 * to LibraryManager.importFile, and a null result shows a message. Each row offers open, rename,
 * share and delete. In selection mode a tap on a row instead toggles its record id in a set that
 * the BulkSelectionContent bar acts on. The rename, single-delete and bulk-delete dialogs are
 * driven by nullable or boolean state, and each runs its work on IO in the screen's coroutine
 * scope before it resets that state.
 */
package app.ecl.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import alert2.FastMailController
import alert2.FastMailDialogs
import alert2.fastMailSender
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.chart2.ChartScreen
import app.ui3.currentTheme
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.files2.FileUtils
import ecl.library.EclLibraryEntry
import ecl.library.LibraryManager
import ecl.library.LibraryRevision
import ecl.library.ScanFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The ECL library: the imported .ecl/.eclerk files, newest first, with import (system file
 * picker), open, rename, share and delete.
 */
object EclFilesScreen {

    /** The library list; [onOpened] runs after a file has opened as the session's source. */
    @JvmStatic
    @Composable
    fun EclScreen(onOpened: () -> Any?, modifier: Modifier = Modifier) {
        // The context is captured here because the picker's callback uses it off composition, to
        // query the display name and to copy the document.
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Collected as state, so a library change made anywhere recomposes this screen and the
        // remember below lists the files again.
        val revision by LibraryRevision.revision.collectAsState()
        // Renames save the record without moving the revision: this counter reloads after them.
        var reload by remember { mutableIntStateOf(0) }
        // Listed again only when revision or reload changes; otherwise recompositions reuse the
        // same list.
        val entries = remember(revision, reload) { LibraryManager.listAvailable() }
        // A non-null value opens the rename dialog for that entry; setting it back to null closes
        // the dialog.
        var renaming by remember { mutableStateOf<EclLibraryEntry?>(null) }
        // A non-null value opens the single-file delete dialog for that entry.
        var deleting by remember { mutableStateOf<EclLibraryEntry?>(null) }
        // The status line under the buttons; null hides it. An import sets it or clears it, and a
        // failed open sets it.
        var message by remember { mutableStateOf<String?>(null) }
        // Bulk selection (BulkSelectionContent mode 0): the mode flag, the chosen record ids, the delete question.
        val files = remember { mutableStateOf<List<*>>(emptyList<Any>()) }.also { it.value = entries }
        val selecting = remember { mutableStateOf(false) }
        // Holds record ids (record.id), and the rows test membership against it; the bulk bar
        // reads the same set.
        val chosen = remember { mutableStateOf<Set<*>>(emptySet<String>()) }
        // When true, the bulk delete confirmation below is shown, and its count is the size of
        // chosen.
        val deleteAsked = remember { mutableStateOf(false) }
        // Shared with the bulk bar, which posts to it; SnackbarHost at the end of the screen draws
        // it.
        val snackbar = remember { SnackbarHostState() }
        // Created once per composition, and its send request is wired to fastMailSender with this
        // scope; FastMailDialogs(mail) below draws its dialogs.
        val mail = remember { FastMailController().also { it.onSendRequest = fastMailSender(it, scope) } }
        // Resolved during composition into plain strings, so the coroutines below can assign them
        // to message.
        val notImported = localized("Файл не импортирован: это не файл .ecl/.eclerk", "Not imported: not an .ecl/.eclerk file")
        val notOpened = localized("Файл не открывается", "The file cannot be opened")
        // OpenDocument yields null when the user cancels, and nothing happens then.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) scope.launch {
                // The name falls back in order: the display name, then the URI's last path
                // segment, then "import.ecl".
                val entry = withContext(Dispatchers.IO) {
                    val name = ChartScreen.queryDisplayName(context, uri) ?: uri.lastPathSegment ?: "import.ecl"
                    ScanFileUtils.copyToCache(context, uri, name)?.let { copy ->
                        LibraryManager.importFile(copy, name, "content:$uri|${copy.length()}")
                    }
                }
                // A successful import clears any earlier message.
                message = if (entry == null) notImported else null
            }
        }
        Column(modifier.fillMaxSize().padding(16.dp)) {
            Row {
                Button(onClick = { picker.launch(ChartScreen.ALL_MIME_TYPES) }) { Text(localized("Импортировать файл", "Import a file")) }
                // Entering or leaving selection mode both clear the chosen set, so each selection
                // starts empty.
                TextButton(onClick = { selecting.value = !selecting.value; chosen.value = emptySet<String>() }) {
                    Text(if (selecting.value) localizedString(StringKey.FILES_CANCEL_SELECTION) else localized("Выбрать", "Select"))
                }
            }
            if (selecting.value) Row {
                // The bar object is cast to the composable-lambda shape (RowScope, Composer, Int)
                // and is called with this Row's scope and the current composer.
                @Suppress("UNCHECKED_CAST")
                val bar = BulkSelectionContent(mail, scope, snackbar, currentTheme(), files, chosen, selecting, deleteAsked, 0)
                    as Function3<RowScope, Composer, Int, Unit>
                bar(this, currentComposer, 0)
            }
            message?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
            // Shown above the list when it is empty; the LazyColumn below then draws no rows.
            if (entries.isEmpty()) {
                Text(localized("Библиотека пуста: импортируйте файл .ecl или .eclerk", "The library is empty: import an .ecl or .eclerk file"))
            }
            LazyColumn(Modifier.fillMaxWidth()) {
                // Rows are keyed by record id, so a row keeps its place and state across reloads;
                // LazyColumn requires these keys to be unique.
                items(entries, key = { it.record.id }) { entry ->
                    val isChosen = entry.record.id in chosen.value
                    // A tap removes the id when it is already chosen and adds it otherwise; this
                    // modifier is applied only in selection mode.
                    val choose = Modifier.clickable {
                        chosen.value = if (isChosen) chosen.value - entry.record.id else chosen.value + entry.record.id
                    }
                    Column(if (selecting.value) choose else Modifier) { FileItemRow(entry, isChosen, selecting.value) }
                    // The per-row actions are hidden while selecting, so there a tap only toggles
                    // the row.
                    if (!selecting.value) Row {
                        TextButton(onClick = {
                            scope.launch {
                                // verifyCheck runs on IO; onOpened is called only when it returns
                                // true, otherwise the not-opened message is set.
                                val opened = withContext(Dispatchers.IO) { verifyCheck(entry) }
                                if (opened) onOpened() else message = notOpened
                            }
                        }) { Text(localized("Открыть", "Open")) }
                        TextButton(onClick = { renaming = entry }) { Text(localized("Переименовать", "Rename")) }
                        // Shared with a generic binary MIME type, under the entry's file name.
                        TextButton(onClick = { FileUtils.shareFile(entry.file, "application/octet-stream", entry.fileName()) }) {
                            Text(localizedString(StringKey.FILES_SHARE))
                        }
                        TextButton(onClick = { deleting = entry }) { Text(localizedString(StringKey.FILES_DELETE)) }
                    }
                    HorizontalDivider()
                }
            }
        }
        SnackbarHost(snackbar)
        FastMailDialogs(mail)
        // Bulk delete. The ids are copied into a list when the button is pressed, so later edits
        // to chosen don't change what gets deleted.
        if (deleteAsked.value) {
            AlertDialog(
                onDismissRequest = { deleteAsked.value = false },
                text = { Text(localizedString(StringKey.ECL_FILES_DELETE_SELECTED_CONFIRM, chosen.value.size)) },
                confirmButton = {
                    TextButton(onClick = {
                        val ids = chosen.value.map { it as String }
                        scope.launch {
                            // Only after the deletion has finished are the dialog, the chosen set
                            // and selection mode reset, in that order.
                            withContext(Dispatchers.IO) { LibraryManager.deleteByIds(ids) }
                            deleteAsked.value = false
                            chosen.value = emptySet<String>()
                            selecting.value = false
                        }
                    }) { Text(localizedString(StringKey.FILES_DELETE)) }
                },
                dismissButton = { TextButton(onClick = { deleteAsked.value = false }) { Text(localizedString(StringKey.SETTINGS_CANCEL)) } },
            )
        }
        // The field's state is keyed on the entry, so opening the dialog for another file starts
        // from that file's display name.
        renaming?.let { entry ->
            val name = remember(entry) { mutableStateOf(entry.record.displayName) }
            AlertDialog(
                onDismissRequest = { renaming = null },
                title = { Text(localized("Переименовать", "Rename")) },
                text = { OutlinedTextField(name.value, { name.value = it }, singleLine = true) },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch {
                            // renameEntry gets the field's state rather than a copied string.
                            // Afterwards the dialog closes and reload++ makes the remember above
                            // list the files again.
                            withContext(Dispatchers.IO) { renameEntry(entry, name) }
                            renaming = null
                            reload++
                        }
                    }) { Text(localizedString(StringKey.COMMON_SAVE)) }
                },
                dismissButton = { TextButton(onClick = { renaming = null }) { Text(localizedString(StringKey.SETTINGS_CANCEL)) } },
            )
        }
        // Single delete. countCheck runs on IO, and the dialog closes only after it returns.
        deleting?.let { entry ->
            AlertDialog(
                onDismissRequest = { deleting = null },
                text = { Text(localizedString(StringKey.ECL_FILES_DELETE_SELECTED_CONFIRM, 1)) },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch {
                            withContext(Dispatchers.IO) { countCheck(entry) }
                            deleting = null
                        }
                    }) { Text(localizedString(StringKey.FILES_DELETE)) }
                },
                dismissButton = { TextButton(onClick = { deleting = null }) { Text(localizedString(StringKey.SETTINGS_CANCEL)) } },
            )
        }
    }

    /** One library file: its name, then its format, device, serial number, sessions and size. */
    @JvmStatic
    @Composable
    fun FileItemRow(entry: EclLibraryEntry, selected: Boolean, selectionMode: Boolean) {
        val record = entry.record
        Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            // The check mark appears only when the screen is in selection mode and this row is
            // chosen.
            Text(if (selectionMode && selected) "✓ ${entry.fileName()}" else entry.fileName())
            // listOfNotNull drops the parts that are missing, such as the serial number or the
            // session count. The size rounds up to whole KB: 1 byte gives 1 KB, 1024 gives 1 and
            // 1025 gives 2.
            val details = listOfNotNull(
                entry.detectFormat().name.lowercase(),
                record.deviceTypeTitle,
                record.serialNumber?.let { "SN $it" },
                record.sessionCount?.let { localized("сеансов: $it", "sessions: $it") },
                "${(record.sizeBytes + 1023) / 1024} KB",
            )
            Text(details.joinToString(" · "))
        }
    }
}
