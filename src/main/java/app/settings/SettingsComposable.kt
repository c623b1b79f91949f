@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.settings

import alert.AlertSound
import app.chart2.StringKey
import app.chart2.StringResources
import app.report.screen.DimensionHelper
import app.settings2.SettingsScreens
import app.sheet.SheetInfo
import app.util.ToggleControls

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
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    val text = if (stateHolder.value as Boolean) {
                        // Each arm passes its own constant to c0 and closes with p(false), so the
                        // c0/p pair stays balanced whichever string is chosen.
                        composer.startReplaceGroup(697384573)
                        StringResources.getString(StringKey.SETTINGS_CANCEL, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(697470474)
                        StringResources.getString(StringKey.MOBILE_FAST_MAIL_LEGAL_DECLINE_BTN, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    }
                    material.Texts.text(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    // Row node: appearance labels on the left, theme switch on the right
                    val companion = androidx.compose.ui.Modifier
                    // The modifier is full width (fraction 1.0f), then the shared content padding.
                    val modifier = layout.Paddings.paddingAll(layout.Sizes.fillMaxWidth(companion, 1.0f), DimensionHelper.contentPadding)
                    val arrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween
                    val alignment = androidx.compose.ui.Alignment.CenterVertically
                    val rowPolicy = layout.RowPolicies.rowMeasurePolicy(arrangement, alignment, composer, 54)
                    val linePos = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localColumnScope = composer.currentCompositionLocalMap
                    val combinedModifier = ui.ModifierMaterializer.materialize(composer, modifier)
                    val nodeFactory = node.NodeSetters.CONSTRUCTOR
                    // Everything from f0 up to the final p(true) of this case belongs to the row.
                    // S selects either k(nodeFactory) or p0, never both.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // These five setters run in the same order for the row and for the inner
                    // column.
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, rowPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localColumnScope)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, linePos, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, combinedModifier)
                    // Column node holding the two text lines
                    val modifier2 = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val linePos2 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localColumnScope2 = composer.currentCompositionLocalMap
                    val combinedModifier2 = ui.ModifierMaterializer.materialize(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, modifier2)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localColumnScope2)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, linePos2, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, combinedModifier2)
                    val localTypography = StringResources.getString(StringKey.SETTINGS_APPEARANCE, emptyArray(), composer)
                    val themeColors = (composer.consume(material.TypographyLocals.LocalTypography) as androidx.compose.material3.Typography).bodyMedium
                    material.Texts.text(localTypography, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, themeColors, composer, 0, 0, 131070)
                    val themeColors2 = if (stateHolder.value as Boolean) {
                        composer.startReplaceGroup(404145090)
                        StringResources.getString(StringKey.SETTINGS_THEME_DARK, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(404146179)
                        StringResources.getString(StringKey.SETTINGS_THEME_LIGHT, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    }
                    val typography = (composer.consume(material.TypographyLocals.LocalTypography) as androidx.compose.material3.Typography).bodySmall
                    val mobile = (composer.consume(material.ColorSchemeLocals.localColorScheme) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong()
                    // Unlike the appearance label, the theme name passes mobile as the third
                    // argument.
                    material.Texts.text(themeColors2, null, mobile, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, typography, composer, 0, 0, 131066)
                    composer.endNode()
                    val state = stateHolder.value as Boolean
                    // The callback is rebuilt when stateHolder changes or when nothing has been
                    // remembered yet. Otherwise the stored SettingsValueSetter is reused.
                    val isChanged = composer.changed(stateHolder)
                    var value = composer.rememberedValue()
                    if (isChanged || value == androidx.compose.runtime.Composer.Empty) {
                        // Case 5 writes the flag back, persists the "theme" key and reports the
                        // change to analytics.
                        value = SettingsValueSetter(stateHolder, 5)
                        composer.updateRememberedValue(value)
                    }
                    ToggleControls.toggle(state, value as Function1<Any?, Any>, null, false, false, composer, 0, 28)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    val state = stateHolder.value as Boolean
                    var value = composer.rememberedValue()
                    // Unlike case 1, this check ignores changes to stateHolder, so the first
                    // setter built is kept for this slot.
                    if (value == androidx.compose.runtime.Composer.Empty) {
                        // Case 9 stores the flag and caches "mobile.alert.sound".
                        value = SettingsValueSetter(stateHolder, 9)
                        composer.updateRememberedValue(value)
                    }
                    // Only the second float is set to 4. The trailing 13 = 0b1101 flags the first,
                    // third and fourth floats, which are exactly the ones passed as 0.0f.
                    SettingsScreens.soundAlertSetting(state, value as Function1<Any?, Any>, layout.Paddings.padding(androidx.compose.ui.Modifier, 0.0f, 4, 0.0f, 0.0f, 13), composer, 432, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    val text = if (stateHolder.value as Boolean) {
                        composer.startReplaceGroup(1152312635)
                        StringResources.getString(StringKey.INSTR_QUICK_FAQ_TITLE, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(1152313790)
                        StringResources.getString(StringKey.INSTR_QUICK_SHOW_ALL_FAQ, emptyArray(), composer).also {
                            composer.endReplaceGroup()
                        }
                    }
                    material.Texts.text(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    val soundSetting = stateHolder.value as SheetInfo?
                    if (soundSetting == null) {
                        // A null SheetInfo still runs c0 and p(false) with its own key. Nothing is
                        // drawn, but the pair stays balanced.
                        composer.startReplaceGroup(-1912078159)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1912078158)
                        val localTypography = soundSetting.title
                        val themeColors = (composer.consume(material.TypographyLocals.LocalTypography) as androidx.compose.material3.Typography).bodyMedium
                        material.Texts.text(localTypography, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, themeColors, composer, 0, 0, 131070)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    val text = if (stateHolder.value as Boolean) {
                        composer.startReplaceGroup(142818806)
                        // byLanguage takes the Russian text first and the English text second.
                        // These labels do not come from StringKey.
                        StringResources.byLanguage("Стоп", "Stop", composer).also {
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(142819615)
                        StringResources.byLanguage("Прослушать", "Preview", composer).also {
                            composer.endReplaceGroup()
                        }
                    }
                    material.Texts.text(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                    // The label is a fixed prefix joined with soundTypeLabel of the current
                    // AlertSound. The prefix does not go through StringResources.
                    material.Texts.text("\u041c\u0435\u043b\u043e\u0434\u0438\u044f: ${SettingsScreens.soundTypeLabel(stateHolder.value as AlertSound)}", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
