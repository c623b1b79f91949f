@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package alert2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import app.chart2.StringKey
import app.chart2.StringResources
import app.resources.DrawableResources
import app.ui3.getCurrentTheme

/**
 * One class serves many dialog slots, and caseIndex picks what is drawn. Any index outside 0..28,
 * including a negative one, falls through to the Cancel label.
 */
class DialogButtonContent(private val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // These casts throw ClassCastException if invoked with other argument types.
        val composer = composerArg as androidx.compose.runtime.Composer
        // Only bits 0x11 of changed are tested below. For example, changed = 16 gives 0 and false,
        // while 0x11 gives 1 and true.
        val changed = changedArg as Int
        // Content is only emitted when the composer does not skip this group.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            when (caseIndex) {
                // StringKey cases resolve through resources. The others pass Russian then English
                // literals to localized.
                0 -> material.Texts.text(StringResources.resolve(StringKey.MOBILE_FAST_MAIL_CONFIRM_SEND, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                1 -> material.Texts.text(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                2 -> material.Texts.text(StringResources.resolve(StringKey.MOBILE_FAST_MAIL_GO_SETUP, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                3 -> material.Texts.text(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                4 -> material.Texts.text(StringResources.localized("Очистить", "Clear", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                5 -> material.Texts.text(StringResources.localized("Очистить", "Clear", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                6 -> material.Texts.text(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                7 -> material.Texts.text(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                8 -> material.Texts.text(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                9 -> {
                    val label = StringResources.localized("Целостность цепочки хешей нарушена", "Hash chain integrity is broken", composer)
                    val modifier = layout.Paddings.paddingAll(androidx.compose.ui.Modifier, 12)
                    val style = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).bodySmall
                    val weight = androidx.compose.ui.text.font.FontWeight.Bold
                    // Unlike the plain labels, this one passes a modifier, theme color, weight and
                    // style, so its trailing int arguments differ from the usual 0, 0, 262142.
                    material.Texts.text(label, modifier, (composer.consume(material.ColorSchemeLocals.localColorScheme) as ColorScheme).error.value.toLong(), 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 131000)
                }
                10 -> material.Texts.text(StringResources.resolve(StringKey.AUDIT_CLEAR_CONFIRM, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                // Cancel appears under indices 1, 3, 11 and 20. Each index must keep its content,
                // because callers select purely by number.
                11 -> material.Texts.text(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                12 -> material.Texts.text(StringResources.localized("Применить шаблон", "Apply template", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                13 -> material.Texts.text(StringResources.resolve(StringKey.DATA_TABLE_THRESHOLDS_FROM_DEVICE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                14 -> {
                    val painter = v8.l_2.b(DrawableResources.getCloseIcon(), composer, 0)
                    val tint = (composer.consume(material.ColorSchemeLocals.localColorScheme) as ColorScheme).error.value.toLong()
                    // Case 14 draws an icon rather than text, and its content description is the
                    // literal "Delete".
                    v.m_2.c(painter, "Delete", null, null, null, 0.0f, u0.l_2(tint, 5), composer, 56, 60)
                }
                15 -> {
                    val label = StringResources.resolve(StringKey.ANALYTICS_CONSENT_DECLINE, emptyArray(), composer)
                    val fontSize = units.TextUnits.sp(15)
                    val weight = androidx.compose.ui.text.font.FontWeight.SemiBold
                    // Case 15 sets its own font size, weight and modifier, so its trailing int
                    // arguments also differ from the plain pattern.
                    material.Texts.text(label, layout.Paddings.paddingSymmetric(layout.Sizes.fillMaxWidth(androidx.compose.ui.Modifier, 1.0f), 4, 0.0f, 2), 0L, fontSize, weight, null, 0L, null, j1.k(3), 0L, 2, false, 2, 0, null, composer, 1597488, 24960, 240556)
                }
                16 -> material.Texts.text(StringResources.localized("Дата", "Date", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                17 -> material.Texts.text(StringResources.resolve(StringKey.REPORT_TIME_TITLE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                18 -> material.Texts.text(StringResources.resolve(StringKey.ECL_RETURN_TO_DEVICE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                // Case 19 draws a literal × in the theme's secondary text color, with no
                // localization.
                19 -> material.Texts.text("×", null, getCurrentTheme(composer).secondaryText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                20 -> material.Texts.text(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                21 -> material.Texts.text(StringResources.resolve(StringKey.DATA_REFRESH_LIST, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                22 -> material.Texts.text(StringResources.resolve(StringKey.DATA_REFRESH_LIST, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                23 -> material.Texts.text(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                24 -> material.Texts.text(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                25 -> material.Texts.text(StringResources.localized("Сохранить", "Save", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                26 -> material.Texts.text(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                27 -> material.Texts.text(StringResources.localized("Закрыть", "Close", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                28 -> material.Texts.text(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                else -> material.Texts.text(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
            }
        } else {
            // When the group is skipped, W is called instead of emitting content.
            composer.skipToGroupEnd()
        }
        // The result is always Unit, so callers get nothing back beyond the emitted content.
        return Unit
    }
}
