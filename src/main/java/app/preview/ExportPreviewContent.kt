/*
 * Thin wrapper that passes its three constructor values to PreviewContent with a plain Modifier;
 * it can only be called inside a ColumnScope.
 */
package app.preview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.report.ReportSettings

class ExportPreviewContent(
    private val listState: ReportSettings,
    private val flags: Int,
    private val enabled: Boolean
) {
    @Composable
    fun ColumnScope.Content() {
        PreviewContent(
            listState,
            flags,
            enabled,
            modifier = Modifier
        )
    }
}
