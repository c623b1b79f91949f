@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.preview

import app.report.screen.AccountInfo

/**
 * Hosts the lazy list for the table body; the list content is kept between recompositions until
 * one of its inputs changes.
 */
class AutoHideScrollContent(
    private val header: androidx.compose.foundation.lazy.LazyListState,
    private val items: List<Any?>,
    private val footer: List<androidx.compose.ui.unit.Dp>,
    private val spacing: Long,
    private val padding: Long,
    private val margin: Long,
    private val colors: AccountInfo,
    private val autoHide: Boolean,
    private val visible: Boolean,
    private val onLoadMore: () -> Unit,
) : (B.u_2, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: B.u_2, composer: androidx.compose.runtime.Composer, changed: Int) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val fillMaxSize = layout.Sizes.FillWholeMaxSize
            // Any change in these captured values rebuilds the list content; header is passed
            // straight through and is not part of the check.
            var invalid = composer.changedInstance(items)
            invalid = invalid or composer.changedInstance(footer)
            invalid = invalid or composer.changed(spacing)
            invalid = invalid or composer.changed(padding)
            invalid = invalid or composer.changed(margin)
            invalid = invalid or composer.changed(colors)
            invalid = invalid or composer.changed(autoHide)
            invalid = invalid or composer.changed(visible)
            invalid = invalid or composer.changed(onLoadMore)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue == androidx.compose.runtime.Composer.Empty) {
                // The arguments are positional: autoHide becomes LazyListContent's enabled flag
                // and visible becomes its autoHide.
                val listContent = LazyListContent(
                    items, autoHide, footer, spacing, padding, margin, colors, visible, onLoadMore
                )
                composer.updateRememberedValue(listContent)
                rememberedValue = listContent
            }
            @Suppress("UNCHECKED_CAST")
            val content = rememberedValue as (androidx.compose.foundation.lazy.LazyListScope) -> Unit
            g3.a_2.h(fillMaxSize, header, null, null, null, null, false, null, content, composer, 6, 508)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
