/*
 * Converts a drag of the scrollbar thumb into a list scroll and applies it.
 */
package app.ui3

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollByThumbDelta(listState: LazyListState, trackLength: Float, dragDelta: Float) {
    val thumb = computeThumb(listState) ?: return
    if (trackLength <= 0.0f) {
        return
    }
    // A scrollRange of 900 over a 300 px track turns a 10 px drag into 30.
    val delta = thumb.scrollRange / trackLength * dragDelta
    listState.scroll(MutatePriority.Default) { scrollBy(delta) }
}
