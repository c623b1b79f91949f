package app.core2

import androidx.compose.runtime.MutableState

/** Small shared steps of the lowered screen code. */
object CoreHelper {
    /** Stores [value] in a Boolean state (StateUpdateAction's open/close kinds). */
    @JvmStatic
    fun setState(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}
