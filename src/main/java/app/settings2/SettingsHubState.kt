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
}
