/*
 * Turns each Float callback from the scrollbar into a coroutine launched in the supplied scope.
 */
package app.scroll

import androidx.compose.foundation.ScrollState
import app.task.ScrollToFractionAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollbarScrollToFraction(private val scope: CoroutineScope, private val scrollState: ScrollState) : (Float) -> Unit {
  override fun invoke(p1: Float) {
    // p1 is passed on unchanged as the fraction.
    scope.launch(block = ScrollToFractionAction(scrollState, p1))
  }
}
