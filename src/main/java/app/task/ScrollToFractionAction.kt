package app.task

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

/** Jumps [scrollState] to [fraction] of its scroll range (0 top, 1 bottom). */
class ScrollToFractionAction(
    private val scrollState: ScrollState,
    private val fraction: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.scrollTo((scrollState.maxValue * fraction).toInt())
    }
}
