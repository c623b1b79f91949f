@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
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

    /**
     * The meaning of the three arguments depends on type. Types 0, 1 and 3 return Unit, type 2
     * returns the measure result, and the last branch returns a modifier.
     */
    override fun invoke(second: Any?, third: Any?, fourth: Any?): Any? {
        when (type) {
            0 -> {
                val columnScope = second as androidx.compose.foundation.layout.ColumnScope
                val composer = third as androidx.compose.runtime.Composer
                val fourth2 = fourth as Int
                // The same flag test as elsewhere: body skipped only when bit 4 is set and bit 0
                // is clear, e.g. 16.
                if (composer.shouldExecute((fourth2 and 17) != 16, fourth2 and 1)) {
                    val padding = DimensionHelper.cardPadding
                    val modifierCompanion = androidx.compose.ui.Modifier
                    val cardModifier = layout.Paddings.paddingAll(
                        modifierCompanion,
                        padding
                    )
                    val rowMeasurePolicy = layout.ColumnPolicies.columnMeasurePolicy(
                        layout.Arrangements.spacedBy(8f),
                        androidx.compose.ui.Alignment.Start,
                        composer,
                        6
                    )
                    val parentComposition = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionCache = composer.currentCompositionLocalMap
                    val materializedCardModifier =
                        ui.ModifierMaterializer.materialize(composer, cardModifier)
                    val factory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(
                        node.NodeSetters.SET_MEASURE_POLICY,
                        composer,
                        rowMeasurePolicy
                    )
                    app.dialogs.StateFactory.set(
                        node.NodeSetters.SET_LOCALS,
                        composer,
                        currentCompositionCache
                    )
                    app.dialogs.StateFactory.setCompositeKeyHash(
                        composer,
                        parentComposition,
                        node.NodeSetters.SET_KEY_HASH
                    )
                    app.dialogs.StateFactory.initNode(
                        node.NodeSetters.APPLY,
                        composer
                    )
                    app.dialogs.StateFactory.set(
                        node.NodeSetters.SET_MODIFIER,
                        composer,
                        materializedCardModifier
                    )
                    // titleKey is reused for the button label below, so the heading and the button
                    // always show the same text.
                    val titleKey = StringKey.SETTINGS_SHOW_ONBOARDING
                    val title = StringResources.string(
                        titleKey,
                        emptyArray(),
                        composer
                    )
                    val localTypography = material.TypographyLocals.LocalTypography
                    val titleStyle = (composer.consume(localTypography) as androidx.compose.material3.Typography).titleSmall
                    material.Texts.text(
                        title,
                        null,
                        0L,
                        0L,
                        androidx.compose.ui.text.font.FontWeight.Bold,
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
                    // The hint uses typography field l and passes a colour read from material.ColorSchemeLocals.localColorScheme as
                    // the third argument. That is why its last mask, 131066, differs from the
                    // title's 131006.
                    val hintStyle = (composer.consume(localTypography) as androidx.compose.material3.Typography).bodySmall
                    material.Texts.text(
                        hint,
                        null,
                        (composer.consume(
                            material.ColorSchemeLocals.localColorScheme
                        ) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(),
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
                    // The button gets the 1.0f modifier and receives callback directly as its
                    // action.
                    val buttonModifier = layout.Sizes.fillMaxWidth(modifierCompanion, 1.0f)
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
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Type 1: second is padding values and callback is handed on to EclScreen.
            1 -> {
                val paddingValues = second as androidx.compose.foundation.layout.PaddingValues
                val composer = third as androidx.compose.runtime.Composer
                val fourth2 = fourth as Int
                var flags = fourth2
                // When bits 1 and 2 are both clear, the flags are filled in from
                // composer.changed(paddingValues): 4 if it reports true, else 2. For example, 0 becomes
                // 4 or 2.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.changed(paddingValues)) 4 else 2
                }
                // This branch uses mask 19 against 18, so flags 18 skip the body and flags 2 or 4
                // run it.
                if (composer.shouldExecute((flags and 19) != 18, flags and 1)) {
                    // The padding is applied first and layout.Sizes.FillWholeMaxSize after it, so that step works
                    // inside the padded area.
                    val listModifier = B.c_2.z(androidx.compose.ui.Modifier, paddingValues).d(layout.Sizes.FillWholeMaxSize)
                    EclFilesScreen.EclScreen(this.callback, listModifier, composer, 48, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Type 2 is a measure step. callback must return a androidx.compose.ui.unit.Dp whose field a is the height.
            2 -> {
                val measureScope = second as L0.S_2
                val measurable = third as L0.O_2
                val constraints2 = fourth as k1.a_2
                val height = (this.callback.invoke() as androidx.compose.ui.unit.Dp).a
                val packedConstraints = constraints2.a
                val minHeight = k1.b_2.f(
                    if (!androidx.compose.ui.unit.Dp.b(height, Float.NaN)) {
                        measureScope.j0(height)
                    } else {
                        0
                    },
                    packedConstraints
                )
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
                // The layout is reported at the placeable's own size, with no alignment lines.
                return measureScope.t0(
                    placeableWidth,
                    placeableHeight,
                    emptyMap(),
                    placement
                )
            }

            3 -> {
                val scope = second as androidx.compose.foundation.lazy.LazyItemScope
                val composer = third as androidx.compose.runtime.Composer
                val flags = fourth as Int
                if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
                    AppHelpers.showActionButton(this.callback, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val modifier = second as androidx.compose.ui.Modifier
                val composer = third as androidx.compose.runtime.Composer
                val flags = fourth as Int

                composer.startReplaceGroup(-756081143)
                // With a non-null indication, no interaction source is made and null is passed.
                val indication = composer.consume(v.X_2.a) as v.a0_2?
                val interactionSource: z.m_2?
                if (indication != null) {
                    composer.startReplaceGroup(-1604682242)
                    composer.endReplaceGroup()
                    interactionSource = null
                } else {
                    composer.startReplaceGroup(-1604549624)
                    val remembered = composer.rememberedValue()
                    // The value from composer.rememberedValue() is reused, unless it equals the androidx.compose.runtime.Composer.Empty marker.
                    // Only then does s.a_2.l(composer) supply a new one.
                    interactionSource = (if (remembered == androidx.compose.runtime.Composer.Empty) s.a_2.l(composer) else remembered) as z.m_2
                    composer.endReplaceGroup()
                }
                val finalModifier = v.m_2.i(
                    androidx.compose.ui.Modifier,
                    interactionSource,
                    indication,
                    true,
                    null,
                    this.callback
                )
                // Closes the group opened by c0(-756081143). The inner c0 calls are each closed
                // inside their own branch.
                composer.endReplaceGroup()
                return finalModifier
            }
        }
    }
}
