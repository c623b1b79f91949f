/*
 * Builds the lazy list body for the preview. p1.b receives the element count of items, a
 * KeyEventHandler over an ItemKeyFactory, a ReportItemsContent and a composable lambda wrapping
 * PreviewRowContent, which gets the listeners widths, spacing, padding, margin and colors.
 */
package app.preview

import app.keys.ItemKeyFactory
import app.editor.input.KeyEventHandler
import app.report.screen.AccountInfo
import app.preview.ReportItemsContent
import app.ui3.TouchVerticalScrollRail

class LazyListContent(
    private val items: List<Any?>,
    private val enabled: Boolean,
    private val listeners: List<androidx.compose.ui.unit.Dp>,
    private val spacing: Long,
    private val padding: Long,
    private val margin: Long,
    private val colors: AccountInfo,
    private val autoHide: Boolean,
    private val onLoadMore: () -> Unit,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope) {
        val keyFactory = ItemKeyFactory(23, 0.toByte())
        val count = items.size
        val eventHandler = KeyEventHandler(keyFactory, 12, items)
        val itemsContent = ReportItemsContent(6, items)
        val rowContent = PreviewRowContent(items, listeners, spacing, padding, margin, colors)
        p1.b(count, eventHandler, itemsContent, androidx.compose.runtime.internal.ComposableLambda(2039820996, true, rowContent))
        // When enabled, one extra entry keyed "preview-load-more" is added after the rows, drawn
        // by a TouchVerticalScrollRail that carries autoHide and onLoadMore.
        if (enabled) {
            val loadMoreContent = TouchVerticalScrollRail(items, autoHide, onLoadMore, colors, 3)
            androidx.compose.foundation.lazy.LazyListScope.a(p1, "preview-load-more", androidx.compose.runtime.internal.ComposableLambda(1599730301, true, loadMoreContent), 2)
        }
    }
}
