/*
 * Fills a LazyColumn with one SessionItemContent row per value of items. All rows share one
 * content instance, and each row is keyed by its value.
 */
package app.report

import androidx.compose.foundation.lazy.LazyListScope

/** Lazy list content with one selectable row per value of [items]. */
class SessionListContent(
    val items: IntRange,
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val highlighted: Boolean,
) : (LazyListScope) -> Unit {

    override fun invoke(LazyColumn: LazyListScope) {
        val content = SessionItemContent(items, selectedIndex, onSelect, highlighted)
        // An empty range gives a count of zero, so no rows are added.
        LazyColumn.items(
            count = items.count(),
            key = { index -> items.first + index },
        ) { index ->
            content(this, index)
        }
    }
}
