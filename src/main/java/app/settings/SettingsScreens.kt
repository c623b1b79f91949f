@file:JvmName("SettingsScreensKt")
@file:JvmMultifileClass

package app.settings

import androidx.compose.runtime.MutableState

/** Reads a settings screen's boolean state. */
fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

/** Sets a settings screen's boolean state. */
fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Sets a settings screen's state to [value]. */
fun <T> writeState(state: MutableState<T>, value: T) {
    state.value = value
}
