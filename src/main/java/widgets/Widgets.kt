/*
 * Lets plain static calls from the chart screen reach app and Material 3 composables: every method
 * but appColors builds its content as a composable lambda, casts it to a function of composer and
 * changed word, and invokes it at once with the caller's composer and 0, so the content joins the
 * caller's composition at that point. Remembered state, such as the export launcher's running
 * flag, lives in that composition rather than in this object.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.ui3.EmptyState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.chart2.localized
import app.report.screen.AccountInfo
import app.ui.theme.LocalDarkThemeState
import app.ui3.ActionButton
import app.ui3.MenuItem
import app.ui3.OverflowMenu
import app.ui3.bottomSheet
import app.wizard.WizardStep
import kotlinx.coroutines.launch
import app.ui3.settingToggle

/**
 * Facade for the app widgets that ChartScreenKt's lowered code calls with a composer, handed on to the build's
 * composables: `toggleRow` = settingToggle (a label with a switch), `emptyState` = EmptyState (title, hint, icon
 * and an optional action). Bit i of `defaults` = argument i takes its default.
 */
@Suppress("UNCHECKED_CAST")
object Widgets {
    @JvmStatic
    fun toggleRow(label: String, checked: Boolean, onChange: Function1<*, *>, enabled: Boolean, subtitle: String?, composer: Composer, changed: Int, defaults: Int) {
        // Enabled is argument 3 (bit 8) and subtitle is argument 4 (bit 16), and a set bit
        // replaces the passed value with true or null; for example, defaults = 24 gives an enabled
        // row with no subtitle whatever was passed, and defaults = 0 uses both as passed.
        val body: @Composable () -> Unit = {
            settingToggle(label, checked, onChange as (Boolean) -> Unit, if (defaults and 8 == 0) enabled else true, if (defaults and 16 == 0) subtitle else null)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @JvmStatic
    fun emptyState(
        title: String, hint: String, modifier: Modifier?, icon: Painter?, actionLabel: String?, onAction: (() -> Unit)?,
        padding: Any?, compact: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Compact is argument 7 (bit 128) and counts only while that bit is clear, so a defaulted
        // compact is false; a null modifier becomes the plain Modifier.
        val body: @Composable () -> Unit = {
            EmptyState(title, hint, modifier ?: Modifier, icon, actionLabel, onAction, compact = defaults and 128 == 0 && compact)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** The app palette (currentTheme) as ChartColors. */
    @JvmStatic
    fun appColors(composer: Composer): ChartColors = ChartColors(AccountInfo.of(composer.consume(LocalDarkThemeState).value))

    /** A dialog while [visible]: [title] above [content] (invoked with the dialog's ColumnScope), scrolling when [scrollable], a close button when [closable]. */
    @JvmStatic
    fun dialog(
        visible: Boolean, onDismiss: () -> Unit, title: String, subtitle: String?, scrollable: Boolean, closable: Boolean,
        actions: Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int,
    ) {
        // When visible is false nothing is emitted, so the dialog leaves the composition and its
        // remembered scroll position is dropped; the next showing starts at the top.
        val body: @Composable () -> Unit = {
            if (visible) {
                Dialog(onDismiss) {
                    Surface(shape = MaterialTheme.shapes.large) {
                        // Padding is applied outside the scroll, so the 16 dp inset stays put
                        // while the column's contents scroll inside it.
                        Column(Modifier.padding(16.dp).then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)) {
                            Text(title, style = MaterialTheme.typography.titleMedium)
                            if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                            // Content runs with this Column as its ColumnScope receiver, so its
                            // items stack below the title and subtitle and above the close button.
                            content.invoke(this, currentComposer, 0)
                            // The close button calls the same onDismiss that the dialog receives
                            // for back presses and outside taps.
                            if (closable) TextButton(onDismiss, Modifier.align(Alignment.End)) { Text(localized("Закрыть", "Close")) }
                        }
                    }
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** The sessions sheet: [header] (invoked with the sheet's ColumnScope) and [body] once per entry (with its index, 0 until [count]) in the app's bottom sheet, [applyLabel] running [onApply]. */
    @JvmStatic
    fun selectionSheet(
        visible: Boolean, onDismiss: () -> Unit, title: String, applyLabel: String, onApply: () -> Unit, modifier: Modifier?,
        count: Int, header: ComposableLambda, body: ComposableLambda, composer: Composer, changed: Int,
    ) {
        val sheet: @Composable () -> Unit = {
            bottomSheet(visible, onDismiss, title, modifier ?: Modifier, scrollable = true, buttons = { ActionButton(applyLabel, onApply) }) {
                header.invoke(this, currentComposer, 0)
                // Each entry is keyed by its index and gets that index as its first argument, so
                // count = 3 gives body calls with 0, 1 and 2; because keys are positions, a
                // shrinking count drops the last keys, whichever entry was removed.
                repeat(count) { index -> key(index) { body.invoke(index, currentComposer, 0) } }
            }
        }
        (sheet as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** One choice of [options] (the [selected] index), [onSelect] told the index chosen. */
    @JvmStatic
    fun segmentedSelector(options: List<String>, selected: Int, onSelect: Function1<*, *>, modifier: Modifier?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            SingleChoiceSegmentedButtonRow(modifier ?: Modifier) {
                // The segment whose index equals selected is shown as chosen, so a selected
                // outside 0 until options.size shows none; itemShape rounds the outer ends of the
                // first and last segments, and a click only reports its index.
                options.forEachIndexed { index, option ->
                    SegmentedButton(index == selected, { (onSelect as (Int) -> Unit)(index) }, SegmentedButtonDefaults.itemShape(index, options.size)) {
                        Text(option)
                    }
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** Runs the suspending [task] (the PNG export) on the composition's scope: (running, start). */
    @JvmStatic
    fun rememberExportLauncher(task: Function1<*, *>, composer: Composer): Pair<Boolean, () -> Unit> {
        // The body runs synchronously inside the invoke below, so result is filled before it is
        // returned; the variable only carries the pair out of the lambda.
        var result: Pair<Boolean, () -> Unit>? = null
        // Remember ties the running flag and the scope to this call's place in the caller's
        // composition, so recompositions get the same flag and a start bound to the same scope.
        val body: @Composable () -> Unit = {
            val running = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            val start: () -> Unit = {
                if (!running.value) {
                    // Running is set before launching, so a second start while the task runs does
                    // nothing.
                    running.value = true
                    scope.launch {
                        // Finally clears running whether the task returns, throws or is cancelled
                        // when the composition's scope ends; the task's return value is dropped.
                        try { (task as suspend () -> Any?).invoke() } finally { running.value = false }
                    }
                }
            }
            result = running.value to start
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
        return result!!
    }

    /** The top bar's menu: [pinned] entries as icon buttons, then "More" opening [items] (app.ui3.OverflowMenu). */
    @JvmStatic
    fun overflowMenu(pinned: List<MenuItem>, modifier: Modifier, items: List<MenuItem>, highlighted: Boolean?, tag: WizardStep, composer: Composer, changed: Int, defaults: Int) {
        // The highlighted flag and tour step tag go to OverflowMenu with the entries, so any tour
        // highlighting of the menu happens there.
        val body: @Composable () -> Unit = { OverflowMenu(pinned, modifier, items, highlighted, tag) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
