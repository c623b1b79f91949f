package app.settings2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Starts on the hub page; setSection switches the page shown.
 */
class SettingsHubState() {
    val section: MutableState<SettingsHubPage>

    init {
        this.section = mutableStateOf(SettingsHubPage.Hub)
    }

    fun setSection(value: SettingsHubPage) {
        this.section.value = value
    }

    /** The page shown (SettingsScreens' navController). */
    val currentSection: MutableState<SettingsHubPage>
        get() = section

    /** Back from the page shown: a general settings page to General, any other to the hub (SettingsNavigation). */
    fun back() {
        app.settings.SettingsNavigation(this, -1).invoke()
    }

    companion object {
        private var shown: SettingsHubPage = SettingsHubPage.Hub

        /** The page last shown, as drawerContent and routeScaffold record it after composing. */
        var section: SettingsHubPage
            get() = shown
            set(value) { shown = value }
    }
}
