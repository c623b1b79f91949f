package effects

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The chart coach mark's launched effect (ChartScreenKt.showChartCoachmark): while the hint is still shown after
 * [SHOW_MS], it hides it and runs [dismiss] (which records it as seen), as the overlay click does. The time is a guess.
 */
class CoachmarkEffect(
    private val dismiss: () -> Unit,
    private val visible: MutableState<Boolean>,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(SHOW_MS)
        if (visible.value) {
            visible.value = false
            dismiss()
        }
    }

    companion object {
        const val SHOW_MS = 6_000L
    }
}
