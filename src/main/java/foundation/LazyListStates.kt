/*
 * Remembers a LazyListState in the caller's composition, starting at the requested first visible
 * item.
 */
package foundation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Facade for lowered rememberLazyListState(index, composer, defaults) calls (the scroll offset takes its default). */
object LazyListStates {
    @JvmStatic
    fun rememberLazyListState(firstVisibleItemIndex: Int, composer: Composer, defaults: Int): LazyListState {
        // Bit 0 of the mask means no index was given. For example, defaults = 1 with index 5
        // starts the list at item 0.
        val index = if (defaults and 1 != 0) 0 else firstVisibleItemIndex
        val body: @Composable () -> LazyListState = { rememberLazyListState(index) }
        @Suppress("UNCHECKED_CAST")
        return (body as Function2<Composer, Int, LazyListState>).invoke(composer, 0)
    }
}
