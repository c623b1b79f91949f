package lists

import androidx.compose.foundation.lazy.LazyListState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block app.ui3.ScopeLaunchAction launches on a lazy list (written from that caller): kind 1 scrolls one item
 * up, kind 2 one item down, within the list.
 */
class LaunchBlock(private val list: LazyListState, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    /** The lowered form: the completion is unused (null) before the block is launched. */
    constructor(list: LazyListState, completion: Continuation<*>?, kind: Int) : this(list, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        val last = (list.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
        val step = if (kind == 1) -1 else 1
        list.animateScrollToItem((list.firstVisibleItemIndex + step).coerceIn(0, last))
    }
}
