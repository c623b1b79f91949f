package app.wizard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The running tour: the step shown now (null: none) and whether its screen is still loading. */
class WizardState {
    val loading: MutableState<Boolean> = mutableStateOf(false)
    val selectedStep: MutableState<WizardStepItem?> = mutableStateOf(null)

    fun isLoading(): Boolean = loading.value
}
