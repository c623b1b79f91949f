/*
 * Builds the logger screen's dialogs: a report preview, a violation summary before creating a
 * report, a safe-save prompt, and a bottom sheet for picking, creating and deleting temperature
 * threshold templates. In the picker, the selection is held as a Builtin or Custom value, seeded
 * by resolveSelection from a stored string. Custom templates are read from and written to
 * SanpinTemplateStore, and after each save or delete the list is reloaded. Apply turns the
 * selection into a SanpinThresholdTemplate via resolveTemplate. ShowThresholdEditor parses six
 * text fields through toThresholdSet and parseDecimal into SanpinCustomTemplateBounds.
 * ShowReportResult builds its message with sessionLabel.
 */
package app.ui.logger

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.datetime.Language
import app.datetime.NavCheckpoint.getLanguage as appLanguage
import app.device.DeviceType
import app.chart2.StringResources.LocalLanguage
import app.chart2.localized
import app.icons.CheckIcon
import app.icons.WarningIcon
import app.report.SanpinCustomTemplateBounds
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinTemplateStore
import app.report.SanpinThresholdTemplate
import app.report.ThresholdCatalog
import app.report.ChartRenderer.formatDurationLocalized as formatDuration
import app.report.temperatureUnit
import app.report.thresholdLabels
import app.session3.LegacyNonOffDecision
import app.ui.theme.CardShape
import androidx.compose.ui.window.Dialog as AppDialog
import app.ui3.bottomSheet as AppBottomSheet
import app.ui3.currentTheme

/**
 * Shows s1 as the body, or an empty text when it is null. While z is true both buttons are
 * disabled, but a back press or outside tap still reaches onDismiss, because onDismissRequest is
 * not gated by z.
 */
@Composable
internal fun ShowReportDialog(
    s1: String?,
    z: Boolean,
    onDismiss: () -> Unit,
    onOpenReport: () -> Unit
) {
    val t = currentTheme()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onOpenReport, enabled = !z) {
                Text(localized("Открыть отчёт", "Open report"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !z) {
                Text(localized("Закрыть", "Close"), color = t.textSecondary)
            }
        },
        title = { Text(localized("Предпросмотр отчёта", "Report preview")) },
        text = { Text(s1.orEmpty(), color = t.textSecondary) },
        containerColor = t.surface,
        titleContentColor = t.textPrimary,
        textContentColor = t.textSecondary,
    )
}

/**
 * z picks the violation or clean wording and the header icon. i1 and i2 go into the message as the
 * violating and total point counts, l is formatted as a duration, and i, when present, adds a
 * session number through sessionLabel.
 */
@Composable
internal fun ShowReportResult(
    z: Boolean,
    i1: Int,
    i2: Int,
    l: Long,
    i: Int?,
    onOpenReport: () -> Unit,
    onDismiss: () -> Unit
) {
    val lang = LocalLanguage.current
    val t = currentTheme()
    // The duration is formatted with appLanguage(), while the surrounding text follows
    // LocalLanguage; it appears only in the violation message.
    val totalStr = formatDuration(l, appLanguage())
    val sessionPart = sessionLabel(lang, i)
    val title = if (z) localized("Обнаружены нарушения", "Violations detected")
    else localized("Нарушения отсутствуют", "No violations")
    // Example with z true, i1 = 3, i2 = 120 and i = 7 in English: "Selected template: 3 of 120
    // points violate temperature limits (total …). For the latest recording on the logger (session
    // #7). Create a report?".
    val message = if (z) {
        localized(
            "По выбранному шаблону: $i1 из $i2 точек с нарушением температуры" +
                " (суммарно $totalStr). $sessionPart Подготовить отчёт?",
            "Selected template: $i1 of $i2 points violate temperature limits" +
                " (total $totalStr). $sessionPart Create a report?"
        )
    } else {
        localized(
            "По выбранному шаблону все $i2 точек в пределах порогов. $sessionPart Подготовить отчёт?",
            "Selected template: all $i2 points are within limits. $sessionPart Create a report?"
        )
    }
    // Back press dismisses but tapping outside does not. Because usePlatformDefaultWidth is false,
    // the width comes from fillMaxWidth minus the 24dp side padding below.
    AppDialog(
        onDismiss,
        DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        // The order of modifiers matters: the first padding sits outside the background, so it
        // acts as a margin around the card, and the 20dp padding after it is the card's inner
        // spacing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .background(t.surface, CardShape)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ShowSectionHeader(z)
            Text(text = title, color = t.textPrimary, fontWeight = FontWeight.SemiBold)
            Text(text = message, color = t.textSecondary)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
            ) {
                TextButton(onClick = onDismiss) {
                    Text(text = localized("Отмена", "Cancel"), color = t.textSecondary)
                }
                Button(onClick = onOpenReport) {
                    Text(text = localized("Подготовить отчёт", "Create report"))
                }
            }
        }
    }
}

// Invokes onDismiss once when first composed.
@Composable
internal fun ShowDismissPrompt(onDismiss: () -> Unit) {
    // Being keyed on Unit, recompositions do not repeat the call, but leaving the composition and
    // entering it again runs it again.
    LaunchedEffect(Unit) { onDismiss() }
}

/**
 * The dialog's dismiss action is onContinue, so a back press counts as continuing. z and both
 * callbacks are handed on to ShowSafeSaveContent together with the theme.
 */
@Composable
internal fun ShowSafeSaveDialog(
    v: LegacyNonOffDecision?,
    z: Boolean,
    onContinue: () -> Unit,
    onSafeSaveAndOff: () -> Unit
) {
    val t = currentTheme()
    AppDialog(
        onContinue,
        DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        ShowSafeSaveContent(
            t = t,
            z = z,
            onContinue = onContinue,
            onSafeSaveAndOff = onSafeSaveAndOff
        )
    }
}

@Composable
internal fun ShowSectionHeader(boolean: Boolean) {
    val t = currentTheme()
    // true selects the warning colours and WarningIcon; false selects the success colours and
    // CheckIcon.
    val (tint, background, icon) = if (boolean) {
        Triple(t.warning, t.warningContainer, WarningIcon)
    } else {
        Triple(t.success, t.successContainer, CheckIcon)
    }
    // A 44dp tinted circle with a centred 24dp icon; contentDescription is null, so accessibility
    // services treat the icon as decorative.
    Box(
        modifier = Modifier.size(44.dp).background(background, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = rememberVectorPainter(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
}

/**
 * Uses the Russian name and description when the language is RU and the English ones otherwise.
 * Both the OK button and any dismissal call onSelect, which the picker uses to close this card.
 */
@Composable
internal fun ShowTemplateCard(template: SanpinThresholdTemplate, onSelect: () -> Unit) {
    val lang = LocalLanguage.current
    val t = currentTheme()
    AlertDialog(
        onDismissRequest = onSelect,
        confirmButton = {
            TextButton(onClick = onSelect) {
                Text("OK")
            }
        },
        title = { Text(text = if (lang == Language.RU) template.nameRu else template.nameEn) },
        text = {
            Text(
                text = if (lang == Language.RU) template.descriptionRu else template.descriptionEn,
                color = t.textSecondary
            )
        },
    )
}

/**
 * A selectable row. z marks it as chosen: accent border, 8% accent background, a filled circle
 * with a white check, and semibold text. A tap anywhere on the row calls onChange, and content is
 * placed at the trailing end.
 */
@Composable
internal fun ShowFieldWithHint(
    s1: String,
    s2: String,
    z: Boolean,
    onChange: () -> Unit,
    content: @Composable () -> Unit
) {
    val t = currentTheme()
    // clip comes before border, background and clickable, so the tint and the click ripple follow
    // CardShape instead of a plain rectangle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(CardShape)
            .border(1.dp, if (z) t.accent else t.outline, CardShape)
            .background(if (z) t.accent.copy(alpha = 0.08f) else t.surface)
            .clickable(onClick = onChange)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(if (z) t.accent else t.background)
                .border(1.dp, if (z) t.accent else t.outline, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            if (z) {
                Icon(
                    painter = rememberVectorPainter(CheckIcon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.White
                )
            }
        }
        // weight(1f) lets the text column take the remaining width, which keeps the trailing
        // content pushed to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = s1,
                color = t.textPrimary,
                fontWeight = if (z) FontWeight.SemiBold else FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
            // A blank s2 omits the hint line entirely, so no empty gap is left under the title.
            if (s2.isNotBlank()) {
                Text(
                    text = s2,
                    color = if (z) t.accentText else t.textMuted,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        content()
    }
}

/**
 * The sheet lists built-in templates followed by custom ones and tracks one selection. Three
 * nullable states each drive an overlay: the editor, a delete confirmation and an info card, and
 * null hides each one. Apply passes the resolved template to onApply; Cancel calls onDecline.
 */
@Composable
internal fun ShowTemplatePicker(
    deviceType: DeviceType,
    s1: String?,
    onApply: (SanpinThresholdTemplate) -> Unit,
    onDecline: () -> Unit
) {
    val t = currentTheme()
    val lang = LocalLanguage.current
    // Both values are recomputed only when deviceType changes.
    val unit = remember(deviceType) { temperatureUnit(deviceType) }
    val builtinTemplates = remember(deviceType) { ThresholdCatalog.templates }
    // The store is read once when the picker enters composition. customTemplates is then replaced
    // with a fresh loadAll() after each save or delete, while initialCustomTemplates keeps the
    // first read.
    val initialCustomTemplates = remember { SanpinTemplateStore.loadAll() }
    val customTemplates = remember { mutableStateOf(initialCustomTemplates) }
    // Keyed on s1 and deviceType, so a new stored string resets the selection. It is resolved
    // against the initial custom list, so an id that exists only after a later save falls back to
    // the default.
    val selectedTemplate = remember(s1, deviceType) {
        mutableStateOf(resolveSelection(s1, deviceType, initialCustomTemplates))
    }
    val infoTemplate = remember { mutableStateOf<SanpinThresholdTemplate?>(null) }
    val editedTemplate = remember { mutableStateOf<Change?>(null) }
    val selectedCustomMeta = remember { mutableStateOf<SanpinCustomTemplateMeta?>(null) }

    val editing = editedTemplate.value
    // On apply the edited template is saved, and the returned meta's id becomes the selection
    // after the list is reloaded. The editor is closed last.
    if (editing != null) {
        ShowThresholdEditor(
            change = editing,
            deviceType = deviceType,
            onDismiss = { editedTemplate.value = null },
            onApply = { updated ->
                val meta = SanpinTemplateStore.save(updated)
                customTemplates.value = SanpinTemplateStore.loadAll()
                selectedTemplate.value = Custom(meta.id)
                editedTemplate.value = null
            },
        )
    }

    val customMeta = selectedCustomMeta.value
    // After a delete, the selection is re-resolved only if it pointed at the deleted file. If s1
    // also named that file, resolveSelection no longer finds it among the remaining templates and
    // falls back to the cold_chain built-in.
    if (customMeta != null) {
        AlertDialog(
            onDismissRequest = { selectedCustomMeta.value = null },
            confirmButton = {
                TextButton(onClick = {
                    SanpinTemplateStore.delete(customMeta.id)
                    val remaining = SanpinTemplateStore.loadAll()
                    customTemplates.value = remaining
                    if ((selectedTemplate.value as? Custom)?.fileId == customMeta.id) {
                        selectedTemplate.value = resolveSelection(s1, deviceType, remaining)
                    }
                    selectedCustomMeta.value = null
                }) {
                    Text(localized("Удалить", "Delete"))
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedCustomMeta.value = null }) {
                    Text(localized("Отмена", "Cancel"))
                }
            },
            title = { Text(localized("Удалить шаблон?", "Delete template?")) },
            text = { Text(customMeta.name) },
        )
    }

    val info = infoTemplate.value
    if (info != null) {
        ShowTemplateCard(
            template = info,
            onSelect = { infoTemplate.value = null },
        )
    }

    AppBottomSheet(
        true,
        onDecline,
        localized("Шаблон порогов", "Threshold template"),
        Modifier,
        true,
        true,
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
            ) {
                TextButton(onClick = onDecline) {
                    Text(if (lang == Language.RU) "Отмена" else "Cancel", color = t.textSecondary)
                }
                // For a Custom selection the template is loaded from the store at click time. If
                // the result is null, onApply is not called and the sheet stays open.
                Button(onClick = { resolveTemplate(builtinTemplates, selectedTemplate)?.let(onApply) }) {
                    Text(if (lang == Language.RU) "Применить" else "Apply")
                }
            }
        },
        content = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Built-in rows carry an "i" button that opens ShowTemplateCard. Custom rows below
                // carry a "×" button that opens the delete confirmation instead.
                builtinTemplates.forEach { template ->
                    ShowFieldWithHint(
                        s1 = if (lang == Language.RU) template.nameRu else template.nameEn,
                        s2 = unit,
                        z = selectedTemplate.value == Builtin(template.id),
                        onChange = { selectedTemplate.value = Builtin(template.id) },
                    ) {
                        TextButton(onClick = { infoTemplate.value = template }) {
                            Text("i", color = t.accent)
                        }
                    }
                }
                customTemplates.value.forEach { meta ->
                    ShowFieldWithHint(
                        s1 = meta.name,
                        s2 = unit,
                        z = selectedTemplate.value == Custom(meta.id),
                        onChange = { selectedTemplate.value = Custom(meta.id) },
                    ) {
                        TextButton(onClick = { selectedCustomMeta.value = meta }) {
                            Text("×", color = t.textMuted)
                        }
                    }
                }
                // Opens the editor with an EmptyReport; its result takes the same save path as any
                // edit and becomes a new custom template.
                TextButton(onClick = {
                    editedTemplate.value = EmptyReport()
                }) {
                    Text(if (lang == Language.RU) "Новый шаблон" else "New template", color = t.accent)
                }
            }
        },
    )
}

/**
 * Custom loads the file by fileId from the store; Builtin searches only the supplied list. Either
 * branch can yield null.
 */
private fun resolveTemplate(
    list: List<SanpinThresholdTemplate>,
    selection: MutableState<TemplateKind>
): SanpinThresholdTemplate? = when (val sel = selection.value) {
    is Custom -> SanpinTemplateStore.loadTemplate(sel.fileId)
    is Builtin -> list.firstOrNull { it.id == sel.id }
}

/**
 * Rules, after trimming s1: empty or null gives the cold_chain built-in; "custom:<id>" gives
 * Custom(id) only if id is in list; any other string gives Builtin only if a catalog template has
 * that id. Everything else gives the default. For example, " custom:a1 " with a meta of id a1
 * gives Custom("a1"), and "unknown" gives Builtin("cold_chain").
 */
internal fun resolveSelection(
    s1: String?,
    deviceType: DeviceType,
    list: List<SanpinCustomTemplateMeta>
): TemplateKind {
    val builtinList = ThresholdCatalog.templates
    // first throws NoSuchElementException if the catalog has no template with the id cold_chain,
    // so that entry must exist.
    val defaultTemplate = Builtin(builtinList.first { it.id == "cold_chain" }.id)
    val selectionStr = s1?.trim().orEmpty()

    return when {
        selectionStr.isEmpty() -> defaultTemplate
        selectionStr.startsWith("custom:") -> {
            val fileId = selectionStr.removePrefix("custom:")
            if (list.any { it.id == fileId }) Custom(fileId) else defaultTemplate
        }
        else -> if (builtinList.any { it.id == selectionStr }) Builtin(selectionStr) else defaultTemplate
    }
}

@Composable
internal fun ShowThresholdEditor(
    change: Change,
    deviceType: DeviceType,
    onDismiss: () -> Unit,
    onApply: (Change) -> Unit
) {
    val categories = remember(deviceType) { thresholdLabels(deviceType) }
    val units = remember(deviceType) { temperatureUnit(deviceType) }

    // Each text state is keyed on change, so passing a different change resets every field. Null
    // bounds start as empty text and numbers start as their toString form.
    val nameText = remember(change) { mutableStateOf(change.name) }
    val minText = remember(change) { mutableStateOf(change.bounds.min?.toString().orEmpty()) }
    val normText = remember(change) { mutableStateOf(change.bounds.normMax?.toString().orEmpty()) }
    val mainText = remember(change) { mutableStateOf(change.bounds.mainMax?.toString().orEmpty()) }
    val extText = remember(change) { mutableStateOf(change.bounds.extMax?.toString().orEmpty()) }
    val critText = remember(change) { mutableStateOf(change.bounds.critMax?.toString().orEmpty()) }
    val critExtText = remember(change) { mutableStateOf(change.bounds.critExtMax?.toString().orEmpty()) }

    // Re-parsed on every recomposition to drive validation. Text that does not parse counts as
    // absent, so "abc" in all six fields leaves hasAny false and Apply disabled, while "-18,5"
    // parses to -18.5.
    val parsed = toThresholdSet(minText, normText, mainText, extText, critText, critExtText)
    val hasAny = parsed.min != null || parsed.normMax != null || parsed.mainMax != null ||
        parsed.extMax != null || parsed.critMax != null || parsed.critExtMax != null
    val canApply = !nameText.value.isBlank() && hasAny

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onApply(
                        change.copy(
                            name = nameText.value.trim(),
                            bounds = toThresholdSet(minText, normText, mainText, extText, critText, critExtText)
                        )
                    )
                },
                enabled = canApply
            ) {
                Text(localized("Применить", "Apply"))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(localized("Отмена", "Cancel"))
            }
        },
        title = { Text(change.name) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = nameText.value,
                    onValueChange = { nameText.value = it },
                    label = { Text(localized("Название", "Name")) },
                    singleLine = true
                )
                // Labels come from categories by position 0 to 5, in the same order as min,
                // normMax, mainMax, extMax, critMax and critExtMax. A missing index leaves only
                // the unit in parentheses.
                OutlinedTextField(
                    value = minText.value,
                    onValueChange = { minText.value = it },
                    label = { Text("${categories.getOrElse(0) { "" }} ($units)") },
                    singleLine = true,
                    modifier = Modifier.padding(top = 6.dp)
                )
                OutlinedTextField(
                    value = normText.value,
                    onValueChange = { normText.value = it },
                    label = { Text("${categories.getOrElse(1) { "" }} ($units)") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = mainText.value,
                    onValueChange = { mainText.value = it },
                    label = { Text("${categories.getOrElse(2) { "" }} ($units)") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = extText.value,
                    onValueChange = { extText.value = it },
                    label = { Text("${categories.getOrElse(3) { "" }} ($units)") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = critText.value,
                    onValueChange = { critText.value = it },
                    label = { Text("${categories.getOrElse(4) { "" }} ($units)") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = critExtText.value,
                    onValueChange = { critExtText.value = it },
                    label = { Text("${categories.getOrElse(5) { "" }} ($units)") },
                    singleLine = true
                )
                // Shown whenever none of the six fields parses to a number.
                if (!hasAny) {
                    Text(localized("Укажите хотя бы один порог", "Set at least one limit"))
                }
            }
        }
    )
}

// Accepts both ',' and '.' as decimal separator.
private fun String.parseDecimal(): Double? = trim().replace(',', '.').toDoubleOrNull()

/**
 * Passes the parsed values positionally to the SanpinCustomTemplateBounds constructor, so the
 * argument order must match it. Each empty or unparseable field becomes null.
 */
private fun toThresholdSet(
    min: MutableState<String>,
    normMax: MutableState<String>,
    mainMax: MutableState<String>,
    extMax: MutableState<String>,
    critMax: MutableState<String>,
    critExtMax: MutableState<String>
): SanpinCustomTemplateBounds = SanpinCustomTemplateBounds(
    min.value.parseDecimal(),
    normMax.value.parseDecimal(),
    mainMax.value.parseDecimal(),
    extMax.value.parseDecimal(),
    critMax.value.parseDecimal(),
    critExtMax.value.parseDecimal()
)

/**
 * A null integer omits the session part. For example, Language.RU with 7 gives "По последней
 * записи на регистраторе (сессия №7).", and any other language with null gives "For the latest
 * recording on the logger.".
 */
internal fun sessionLabel(lang: Language, integer: Int?): String {
    val isRu = lang == Language.RU
    val sessionNumber = integer?.let { if (isRu) " (сессия №$it)" else " (session #$it)" }.orEmpty()
    return if (isRu) {
        "По последней записи на регистраторе$sessionNumber."
    } else {
        "For the latest recording on the logger$sessionNumber."
    }
}
