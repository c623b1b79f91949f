/*
 * Builds the rows and action icons of the config template sheet. TemplateChoiceButton draws one
 * selectable row and places whatever actions the caller gives it at the row's end. The other
 * functions supply those actions for a saved template and for a preset. None of them saves or
 * deletes anything. They put a Change (Edit or EmptyReport) into the caller's editor state, or
 * hand the pendingDelete and preview states to the action objects they remember.
 */
package app.ui.logger

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localized
import app.datetime.Language
import app.report.SanpinCustomTemplateBounds
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinThresholdTemplate
import app.report.screen.AccountInfo
import app.resources.DrawableResources
import app.ui.theme.CardShape
import app.ui3.currentTheme
import app.ui3.iconButton
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** One row of the template sheet: name and bounds summary, highlighted when selected, with its action icons. */
@Composable
internal fun TemplateChoiceButton(
    label: String,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // The theme is read once per composition; the selected flag switches the border, background,
    // label weight and summary colour together.
    val t = currentTheme()
    // Modifier order matters here. clip comes before border and background, so both follow
    // CardShape's corners. padding comes after selectable, so the padded area is part of the touch
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CardShape)
            .border(1.dp, if (selected) t.accent else t.divider, CardShape)
            .background(if (selected) t.accent.copy(alpha = 0.08f) else t.surface)
            .selectable(selected = selected, onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the texts all the width the action icons leave, so a long name wraps
        // instead of pushing the icons out of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                label,
                color = t.textPrimary,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A blank summary (no bounds, or a template that failed to load) is not drawn.
            if (description.isNotBlank()) {
                // On a selected row the summary uses accentText instead of textMuted, against the
                // 8 % accent tint behind it.
                Text(description, color = if (selected) t.accentText else t.textMuted, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The actions run in the row's scope after the weighted column, so they keep their own
        // width at the row's end.
        actions()
    }
}

/** Edit and delete icons of a custom template. Edit needs its loaded bounds; delete only asks (pendingDelete). */
@Composable
internal fun CustomTemplateActions(
    bounds: SanpinThresholdTemplate?,
    meta: SanpinCustomTemplateMeta,
    language: Language,
    editor: MutableState<Change?>,
    palette: AccountInfo,
    pendingDelete: MutableState<SanpinCustomTemplateMeta?>,
) {
    // remember is keyed on meta and pendingDelete, so the action object is rebuilt only when the
    // template or the state holder changes.
    val delete = remember(meta, pendingDelete) { SetDeviceStateAction(meta, pendingDelete, 1) }
    // Edit is disabled until the template's bounds are loaded; the null check inside onClick
    // applies the same rule to the click itself.
    iconButton(
        painterResource(DrawableResources.editIcon.value as DrawableResource),
        StringResources.pick(language, "Редактировать", "Edit"),
        onClick = {
            if (bounds != null) {
                // The Edit carries meta.fileId, so saving writes back to this template's file. The
                // six bounds are copied in the same order: tempLoC, tempHiC, wetnessLoPct,
                // wetnessHiPct, pressureLo, pressureHi.
                editor.value = Edit(
                    meta.fileId,
                    meta.name,
                    SanpinCustomTemplateBounds(
                        bounds.tempLoC, bounds.tempHiC, bounds.wetnessLoPct, bounds.wetnessHiPct,
                        bounds.pressureLo, bounds.pressureHi,
                    ),
                )
            }
        },
        enabled = bounds != null,
        tint = palette.iconColor,
    )
    // Delete stays enabled even while bounds is null, since its action is built from meta alone.
    iconButton(
        painterResource(DrawableResources.trashIcon.value as DrawableResource),
        StringResources.localized(language, StringKey.ONLINE_TEMPLATES_DELETE),
        onClick = { delete.invoke() },
        tint = palette.iconColor,
    )
}

/** The details icon of a preset: hands the template to `preview`. */
@Composable
internal fun BuiltinTemplateActions(
    template: SanpinThresholdTemplate,
    preview: MutableState<SanpinThresholdTemplate?>,
    palette: AccountInfo,
) {
    // This is the same keyed remember as the delete action, here over the preset and the preview
    // state.
    val show = remember(template, preview) { SetSensorStateAction(template, preview, 1) }
    iconButton(
        painterResource(DrawableResources.visibilityIcon.value as DrawableResource),
        localized("Подробнее", "Details"),
        onClick = { show.invoke() },
        tint = palette.iconColor,
    )
}

/** Opens the editor on a new, empty custom template. */
internal fun startNewTemplate(editor: MutableState<Change?>) {
    // A fresh EmptyReport opens the editor with an empty name and all six bounds null. Because it
    // is not an Edit, save passes no file id of its own to the store.
    editor.value = EmptyReport()
}
