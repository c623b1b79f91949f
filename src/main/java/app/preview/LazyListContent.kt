package app.preview

import app.keys.ItemKeyFactory
import app.editor.input.KeyEventHandler
import app.report.screen.AccountInfo
import app.preview.ReportItemsContent
import app.ui3.TouchVerticalScrollRail

class LazyListContent(
    private val items: List<Any?>,
    private val enabled: Boolean,
    private val listeners: List<k1.f>,
    private val spacing: Long,
    private val padding: Long,
    private val margin: Long,
    private val colors: AccountInfo,
    private val autoHide: Boolean,
    private val onLoadMore: () -> Unit,
) : (D.j_2) -> Unit {
    override fun invoke(p1: D.j_2) {
        val keyFactory = ItemKeyFactory(23, 0.toByte())
        val count = items.size
        val eventHandler = KeyEventHandler(keyFactory, 12, items)
        val itemsContent = ReportItemsContent(6, items)
        val rowContent = PreviewRowContent(items, listeners, spacing, padding, margin, colors)
        // One row per entry in items; the count and the rows come from the same list.
        p1.b(count, eventHandler, itemsContent, h0.e_2(2039820996, true, rowContent))
        // The load-more entry is appended after all rows, only when enabled, under the fixed key
        // "preview-load-more".
        if (enabled) {
            val loadMoreContent = TouchVerticalScrollRail(items, autoHide, onLoadMore, colors, 3)
            D.j_2.a(p1, "preview-load-more", h0.e_2(1599730301, true, loadMoreContent), 2)
        }
    }
}
