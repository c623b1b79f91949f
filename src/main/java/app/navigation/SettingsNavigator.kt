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
 * The tabs the rail shows, for the rail's width and the demo flag its caller reads. The chart opens
 * inside the data tab (redirectChartTab), so no rail shows it as a tab of its own.
 */
@Suppress("UNUSED_PARAMETER")
fun railTabs(railExpanded: Boolean, isDemoMode: Boolean): List<SettingsRoute> =
    SettingsRoute.entries.filter { it != SettingsRoute.Chart }
