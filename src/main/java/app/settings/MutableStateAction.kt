package app.settings

import androidx.compose.runtime.MutableState

/**
 * The Logger page's buttons (StatusComposable): kind 2 (memory erase) and kind 3 (legacy normalization) each ask for
 * their confirm dialog by setting its state.
 */
class MutableStateAction(private val asked: MutableState<Boolean>, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        asked.value = true
    }
}
