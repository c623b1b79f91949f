/*
 * Lays out a template picker as two sections, user templates then built-in presets, split by a
 * divider. Each row writes a Builtin or Custom key into the caller's selected state. A row is
 * highlighted when that state holds a key of the same kind and id. The editor, pendingDelete and
 * preview states are only passed on to the row action composables and startNewTemplate; this code
 * itself writes only selected. User rows load their stored thresholds by fileId to build the row
 * description, and unit and language feed each summary.
 */
package app.ui.logger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.localizedString
import app.chart2.localized as localizedText
import app.datetime.Language
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinThresholdTemplate as SanpinTemplateBounds
import app.report.SanpinTemplateStore.getTemplateInfo as loadCustomTemplate
import app.report.thresholdSummary
import app.ui3.SecondaryButton
import app.report.screen.AccountInfo as AppPalette

/**
 * ColumnScope extension, so it must be called inside a caller's column. The inner Column fills the
 * width and spaces its sections 16dp apart.
 */
@Composable
internal fun ColumnScope.TemplatePickSheet(
    palette: AppPalette,
    templates: MutableState<List<SanpinCustomTemplateMeta>>,
    language: Language,
    unit: String,
    selected: MutableState<TemplateKind>,
    editor: MutableState<Change?>,
    pendingDelete: MutableState<SanpinCustomTemplateMeta?>,
    builtinTemplates: List<SanpinTemplateBounds>,
    preview: MutableState<SanpinTemplateBounds?>,
) = Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(16.dp),
) {
    // Intro hint shown above both sections, with one text per language.
    Text(
        localizedText(
            "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0433\u043e\u0442\u043e\u0432\u044b\u0439 \u0440\u0435\u0436\u0438\u043c \u0438\u043b\u0438 \u0441\u0432\u043e\u0439 \u0448\u0430\u0431\u043b\u043e\u043d \u2014 \u043f\u043e\u0440\u043e\u0433\u0438 \u043f\u043e\u0434\u0441\u0442\u0430\u0432\u044f\u0442\u0441\u044f \u0432 \u0430\u043d\u0430\u043b\u0438\u0437.",
            "Pick a preset or your template \u2014 thresholds will fill in for analysis.",
        ),
        color = palette.textSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    // User templates section: heading, rows or an empty message, then the create button.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            localizedString(StringKey.ONLINE_TEMPLATES_MINE),
            color = palette.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        // With no stored templates, only the "none" text appears. The create button below sits
        // outside this branch, so it still shows.
        if (templates.value.isEmpty()) {
            Text(
                localizedString(StringKey.ONLINE_TEMPLATES_NONE),
                modifier = Modifier.padding(vertical = 2.dp),
                color = palette.textMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // If loading a row's template returns null, its description is an empty string and the
            // null bounds go on to its actions.
            templates.value.forEach { meta ->
                val fileId = meta.fileId
                // Stored thresholds of this template, reloaded whenever the list changes.
                val bounds = remember(fileId, templates.value) { loadCustomTemplate(fileId) }
                // The is-Custom check keeps a Builtin key whose id happens to equal this fileId
                // from highlighting the row. Clicking replaces the whole selection, which
                // deselects any built-in row.
                TemplateChoiceButton(
                    label = meta.name,
                    description = bounds?.let { thresholdSummary(it, language, unit) } ?: "",
                    selected = selected.value.let { it is Custom && it.fileId == fileId },
                    onClick = remember(selected, meta) { { selected.value = Custom(meta.fileId) } },
                    actions = { CustomTemplateActions(bounds, meta, language, editor, palette, pendingDelete) },
                )
            }
        }
        // Starts a new template by passing the editor state to startNewTemplate.
        SecondaryButton(
            localizedText("\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u0441\u0432\u043e\u0439", "Create custom"),
            onClick = remember { { startNewTemplate(editor) } },
            modifier = Modifier.fillMaxWidth(),
            height = 44.dp,
        )
    }
    // Divider between user and built-in sections.
    HorizontalDivider(color = palette.divider)
    // Built-in presets section, listed in the order of builtinTemplates.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            localizedString(StringKey.ONLINE_TEMPLATES_BUILTIN),
            color = palette.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        // Unlike user rows, every built-in row has bounds, so its summary is always built. Its
        // actions get the preview state, not the editor or delete state.
        builtinTemplates.forEach { template ->
            TemplateChoiceButton(
                label = template.localizedName(language),
                description = thresholdSummary(template, language, unit),
                selected = selected.value.let { it is Builtin && it.id == template.id },
                onClick = remember(selected, template) { { selected.value = Builtin(template.id) } },
                actions = { BuiltinTemplateActions(template, preview, palette) },
            )
        }
    }
}
