package app.settings

import androidx.compose.runtime.MutableState

/** The open flag of the drawer's More menu (SettingsActionHandler kind 2 closes it on a choice). */
object DrawerHelper {
    fun setOpen(state: MutableState<Any?>, open: Boolean) {
        state.value = open
    }
}
