package app.core2

import androidx.compose.runtime.MutableState

/** The root screen's state setters as OnboardingResetAction calls them. */
object SettingsRoute {
    /** Puts [value] into the stage state [state] (the onboarding reset stops the running tour with false). */
    @JvmStatic
    fun resetStage(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}
