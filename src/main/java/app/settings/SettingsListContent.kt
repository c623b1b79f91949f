/*
 * Runs one of five bodies chosen by type, and every body uses the captured callback. Types 0, 1
 * and 3 cast their arguments to a scope, a composer and an Int flag word, then either emit content
 * or call composer.W(). Type 0 builds a card with a title, a hint and an ActionButton. Type 1
 * shows EclFilesScreen.EclScreen, and type 3 passes the callback to AppHelpers.showActionButton.
 * Type 2 reads a height from the callback and returns the result of measureScope.t0, and any other
 * type returns a modifier from v.m_2.i. Arguments that do not match the casts for the chosen type
 * make invoke throw ClassCastException.
 */
package app.settings

import app.core2.AppHelpers
import app.ecl.ui.EclFilesScreen
import app.report.screen.DimensionHelper
import app.ui.config.ComposableLambdas
import app.chart2.StringKey
import app.chart2.StringResources

// type selects which lambda body this instance runs; callback is the captured function
class SettingsListContent(@JvmField val type: Int, @JvmField val callback: Function0<Any?>) :
    Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(second: Any?, third: Any?, fourth: Any?): Any? {
        when (type) {
            0 -> {
                val columnScope = second as B.A_2
                val composer = third as Z.s_2
                val fourth2 = fourth as Int
                // With flags 16 the second argument is false, since 16 and 17 gives 16. With 0 or
                // 17 it is true, so whether the body or composer.W() runs depends on the values 1
                // and 16 in the flag word.
                if (composer.T(fourth2 and 1, (fourth2 and 17) != 16)) {
                    val padding = DimensionHelper.cardPadding
                    val modifierCompanion = n0.o_2.a
                    // The companion n0.o_2.a used here is reused later as the base of the button
                    // modifier.
                    val cardModifier = B.c_2.A(
                        modifierCompanion,
                        padding
                    )
                    val rowMeasurePolicy = B.x_2.a(
                        B.i_2.g(8f),
                        n0.c_2.m,
                        composer,
                        6
                    )
                    val parentComposition = composer.T.hashCode()
                    val currentCompositionCache = composer.l()
                    val materializedCardModifier =
                        n0.a_2.c(composer, cardModifier)
                    val factory = N0.g_2.b
                    // Both branches of the S test lead to the same Z.i_2 calls, and
                    // composer.p(true) at the end of the body closes what opens here.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    // The measure policy, the value from composer.l(), the hash and the
                    // materialized modifier go in through Z.i_2 in this order, before any text is
                    // emitted.
                    Z.i_2.L(
                        N0.g_2.f_2,
                        composer,
                        rowMeasurePolicy
                    )
                    Z.i_2.L(
                        N0.g_2.e,
                        composer,
                        currentCompositionCache
                    )
                    Z.i_2.A(
                        composer,
                        parentComposition,
                        N0.g_2.g
                    )
                    Z.i_2.H(
                        N0.g_2.h,
                        composer
                    )
                    Z.i_2.L(
                        N0.g_2.d,
                        composer,
                        materializedCardModifier
                    )
                    // The same key serves the title and the button label further down, so both
                    // show the same text.
                    val titleKey = StringKey.SETTINGS_SHOW_ONBOARDING
                    val title = StringResources.string(
                        titleKey,
                        emptyArray(),
                        composer
                    )
                    val localTypography = V.j4_2.a
                    val titleStyle = (composer.j(localTypography) as V.i4_2).i
                    V.V3_2.b(
                        title,
                        null,
                        0L,
                        0L,
                        c1.v_2.h,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        1572864,
                        0,
                        131006
                    )
                    val hint = StringResources.string(
                        StringKey.SETTINGS_SHOW_ONBOARDING_HINT,
                        emptyArray(),
                        composer
                    )
                    val hintStyle = (composer.j(localTypography) as V.i4_2).l
                    // The third argument is a colour field read through composer.j(V.N_2.a), where
                    // the title passes 0L, and the final mask is 131066 rather than 131006.
                    V.V3_2.b(
                        hint,
                        null,
                        (composer.j(
                            V.N_2.a
                        ) as V.M_2).s_3,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        hintStyle,
                        composer,
                        0,
                        0,
                        131066
                    )
                    val buttonLabel = StringResources.string(
                        titleKey,
                        emptyArray(),
                        composer
                    )
                    val buttonModifier = B.M0_2.e(modifierCompanion, 1.0f)
                    // ActionButton receives the captured callback unchanged, with the 1.0f
                    // fraction carried by buttonModifier.
                    ComposableLambdas.ActionButton(
                        buttonLabel,
                        this.callback,
                        buttonModifier,
                        false,
                        0f,
                        composer,
                        384,
                        24
                    )
                    composer.p(true)
                } else {
                    composer.W()
                }
                return Unit
            }

            1 -> {
                val paddingValues = second as B.A0_2
                val composer = third as Z.s_2
                val fourth2 = fourth as Int
                var flags = fourth2
                // When the values 2 and 4 (mask 6) are both clear, one is filled in from
                // composer.f(paddingValues): 4 when it returns true, 2 otherwise. A caller that
                // already set either value keeps it.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(paddingValues)) 4 else 2
                }
                // Mask 19 also covers the value 2 added above. For example, 18 and 22 both give 18
                // and so a false second argument, while 20 gives 16, which makes it true.
                if (composer.T(flags and 1, (flags and 19) != 18)) {
                    // The padding values are applied to the companion modifier first, and the
                    // result is chained with B.M0_2.c through d.
                    val listModifier = B.c_2.z(n0.o_2.a, paddingValues).d(B.M0_2.c)
                    EclFilesScreen.EclScreen(this.callback, listModifier, composer, 48, 0)
                } else {
                    composer.W()
                }
                return Unit
            }

            2 -> {
                val measureScope = second as L0.S_2
                val measurable = third as L0.O_2
                val constraints2 = fourth as k1.a_2
                // Here the callback must return a k1.f, and its field a is taken as the height.
                val height = (this.callback.invoke() as k1.f).a
                val packedConstraints = constraints2.a
                // When k1.f.b(height, NaN) is true, 0 replaces the converted height. The value
                // from k1.b_2.f with the packed constraints becomes minHeight.
                val minHeight = k1.b_2.f(
                    if (!k1.f.b(height, Float.NaN)) {
                        measureScope.j0(height)
                    } else {
                        0
                    },
                    packedConstraints
                )
                // New constraints are built from constraints2.a with minHeight in the fourth
                // position and mask 11, then passed to measurable.F.
                val placeable =
                    measurable.F(
                        k1.a_2.a(
                            constraints2.a,
                            0,
                            0,
                            minHeight,
                            0,
                            11
                        )
                    )
                val placeableWidth = placeable.a_4
                val placeableHeight = placeable.b
                val placement = B.k(placeable, 13)
                // The result uses the placeable's own width and height, an empty map, and the
                // placement from B.k(placeable, 13).
                return measureScope.t0(
                    placeableWidth,
                    placeableHeight,
                    emptyMap(),
                    placement
                )
            }

            3 -> {
                val scope = second as D.d_2
                val composer = third as Z.s_2
                val flags = fourth as Int
                if (composer.T(flags and 1, (flags and 17) != 16)) {
                    AppHelpers.showActionButton(this.callback, composer, 0)
                } else {
                    composer.W()
                }
                return Unit
            }

            else -> {
                // Any type outside 0 to 3 ends up here and returns a modifier instead of Unit.
                val modifier = second as n0.r_2
                val composer = third as Z.s_2
                val flags = fourth as Int

                // The group opened under key -756081143 is closed by composer.p(false) just before
                // the return.
                composer.c0(-756081143)
                val indication = composer.j(v.X_2.a) as v.a0_2?
                val interactionSource: z.m_2?
                if (indication != null) {
                    composer.c0(-1604682242)
                    composer.p(false)
                    interactionSource = null
                } else {
                    composer.c0(-1604549624)
                    val remembered = composer.Q()
                    // If Q() returns Z.n_2.a, a new value comes from s.a_2.l(composer); otherwise
                    // the stored value is reused. A non-null indication leaves interactionSource
                    // null.
                    interactionSource = (if (remembered == Z.n_2.a) s.a_2.l(composer) else remembered) as z.m_2
                    composer.p(false)
                }
                // The callback is the last argument, so the returned modifier carries it alongside
                // the interaction source, the indication and the true flag.
                val finalModifier = v.m_2.i(
                    n0.o_2.a,
                    interactionSource,
                    indication,
                    true,
                    null,
                    this.callback
                )
                composer.p(false)
                return finalModifier
            }
        }
    }
}
