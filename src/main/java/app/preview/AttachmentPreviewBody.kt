/*
 * Chooses the attachment view's body from the MIME type. PDF, HTML, CSV and spreadsheet types each
 * go to the matching ReportComposables preview of the file. Any other type gets a centred note and
 * a button that calls back through onOpen.
 */
package app.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chart2.StringResources
import app.datetime.Language
import app.report.screen.AccountInfo
import app.ui3.ActionButton
import java.io.File

/**
 * The body of the attachment view: PDF pages, an HTML page, CSV rows or a workbook's sheets by [mimeType]; any other file gets a note
 * and the external-open action ([onOpen]).
 */
@Composable
internal fun AttachmentPreviewBody(file: File, mimeType: String, language: Language, colors: AccountInfo, onOpen: () -> Unit) {
    // Parameters after ';' are cut off, then case is dropped before matching. So "Text/CSV;
    // charset=utf-8" becomes "text/csv" and still reaches the CSV rows.
    when (mimeType.substringBefore(';').trim().lowercase()) {
        "application/pdf" -> ReportComposables.PdfPages(file)
        "text/html" -> ReportComposables.HtmlPage(file)
        "text/csv", "text/comma-separated-values" -> ReportComposables.CsvRows(file)
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-excel" -> ReportComposables.SheetRows(file)
        else -> Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both texts here are chosen through the language passed in, in Russian then English
            // order.
            Text(
                StringResources.pick(language, "Встроенный просмотр этого файла недоступен", "In-app preview of this file is not available"),
                color = colors.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium,
            )
            // The button is this branch's only action; it just calls onOpen.
            ActionButton(StringResources.pick(language, "Открыть во внешнем приложении", "Open in external app"), onOpen)
        }
    }
}
