/*
 * Supplies the body of a lazy list. It is itself a LazyListScope function, so it can be passed as
 * list content. It registers one item per element of the current items list, and each item is
 * rendered by ThumbnailListContent with the states it was built with.
 */
package app.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.report.screen.AccountInfo

class ExportListContent(
    private val itemsState: MutableState<List<Any>>,
    private val selectedKeys: Set<String>,
    private val isGrouped: Boolean,
    private val filters: AccountInfo,
    private val onItemClick: (Any) -> Unit,
    private val showHeaders: Boolean,
    private val listScrollState: MutableIntState,
    private val formatState: MutableState<String>,
    private val sortState: MutableState<String>,
    private val fromDateStateRef: MutableState<String>,
    private val toDateStateRef: MutableState<String>,
    private val filterState: MutableState<String>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Reads the list once per call; count, keys and item content all index this same snapshot,
        // so they agree on its size.
        val list: List<Any> = itemsState.value
        val total: Int = list.size
        // Keys come from each item's hashCode, so an item keeps its key across reorderings while
        // its hash stays the same.
        val itemKey: (Any) -> Any = { item -> item.hashCode() }
        val keyTransform: (Int) -> Any = { index -> itemKey(list[index]) }
        // Returns null for every index, so all rows share one content type.
        val contentTypeTransform: (Int) -> Any? = { _ -> null }
        scope.items(
            count = total,
            key = keyTransform,
            contentType = contentTypeTransform,
            itemContent = ThumbnailListContent(
                list,
                selectedKeys,
                isGrouped,
                filters,
                onItemClick,
                showHeaders,
                listScrollState,
                formatState,
                sortState,
                fromDateStateRef,
                toDateStateRef,
                filterState
            ) as Any as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
