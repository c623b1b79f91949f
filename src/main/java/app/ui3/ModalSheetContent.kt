package app.ui3

import B.G0_2
import B.I0_2
import B.M0_2
import V.V3_2
import V.i4_2
import V.j4_2
import app.theme.Dimens

/**
 * Lays out the sheet either as a row with the illustration beside the text column, or as one
 * column, depending on showHeader.
 */
class ModalSheetContent(
    val showHeader: Boolean,
    val compact: Boolean,
    val sheetHeight: Float,
    val selectedIndex: Int,
    val modifier: h0.e_2,
    val weight: Float,
    val title: String,
    val onDismiss: () -> Unit,
    val text: String,
    val content: ((B.A_2, Z.s_2, Int) -> Unit)?
) : (B.A_2, Z.s_2, Int) -> Unit {

    override fun invoke(sheetScope: B.A_2, composer: Z.s_2, changed: Int) {
        val start = n0.c_2.m
        val contentChanged = 6
        // Mask 0x11 keeps bits 1 and 16. The second argument is false only when bit 16 is set and
        // bit 1 is clear, so composer.T may then route to W.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val companion = n0.o_2.a
            val content = this.content
            val columnScope = B.A_2.a
            if (showHeader) {
                // Row layout: visual on one side, text and button column on the other
                composer.c0(-236137857)
                val fullWidth = M0_2.e(companion, 1.0f)
                // sheetHeight feeds M0_2.i. When not compact, it also fixes the size through
                // M0_2.g. In compact mode M0_2.t replaces that call, so sheetHeight no longer
                // fixes the size there.
                val sheetModifier = B.c_2.C(
                    B.c_2.s(B.c_2.v(M0_2.i(fullWidth, 0.0f, sheetHeight, 1).d(if (compact) M0_2.t(fullWidth) else M0_2.g(fullWidth, sheetHeight)))),
                    Dimens.horizontalPadding, 0.0f, 2
                )
                // The same 12 is used both for the gap between row children and for the row's
                // bottom padding.
                val spacing = 12f
                val rowModifier = B.c_2.E(sheetModifier, 0.0f, 0.0f, 0.0f, spacing, 7)
                val rowPolicy: I0_2 = G0_2.a(B.i_2.g(spacing), n0.c_2.j, composer, 6)
                val rowKeyHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowNodeModifier = n0.a_2.c(composer, rowModifier)
                val constructor = N0.g_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                val setMeasurePolicy = N0.g_2.f_2
                Z.i_2.L(setMeasurePolicy, composer, rowPolicy)
                val setLocals = N0.g_2.e
                Z.i_2.L(setLocals, composer, rowLocals)
                val setKeyHash = N0.g_2.g
                Z.i_2.A(composer, rowKeyHash, setKeyHash)
                val applyKeyHash = N0.g_2.h
                Z.i_2.H(applyKeyHash, composer)
                val setModifier = N0.g_2.d
                Z.i_2.L(setModifier, composer, rowNodeModifier)
                // The illustration fills its weighted share only outside compact mode.
                val fill = !compact
                if (!(1.2f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                SheetComponents.SheetIllustration(
                    selectedIndex,
                    compact,
                    B.c_2.E(B.o0_2(1.2f, fill).d(if (compact) M0_2.t(companion) else M0_2.c(companion, 1.0f)), 0.0f, 0.0f, 4f, 0.0f, 11),
                    modifier,
                    composer,
                    0
                )
                val columnModifier = M0_2.q(companion, weight).d(if (compact) M0_2.t(companion) else M0_2.c(companion, 1.0f))
                // In compact mode column children are spaced by 12. Otherwise the B.i_2.f
                // arrangement applies.
                val columnPolicy = B.x_2.a(if (compact) B.i_2.g(spacing) else B.i_2.f, start, composer, 0)
                val columnKeyHash = composer.T.hashCode()
                val columnLocals = composer.l()
                val columnNodeModifier = n0.a_2.c(composer, columnModifier)
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                Z.i_2.L(setMeasurePolicy, composer, columnPolicy)
                Z.i_2.L(setLocals, composer, columnLocals)
                s.a_2.m(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                Z.i_2.L(setModifier, composer, columnNodeModifier)
                // Text and optional content share their own full-width column, so the button
                // follows them in the outer column.
                val textModifier = M0_2.e(companion, 1.0f)
                val textPolicy = B.x_2.a(B.i_2.c, start, composer, 0)
                val textKeyHash = composer.T.hashCode()
                val textLocals = composer.l()
                val textNodeModifier = n0.a_2.c(composer, textModifier)
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                Z.i_2.L(setMeasurePolicy, composer, textPolicy)
                Z.i_2.L(setLocals, composer, textLocals)
                s.a_2.m(textKeyHash, composer, setKeyHash, composer, applyKeyHash)
                Z.i_2.L(setModifier, composer, textNodeModifier)
                // This cast throws ClassCastException if the value read for j4_2.a is not an i4_2.
                val textStyle = (composer.j(j4_2.a) as i4_2).h
                V3_2.b(
                    text, B.c_2.E(companion, 0.0f, 0.0f, 0.0f, 8f, 7), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 48, 0, 131068
                )
                // Both outcomes open a group with a distinct key, so the single closing call below
                // matches either way.
                if (content == null) {
                    composer.c0(-139150144)
                } else {
                    composer.c0(-697225375)
                    content.invoke(columnScope, composer, contentChanged)
                }
                // Closes run innermost first: the content group, then the text column. After the
                // button come the outer column, the row and the branch group. Any new nested node
                // needs a matching close in this sequence.
                composer.p(false)
                composer.p(true)
                // The button sits in the outer column, after the text block has been closed.
                SheetComponents.SheetButton(title, onDismiss, null, composer, 0)
                composer.p(true)
                composer.p(true)
                composer.p(false)
            } else {
                // Single column layout: text, optional content, visual and button
                composer.c0(-234468538)
                val fullWidth = M0_2.e(companion, 1.0f)
                // Unlike the row layout, the bottom padding of 12 sits on the column itself.
                val sheetModifier = B.c_2.E(
                    B.c_2.C(
                        B.c_2.s(B.c_2.v(M0_2.i(fullWidth, 0.0f, sheetHeight, 1).d(if (compact) M0_2.t(fullWidth) else M0_2.g(fullWidth, sheetHeight)))),
                        Dimens.horizontalPadding, 0.0f, 2
                    ),
                    0.0f, 0.0f, 0.0f, 12f, 7
                )
                val topArrangement = B.i_2.c
                val columnPolicy = B.x_2.a(topArrangement, start, composer, 0)
                val columnKeyHash = composer.T.hashCode()
                val columnLocals = composer.l()
                val columnNodeModifier = n0.a_2.c(composer, sheetModifier)
                val constructor = N0.g_2.b
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                val setMeasurePolicy = N0.g_2.f_2
                Z.i_2.L(setMeasurePolicy, composer, columnPolicy)
                val setLocals = N0.g_2.e
                Z.i_2.L(setLocals, composer, columnLocals)
                val setKeyHash = N0.g_2.g
                Z.i_2.A(composer, columnKeyHash, setKeyHash)
                val applyKeyHash = N0.g_2.h
                Z.i_2.H(applyKeyHash, composer)
                val setModifier = N0.g_2.d
                Z.i_2.L(setModifier, composer, columnNodeModifier)
                val textStyle = (composer.j(j4_2.a) as i4_2).h
                // The text gets 4 at the top, which the row layout's text does not.
                V3_2.b(
                    text, B.c_2.E(companion, 0.0f, 4f, 0.0f, 8f, 5), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 48, 0, 131068
                )
                // Content gets its own full-width column only when present. The null case still
                // opens and closes an empty group, so both paths stay balanced.
                if (content != null) {
                    composer.c0(707322430)
                    val contentModifier = M0_2.e(companion, 1.0f)
                    val contentPolicy = B.x_2.a(topArrangement, start, composer, 0)
                    val contentKeyHash = composer.T.hashCode()
                    val contentLocals = composer.l()
                    val contentNodeModifier = n0.a_2.c(composer, contentModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(setMeasurePolicy, composer, contentPolicy)
                    Z.i_2.L(setLocals, composer, contentLocals)
                    s.a_2.m(contentKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    Z.i_2.L(setModifier, composer, contentNodeModifier)
                    content.invoke(columnScope, composer, contentChanged)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.c0(707445438)
                    composer.p(false)
                }
                // The illustration comes after the content and before the button.
                SheetComponents.SheetIllustration(
                    selectedIndex,
                    compact,
                    if (compact) M0_2.e(companion, 1.0f) else M0_2.e(columnScope.a(companion, true), 1.0f),
                    modifier,
                    composer,
                    0
                )
                SheetComponents.SheetButton(title, onDismiss, null, composer, 0)
                // Closes the outer column, then the branch group.
                composer.p(true)
                composer.p(false)
            }
        } else {
            composer.W()
        }
    }
}
