package app.preview

import app.scroll.EcAutoHideLazyScrollSurface
import app.report.screen.AccountInfo
import app.settings.PanelShape
import app.util.SessionUtils

/**
 * Lays out a bordered table: an optional header row, then a scrolling body, both sized from the
 * same column widths.
 */
class ConstrainedRowContent(
    private val maxWidth: Float,
    private val items: List<k1.f>,
    private val spacing: Long,
    private val colors: AccountInfo,
    private val shape: v.v0_2,
    private val enabled: Boolean,
    private val padding: List<Any?>,
    private val minHeight: Long,
    private val maxHeight: Long,
    private val actions: List<Any?>,
    private val selected: Boolean,
    private val visible: Boolean,
    private val onClick: () -> Unit,
) : (B.w_2, Z.s_2, Int) -> Unit {
    override fun invoke(scope: B.w_2, composer: Z.s_2, changed: Int) {
        var dirty = changed
        // Bits 4 or 2 come from composer.f(scope) only when the caller left the low two bits
        // clear.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.f(scope)) 4 else 2
        }
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val minWidth = maxWidth
            // The larger of maxWidth and scope.c(), so the table never shrinks below maxWidth.
            val tableWidth = (SessionUtils.coerceAtLeast(k1.f(minWidth), k1.f(scope.c())) as k1.f).a
            // True when maxWidth does not exceed scope.c(), so there is spare width to share.
            val fits = k1.f.a(minWidth, scope.c()) <= 0

            // Spreads the spare width evenly over the columns when the table fits.
            var columnWidths: List<k1.f> = items
            // The emptiness check keeps the division below from dividing by zero.
            if (fits && items.isNotEmpty()) {
                // E.g. maxWidth 300, scope.c() 420, three columns: extra is 40 and each column
                // grows by 40.
                val extra = (tableWidth - minWidth) / items.size
                columnWidths = items.map { k1.f(it.a + extra) }
            }

            val fillMaxSize = B.M0_2.c
            val tableShape = PanelShape
            val clipped = r0.g_2.b(fillMaxSize, tableShape)
            val borderColor = spacing
            val bordered = v.m_2.g(clipped, 1, borderColor, tableShape)
            val tableModifier = v.m_2.f(bordered, colors.background, u0.y_2.b)

            val topArrangement = B.i_2.c
            val startAlignment = n0.c_2.m
            val columnPolicy = B.x_2.a(topArrangement, startAlignment, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnModifier = n0.a_2.c(composer, tableModifier)
            val nodeFactory = N0.g_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = N0.g_2.f_2
            Z.i_2.L(setMeasurePolicy, composer, columnPolicy)
            val setLocals = N0.g_2.e
            Z.i_2.L(setLocals, composer, columnLocals)
            val setHash = N0.g_2.g
            Z.i_2.A(composer, columnHash, setHash)
            val setHashIfNeeded = N0.g_2.h
            Z.i_2.H(setHashIfNeeded, composer)
            val setModifier = N0.g_2.d
            Z.i_2.L(setModifier, composer, columnModifier)

            val modifier = n0.o_2.a
            val fillWidth = B.M0_2.e(modifier, 1.0f)
            if (!(1.0f > 0.0)) {
                C.a_2.a("invalid weight; must be greater than zero")
            }
            val rowModifier = fillWidth.d(B.o0_2(1.0f, true))
                .d(if (!fits) v.m_2.r(modifier, shape, false) else modifier)
            val rowPolicy = B.G0_2.a(B.i_2.a, n0.c_2.j, composer, 0)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowContentModifier = n0.a_2.c(composer, rowModifier)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            Z.i_2.L(setMeasurePolicy, composer, rowPolicy)
            Z.i_2.L(setLocals, composer, rowLocals)
            s.a_2.m(rowHash, composer, setHash, composer, setHashIfNeeded)
            Z.i_2.L(setModifier, composer, rowContentModifier)

            val innerModifier = B.M0_2.c(B.M0_2.q(modifier, tableWidth), 1.0f)
            val innerPolicy = B.x_2.a(topArrangement, startAlignment, composer, 0)
            val innerHash = composer.T.hashCode()
            val innerLocals = composer.l()
            val innerContentModifier = n0.a_2.c(composer, innerModifier)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            Z.i_2.L(setMeasurePolicy, composer, innerPolicy)
            Z.i_2.L(setLocals, composer, innerLocals)
            s.a_2.m(innerHash, composer, setHash, composer, setHashIfNeeded)
            Z.i_2.L(setModifier, composer, innerContentModifier)

            if (enabled) {
                // Each branch pairs its own c0 key with p(false), so both paths leave the calls
                // balanced.
                composer.c0(-953586822)
                drawThresholdTable(
                    padding, columnWidths, true, false, minHeight, maxHeight, borderColor,
                    colors.headerPrimary, colors.headerSecondary, composer, 3456
                )
                V.o_2.f(null, 0.0f, borderColor, composer, 0, 3)
                composer.p(false)
            } else {
                composer.c0(-952985236)
                composer.p(false)
            }

            // The same list state drives the scroll surface and is handed to AutoHideScrollContent
            // as its header.
            val listState = D.F_2.a(0, composer, 3)
            EcAutoHideLazyScrollSurface(
                listState, fillMaxSize, 0L, false,
                h0.j_2.c(
                    757545293,
                    AutoHideScrollContent(
                        listState, actions, columnWidths, minHeight, maxHeight, borderColor,
                        colors, selected, visible, onClick
                    ),
                    composer
                ),
                composer, 24624, 12
            )
            // One p(true) for each f0() above, closing the inner column, the row and the outer
            // column.
            composer.p(true)
            composer.p(true)
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
