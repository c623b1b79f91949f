package app.settings

/* left out of the build with the branches that use them (README)
import T.z0_2
import V.F3_2
*/
import material.Texts as V3_2
/* left out of the build with the branches that use them (README)
import V.i4_2
import V.j4_2
import V.o3_2
import V.v3_2
import V.y0_2
*/
import app.chart2.StringKey
import app.chart2.StringResources
/* left out of the build with the branches that use them (README)
import app.components.BooleanContent
import app.layout.LayoutLambda
import app.resources.Drawables
*/
import app.theme.Dimens

/**
 * Composable content and layout lambdas of the settings screens, one per [id].
 */
class SettingsComposableLambda(@JvmField val id: Int) : Function3<Any?, Any?, Any?, Any?> {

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
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val padded = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, Dimens.cardPadding.value)
                    val measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(6f), androidx.compose.ui.Alignment.Start, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val modifier = ui.ModifierMaterializer.materialize(composer, padded)
                    val constructor = node.NodeSetters.CONSTRUCTOR
                    // Either way, the same five setter calls follow. Branch 1 repeats this
                    // sequence, so keep the two in step.
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, modifier)
                    val title = StringResources.string(StringKey.SETTINGS_ABOUT, emptyArray(), composer)
                    val titleStyle = composer.j(material.TypographyLocals.LocalTypography).titleSmall
                    V3_2.b(title, null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0,
                            131006)
                    // This line is fixed text and is not looked up through StringResources, so it
                    // shows the same in every language.
                    V3_2.b("EClerk 2.0", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            composer.j(material.TypographyLocals.LocalTypography).bodyMedium, composer, 6, 0, 131070)
                    // Only the label is looked up here. The value after ": " is fixed in the code,
                    // and the build date line below follows the same pattern.
                    val buildNumber = StringResources.string(StringKey.SETTINGS_ABOUT_BUILD_NUMBER, emptyArray(), composer) + (
                            ": 2.0.1.1066899")
                    val buildNumberStyle = composer.j(material.TypographyLocals.LocalTypography).bodySmall
                    V3_2.b(buildNumber, null, composer.j(material.ColorSchemeLocals.localColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, buildNumberStyle, composer, 0,
                            0, 131066)
                    val buildDate = StringResources.string(StringKey.SETTINGS_ABOUT_BUILD_DATE, emptyArray(), composer) + (
                            ": 30.09.2026")
                    val buildDateStyle = composer.j(material.TypographyLocals.LocalTypography).bodySmall
                    V3_2.b(buildDate, null, composer.j(material.ColorSchemeLocals.localColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, buildDateStyle, composer, 0,
                            0, 131066)
                    // Unlike the build lines, the vendor name after ": " is also looked up by key.
                    val vendor = StringResources.string(StringKey.SETTINGS_ABOUT_VENDOR, emptyArray(), composer) + ": " + (
                            StringResources.string(StringKey.SETTINGS_VENDOR_GARVIMEX, emptyArray(), composer))
                    val vendorStyle = composer.j(material.TypographyLocals.LocalTypography).bodySmall
                    V3_2.b(vendor, null, composer.j(material.ColorSchemeLocals.localColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, vendorStyle, composer, 0,
                            0, 131066)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return Unit
            }
            /* left out of the build: branches 1-28 and the last (the storage, erase and other settings cards, buttons and measure blocks: obfuscated library names on about 100 lines; BooleanContent, LayoutLambda, Drawables in no file) (README)
            1 -> {
                // Storage card: section title and export hint in a column.
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val padded = B.c_2.A(n0.o_2.a, Dimens.cardPadding)
                    val measurePolicy = B.x_2.a(B.i_2.g(6f), n0.c_2.m, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val modifier = n0.a_2.c(composer, padded)
                    val constructor = N0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, composer, measurePolicy)
                    Z.i_2.L(N0.g_2.e, composer, locals)
                    Z.i_2.A(composer, keyHash, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, composer)
                    Z.i_2.L(N0.g_2.d, composer, modifier)
                    // The column setup matches branch 0. Typography is read through
                    // composer.j(j4_2.a) instead of V.o_2.w, and the same local serves both texts.
                    val title = StringResources.string(StringKey.MOBILE_STORAGE_SECTION, emptyArray(), composer)
                    val typographyLocal = j4_2.a
                    val titleStyle = (composer.j(typographyLocal) as i4_2).i
                    V3_2.b(title, null, 0L, 0L, c1.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0,
                            131006)
                    val hint = StringResources.string(StringKey.MOBILE_STORAGE_EXPORT_HINT, emptyArray(), composer)
                    val hintStyle = (composer.j(typographyLocal) as i4_2).l
                    V3_2.b(hint, null, (composer.j(V.N_2.a) as V.M_2).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, hintStyle, composer, 0, 0, 131066)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            2 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // This is the only single-label branch that passes a color, read as .w from
                    // V.M_2, instead of 0L.
                    V3_2.b(StringResources.string(StringKey.SETTINGS_ERASE_CONFIRM, emptyArray(), composer), null,
                            (composer.j(V.N_2.a) as V.M_2).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                            0, 0, 262138)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            3 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // This label has no StringKey, so both texts are given inline to
                    // StringResources.localized. Branch 4 does the same.
                    V3_2.b(StringResources.localized("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", "Refresh", composer), null, 0L,
                            0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            4 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.localized("\u0421\u0438\u043d\u0445\u0440. \u0441 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043e\u043c",
                            "Sync with phone", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            5 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_DATA_ERASE, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            6 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_LEGACY_MR_YES_BUTTON, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            7 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Branches 7, 9 and 18 each draw SETTINGS_CANCEL separately, so a change to
                    // one does not reach the others.
                    V3_2.b(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            8 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_LEGACY_MR_YES_CONFIRM, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            9 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            10 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_DIAG_EXPORT_BTN, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            11 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_DIAG_BUNDLE_BTN, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            */
            12 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_LEGAL_SHOW, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return Unit
            }
            /* left out of the build: branches 1-28 and the last but 12, 14 and 15 (README)
            13 -> {
                // Icon followed by the add-recipient label.
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // This cast throws if Drawables.addIcon.value is not a v8.e_2.
                    y0_2.b(v8.l_2.b(Drawables.addIcon.value as v8.e_2, composer, 0), null,
                            B.c_2.E(n0.o_2.a, 0f, 0f, 6f, 0f, 11), 0L, composer, 440, 8)
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_ADD_RECIPIENT, emptyArray(), composer), null, 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            */
            14 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_TEST, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return Unit
            }
            15 -> {
                val composer = second as androidx.compose.runtime.Composer
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_RESET, emptyArray(), composer), null, 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return Unit
            }
            /* left out of the build: branches 1-28 and the last but 12, 14 and 15 (README)
            16 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_LEGAL_ACCEPT_BTN, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            17 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.MOBILE_FAST_MAIL_RESET_CONFIRM_BTN, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            18 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            19 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_DEFAULT, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            20 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_OPEN_SYSTEM_NOTIFICATIONS, emptyArray(), composer), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            21 -> {
                val composer = second as Z.s_2
                val changed = third as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    V3_2.b(StringResources.string(StringKey.SETTINGS_UPDATES_CHECK_NOW, emptyArray(), composer), null, 0L, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            22 -> {
                // This cast throws if first is null or not a Boolean.
                val value = first as Boolean
                val composer = second as Z.s_2
                var changed = third as Int
                // The bits in 0x6 are filled in here only when both are clear on entry. The code
                // sets 4 if composer.g(value) returns true and 2 otherwise, so after this step
                // those two bits are never both zero.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(value)) 4 else 2)
                }
                // This test is false only when bits 0x10 and 0x02 are set and bit 0x01 is clear.
                // For example, changed = 18 gives false, and 19 or 20 gives true. Branch 25 uses
                // the same mask.
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    // changed and 0xe keeps bits 1 to 3, so the 4 or 2 set above is passed on.
                    BooleanContent.render(changed and 0xe, composer, value)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            23 -> {
                // Modifier factory: draws with the current local color, remembered per color.
                val modifier = first as n0.r_2
                val composer = second as Z.s_2
                // Every path from here reaches composer.p(false) before returning. An early return
                // added in between would skip that call.
                composer.c0(-2126899193)
                val color = (composer.j(z0_2.a) as T.y0_2).a
                val colorChanged = composer.e(color)
                var cached = composer.Q()
                // A new draw block is built only when the color differs from the last call or when
                // Q returns the Z.n_2.a marker. Otherwise the stored block is reused.
                if (colorChanged || cached === Z.n_2.a) {
                    cached = I.c_2(color, 0)
                    // The new block is stored here so the check above can reuse it on later calls
                    // with the same color.
                    composer.m0(cached)
                }
                val drawBlock = cached as Y5.c_2
                val result = modifier.d(r0.g_2.e(n0.o_2.a, drawBlock))
                composer.p(false)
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
                val composer = second as Z.s_2
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(data)) 4 else 2)
                }
                if (composer.T(changed and 1, (changed and 0x13) != 18)) {
                    F3_2.c(data, null, null, 0L, 0L, 0L, 0L, 0L, composer, changed and 0xe)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            26 -> {
                // first and third are ignored, and content is always invoked with flags 0,
                // whatever the caller passed.
                val content = V.o_2.g
                val composer = second as Z.s_2
                content.invoke(composer, 0)
                return K5.G_2.a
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
                return scope.t0(width, height, L5.D_2.u0(K5.l_2(line, half)), B.k(placeable, 11))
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
            */
            else -> return Unit
        }
    }
}
