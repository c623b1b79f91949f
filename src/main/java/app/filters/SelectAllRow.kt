package app.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chart2.localized

/** "Select all" and "Clear" for a list of [total] entries of which [selected] are chosen; each is off when it would change nothing. */
@Composable
fun SelectAllRow(total: Int, selected: Int, onSelectAll: () -> Unit, onClear: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClick = onSelectAll, enabled = selected < total) { Text(localized("Выбрать все", "Select all")) }
        TextButton(onClick = onClear, enabled = selected > 0) { Text(localized("Очистить", "Clear")) }
    }
}
