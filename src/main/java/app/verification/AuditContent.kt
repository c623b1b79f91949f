/*
 * Renders the audit journal screen from state owned by the caller: the entry list, the integrity
 * flag, the dialog and sheet flags and the filters all arrive as MutableState, and these
 * composables only read and write them. AuditContent lays out, top to bottom, the integrity
 * warning, the clear-log confirmation, the filter sheet, the record count and the list.
 * AuditFilters writes the filter states and never touches the records it is handed.
 */
package app.verification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.audit.AuditAction
import app.audit.AuditEntry
import app.audit.AuditLog
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.theme.Dimens
import app.ui3.EmptyState
import app.ui3.InputField
import app.ui3.bottomSheet
import app.ui3.currentTheme
import app.ui3.filterChip
import app.ui3.textButton
import app.ui3.uppercaseLabel

/**
 * The audit journal's body: a warning while the hash chain is broken, the clear-log confirmation,
 * the filter sheet, the record count and the [records] (or a hint when there are none).
 * [showDatePicker] is handed on with the filter states.
 */
@Composable
fun AuditContent(
    records: List<AuditEntry>,
    integrityOk: MutableState<Boolean>,
    showClearConfirm: MutableState<Boolean>,
    entries: MutableState<List<AuditEntry>>,
    filterAction: MutableState<AuditAction?>,
    showFilters: MutableState<Boolean>,
    filterFrom: MutableState<String>,
    filterTo: MutableState<String>,
    showDatePicker: MutableState<Boolean>,
) {
    val colors = currentTheme()
    Column(modifier = Modifier.fillMaxSize()) {
        // Shown above everything else for as long as the caller's integrity flag is false.
        if (!integrityOk.value) {
            uppercaseLabel {
                Text(
                    localized("Целостность журнала нарушена", "Log integrity is broken"),
                    modifier = Modifier.padding(horizontal = Dimens.screenPaddingHorizontal),
                    color = colors.error,
                )
            }
        }
        if (showClearConfirm.value) {
            AlertDialog(
                onDismissRequest = { showClearConfirm.value = false },
                confirmButton = {
                    textButton(localizedString(StringKey.AUDIT_CLEAR_CONFIRM), {
                        // The dialog is closed first, so a failure in clearing cannot leave it
                        // open over the emptied list.
                        showClearConfirm.value = false
                        AuditLog.clear()
                        // The list and the integrity flag are both read back from AuditLog after
                        // clearing, so the warning reflects the emptied log rather than the old
                        // chain.
                        entries.value = AuditLog.entries()
                        integrityOk.value = AuditLog.verifyChain()
                        // Only the action filter is reset here; the from and to dates keep
                        // whatever text they held.
                        filterAction.value = null
                    })
                },
                dismissButton = { textButton(localized("Отмена", "Cancel"), { showClearConfirm.value = false }) },
                title = { Text(localizedString(StringKey.AUDIT_CLEAR_TITLE)) },
                text = { Text(localizedString(StringKey.AUDIT_CLEAR_TEXT)) },
            )
        }
        // Visibility follows showFilters, and dismissing the sheet writes false back into it.
        bottomSheet(showFilters.value, { showFilters.value = false }, localized("Фильтр", "Filter")) {
            AuditFilters(filterAction, filterFrom, filterTo, showDatePicker)
        }
        // For example, three records with the English choice give "3 records".
        Text(
            records.size.toString() + " " + localized("записей", "records"),
            modifier = Modifier.padding(horizontal = Dimens.screenPaddingHorizontal, vertical = 8.dp),
            color = colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // With no records the count above still reads, for example, "0 records", and the hint
        // replaces the list.
        if (records.isEmpty()) {
            EmptyState(
                localized("Записей нет", "No records"),
                localized("Попробуйте сбросить фильтр или подождите появления новых событий.", "Try clearing the filter or wait for new events."),
                Modifier.padding(top = 24.dp),
            )
        } else {
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(records) { AuditEntryCard(it) }
            }
        }
    }
}

/** The filter sheet: one action (or all) and an inclusive date range as yyyy-MM-dd. */
@Composable
fun AuditFilters(
    filterAction: MutableState<AuditAction?>,
    filterFrom: MutableState<String>,
    filterTo: MutableState<String>,
    showDatePicker: MutableState<Boolean>,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Null in filterAction means no action filter, so "All" is the selected chip exactly when
        // nothing is chosen.
        filterChip(localized("Все", "All"), { filterAction.value = null }, Modifier, filterAction.value == null, 32.dp)
        // One chip per AuditAction constant in declaration order; a chip is selected when its
        // action equals the stored filter.
        for (action in AuditAction.entries) {
            filterChip(action.label, { filterAction.value = action }, Modifier, filterAction.value == action, 32.dp)
        }
    }
    // The yyyy-MM-dd format appears only in the label; the text is stored exactly as typed.
    InputField(filterFrom.value, { filterFrom.value = it }, localizedString(StringKey.DATA_TABLE_TIME_FROM) + " (yyyy-MM-dd)")
    InputField(filterTo.value, { filterTo.value = it }, localized("По", "To") + " (yyyy-MM-dd)")
    // Reset returns every filter to its empty starting value and also clears the date picker flag.
    textButton(localized("Сбросить", "Reset"), {
        filterAction.value = null
        filterFrom.value = ""
        filterTo.value = ""
        showDatePicker.value = false
    })
}
