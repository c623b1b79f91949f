package app.support

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.ui.node.TraversableNode

/**
 * A traversable node that carries a lazy layout's prefetch state (ModalFunction mode 0 collects
 * them). Compose keeps its own such node private, so the app names the shape here.
 */
@OptIn(ExperimentalFoundationApi::class)
interface PrefetchStateNode : TraversableNode {
    val prefetchState: LazyLayoutPrefetchState
}
