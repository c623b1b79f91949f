package app.scroll

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrollbar arrow click: launches one step of [ScrollStepSuspendLambda] ([kind] 0 up, 1 down). */
internal class Sample(private val scope: CoroutineScope, private val scrollState: ScrollState, private val kind: Int) : () -> Unit {
  override fun invoke() {
    scope.launch { ScrollStepSuspendLambda(kind, scrollState).run() }
  }
}
