/*
 * Supplies the bodies of two bottom sheets as ColumnScope composables. ExportSheetContent shows
 * the chosen format, a localized hint, a name field, an optional error line and a Cancel/Save
 * button row. All of these report back only through onNameChanged, onCancel and onSave, so the
 * caller owns reportName and redraws with the new value. ThresholdsSheetContent places
 * DeviceSectionContent inside a titled EcSection and passes its arguments through unchanged.
 */
package app.channels.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.report.screen.AccountInfo
import app.channels.preview.OnlineThresholdRows as DeviceSectionContent
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.PrimaryButton as EcPrimaryButton
import app.ui3.SecondaryButton as EcSecondaryButton
import app.ui3.SettingsSection as EcSection
import app.ui3.InputField as EcTextField

/**
 * readOnly disables the name field and both buttons. Save additionally stays disabled while
 * reportName is blank or only whitespace.
 */
@Composable
internal fun ColumnScope.ExportSheetContent(
    format: String,
    readOnly: Boolean,
    reportName: String,
    onNameChanged: (String) -> Unit,
    subtitle: String?,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each localized call takes a Russian text and an English text, and StringResources picks
        // one of them.
        Text(
            StringResources.localized(
                "Формат: $format",
                "Format: $format"
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            StringResources.localized(
                "Имя попадёт в файл и на титульный лист отчёта.",
                "The name will be used for the file and the report cover page."
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // The field shows reportName and reports every edit through onNameChanged. The fifth
        // argument, !readOnly, is what turns editing off.
        EcTextField(
            reportName,
            onNameChanged,
            StringResources.localized("Имя отчёта", "Report name"),
            Modifier.fillMaxWidth(),
            !readOnly,
            false,
            null,
            null
        )
        // The subtitle line appears, in the error colour, only when subtitle is non-null.
        subtitle?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // Both buttons get weight(1f), so they split the row's width equally.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            EcSecondaryButton(
                StringResources.string(StringKey.SETTINGS_CANCEL),
                onCancel,
                Modifier.weight(1f),
                enabled = !readOnly
            )
            EcPrimaryButton(
                StringResources.string(StringKey.COMMON_SAVE),
                onSave,
                Modifier.weight(1f),
                enabled = !readOnly && reportName.isNotBlank()
            )
        }
    }
}

/**
 * All arguments go through to DeviceSectionContent unchanged; this function adds only the column
 * and the section title.
 */
@Composable
internal fun ColumnScope.ThresholdsSheetContent(
    account: AccountInfo,
    thresholds: List<Any?>,
    readOnly: Boolean,
    onSave: () -> Unit,
    items: List<Any?>
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        EcSection(
            StringResources.string(StringKey.HAZARD_THRESHOLDS_TITLE),
            Modifier.fillMaxWidth()
        ) {
            DeviceSectionContent(
                thresholds,
                account,
                readOnly,
                onSave,
                items
            )
        }
    }
}
