package app.ui.config

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.device.Device
import app.device.DeviceRecord
import app.device.RecordType
import app.device.StartType
import app.labels.deviceCategoryLabel
import app.labels.deviceTypeLabel
import app.report.screen.AccountInfo
import app.settings.ChannelIndexLambda
import app.settings.ComposeContentLambda
import app.settings.DeviceSectionContent
import app.ui3.labeledValue
import java.io.File
import kotlinx.coroutines.delay

/*
 * Parts of the Device tab that ConfigScreens and its form call and no file holds, written from
 * their callers (NAMES.md, s4W).
 */

/**
 * The "Logger time" card's body: the first commit's DeviceSectionContent variant 4 (phone and logger clocks and the
 * sync button, off with its hint while the logger records).
 */
@Composable
fun ColumnScope.TimeSectionContent(
    onSync: () -> Unit, canSync: Boolean, colors: AccountInfo, phoneTime: MutableState<String>, loggerTime: MutableState<String>,
) {
    DeviceSectionContent(onSync, canSync, colors, phoneTime, loggerTime).invoke(this, currentComposer, 0)
}

/** The read-only configuration of a logger read from a file: name, interval, recording and start modes. */
@Composable
fun ColumnScope.ConfigSummaryContent(config: DeviceRecord, intervalSec: Int, appLang: Language, device: Device) {
    labeledValue(StringResources.getText(StringKey.CONFIG_NAME), config.deviceName)
    labeledValue(StringResources.getText(StringKey.CONFIG_RECORDING_INTERVAL), formatDuration(intervalSec, appLang))
    labeledValue(StringResources.getText(StringKey.CONFIG_RECORD_TYPE), deviceTypeLabel(config.deviceKind))
    labeledValue(StringResources.getText(StringKey.CONFIG_START_TYPE), deviceCategoryLabel(config.deviceSubKind), showDivider = false)
}

/** The saved config templates' menu (showEclFileList): a template's name applies it, the button beside it deletes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.EclTemplateMenu(
    expanded: Boolean, onExpandedChange: (Boolean) -> Unit, files: MutableState<List<Pair<String, File>>>,
    onApply: (File) -> Unit, onDeleted: (File) -> Unit,
) {
    OutlinedTextField(StringResources.pick("Шаблоны", "Templates"), {}, Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable), readOnly = true, singleLine = true)
    ExposedDropdownMenu(expanded, { onExpandedChange(false) }) {
        if (files.value.isEmpty()) {
            DropdownMenuItem({ Text(StringResources.getText(StringKey.CONFIG_NO_TEMPLATES)) }, { onExpandedChange(false) }, enabled = false)
        }
        for ((name, file) in files.value) {
            DropdownMenuItem({ Text(name) }, {
                onExpandedChange(false)
                onApply(file)
            }, trailingIcon = {
                TextButton({
                    onDeleted(file)
                    files.value = files.value.filter { it.second != file }
                }) { Text(StringResources.pick("Удалить", "Delete")) }
            })
        }
    }
}

/** The interval field and menu (ConfigDropdownContent's work): the presets by duration, or the seconds typed when custom. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.IntervalMenu(
    interval: Int, language: Language, custom: MutableState<Boolean>, text: MutableState<String>,
    expanded: MutableState<Boolean>, config: DeviceRecord,
) {
    OutlinedTextField(
        if (custom.value) text.value else formatDuration(interval, language), { text.value = it },
        Modifier.menuAnchor(if (custom.value) MenuAnchorType.PrimaryEditable else MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        readOnly = !custom.value, singleLine = true,
    )
    ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
        for (seconds in VALID_INTERVALS_SEC) {
            DropdownMenuItem({ Text(formatDuration(seconds, language)) }, {
                text.value = seconds.toString()
                custom.value = false
                expanded.value = false
            })
        }
        DropdownMenuItem({ Text(StringResources.pick("Другой, с", "Custom, s")) }, {
            custom.value = true
            expanded.value = false
        })
    }
}

/** The recording-mode menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.RecordTypeMenu(recordType: MutableState<RecordType>, expanded: MutableState<Boolean>) =
    EnumMenu(recordType, expanded, listOf(RecordType.UNTIL_FULL, RecordType.CYCLIC)) { deviceTypeLabel(it) }

/** The start-mode menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.StartTypeMenu(startType: MutableState<StartType>, expanded: MutableState<Boolean>) =
    EnumMenu(startType, expanded, listOf(StartType.DEFAULT, StartType.TIME, StartType.BUTTON)) { deviceCategoryLabel(it) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> ExposedDropdownMenuBoxScope.EnumMenu(
    state: MutableState<T>, expanded: MutableState<Boolean>, entries: List<T>, label: @Composable (T) -> String,
) {
    OutlinedTextField(label(state.value), {}, Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(), readOnly = true, singleLine = true)
    ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
        for (entry in entries) {
            DropdownMenuItem({ Text(label(entry)) }, {
                state.value = entry
                expanded.value = false
            })
        }
    }
}

/** Deletes a saved template file and says so in the form's status line. */
fun deleteTemplate(file: File, tr: (String, String) -> String, status: MutableState<String>) {
    status.value = if (file.delete()) {
        tr("Шаблон «${file.nameWithoutExtension}» удалён", "Template “${file.nameWithoutExtension}” deleted")
    } else {
        tr("Не удалось удалить шаблон", "Could not delete the template")
    }
}

/** The form's "Saved" status clears after 2 s (as the archive message); other messages stay. */
suspend fun storeSelectedTemplate(savedText: String, status: MutableState<String>) {
    if (status.value == savedText) {
        delay(2000)
        status.value = ""
    }
}

/** The save-template dialog's save: TemplateSaveAction kind 0 with the form's values; answers its message. */
fun saveConfigTemplate(
    config: DeviceRecord, tr: (String, String) -> String, templateName: String, name: String, interval: String,
    mode: RecordType, startMode: StartType, blinking: Boolean,
): String {
    val message = mutableStateOf<String?>(null)
    TemplateSaveAction(
        config, tr, mutableStateOf(templateName), mutableStateOf(name), mutableStateOf(interval), mutableStateOf(mode),
        mutableStateOf(startMode), mutableStateOf(blinking), message, mutableStateOf(true),
    )()
    return message.value.orEmpty()
}

/** LazyListBuilder's items: each item object the builder makes, composed in the lazy item. */
internal fun lazyItem(key: Int, tracked: Boolean, item: Any): @Composable LazyItemScope.() -> Unit = {
    when (item) {
        is TemplateListItem -> item(this)
        is TemplateToggleItem -> item(this)
        is TemplateDetailsItem -> item(this)
        is ActionRowItem -> item(this)
        is ChannelIndexLambda -> item(this)
        is ComposeContentLambda -> item(this)
    }
}
