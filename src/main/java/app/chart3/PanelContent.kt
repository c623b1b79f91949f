/*
 * Renders two Compose column blocks: a bottom-sheet panel and a form of descriptive fields. The
 * panel chooses its content from its arguments: template controls, an optional secondary button,
 * threshold rows taken from the view model, or a hint. Neither function stores edits itself. Each
 * row or field reports through callbacks the caller passes in, so the caller owns the values and
 * must supply the updated ones.
 */
package app.chart3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString as stringFor
import app.device.DeviceType as ReportTemplate
import app.template.util.isTemplateApplicable
import app.report.screen.AccountInfo as AppColors
import app.ui3.InputField as EcTextField

// Content of the bottom sheet: template actions, threshold inputs or a hint when no channels are available
@Composable
internal fun ColumnScope.PanelContent(
    template: ReportTemplate?,
    onTemplateClick: () -> Unit,
    templateName: String?,
    showSecondaryButton: Boolean,
    onSecondaryClick: () -> Unit,
    viewModel: DataTableViewModel,
    colors: AppColors,
    measurableChannels: List<*>,
    onThresholdChanged: () -> Unit
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Both checks are needed: a null template hides the block, and a non-null one still needs
        // isTemplateApplicable to return true.
        if (template != null && isTemplateApplicable(template)) {
            Button(onTemplateClick, Modifier.fillMaxWidth(), content = TemplateButtonContent)
            // The active-template caption appears only once a name is known. It is a localized
            // prefix joined to that name, tinted with the accent color.
            if (templateName != null) {
                Text(
                    localized(
                        "\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0439 \u0448\u0430\u0431\u043b\u043e\u043d: " + templateName,
                        "Active template: " + templateName
                    ),
                    Modifier.padding(horizontal = 4.dp),
                    color = colors.accent,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // The secondary button does not depend on the template block, so it can show even when no
        // template applies.
        if (showSecondaryButton) {
            Button(onSecondaryClick, Modifier.fillMaxWidth(), content = SecondaryButtonContent)
        }
        // Thresholds take priority: if the list has any entry, the panel draws the divider, the
        // section title and one ThresholdRow per entry. The channel hint is then skipped even when
        // measurableChannels is empty.
        if (viewModel.thresholds.isNotEmpty()) {
            HorizontalDivider(Modifier.padding(vertical = 8.dp), color = colors.divider)
            Text(
                stringFor(StringKey.DATA_TABLE_SECTION_THRESHOLDS),
                Modifier.padding(top = 4.dp, bottom = 4.dp),
                color = colors.sectionTitle,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            // Every row gets the same onThresholdChanged callback, so the call itself does not
            // tell the caller which threshold changed.
            for (threshold in viewModel.thresholds) {
                ThresholdRow(threshold, onThresholdChanged)
            }
        } else if (measurableChannels.isEmpty()) {
            // This hint is reached only when there are no thresholds and the channel list is
            // empty. With channels but no thresholds, nothing is drawn below the buttons.
            Text(
                localized(
                    "\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u0435 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0441 \u0438\u0437\u043c\u0435\u0440\u044f\u0435\u043c\u044b\u043c\u0438 \u043a\u0430\u043d\u0430\u043b\u0430\u043c\u0438",
                    "Connect a logger with measurable channels"
                ),
                Modifier.padding(vertical = 8.dp),
                color = colors.hint,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

// Content of the form field group with the document's descriptive fields
@Composable
private fun ColumnScope.DocumentFieldsContent(
    documentName: String,
    onDocumentNameChange: (String) -> Unit,
    enabled: Boolean,
    objectName: String,
    onObjectNameChange: (String) -> Unit,
    organization: String,
    onOrganizationChange: (String) -> Unit,
    executor: String,
    onExecutorChange: (String) -> Unit
) {
    // The four fields are spaced 12 dp apart and share one enabled flag, so they are enabled or
    // disabled together.
    Column(Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val documentLabel = localized("\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442", "Document")
        // Each field shows the value it is given and passes every edit unfiltered to its own
        // change callback. Its last three positional arguments are identical across all four
        // fields.
        EcTextField(documentName, onDocumentNameChange, documentLabel, Modifier.fillMaxWidth(), enabled, false, null, null)
        EcTextField(
            objectName,
            onObjectNameChange,
            localized("\u041e\u0431\u044a\u0435\u043a\u0442", "Object"),
            Modifier.fillMaxWidth(),
            enabled,
            false,
            null,
            null
        )
        EcTextField(
            organization,
            onOrganizationChange,
            localized("\u041e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u044f", "Organization"),
            Modifier.fillMaxWidth(),
            enabled,
            false,
            null,
            null
        )
        EcTextField(
            executor,
            onExecutorChange,
            localized("\u0418\u0441\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c", "Executor"),
            Modifier.fillMaxWidth(),
            enabled,
            false,
            null,
            null
        )
    }
}
