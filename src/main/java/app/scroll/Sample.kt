package app.scroll

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The scrollbar's arrow click: launches one scroll step (kind 0 up, 1 down; see ScrollStepSuspendLambda). */
internal class Sample(private val scope: CoroutineScope, private val scrollState: ScrollState, private val kind: Int) : () -> Unit {
  override fun invoke() {
    scope.launch { ScrollStepSuspendLambda(kind, scrollState).run() }
  }
}
