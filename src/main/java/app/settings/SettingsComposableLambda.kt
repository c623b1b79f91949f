@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import T.z0_2
import V.F3_2
import androidx.compose.material3.Typography
import V.o3_2
import V.v3_2
import V.y0_2
import app.chart2.StringKey
import app.chart2.StringResources
import app.components.BooleanContent
import app.layout.LayoutLambda
import app.resources.Drawables
import app.theme.Dimens

/**
 * Composable content and layout lambdas of the settings screens, one per [id].
 */
class SettingsComposableLambda(@JvmField val id: Int) : kotlin.jvm.functions.Function3 {

    /**
     * The meaning of the three arguments depends on id. Branches 24, 27, 28 and the default take a
     * scope, a measurable and constraints. Branch 23 takes a modifier and a composer and returns
     * the combined modifier. Branches 22 and 25 take a value in first, the composer in second and
     * change flags in third. The remaining branches ignore first.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (id) {
            0 -> {
                // About card: title, app name, build number, build date and vendor in a column.
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                // (changed and 0x11) != 16 is false only when bit 0x10 is set and bit 0x01 is
                // clear. For example, changed = 16 gives false, and 0 or 17 gives true. Every
                // content branch from 0 to 21 uses this same test.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val padded = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, Dimens.cardPadding)
                    val measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(6f), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = ui.ModifierMaterializer.materialize(composer, padded)
                    val constructor = node.NodeSetters.CONSTRUCTOR
                    // Either way, the same five setter calls follow. Branch 1 repeats this
                    // sequence, so keep the two in step.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, modifier)
                    val title = StringResources.string(StringKey.SETTINGS_ABOUT, emptyArray(), composer)
                    val titleStyle = V.o_2.w(composer).i
                    material.Texts.text(title, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0,
                            131006)
                    // This line is fixed text and is not looked up through StringResources, so it
                    // shows the same in every language.
                    material.Texts.text("EClerk 2.0", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            V.o_2.w(composer).k, composer, 6, 0, 131070)
                    // Only the label is looked up here. The value after ": " is fixed in the code,
                    // and the build date line below follows the same pattern.
                    val buildNumber = b0.f.h(StringResources.string(StringKey.SETTINGS_ABOUT_BUILD_NUMBER, emptyArray(), composer),
                            ": 2.0.1.1066899")
                    val buildNumberStyle = V.o_2.w(composer).l
                    material.Texts.text(buildNumber, null, V.o_2.u(composer).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, buildNumberStyle, composer, 0,
                            0, 131066)
                    val buildDate = b0.f.h(StringResources.string(StringKey.SETTINGS_ABOUT_BUILD_DATE, emptyArray(), composer),
                            ": 30.09.2026")
                    val buildDateStyle = V.o_2.w(composer).l
                    material.Texts.text(buildDate, null, V.o_2.u(composer).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, buildDateStyle, composer, 0,
                            0, 131066)
                    // Unlike the build lines, the vendor name after ": " is also looked up by key.
                    val vendor = b0.f.i(StringResources.string(StringKey.SETTINGS_ABOUT_VENDOR, emptyArray(), composer), ": ",
                            StringResources.string(StringKey.SETTINGS_VENDOR_GARVIMEX, emptyArray(), composer))
                    val vendorStyle = V.o_2.w(composer).l
                    material.Texts.text(vendor, null, V.o_2.u(composer).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, vendorStyle, composer, 0,
                            0, 131066)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            1 -> {
                // Storage card: section title and export hint in a column.
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val padded = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, Dimens.cardPadding)
                    val measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(6f), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = ui.ModifierMaterializer.materialize(composer, padded)
                    val constructor = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, modifier)
                    // The column setup matches branch 0. Typography is read through
                    // composer.consume(material.TypographyLocals.LocalTypography) instead of V.o_2.w, and the same local serves both texts.
                    val title = StringResources.string(StringKey.MOBILE_STORAGE_SECTION, emptyArray(), composer)
                    val typographyLocal = material.TypographyLocals.LocalTypography
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleSmall
                    material.Texts.text(title, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0,
                            131006)
                    val hint = StringResources.string(StringKey.MOBILE_STORAGE_EXPORT_HINT, emptyArray(), composer)
                    val hintStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    material.Texts.text(hint, null, (composer.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, hintStyle, composer, 0, 0, 131066)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            2 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This is the only single-label branch that passes a color, read as .w from
                    // androidx.compose.material3.ColorScheme, instead of 0L.
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_ERASE_CONFIRM, emptyArray(), composer), null,
                            (composer.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).error.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                            0, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            3 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This label has no StringKey, so both texts are given inline to
                    // StringResources.localized. Branch 4 does the same.
                    material.Texts.text(StringResources.localized("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", "Refresh", composer), null, 0L,
                            0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            4 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.localized("\u0421\u0438\u043d\u0445\u0440. \u0441 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043e\u043c",
                            "Sync with phone", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            5 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_DATA_ERASE, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            6 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_LEGACY_MR_YES_BUTTON, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            7 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Branches 7, 9 and 18 each draw SETTINGS_CANCEL separately, so a change to
                    // one does not reach the others.
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            8 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_LEGACY_MR_YES_CONFIRM, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            9 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            10 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_DIAG_EXPORT_BTN, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            11 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_DIAG_BUNDLE_BTN, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            12 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_LEGAL_SHOW, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            13 -> {
                // Icon followed by the add-recipient label.
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This cast throws if Drawables.addIcon.value is not a org.jetbrains.compose.resources.DrawableResource.
                    y0_2.b(v8.l_2.b(Drawables.addIcon.value as org.jetbrains.compose.resources.DrawableResource, composer, 0), null,
                            layout.Paddings.padding(androidx.compose.ui.Modifier, 0f, 0f, 6f, 0f, 11), 0L, composer, 440, 8)
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_ADD_RECIPIENT, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            14 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_TEST, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            15 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_RESET, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            16 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_LEGAL_ACCEPT_BTN, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            17 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.MOBILE_FAST_MAIL_RESET_CONFIRM_BTN, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            18 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            19 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_DEFAULT, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            20 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_OPEN_SYSTEM_NOTIFICATIONS, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            21 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    material.Texts.text(StringResources.string(StringKey.SETTINGS_UPDATES_CHECK_NOW, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            22 -> {
                // This cast throws if first is null or not a Boolean.
                val value = first as Boolean
                val composer = second as androidx.compose.runtime.Composer
                var changed = third as Int
                // The bits in 0x6 are filled in here only when both are clear on entry. The code
                // sets 4 if composer.changed(value) returns true and 2 otherwise, so after this step
                // those two bits are never both zero.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(value)) 4 else 2)
                }
                // This test is false only when bits 0x10 and 0x02 are set and bit 0x01 is clear.
                // For example, changed = 18 gives false, and 19 or 20 gives true. Branch 25 uses
                // the same mask.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // changed and 0xe keeps bits 1 to 3, so the 4 or 2 set above is passed on.
                    BooleanContent.render(changed and 0xe, composer, value)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            23 -> {
                // Modifier factory: draws with the current local color, remembered per color.
                val modifier = first as androidx.compose.ui.Modifier
                val composer = second as androidx.compose.runtime.Composer
                // Every path from here reaches composer.endReplaceGroup() before returning. An early return
                // added in between would skip that call.
                composer.startReplaceGroup(-2126899193)
                val color = (composer.consume(z0_2.a) as T.y0_2).a
                val colorChanged = composer.changed(color)
                var cached = composer.rememberedValue()
                // A new draw block is built only when the color differs from the last call or when
                // Q returns the androidx.compose.runtime.Composer.Empty marker. Otherwise the stored block is reused.
                if (colorChanged || cached === androidx.compose.runtime.Composer.Empty) {
                    cached = I.c_2(color, 0)
                    // The new block is stored here so the check above can reuse it on later calls
                    // with the same color.
                    composer.updateRememberedValue(cached)
                }
                val drawBlock = cached as kotlin.jvm.functions.Function1
                val result = modifier.d(r0.g_2.e(androidx.compose.ui.Modifier, drawBlock))
                composer.endReplaceGroup()
                return result
            }
            24 -> {
                val scope = first as L0.S_2
                // Width and height come from the placeable as measured, and this layout adds
                // nothing around it.
                val placeable = (second as L0.O_2).F((third as k1.a_2).a)
                val width = placeable.a_4
                val height = placeable.b
                val rulers = LayoutLambda(19)
                val placement = B.k(placeable, 9)
                return scope.m(width, height, L5.v_2.a, rulers, placement)
            }
            25 -> {
                // This cast throws if first is null or not a v3_2.
                val data = first as v3_2
                val composer = second as androidx.compose.runtime.Composer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(data)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    F3_2.c(data, null, null, 0L, 0L, 0L, 0L, 0L, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            26 -> {
                // first and third are ignored, and content is always invoked with flags 0,
                // whatever the caller passed.
                val content = V.o_2.g
                val composer = second as androidx.compose.runtime.Composer
                content.invoke(composer, 0)
                return kotlin.Unit
            }
            27 -> {
                // Layout that reports half of the measured height as an alignment line.
                val scope = first as L0.S_2
                val placeable = (second as L0.O_2).F((third as k1.a_2).a)
                val height = placeable.b
                // Integer division drops the remainder, so a height of 25 gives 12.
                val half = height / 2
                val width = placeable.a_4
                val line = o3_2.f_2
                // The alignment line carries half of the height, while the layout keeps the full
                // measured size.
                return scope.t0(width, height, L5.D_2.u0(kotlin.Pair(line, half)), B.k(placeable, 11))
            }
            28 -> {
                // Measures the content narrower by an inset on each side.
                val scope = first as L0.S_2
                val measurable = second as L0.O_2
                val constraints = third as k1.a_2
                // With an inset of 8, total is 16.
                val inset = scope.j0(W.d_2.a)
                val value = constraints.a
                val total = inset * 2
                // Here total goes in the first slot of k1.b_2.i. The default branch below puts it
                // in the third slot instead.
                val placeable = measurable.F(k1.b_2.i(total, value, 0))
                val height = placeable.b
                // The reported width is the measured width less both insets, so 200 measured with
                // an inset of 8 gives 184. Height is passed through unchanged.
                val width = placeable.a_4 - total
                val placement = W.c_2(inset, 0, placeable)
                return scope.t0(width, height, L5.v_2.a, placement)
            }
            else -> {
                // Measures the content shorter by an inset at top and bottom.
                val scope = first as L0.S_2
                val measurable = second as L0.O_2
                val constraints = third as k1.a_2
                // Any id outside 0 to 28 lands in this branch. It mirrors branch 28 on the other
                // axis: total goes in the third slot of k1.b_2.i, height loses 2 * inset, and
                // W.c_2 receives 1 instead of 0.
                val inset = scope.j0(W.d_2.b)
                val value = constraints.a
                val total = inset * 2
                val placeable = measurable.F(k1.b_2.i(0, value, total))
                // A measured height of 100 with an inset of 6 gives 88. Width is passed through
                // unchanged.
                val height = placeable.b - total
                val width = placeable.a_4
                val placement = W.c_2(inset, 1, placeable)
                return scope.t0(width, height, L5.v_2.a, placement)
            }
        }
    }
}
