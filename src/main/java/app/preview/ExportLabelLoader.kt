/*
 * Shows one snackbar whose text comes from the UI state's message key, resolved for the current
 * language, and does nothing when no snackbar host is given.
 */
package app.preview

import androidx.compose.material3.SnackbarHostState
import app.chart2.StringResources
import app.datetime.Language
import app.report.SessionsExportCheck as ReportExportUiState

internal class ExportLabelLoader(
    private val labelsJson: SnackbarHostState?,
    private val uiState: ReportExportUiState,
    private val language: Language,
) {
    suspend fun load() {
        labelsJson ?: return
        // Lookup order is English table, default table, then key name for English, and the default
        // table then key name otherwise; a null key gives an empty message.
        val resolved = uiState.messageKey?.let { key ->
            when {
                language == Language.EN ->
                    StringResources.englishStrings[key]
                        ?: StringResources.defaultStrings[key]
                        ?: key.name
                else ->
                    StringResources.defaultStrings[key]
                        ?: key.name
            }
        }.orEmpty()
        labelsJson.showSnackbar(
            message = resolved,
        )
    }

}
