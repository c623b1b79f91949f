/*
 * Renders the device configuration form inside a column: a template row, the name field, dropdowns
 * for interval, record type and start type, toggles, fields that depend on the start type, and a
 * save button. Every value lives in a state holder that the caller owns. This function only reads
 * those holders and writes user edits back, so each change recomposes the form. The save button
 * hands the whole set of holders to saveDeviceConfig. Whenever selectedTemplate changes, its value
 * is stored under saveKey.
 */
package app.ui.config

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.core2.AppHelpers
import app.datetime.Language
import app.device.DeviceRecord
import app.device.StartType
import app.device2.DeviceManager
import app.permissions.Permission
import app.permissions.tracking.permissionHint
import app.permissions.ui.permissionGate
import app.ui3.PrimaryButton as EcPrimaryButton
import app.ui3.SecondaryButton as EcSecondaryButton
import app.ui3.currentTheme as ecColors
import androidx.compose.runtime.State
import app.device.LoggerTemplate
import app.device.RecordType
import app.ui3.settingToggle as SwitchRow
import app.ui.config.showEclFileList as TemplateSelector
import app.ui.config.showScheduleFields as StartStopFields
import app.ui.config.validateAndWriteConfig as saveDeviceConfig
import app.util.isDeviceNameValid
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import app.ui.coach.CoachTarget
import app.ui.coach.coachTarget

/** Content of the device configuration section card. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.ConfigSectionCard(
    showHashBlocked: Boolean,
    name: MutableState<String>,
    config: DeviceRecord,
    showButton: Boolean,
    buttonLabel: MutableState<String>,
    startLabel: MutableState<String>,
    startValue: MutableState<String>,
    stopLabel: MutableState<String>,
    stopValue: MutableState<String>,
    startType: MutableState<StartType>,
    pendingConfig: State<Instant?>,
    deviceManager: DeviceManager,
    onResult: (String, String) -> String,
    recordingInterval: MutableState<String>,
    recordType: MutableState<RecordType>,
    blinking: MutableState<Boolean>,
    dailyCycle: MutableState<Boolean>,
    scope: CoroutineScope,
    saveKey: String,
    intervalUnit: MutableState<Boolean>,
    templateNameInput: MutableState<String>,
    showSaveTemplateDialog: MutableState<Boolean>,
    templateMenuExpanded: MutableState<Boolean>,
    selectedTemplate: MutableState<String>,
    language: Language,
    showStartDatePicker: MutableState<Boolean>,
    showStartTimePicker: MutableState<Boolean>,
    showStopDatePicker: MutableState<Boolean>,
    showStopTimePicker: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    saveError: MutableState<Boolean>,
    saveResult: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Copies the current device name into the template name input before opening the dialog,
        // so the dialog opens prefilled with that name. Both buttons in this row share the width
        // equally through weight(1f).
        EcSecondaryButton(
            StringResources.get(StringKey.CONFIG_SAVE_TEMPLATE),
            {
                templateNameInput.value = name.value
                showSaveTemplateDialog.value = true
            },
            Modifier.weight(1f)
        )
        // Picking a template parses it with LoggerTemplate.read, then passes the result to the
        // function that TemplateApplier builds from the form's own holders, so applying a template
        // overwrites name, interval, unit, record type, start type and blinking. Deleting goes
        // through deleteTemplate, which gets onResult and selectedTemplate.
        TemplateSelector(
            templateMenuExpanded.value,
            { templateMenuExpanded.value = it },
            { template ->
                TemplateApplier(
                    onResult,
                    name,
                    recordingInterval,
                    intervalUnit,
                    recordType,
                    startType,
                    blinking,
                    selectedTemplate
                )(LoggerTemplate.read(template))
            },
            { template -> deleteTemplate(template, onResult, selectedTemplate) },
            Modifier.weight(1f)
        )
    }
    // The warning only informs the user; it does not disable saving. Whether saving is enabled
    // depends on isDeviceNameValid below.
    if (showHashBlocked) {
        Spacer(Modifier.height(8.dp))
        Text(
            StringResources.get(StringKey.CONFIG_NAME_HASH_BLOCKED),
            color = ecColors().warning,
            style = MaterialTheme.typography.bodySmall
        )
    }
    OutlinedTextField(
        value = name.value,
        onValueChange = { name.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(StringResources.get(StringKey.CONFIG_NAME)) },
        singleLine = true
    )

    // The open flags of the three dropdowns are local remembered state, so they reset when this
    // card leaves composition. For the interval below, the fallback keeps only the low 16 bits: a
    // stored interval of 70000 becomes 4464, and -1 becomes 65535.
    val intervalExpanded = remember { mutableStateOf(false) }
    // Falls back to the interval stored on the device when the text is not a number
    val interval = recordingInterval.value.toIntOrNull() ?: (config.interval.toInt() and 0xFFFF)
    Text(
        StringResources.get(StringKey.CONFIG_RECORDING_INTERVAL),
        style = MaterialTheme.typography.labelMedium
    )
    ExposedDropdownMenuBox(
        expanded = intervalExpanded.value,
        onExpandedChange = { intervalExpanded.value = it }
    ) {
        // The menu gets the parsed interval for display. It also gets the raw text, the unit and
        // the config, so a selection can rewrite recordingInterval and intervalUnit.
        IntervalMenu(interval, language, intervalUnit, recordingInterval, intervalExpanded, config)
    }

    val recordTypeExpanded = remember { mutableStateOf(false) }
    Text(
        StringResources.get(StringKey.CONFIG_RECORD_TYPE),
        style = MaterialTheme.typography.labelMedium
    )
    ExposedDropdownMenuBox(
        expanded = recordTypeExpanded.value,
        onExpandedChange = { recordTypeExpanded.value = it }
    ) {
        RecordTypeMenu(recordType, recordTypeExpanded)
    }

    val startTypeExpanded = remember { mutableStateOf(false) }
    Text(
        StringResources.get(StringKey.CONFIG_START_TYPE),
        style = MaterialTheme.typography.labelMedium
    )
    ExposedDropdownMenuBox(
        expanded = startTypeExpanded.value,
        onExpandedChange = { startTypeExpanded.value = it }
    ) {
        StartTypeMenu(startType, startTypeExpanded)
    }

    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        SwitchRow(
            text = StringResources.get(StringKey.CONFIG_BLINKING_10S),
            checked = blinking.value,
            onCheckedChange = { blinking.value = it }
        )
        // The daily cycle toggle appears only for a time start. Hiding it does not reset
        // dailyCycle, and its last value is still passed to the save.
        if (startType.value == StartType.TIME) {
            SwitchRow(
                text = StringResources.get(StringKey.CONFIG_DAILY_CYCLE),
                checked = dailyCycle.value,
                onCheckedChange = { dailyCycle.value = it }
            )
        }
    }

    // The button label field needs both the caller's showButton flag and a button start type.
    // showButton is also passed to the save, so the label's handling there can depend on it.
    if (showButton && startType.value == StartType.BUTTON) {
        OutlinedTextField(
            value = buttonLabel.value,
            onValueChange = { buttonLabel.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(StringResources.get(StringKey.CONFIG_BUTTON_LABEL)) },
            singleLine = true
        )
    }

    // The date and time actions only set the four picker flags to true. Nothing in this function
    // reads those flags or resets them.
    if (startType.value == StartType.TIME) {
        StartStopFields(
            StringResources.get(StringKey.CONFIG_START_LABEL),
            startLabel.value,
            startValue.value,
            { startLabel.value = it },
            { startValue.value = it },
            { showStartDatePicker.value = true },
            { showStartTimePicker.value = true },
            StringResources.get(StringKey.CONFIG_STOP_LABEL),
            stopLabel.value,
            stopValue.value,
            { stopLabel.value = it },
            { stopValue.value = it },
            { showStopDatePicker.value = true },
            { showStopTimePicker.value = true }
        )
    }

    val saveText = StringResources.get(StringKey.COMMON_SAVE)
    // Saving is disabled while isSaving is true and while the name fails isDeviceNameValid. For
    // example, an invalid name keeps the button disabled even when no save is running.
    val saveEnabled = !isSaving.value && isDeviceNameValid(name.value)
    // The same DeviceConfigWrite permission drives both the hint and the gate on this button, and
    // the button is also registered as a coach target.
    val saveModifier = Modifier.coachTarget(CoachTarget.DeviceConfigWrite)
        .permissionHint(Permission.DeviceConfigWrite)
        .permissionGate(Permission.DeviceConfigWrite, false)
    EcPrimaryButton(
        saveText,
        {
            // The save receives the state holders themselves, not snapshots. It therefore reads
            // the values current at the moment of the tap and can set isSaving, saveError,
            // saveResult and selectedTemplate, which recomposes this card.
            saveDeviceConfig(
                config,
                startType,
                pendingConfig,
                saveError,
                deviceManager,
                onResult,
                showButton,
                name,
                startLabel,
                startValue,
                stopLabel,
                stopValue,
                buttonLabel,
                selectedTemplate,
                recordingInterval,
                saveResult,
                isSaving,
                scope,
                recordType,
                blinking,
                dailyCycle,
                saveKey,
                intervalUnit
            )
        },
        saveModifier,
        saveEnabled
    )
    // The form's status line: the save's, the template's or the refusal's message (set, and shown nowhere else).
    if (selectedTemplate.value.isNotEmpty()) {
        Text(selectedTemplate.value, style = MaterialTheme.typography.bodySmall)
    }

    // The effect is keyed on the value, so it runs on first composition and again after every
    // change, storing the value under saveKey. If the value changes while a previous run is still
    // active, that run is cancelled and a new one starts.
    LaunchedEffect(selectedTemplate.value) {
        storeSelectedTemplate(saveKey, selectedTemplate)
    }
}
