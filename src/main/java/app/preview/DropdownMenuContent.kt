/*
 * Composes an exposed dropdown: a full-width text field shows the selected option with a trailing
 * slot bound to expandedState, and it is followed by a menu whose items come from a
 * TouchVerticalScrollRail over options and onSelect. The field's change callback and the menu's
 * dismiss callback are each stored once in the composer and reused afterwards, so their two
 * rememberedValue reads must stay in this order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.preview

import androidx.compose.runtime.MutableState
import app.callback.ValueChangeCallback
import app.ui3.StateContent
import app.ui3.TouchVerticalScrollRail

class DropdownMenuContent(
    private val options: List<String>,
    private val selectedIndex: Int,
    private val expanded: Boolean,
    private val expandedState: MutableState<Boolean>,
    private val onSelect: (Int) -> Unit,
) : (V.n0_2, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: V.n0_2, composer: androidx.compose.runtime.Composer, changed: Int) {
        // When the caller left the low two bits clear, the scope is checked here, by equality when
        // bit 8 is clear and by instance otherwise, and the result is recorded as 4 or 2.
        val flags = if ((changed and 6) == 0) {
            changed or if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
        } else {
            changed
        }
        if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            // selectedIndex must lie within options, or this indexing throws
            // IndexOutOfBoundsException.
            val selectedOption = options[selectedIndex]
            val exposedMenuAnchor = layout.Sizes.fillMaxWidth(scope.b(), 1.0f)
            // A new ValueChangeCallback is built only while the slot still equals androidx.compose.runtime.Composer.Empty; later
            // recompositions reuse the stored one.
            var onValueChange = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (onValueChange == empty) {
                onValueChange = ValueChangeCallback(21)
                composer.updateRememberedValue(onValueChange)
            }
            @Suppress("UNCHECKED_CAST")
            val valueChange = onValueChange as (String) -> Unit
            val trailingContent = lambdas.ComposableLambdas.remember(-937269856, StateContent(expandedState, 27), composer)
            V.V1_2.b(
                selectedOption, valueChange, exposedMenuAnchor, expanded, true, null, null, null,
                trailingContent, null, false, null, null, null, false, 0, 0, null, null,
                composer, 805330992, 0, 0, 8388064
            )

            // The menu's open state is read from expandedState, not from the expanded parameter
            // that drives the field above.
            val isExpanded = expandedState.value
            var onDismiss = composer.rememberedValue()
            if (onDismiss == empty) {
                // This is created only on the first pass, so it keeps the expandedState captured
                // at that time.
                onDismiss = MenuDismissCallback(expandedState, 24)
                composer.updateRememberedValue(onDismiss)
            }
            @Suppress("UNCHECKED_CAST")
            val dismiss = onDismiss as () -> Unit
            // The scope's change bits are shifted three places left into the next parameter
            // position of the second mask.
            scope.a(
                isExpanded, dismiss, null, null, false, null, 0L, 0.0f, 0.0f,
                lambdas.ComposableLambdas.remember(733765991, TouchVerticalScrollRail(options, onSelect, expanded, expandedState), composer),
                composer, 48, 6 or ((flags shl 3) and 0x70), 1020
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
