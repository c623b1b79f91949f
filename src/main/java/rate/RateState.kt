package rate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The rate prompt's dismissal as state (RateDismissedEffect publishes it beside the stored "mobile.rate.dismissed"). */
object RateState {
    @JvmField
    val dismissed: MutableState<Boolean> = mutableStateOf(false)
}
