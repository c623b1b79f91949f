/*
 * Renders the body of one of many dialog buttons and similar slots as Compose content, chosen by
 * an index fixed when the object is built. Each call casts its second and third arguments to a
 * Composer and an Int and runs the group test. When that test passes, it emits the one branch of
 * the when that matches the index. Most branches show a single text label, resolved either from a
 * StringKey or from a Russian and English literal pair; a few are styled variants and one is an
 * icon. The first argument is never read and the result is always Unit.
 */
package alert2

import layout.Sizes as M0_2
import androidx.compose.ui.text.font.FontWeight
import material.ColorSchemeLocals
import material.Texts as V3_2
import material.TypographyLocals
import layout.Paddings
import app.chart2.StringKey
import app.chart2.StringResources
import app.resources.DrawableResources
import app.ui3.UiComponents
import app.settings.T
import app.settings.W
import app.settings.b
import app.settings.j

/**
 * caseIndex selects the content on every invocation and cannot change afterwards; because the
 * class implements Function3, an instance can stand wherever a three-argument function of Any? is
 * accepted.
 */
class DialogButtonContent(private val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Both casts throw if the caller passes anything other than a Composer and an Int,
        // including null, so the argument order of scope, composer and changed must be kept.
        val composer = composerArg as androidx.compose.runtime.Composer
        val changed = changedArg as Int
        // Content is only emitted when the composer does not skip this group.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            // Indices 0 to 28 are handled explicitly, and several share the same label: 1, 3, 11
            // and 20 all show SETTINGS_CANCEL, 4 and 5 show Clear, and 21 and 22 show
            // DATA_REFRESH_LIST. Existing instances therefore depend on each number keeping its
            // meaning, so renumbering or merging cases changes what they display.
            when (caseIndex) {
                0 -> V3_2.b(StringResources.resolve(StringKey.MOBILE_FAST_MAIL_CONFIRM_SEND, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                1 -> V3_2.b(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                2 -> V3_2.b(StringResources.resolve(StringKey.MOBILE_FAST_MAIL_GO_SETUP, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                3 -> V3_2.b(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                // From here some cases pass a Russian and an English literal to
                // StringResources.localized instead of a StringKey, so changing such a label means
                // editing both literals here.
                4 -> V3_2.b(StringResources.localized("Очистить", "Clear", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                5 -> V3_2.b(StringResources.localized("Очистить", "Clear", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                6 -> V3_2.b(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                7 -> V3_2.b(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                8 -> V3_2.b(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                9 -> {
                    // Case 9 is a warning line rather than a plain button label: it adds 12
                    // padding on all sides, bodySmall typography from the local theme, bold
                    // weight, and the scheme's error color converted to a Long from error.value.
                    val label = StringResources.localized("Целостность цепочки хешей нарушена", "Hash chain integrity is broken", composer)
                    val modifier = Paddings.paddingAll(androidx.compose.ui.Modifier, 12)
                    val style = composer.j(TypographyLocals.LocalTypography).bodySmall
                    val weight = FontWeight.Bold
                    V3_2.b(label, modifier, composer.j(ColorSchemeLocals.localColorScheme).error.value.toLong(), 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 131000)
                }
                10 -> V3_2.b(StringResources.resolve(StringKey.AUDIT_CLEAR_CONFIRM, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                11 -> V3_2.b(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                12 -> V3_2.b(StringResources.localized("Применить шаблон", "Apply template", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                13 -> V3_2.b(StringResources.resolve(StringKey.DATA_TABLE_THRESHOLDS_FROM_DEVICE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                14 -> {
                    // Case 14 is the only branch that draws an icon instead of text: the close
                    // drawable tinted with the error color, with a fixed English content
                    // description "Delete" that does not go through StringResources.
                    val painter = app.resources.Painters.painterResource(DrawableResources.getCloseIcon(), composer, 0)
                    val tint = composer.j(ColorSchemeLocals.localColorScheme).error.value.toLong()
                    material.Icons.icon(painter, "Delete", null, tint, composer, 48, 4)
                }
                15 -> {
                    // Case 15 stretches to full width with symmetric padding and uses 15 sp
                    // SemiBold centered text, unlike the default-styled labels.
                    val label = StringResources.resolve(StringKey.ANALYTICS_CONSENT_DECLINE, emptyArray(), composer)
                    val fontSize = units.TextUnits.sp(15f)
                    val weight = FontWeight.SemiBold
                    V3_2.b(label, Paddings.paddingSymmetric(M0_2.fillMaxWidth(androidx.compose.ui.Modifier, 1.0f), 4, 0.0f, 2), 0L, fontSize, weight, null, 0L, null, androidx.compose.ui.text.style.TextAlign.Center, 0L, 2, false, 2, 0, null, composer, 1597488, 24960, 240556)
                }
                16 -> V3_2.b(StringResources.localized("Дата", "Date", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                17 -> V3_2.b(StringResources.resolve(StringKey.REPORT_TIME_TITLE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                18 -> V3_2.b(StringResources.resolve(StringKey.ECL_RETURN_TO_DEVICE, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                // Case 19 shows a literal multiplication sign rather than a resolved string,
                // colored with textSecondary from the current UiComponents colors.
                19 -> V3_2.b("×", null, UiComponents.currentColors(composer).textSecondary.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                20 -> V3_2.b(StringResources.resolve(StringKey.SETTINGS_CANCEL, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                21 -> V3_2.b(StringResources.resolve(StringKey.DATA_REFRESH_LIST, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                22 -> V3_2.b(StringResources.resolve(StringKey.DATA_REFRESH_LIST, emptyArray(), composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                23 -> V3_2.b(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                24 -> V3_2.b(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                25 -> V3_2.b(StringResources.localized("Сохранить", "Save", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                26 -> V3_2.b(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                27 -> V3_2.b(StringResources.localized("Закрыть", "Close", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                28 -> V3_2.b(StringResources.localized("Удалить", "Delete", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                else -> V3_2.b(StringResources.localized("Отмена", "Cancel", composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
            }
        } else {
            // Reached when the group test is false; no label or icon is emitted on this path.
            composer.W()
        }
        // The return value carries no data; callers only get the emitted content.
        return Unit
    }
}
