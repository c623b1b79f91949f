package app.preview

import app.report.screen.AccountInfo

/**
 * Hosts the lazy list for the table body; the list content is kept between recompositions until
 * one of its inputs changes.
 */
class AutoHideScrollContent(
    private val header: D.C_2,
    private val items: List<Any?>,
    private val footer: List<k1.f>,
    private val spacing: Long,
    private val padding: Long,
    private val margin: Long,
    private val colors: AccountInfo,
    private val autoHide: Boolean,
    private val visible: Boolean,
    private val onLoadMore: () -> Unit,
) : (B.u_2, Z.s_2, Int) -> Unit {
    override fun invoke(scope: B.u_2, composer: Z.s_2, changed: Int) {
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val fillMaxSize = B.M0_2.c
            // Any change in these captured values rebuilds the list content; header is passed
            // straight through and is not part of the check.
            var invalid = composer.h(items)
            invalid = invalid or composer.h(footer)
            invalid = invalid or composer.e(spacing)
            invalid = invalid or composer.e(padding)
            invalid = invalid or composer.e(margin)
            invalid = invalid or composer.f(colors)
            invalid = invalid or composer.g(autoHide)
            invalid = invalid or composer.g(visible)
            invalid = invalid or composer.f(onLoadMore)
            var rememberedValue = composer.Q()
            if (invalid || rememberedValue == Z.n_2.a) {
                // The arguments are positional: autoHide becomes LazyListContent's enabled flag
                // and visible becomes its autoHide.
                val listContent = LazyListContent(
                    items, autoHide, footer, spacing, padding, margin, colors, visible, onLoadMore
                )
                composer.m0(listContent)
                rememberedValue = listContent
            }
            @Suppress("UNCHECKED_CAST")
            val content = rememberedValue as (D.j_2) -> Unit
            g3.a_2.h(fillMaxSize, header, null, null, null, null, false, null, content, composer, 6, 508)
        } else {
            composer.W()
        }
    }
}
