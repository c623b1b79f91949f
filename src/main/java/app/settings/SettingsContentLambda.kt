package app.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui3.PrimaryButton as EcPrimaryButton
/* left out of the build with the dish picker and the saved report sheet (README)
import app.buttons.EcSecondaryButton
*/
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.ui3.SettingsNavRow
import app.datetime.DateTimeUtils
import app.datetime.ThemeOption as FontSize
import app.datetime.Language
import app.datetime.TemperatureUnit
/* left out of the build with the dish picker (README)
import app.dishes.KitchenDish
import app.kitchen.findSelectedDish
*/
import alert2.FastMailController
/* left out of the build with the saved report sheet (README)
import app.preview.InfoRow
import app.preview.PreviewMode
import app.preview.fileTypeLabel
import app.preview.formatFileSize
import app.preview.openInExternalApp
import app.preview.previewModeFor
import app.preview.shareOrDownload
*/
import app.report2.SavedReportEntry
import app.settings2.SettingsHubPage as ReportState
import app.settings2.SettingsHubState as SettingsNavigator
import app.settings2.sectionIcon as settingsIcon
/* left out of the build with the dish picker (README)
import app.theme.EcPalette
*/
import com.russhwolf.settings.Settings
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Rows of the "General" settings section: language, theme, font, units, date/time and cache.
 */
internal fun generalSettingsSectionContent(
    language: Language,
    navigator: SettingsNavigator,
    fontSize: FontSize,
    temperatureUnit: TemperatureUnit,
    darkTheme: MutableState<Boolean>,
    cacheSize: MutableState<String>,
): @Composable ColumnScope.() -> Unit = {
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_LANGUAGE),
        icon = settingsIcon(ReportState.GeneralLanguage),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralLanguage) } },
        value = if (language == Language.RU) {
            // Any language other than RU shows the English label.
            localizedString(StringKey.SETTINGS_LANG_RU)
        } else {
            localizedString(StringKey.SETTINGS_LANG_EN)
        },
    )
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_THEME),
        icon = settingsIcon(ReportState.GeneralTheme),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralTheme) } },
        value = if (darkTheme.value) {
            localizedString(StringKey.SETTINGS_THEME_DARK)
        } else {
            localizedString(StringKey.SETTINGS_THEME_LIGHT)
        },
    )
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_FONT),
        icon = settingsIcon(ReportState.GeneralFont),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralFont) } },
        value = when (fontSize) {
            // As an expression, this when must cover every FontSize, so adding a size needs a new
            // label branch here.
            FontSize.BASE -> localizedString(StringKey.SETTINGS_FONT_BASE)
            FontSize.LARGE -> localizedString(StringKey.SETTINGS_FONT_LARGE)
            FontSize.EXTRA_LARGE -> localizedString(StringKey.SETTINGS_FONT_EXTRA_LARGE)
        },
    )
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_UNITS),
        icon = settingsIcon(ReportState.GeneralUnits),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralUnits) } },
        value = if (temperatureUnit == TemperatureUnit.CELSIUS) {
            // Any unit other than CELSIUS shows the Fahrenheit label.
            localizedString(StringKey.SETTINGS_UNITS_TEMP_C)
        } else {
            localizedString(StringKey.SETTINGS_UNITS_TEMP_F)
        },
    )
    // Either the OS date format label or the stored custom pattern.
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_DATETIME),
        icon = settingsIcon(ReportState.GeneralDateTime),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralDateTime) } },
        value = if (Settings().getBoolean("dateFormat.useSystem", false)) {
            // Both keys are read from a new Settings() on every composition. A missing
            // "dateFormat.useSystem" counts as false, so the custom pattern branch is taken.
            localizedString(StringKey.SETTINGS_DATE_OS)
        } else {
            // With no stored pattern, this default is shown as raw pattern text rather than as a
            // formatted date.
            Settings().getString("dateFormat.dateTimePattern", "dd.MM.yyyy HH:mm:ss")
        },
    )
    SettingsNavRow(
        title = localizedString(StringKey.SETTINGS_GENERAL_TAB_CACHE),
        icon = settingsIcon(ReportState.GeneralCache),
        onClick = remember(navigator) { { navigator.navigateTo(ReportState.GeneralCache) } },
        value = cacheSize.value,
        showChevron = false,
    )
}

/**
 * Centered placeholder with an optional icon, a title, a description and an optional action button.
 */
internal fun emptyStateContent(
    contentPadding: PaddingValues,
    icon: ImageVector?,
    title: String,
    description: String,
    actionLabel: String?,
    onAction: (() -> Unit)?,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Gaps from spacedBy add to this spacer, so the icon sits 8 + 4 + 8 = 20dp above the
            // title. Without an icon, the title is the first item.
            Spacer(Modifier.height(4.dp))
        }
        // The title is capped at two lines with an ellipsis, while the description has no line
        // limit.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The button appears only when both the label and the handler are given; if either is
        // null, it is hidden.
        if (actionLabel != null && onAction != null) {
            // This gives 8 + 12 + 8 = 28dp between the description and the button.
            Spacer(Modifier.height(12.dp))
            // The minimum width keeps a short label from producing a narrow button.
            EcPrimaryButton(actionLabel, onAction, Modifier.widthIn(min = 200.dp))
        }
    }
}

/* left out of the build: the dish picker (KitchenDish, findSelectedDish, EcPalette) and the saved report sheet (app.preview's InfoRow, private in its file; PreviewMode, previewModeFor, fileTypeLabel, formatFileSize, openInExternalApp, shareOrDownload, FastMailController.quickSend in no file) (README)
/**
 * Bottom sheet body for picking a dish: the selected dish name and Cancel / Apply buttons.
 */
internal fun dishPickerSheetContent(
    palette: EcPalette,
    dishes: List<KitchenDish>,
    selectedDishId: MutableState<String>,
    language: Language,
    onCancel: () -> Unit,
    onApply: (KitchenDish) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        HorizontalDivider(modifier = Modifier.padding(bottom = 12.dp), color = palette.divider)
        // This is null when the id matches no dish in the list. In that case the name line is left
        // out and Apply below stays disabled.
        val selectedDish = findSelectedDish(dishes, selectedDishId)
        if (selectedDish != null) {
            // Any language other than RU shows the English name.
            Text(
                text = if (language == Language.RU) selectedDish.nameRu else selectedDish.nameEn,
                modifier = Modifier.padding(bottom = 10.dp),
                color = palette.textSecondary,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            EcSecondaryButton(localized("Отмена", "Cancel"), onCancel, Modifier.weight(1f))
            // The click handler looks the dish up again instead of capturing selectedDish. The
            // remember key is the MutableState object, not its value, so the lookup must read the
            // current id when the click happens.
            EcPrimaryButton(
                text = localized("Применить", "Apply"),
                onClick = remember(selectedDishId, dishes, onApply) {
                    { findSelectedDish(dishes, selectedDishId)?.let(onApply) }
                },
                modifier = Modifier.weight(1f),
                enabled = findSelectedDish(dishes, selectedDishId) != null,
            )
        }
    }
}

/**
 * Bottom sheet body with details of a saved report file and the actions available for it.
 */
internal fun savedReportActionsSheetContent(
    entry: SavedReportEntry,
    mailer: FastMailController,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    viewerEntry: MutableState<SavedReportEntry?>,
    sheetEntry: MutableState<SavedReportEntry?>,
): @Composable ColumnScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        InfoRow(localized("Тип", "Type"), fileTypeLabel(entry.mimeType))
        // sizeBytes is turned into readable text by formatFileSize. savedAtMillis below is treated
        // as epoch milliseconds.
        InfoRow(localized("Размер", "Size"), formatFileSize(entry.sizeBytes))
        InfoRow(
            localized("Сохранён", "Saved"),
            DateTimeUtils.formatDateTime(Instant.ofEpochMilli(entry.savedAtMillis)),
        )
        EcPrimaryButton(
            localized("Открыть", "Open"),
            remember(entry) {
                {
                    // The sheet is cleared and the viewer is given the same entry in one click, so
                    // the sheet closes as the viewer opens.
                    sheetEntry.value = null
                    viewerEntry.value = entry
                }
            },
            Modifier.fillMaxWidth(),
        )
        // For ExternalOnly files this separate button is not shown; Open and the other actions
        // remain.
        if (previewModeFor(entry.fileName) != PreviewMode.ExternalOnly) {
            EcSecondaryButton(
                localized("Открыть во внешнем приложении", "Open in external app"),
                remember(entry) { { openInExternalApp(entry) } },
                Modifier.fillMaxWidth(),
            )
        }
        EcSecondaryButton(
            localized("Поделиться / скачать", "Share / download"),
            remember(entry) { { shareOrDownload(entry) } },
            Modifier.fillMaxWidth(),
        )
        EcSecondaryButton(
            localizedString(StringKey.MOBILE_FAST_MAIL_QUICK_SEND),
            remember(entry, mailer, scope, snackbarHostState) {
                {
                    // The sheet is closed before the send starts. The send runs in the caller's
                    // scope, so it keeps going after the sheet is gone, and it reports through the
                    // snackbar host passed in.
                    sheetEntry.value = null
                    scope.launch { mailer.quickSend(entry, snackbarHostState) }
                }
            },
            Modifier.fillMaxWidth(),
        )
    }
}
*/
