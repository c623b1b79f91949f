/*
 * Draws the dropdown's text field and its menu inside the box, and reuses stored callbacks across
 * calls. While expanded is true, the field shows and edits selectedValue. While it is false, the
 * field shows the normalizeTime result and is read-only. templateState decides whether the menu is
 * visible and is also passed to the field's content lambda and to the menu items, which receive
 * expanded, selectedValue and typeState as well.
 */
package app.ui.config

import B.M0_2
import V.V1_2
import V.n0_2
import Z.n_2
import Z.s_2
import androidx.compose.runtime.MutableState
import app.datetime.Language
import app.device.DeviceRecord
import app.ui.actions.StateAction
import app.ui.components.StateContent
import app.ui.components.StatePairCallback
import app.ui.components.TemplateMenuItems
import h0.j_2

/**
 * Содержимое ExposedDropdownMenuBox: текстовое поле и выпадающее меню.
 */
class ConfigDropdownContent(
    private val mode: Int,
    private val source: Language,
    private val expanded: MutableState<Boolean>,
    private val selectedValue: MutableState<String>,
    private val templateState: MutableState<Boolean>,
    private val typeState: DeviceRecord
) : Function3<n0_2, s_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(box: n0_2, composer: s_2, changed: Int) {
        // When both bits of 6 are clear, box is checked here, and bit 8 picks composer.h over
        // composer.f; a true result adds 4 and a false one adds 2. For example, changed = 0 uses
        // composer.f, and if that returns true, dirty becomes 4.
        val dirty = if ((changed and 6) == 0) {
            changed or (if (if ((changed and 8) == 0) composer.f(box) else composer.h(box)) 4 else 2)
        } else {
            changed
        }
        // The second argument to composer.T is false only when dirty and 0x13 equals 18. With
        // dirty = 4 the masked value is 0, so it is true; otherwise the else branch calls
        // composer.W instead of drawing.
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val text = if (expanded.value) selectedValue.value else normalizeTime(mode, source)
            val readOnly = !expanded.value
            val modifier = M0_2.e(box.b(), 1.0f)
            val invalid = composer.f(expanded) or composer.f(selectedValue)
            var onValueChange = composer.Q()
            // A new StatePairCallback is built and passed to composer.m0 only when composer.f
            // flags either state object, or when the value from composer.Q() is identical to
            // n_2.a; in all other cases the earlier instance is reused.
            if (invalid || onValueChange === n_2.a) {
                onValueChange = StatePairCallback(expanded, selectedValue, 10)
                composer.m0(onValueChange)
            }
            V1_2.b(text, onValueChange as (String) -> Unit, modifier, false, readOnly, null, null, null,
                j_2.c(-210002619, StateContent(templateState, 16), composer),
                null, false, null, null, null, false, 0, 0, null, null, composer, 805306368, 0, 0, 8388072)
            val menuExpanded = templateState.value
            var onDismissRequest = composer.Q()
            // Unlike the value-change callback, this one is rebuilt only on the n_2.a check, and
            // not when templateState is flagged.
            if (onDismissRequest === n_2.a) {
                onDismissRequest = StateAction(templateState, 26)
                composer.m0(onDismissRequest)
            }
            // The last mask moves the box flag bits up by three: dirty = 4 gives 6 or (32 and
            // 0x70), which is 38.
            box.a(menuExpanded, onDismissRequest as () -> Unit, null, null, false, null, 0L, 0.0f, 0.0f,
                j_2.c(2036223116, TemplateMenuItems(expanded, selectedValue, typeState, templateState, source), composer),
                composer, 48, 6 or ((dirty shl 3) and 0x70), 1020)
        } else {
            composer.W()
        }
    }
}
