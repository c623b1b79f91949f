/*
 * Adapts the template store, catalog, bounds and palette to the names the device dialogs use. Most
 * of it is one-line extensions that forward to existing members. save wraps the store's
 * saveTemplate result into a meta carrying the change's name. delete removes the template's JSON
 * file straight from the templates directory. ShowSafeSaveContent draws the card that offers to
 * continue or to save and switch the logger off.
 */
package app.ui.logger

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.ChartScreen
import app.chart2.localized
import app.report.SanpinCustomTemplateBounds
import app.report.SanpinCustomTemplateMeta
import app.report.SanpinTemplateStore
import app.report.SanpinThresholdTemplate
import app.report.ThresholdCatalog
import app.report.screen.AccountInfo
import app.ui.theme.CardShape
import java.io.File

// DeviceDialogs.kt's names for the template store, catalog, bounds and palette, in the build's terms.

internal fun SanpinTemplateStore.loadAll(): List<SanpinCustomTemplateMeta> = listTemplates()

/**
 * A null from getTemplateInfo is passed straight through to callers.
 */
internal fun SanpinTemplateStore.loadTemplate(fileId: String): SanpinThresholdTemplate? = getTemplateInfo(fileId)

/** Stores the editor's template: an Edit overwrites its own file, a new one gets an id from its name. */
internal fun SanpinTemplateStore.save(change: Change): SanpinCustomTemplateMeta =
    SanpinCustomTemplateMeta(saveTemplate(change.bounds, change.name, (change as? Edit)?.fileId.orEmpty()), change.name)

/**
 * Deletion goes by path, not through the store. The file is <templates dir>/sanpin/<fileId>.json,
 * and the Boolean that File.delete returns is dropped, so a missing file returns normally with no
 * sign.
 */
internal fun SanpinTemplateStore.delete(fileId: String) {
    File(File(ChartScreen.getTemplatesDirectory(), "sanpin"), "$fileId.json").delete()
}

/**
 * id is the file id, the same key that loadTemplate and delete take.
 */
internal val SanpinCustomTemplateMeta.id: String get() = fileId

/**
 * The built-in presets are the catalog's THRESHOLDS list as it stands.
 */
internal val ThresholdCatalog.templates: List<SanpinThresholdTemplate> get() = THRESHOLDS

/**
 * Lets the editor replace name and bounds without knowing the subtype. The when has no else
 * branch, so a new subclass of the sealed Change will not compile until it gets a branch here.
 */
internal fun Change.copy(name: String, bounds: SanpinCustomTemplateBounds): Change = when (this) {
    is Edit -> copy(name = name, bounds = bounds)
    is EmptyReport -> copy(name = name, bounds = bounds)
}

// The editor's six fields in SanpinCustomTemplateBounds' order.
internal val SanpinCustomTemplateBounds.min: Double? get() = tempLoC
/**
 * The editor's names map by position, not by meaning: normMax is tempHiC, mainMax is wetnessLoPct,
 * extMax is wetnessHiPct, critMax is pressureLo and critExtMax is pressureHi. Reordering these
 * lines swaps which stored bound each field edits.
 */
internal val SanpinCustomTemplateBounds.normMax: Double? get() = tempHiC
internal val SanpinCustomTemplateBounds.mainMax: Double? get() = wetnessLoPct
internal val SanpinCustomTemplateBounds.extMax: Double? get() = wetnessHiPct
internal val SanpinCustomTemplateBounds.critMax: Double? get() = pressureLo
internal val SanpinCustomTemplateBounds.critExtMax: Double? get() = pressureHi

/**
 * Both container colours are the palette colour at 16 % opacity.
 */
internal val AccountInfo.warningContainer: Color get() = warning.copy(alpha = 0.16f)
internal val AccountInfo.successContainer: Color get() = success.copy(alpha = 0.16f)

/** The body of ShowSafeSaveDialog: continue without switching off, or save safely and switch the logger off; [z] (busy) disables both. */
@Composable
internal fun ShowSafeSaveContent(t: AccountInfo, z: Boolean, onContinue: () -> Unit, onSafeSaveAndOff: () -> Unit) {
    // Padding before background acts as a 24 dp outer margin, and padding after it is 20 dp of
    // inner spacing on the card.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp).background(t.surface, CardShape).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(localized("Регистратор не выключен", "The logger is not switched off"), color = t.textPrimary, fontWeight = FontWeight.SemiBold)
        // The buttons sit at the row's end with 8 dp between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            // Both buttons are disabled while z is true, so neither action can be started again
            // while one is busy.
            TextButton(onClick = onContinue, enabled = !z) { Text(localized("Продолжить", "Continue"), color = t.textSecondary) }
            Button(onClick = onSafeSaveAndOff, enabled = !z) { Text(localized("Сохранить и выключить", "Save and switch off")) }
        }
    }
}
