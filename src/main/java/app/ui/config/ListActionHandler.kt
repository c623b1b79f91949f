package app.ui.config

import androidx.compose.runtime.MutableState

/**
 * A remembered button action over one state. Kinds 24, 25 and 26 (the online top bar,
 * WeatherScreen: fullscreen, thresholds sheet, alert settings) open what the state shows.
 */
class ListActionHandler(private val state: MutableState<Boolean>, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
