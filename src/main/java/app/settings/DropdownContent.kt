/*
 * Builds composable content lambdas for a settings screen: an editable list of e-mail rows
 * followed by a subject field, and three dropdown filters. Each function takes `MutableState`
 * holders owned by the caller and returns a lambda that reads them while composing and writes to
 * them from click and edit callbacks, so recomposition shows the new values. The three filter
 * lambdas use `ExposedDropdownMenuBoxScope` members (`menuAnchor`, `ExposedDropdownMenu`), so they
 * must be invoked inside an `ExposedDropdownMenuBox`. All three filters share one pattern: a
 * read-only field showing the current choice, a menu of entries, and selection that stores the
 * value and closes the menu.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.audit.AuditAction
import app.device.StartType as DeviceCategory
import app.device.RecordType as DeviceType
import app.chart2.localized
import app.labels.deviceCategoryLabel
import app.labels.deviceTypeLabel

// Content of the grouped section: one editable e-mail row per entry plus a trailing single text field.
internal fun emailListContent(
    emails: MutableState<List<String>>,
    extraValue: MutableState<String>
): @Composable ColumnScope.() -> Unit = {
    emails.value.forEachIndexed { index, email ->
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each edit assigns a fresh copy of the list with one index replaced, because `List`
            // is read-only and the state only changes through a new assignment. For example,
            // editing row 1 of [a, b] to c yields [a, c].
            OutlinedTextField(
                value = email,
                onValueChange = { newValue ->
                    emails.value = emails.value.toMutableList().also { it[index] = newValue }
                },
                modifier = Modifier.weight(1f),
                label = { Text("Email ${index + 1}") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            // The last remaining row cannot be removed
            if (emails.value.size > 1) {
                // Removal filters out this row's index, so later rows shift down. Deleting index 0
                // of [a, b, c] leaves [b, c], and their labels renumber to Email 1 and Email 2.
                IconButton(onClick = {
                    emails.value = emails.value.filterIndexed { i, _ -> i != index }
                }) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
            }
        }
    }
    TextButton(
        onClick = { emails.value = emails.value + "" },
        modifier = Modifier.padding(bottom = 8.dp)
    ) {
        // Appending an empty string adds a blank row at the end. The shown code puts no limit on
        // the row count and does not drop blank entries.
        Icon(Icons.Default.Add, contentDescription = null)
    }
    OutlinedTextField(
        value = extraValue.value,
        onValueChange = { extraValue.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Subject") },
        singleLine = true
    )
}

/**
 * A null selection stands for no action filter. The field then shows the localized "All actions"
 * text; otherwise it shows the action's `code`.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun actionFilterContent(
    selected: MutableState<AuditAction?>,
    expanded: MutableState<Boolean>
): @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
    val text = selected.value?.code ?: localized("Все действия", "All actions")
    OutlinedTextField(
        value = text,
        onValueChange = {},
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        readOnly = true,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) }
    )
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
        // This first item resets the selection to null, giving an unfiltered choice ahead of the
        // concrete actions.
        DropdownMenuItem(
            text = { Text(localized("Все действия", "All actions")) },
            onClick = { selected.value = null; expanded.value = false }
        )
        // Adds one item per `AuditAction` entry, in enum declaration order, each labelled with its
        // raw `code` rather than a localized label.
        AuditAction.entries.forEach { action ->
            DropdownMenuItem(
                text = { Text(action.code) },
                onClick = { selected.value = action; expanded.value = false }
            )
        }
    }
}

/**
 * Unlike the action filter, the selection here is non-null, so the menu offers no "all" item. The
 * field shows `deviceTypeLabel` of the current value.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun deviceTypeFilterContent(
    selected: MutableState<DeviceType>,
    expanded: MutableState<Boolean>
): @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
    OutlinedTextField(
        value = deviceTypeLabel(selected.value),
        onValueChange = {},
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        readOnly = true,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) }
    )
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
        // `UNKNOWN` is left out of the menu so it cannot be picked. If the state already holds
        // `UNKNOWN`, the field still shows its label until the user chooses another type.
        DeviceType.entries.filter { it != DeviceType.UNKNOWN }.forEach { type ->
            DropdownMenuItem(
                text = { Text(deviceTypeLabel(type)) },
                onClick = { selected.value = type; expanded.value = false }
            )
        }
    }
}

/**
 * Mirrors the device type filter, but over `DeviceCategory` values, labelled through
 * `deviceCategoryLabel`.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun deviceCategoryFilterContent(
    selected: MutableState<DeviceCategory>,
    expanded: MutableState<Boolean>
): @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
    OutlinedTextField(
        value = deviceCategoryLabel(selected.value),
        onValueChange = {},
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        readOnly = true,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) }
    )
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
        // Skips `UNKNOWN` in the same way. Each click both stores the category and sets `expanded`
        // to false, so the menu closes after every choice.
        DeviceCategory.entries.filter { it != DeviceCategory.UNKNOWN }.forEach { category ->
            DropdownMenuItem(
                text = { Text(deviceCategoryLabel(category)) },
                onClick = { selected.value = category; expanded.value = false }
            )
        }
    }
}
