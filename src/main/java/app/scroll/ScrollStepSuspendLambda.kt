package app.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

// kind 0 steps up, kind 1 steps down, any other kind returns to the top
class ScrollStepSuspendLambda(val kind: Int, private val scrollState: ScrollState) {
  public suspend fun run() {
		when (kind) {
			// The step is 15% of maxValue but at least 80; maxValue 1000 at value 100 scrolls to
			// 0, not -50.
			0 -> scrollState.animateScrollTo((scrollState.maxValue * 0.15f).toInt().coerceAtLeast(80).let { (scrollState.value - it).coerceAtLeast(0) })
			// The upward bound mirrors kind 0, capping the target at maxValue.
			1 -> scrollState.animateScrollTo((scrollState.maxValue * 0.15f).toInt().coerceAtLeast(80).let { (scrollState.value + it).coerceAtMost(scrollState.maxValue) })
			else -> scrollState.scrollBy(-scrollState.value.toFloat())
		}
  }
}
