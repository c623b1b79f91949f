/*
 * Supplies composable content for slots that pass in a scope object, a Composer and an int of
 * flags, choosing among twenty numbered kinds plus a fallback by the kind fixed at construction.
 * Most kinds draw one text label inside a button row. Kind 9 draws a spacer in a list item, and
 * kind 18 draws a colored bar for a ColorItem. On each call the composer is asked through
 * shouldExecute whether to run the body; if not, skipToGroupEnd is called instead. The file-level
 * opt-in permits these internal Composer calls.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ecl.ui

import app.chart2.StringKey
import app.chart2.StringResources
import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyItemScope as ListItemScope
import androidx.compose.foundation.layout.RowScope as ButtonRowScope
import layout.Sizes as SizeModifiers
import androidx.compose.ui.graphics.RectangleShape
import app.ui.layout.ColorItem
import app.ui.layout.LayoutSizes
/**
 * An instance holds nothing but kind, so the same object can be invoked on every recomposition of
 * its slot. kind is read on each call and never checked against a range.
 */
class ButtonContent(val kind: Int) : Function3<Any, Composer, Int, Unit> {
    // Each kind renders the content of one button or list slot; the composable is skipped when its inputs are unchanged.
    override fun invoke(p1: Any, p2: Composer, p3: Int) {
        // Which content is drawn depends only on kind. The flags in p3 decide only whether the
        // body runs again. Labels repeat across kinds: Cancel appears in 1, 3, 11 and 16, and
        // Delete in 0 and 15. Each copy is separate, so editing one case leaves the others
        // unchanged.
        when (kind) {
            0 -> {
                // If p1 is not a ButtonRowScope, this cast throws ClassCastException before the
                // composer is used.
                p1 as ButtonRowScope
                // The first argument is true whenever p3 masked with 0x11 is anything but exactly
                // 16. For example, p3 = 16 gives false, while p3 = 0, 1 or 17 give true. The low
                // bit of p3 is passed on as the second argument.
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // localized receives a Russian text, its English counterpart and the composer;
                    // the choice between them is made inside StringResources. Every text call in
                    // this class passes the same arguments after the string. A styling change must
                    // therefore be repeated in each case to keep the labels alike.
                    material.Texts.text(
                        StringResources.localized("Удалить", "Delete", p2), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    // skipToGroupEnd moves the composer past the content recorded for this group
                    // on an earlier pass. Leaving it out when the body is not run would misalign
                    // the groups that follow.
                    p2.skipToGroupEnd()
                }
            }

            1 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Отмена", "Cancel", p2), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            2 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Сохранить", "Save", p2), null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            3 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Отмена", "Cancel", p2), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            4 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Unlike localized, translated looks the text up by a StringKey and is given
                    // an empty argument array, so no format arguments come from here.
                    material.Texts.text(
                        StringResources.translated(StringKey.MOBILE_FEEDBACK_SCREENSHOT_ADD, arrayOf<Any>(), p2), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            5 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.translated(StringKey.MOBILE_FEEDBACK_SCREENSHOT_REMOVE, arrayOf<Any>(), p2), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            6 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Заглушить", "Mute", p2), null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            7 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized(
                            "Скрыть баннер",
                            "Dismiss banner", p2
                        ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            8 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.translated(StringKey.MOBILE_BATTERY_OPT, arrayOf<Any>(), p2), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            9 -> {
                // Kind 9 expects a lazy list item scope rather than a button row, so it belongs in
                // a list item slot; any other scope throws here.
                p1 as ListItemScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // Draws no text or color, only a spacer whose height modifier is given 16.0f.
                    layout.Spacers.spacer(p2, SizeModifiers.height(androidx.compose.ui.Modifier, 16.0f))
                } else {
                    p2.skipToGroupEnd()
                }
            }

            10 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.translated(StringKey.FILES_DELETE, arrayOf<Any>(), p2), null, 0L, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            11 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Отмена", "Cancel", p2), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            12 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized(
                            "Переименовать",
                            "Rename", p2
                        ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p2,
                        0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            13 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    // This Cancel label comes from the SETTINGS_CANCEL key through translated,
                    // while kinds 1, 3, 11 and 16 use the literal pair. The two sources are
                    // independent of each other.
                    material.Texts.text(
                        StringResources.translated(StringKey.SETTINGS_CANCEL, arrayOf<Any>(), p2), null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            14 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized(
                            "Сбросить даты",
                            "Clear dates", p2
                        ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            15 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Удалить", "Delete", p2), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            16 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Отмена", "Cancel", p2), null, 0L, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            17 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.translated(StringKey.DATA_TABLE_THRESHOLDS_FROM_DEVICE, arrayOf<Any>(), p2), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            18 -> {
                // The only field read from the ColorItem is its color.
                p1 as ColorItem
                var changed = p3
                // Record whether the item itself changed since the last composition.
                if ((changed and 6) == 0) {
                    // When both bits of 6 in p3 are clear, p2.changed(p1) decides: a changed item
                    // adds 4 and an unchanged one adds 2. If the caller already set either bit,
                    // the composer is not asked.
                    changed = changed or if (p2.changed(p1)) 4 else 2
                }
                // Worked cases: p3 = 16 with an unchanged item gives changed = 18, and 18 and 0x13
                // = 18, so the first argument is false. p3 = 16 with a changed item gives 20, and
                // 20 and 0x13 = 16, so it is true. A set low bit also keeps the masked value from
                // being 18.
                if (p2.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The modifier chain is built inside-out: first symmetric padding using
                    // LayoutSizes.itemSpacing, then full width, then height
                    // LayoutSizes.itemHeight, and last the background with p1.color in a
                    // rectangle. Reordering the nesting changes which area the color covers.
                    layout.Spacers.spacer(p2,
                        foundation.Modifiers.background(
                            SizeModifiers.height(
                                layout.Sizes.fillMaxWidth(
                                    layout.Paddings.paddingSymmetric(androidx.compose.ui.Modifier, 0.0f, LayoutSizes.itemSpacing, 1),
                                    1.0f
                                ), LayoutSizes.itemHeight
                            ), p1.color, RectangleShape
                        ),
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            19 -> {
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized(
                            "Выбрать файл", "Pick file",
                            p2
                        ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p2, 0, 0,
                        262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }

            else -> {
                // Any kind outside 0 to 19, negative values included, lands here and shows Reset.
                // A wrong kind therefore renders this label rather than failing.
                p1 as ButtonRowScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
                    material.Texts.text(
                        StringResources.localized("Сброс", "Reset", p2), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, p2, 0, 0, 262142
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }
}
