/*
 * Click callback for drawer entries: kind 0 expects a SettingsRoute and any other kind a MainTab,
 * and both start closing the drawer and then forward the value.
 */
package app.drawer

import androidx.compose.material3.DrawerState
import navigation.MainTab
import navigation.SettingsRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Closes the drawer and forwards the chosen tab or destination.
 */
internal class NavigationClickHandler(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val onSelected: (Any?) -> Unit,
    private val drawerState: DrawerState,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val tab = value as SettingsRoute
                // close suspends while the drawer animates, so it runs in a launched coroutine and
                // onSelected fires without waiting for it.
                scope.launch { drawerState.close() }
                onSelected(tab)
            }

            else -> {
                val dest = value as MainTab
                scope.launch { drawerState.close() }
                onSelected(dest)
            }
        }
    }
}
