package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import navigation.MainTab
import navigation.SettingsRoute

/** The root navigation state: the selected tab and the open drawer destination, if any. */
class SettingsNavigator {
    val tab: MutableState<SettingsRoute> = mutableStateOf(SettingsRoute.Device)
    val destination: MutableState<MainTab?> = mutableStateOf(null)

    /** Shows [route]; an open drawer destination is closed. */
    fun roamTo(route: SettingsRoute) {
        destination.value = null
        tab.value = route
    }

    companion object {
        @JvmField
        val instance = SettingsNavigator()
    }
}

/**
 * The tabs the rail shows. Every tab is shown (a chosen Chart tab opens inside the data tab, see
 * redirectChartTab); the files give no rule for the rail's width or the demo flag its caller passes.
 */
@Suppress("UNUSED_PARAMETER")
fun railTabs(railExpanded: Boolean, isDemoMode: Boolean): List<SettingsRoute> = SettingsRoute.entries
