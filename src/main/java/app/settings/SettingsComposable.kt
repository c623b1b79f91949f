package app.settings

import alert.AlertSound
import app.chart2.StringKey
import app.chart2.StringResources
/* case 1's (left out)
import app.report.screen.DimensionHelper
*/
import app.settings2.SettingsScreens
/* cases 1 and 4 (left out)
import app.sheet.SheetInfo
import app.util.ToggleControls
*/

/**
 * One invoke body serves seven content slots, and caseId picks which one is drawn. Cases 0–3 and 5
 * read stateHolder as Boolean, case 4 as a nullable SheetInfo, and the rest as AlertSound. A value
 * of another type throws ClassCastException.
 */
class SettingsComposable(
    val stateHolder: androidx.compose.runtime.MutableState<Any?>,
    val caseId: Int
) : Function3<Any?, androidx.compose.runtime.Composer, Int, Unit> {

    override fun invoke(p1: Any?, composer: androidx.compose.runtime.Composer, p3: Int) {
        when (caseId) {
            0 -> {
                // The second argument is false only when bit 16 is set and bit 1 is clear. For
                // example, p3 = 16 gives false, while 0, 1 and 17 give true. Only that false case
                // reaches W() in the else branch.
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    val text = if (stateHolder.value as Boolean) {
                        // Each arm passes its own constant to c0 and closes with p(false), so the
                        // c0/p pair stays balanced whichever string is chosen.
                        composer.c0(697384573)
                        StringResources.getString(StringKey.SETTINGS_CANCEL, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    } else {
                        composer.c0(697470474)
                        StringResources.getString(StringKey.MOBILE_FAST_MAIL_LEGAL_DECLINE_BTN, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    }
                    material.Texts.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
            }
            1 -> {
                /* Case 1 (the theme row) left out: app.util.ToggleControls (its switch) is in no file; no file
                   constructs case 1.
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    // Row node: appearance labels on the left, theme switch on the right
                    val companion = n0.o_2.a
                    // The modifier is full width (fraction 1.0f), then the shared content padding.
                    val modifier = B.c_2.A(B.M0_2.e(companion, 1.0f), DimensionHelper.contentPadding)
                    val arrangement = B.i_2.f
                    val alignment = n0.c_2.k
                    val rowPolicy = B.G0_2.a(arrangement, alignment, composer, 54)
                    val linePos = java.lang.Long.hashCode(composer.T)
                    val localColumnScope = composer.l()
                    val combinedModifier = n0.a_2.c(composer, modifier)
                    val nodeFactory = N0.g_2.b
                    // Everything from f0 up to the final p(true) of this case belongs to the row.
                    // S selects either k(nodeFactory) or p0, never both.
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    // These five setters run in the same order for the row and for the inner
                    // column.
                    Z.i_2.L(N0.g_2.f_2, composer, rowPolicy)
                    Z.i_2.L(N0.g_2.e, composer, localColumnScope)
                    Z.i_2.A(composer, linePos, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, composer)
                    Z.i_2.L(N0.g_2.d, composer, combinedModifier)
                    // Column node holding the two text lines
                    val modifier2 = B.x_2.a(B.i_2.c, n0.c_2.m, composer, 0)
                    val linePos2 = java.lang.Long.hashCode(composer.T)
                    val localColumnScope2 = composer.l()
                    val combinedModifier2 = n0.a_2.c(composer, companion)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, composer, modifier2)
                    Z.i_2.L(N0.g_2.e, composer, localColumnScope2)
                    Z.i_2.A(composer, linePos2, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, composer)
                    Z.i_2.L(N0.g_2.d, composer, combinedModifier2)
                    val localTypography = StringResources.getString(StringKey.SETTINGS_APPEARANCE, emptyArray(), composer)
                    val themeColors = (composer.j(V.j4_2.a) as V.i4_2).k
                    V.V3_2.b(localTypography, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, themeColors, composer, 0, 0, 131070)
                    val themeColors2 = if (stateHolder.value as Boolean) {
                        composer.c0(404145090)
                        StringResources.getString(StringKey.SETTINGS_THEME_DARK, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    } else {
                        composer.c0(404146179)
                        StringResources.getString(StringKey.SETTINGS_THEME_LIGHT, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    }
                    val typography = (composer.j(V.j4_2.a) as V.i4_2).l
                    val mobile = (composer.j(V.N_2.a) as V.M_2).s_3
                    // Unlike the appearance label, the theme name passes mobile as the third
                    // argument.
                    V.V3_2.b(themeColors2, null, mobile, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, typography, composer, 0, 0, 131066)
                    composer.p(true)
                    val state = stateHolder.value as Boolean
                    // The callback is rebuilt when stateHolder changes or when nothing has been
                    // remembered yet. Otherwise the stored SettingsValueSetter is reused.
                    val isChanged = composer.f(stateHolder)
                    var value = composer.Q()
                    if (isChanged || value == Z.n_2.a) {
                        // Case 5 writes the flag back, persists the "theme" key and reports the
                        // change to analytics.
                        value = SettingsValueSetter(stateHolder, 5)
                        composer.m0(value)
                    }
                    ToggleControls.toggle(state, value as Function1<Any?, Any>, null, false, false, composer, 0, 28)
                    composer.p(true)
                } else {
                    composer.W()
                }
                */
            }
            2 -> {
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    val state = stateHolder.value as Boolean
                    var value = composer.Q()
                    // Unlike case 1, this check ignores changes to stateHolder, so the first
                    // setter built is kept for this slot.
                    if (value == androidx.compose.runtime.Composer.Empty) {
                        // Case 9 stores the flag and caches "mobile.alert.sound".
                        value = SettingsValueSetter(stateHolder, 9)
                        composer.m0(value)
                    }
                    // Only the second float is set to 4. The trailing 13 = 0b1101 flags the first,
                    // third and fourth floats, which are exactly the ones passed as 0.0f.
                    SettingsScreens.soundAlertSetting(state, value as Function1<Any?, Any>, layout.Paddings.padding(androidx.compose.ui.Modifier, 0.0f, 4, 0.0f, 0.0f, 13), composer, 432, 0)
                } else {
                    composer.W()
                }
            }
            3 -> {
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    val text = if (stateHolder.value as Boolean) {
                        composer.c0(1152312635)
                        StringResources.getString(StringKey.INSTR_QUICK_FAQ_TITLE, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    } else {
                        composer.c0(1152313790)
                        StringResources.getString(StringKey.INSTR_QUICK_SHOW_ALL_FAQ, emptyArray(), composer).also {
                            composer.p(false)
                        }
                    }
                    material.Texts.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
            }
            4 -> {
                /* Case 4 left out: app.sheet.SheetInfo is in no file; no file constructs case 4.
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    val soundSetting = stateHolder.value as SheetInfo?
                    if (soundSetting == null) {
                        // A null SheetInfo still runs c0 and p(false) with its own key. Nothing is
                        // drawn, but the pair stays balanced.
                        composer.c0(-1912078159)
                        composer.p(false)
                    } else {
                        composer.c0(-1912078158)
                        val localTypography = soundSetting.title
                        val themeColors = (composer.j(V.j4_2.a) as V.i4_2).k
                        V.V3_2.b(localTypography, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, themeColors, composer, 0, 0, 131070)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                */
            }
            5 -> {
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    val text = if (stateHolder.value as Boolean) {
                        composer.c0(142818806)
                        // byLanguage takes the Russian text first and the English text second.
                        // These labels do not come from StringKey.
                        StringResources.byLanguage("Стоп", "Stop", composer).also {
                            composer.p(false)
                        }
                    } else {
                        composer.c0(142819615)
                        StringResources.byLanguage("Прослушать", "Preview", composer).also {
                            composer.p(false)
                        }
                    }
                    material.Texts.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
            }
            else -> {
                if (composer.T(p3 and 1, (p3 and 17) != 16)) {
                    // The label is a fixed prefix joined with soundTypeLabel of the current
                    // AlertSound. The prefix does not go through StringResources.
                    material.Texts.b("\u041c\u0435\u043b\u043e\u0434\u0438\u044f: ${SettingsScreens.soundTypeLabel(stateHolder.value as AlertSound)}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.W()
                }
            }
        }
    }
}
