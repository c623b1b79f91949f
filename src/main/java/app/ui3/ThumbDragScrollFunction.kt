package app.ui3

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls [listState] by the list distance that matches [dragDelta] px of thumb travel on a track of [trackLength] px. */
fun scrollByThumbDrag(scope: CoroutineScope, listState: LazyListState, dragDelta: Float, trackLength: Float) {
    // This returns immediately. Each drag delta launches its own scroll coroutine.
    scope.launch { scrollByThumbDelta(listState, trackLength, dragDelta) }
}
