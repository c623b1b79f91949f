package app.actions

import androidx.compose.runtime.MutableState

/** Dismiss callback of the instruction screen's FAQ sheet: clears the selected entry, which closes the sheet. */
class DismissLambda(private val selection: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        selection.value = null
    }
}
