/*
 * Draws a thermal-printer toggle row, made of a checkbox and a label, with an error-colored
 * warning beneath it. The checkbox shows showTable and reports clicks through onToggle without
 * changing anything itself, so the caller must pass back the new value before the box updates.
 */
package app.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringResources

class ThermalPrinterSection(
    private val showTable: Boolean,
    private val includeDataTable: Boolean,
    private val onToggle: (Boolean) -> Unit,
    private val readOnly: Boolean
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Disabled whenever readOnly is true, so onToggle cannot fire from this control
                // then.
                Checkbox(
                    checked = showTable,
                    onCheckedChange = onToggle,
                    enabled = !readOnly
                )
                Text(
                    text = StringResources.get(
                        "Формат термопринтера",
                        "Thermal printer format"
                    ),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The warning needs both flags: showTable true with includeDataTable false, or the
            // reverse, shows nothing.
            if (showTable && includeDataTable) {
                // The 48dp start padding indents the warning past the checkbox, so it lines up
                // roughly under the label side of the row.
                Text(
                    text = StringResources.get(
                        "В отчёт включена таблица данных — распечатка на термоленте будет очень длинной.",
                        "The data table is included — the thermal printout will be very long."
                    ),
                    modifier = Modifier.padding(start = 48.dp, end = 4.dp, bottom = 4.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
