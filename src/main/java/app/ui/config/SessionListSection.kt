/*
 * Renders the session list area in one of three exclusive states: a loading message, an empty
 * message, or the list with totals. Loading wins only while the list is empty, so cached sessions
 * stay visible during a reload. The list state adds an optional refresh button, the rows through
 * the imported alias, and a total line. When onSave is given it also shows a save button, a
 * progress line and a result message. The result message is colored by matching known success
 * phrases.
 */
package app.ui.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import app.session.SessionInfo
import app.ui.config.showSessionList as StatisticsRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.report.screen.AccountInfo
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.textButton

@Composable
internal fun ColumnScope.SessionListSection(
    loading: Boolean,
    sessions: List<SessionInfo>,
    palette: AccountInfo,
    showAction: Boolean,
    measurementCount: Long,
    onSave: (() -> Unit)?,
    saving: Boolean,
    savedMessage: String,
    onRetry: () -> Unit,
) {
    // If sessions already exist while loading, this branch is skipped and the existing list is
    // shown.
    if (loading && sessions.isEmpty()) {
        Text(
            StringResources.localized(
                "Загрузка списка сессий…",
                "Loading session list…"
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = palette.muted,
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            textAlign = TextAlign.Center
        )
        return
    }
    // Reached only when not loading, so an empty list here is a final result; refresh is offered
    // only when showAction is set.
    if (sessions.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                StringResources.get(StringKey.DATA_SESSIONS_EMPTY),
                style = MaterialTheme.typography.bodyMedium,
                color = palette.muted,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            if (showAction) {
                TextButton(onRetry) { Text(StringResources.localized("Обновить", "Refresh")) }
            }
        }
        return
    }
    if (showAction) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onRetry) {
                Text(
                    StringResources.localized(
                        "Обновить",
                        "Refresh"
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
    // StatisticsRow is the import alias of showSessionList from this package.
    StatisticsRow(sessions, modifier = Modifier.fillMaxWidth())
    // The count comes from the caller, not from the sessions, so 3 sessions with measurementCount
    // 120 read "Total: 3 sessions, 120 measurements".
    Text(
        StringResources.localized("Всего: ${sessions.size} сессий, $measurementCount измерений",
            "Total: ${sessions.size} sessions, $measurementCount measurements"
        ),
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold,
        color = palette.warning,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        textAlign = TextAlign.Center
    )
    // A null onSave hides the whole save block, including the progress and result lines.
    onSave?.let { save ->
        textButton(
            StringResources.localized(
                "Сохранить в архив данных",
                "Save to data archive"
            ),
            save,
            Modifier.fillMaxWidth().padding(top = 8.dp),
            enabled = !saving
        )
        // The same flag disables the button above, so a tap cannot start a second save while one
        // runs.
        if (saving) {
            Text(
                StringResources.localized(
                    "Сохранение в архив…",
                    "Saving to archive…"
                ),
                style = MaterialTheme.typography.bodySmall,
                color = palette.muted,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                textAlign = TextAlign.Center
            )
        }
        // An empty message shows nothing. Otherwise the success color is used only when the text
        // contains either language's success phrase, so an error message or any other wording
        // shows in the error color.
        if (savedMessage.isNotEmpty()) {
            Text(
                savedMessage,
                style = MaterialTheme.typography.bodySmall,
                color = if (savedMessage.contains("Сохранено в «Архив данных»") ||
                    savedMessage.contains("Saved to “Data archive”")
                ) palette.success else palette.error,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                textAlign = TextAlign.Center)
        }
    }
}
