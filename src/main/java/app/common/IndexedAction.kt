package app.common

import app.navigation.SettingsNavigator
import navigation.SettingsRoute

/**
 * A no-input action picked by [kind]. Kind 8: the data table's "Load sessions" (its status panel with
 * no data) opens the Device tab, where sessions are read from the logger.
 */
class IndexedAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        }
    }
}
