/*
 * Draws one of two icons as a composable two-argument function of a Composer and its changed
 * flags, picked by kind. Kind 0 shows the trash drawable at size 24, described by a two-language
 * literal. Any other kind shows the calendar drawable with no size modifier, described by the
 * date-time picker accessibility string. In both cases the tint comes from colors and depends on
 * highlighted.
 */
package app.channels.preview;

import layout.Sizes;

import material.Icons;

import app.chart2.StringKey;
import app.chart2.StringResources;
import app.report.screen.AccountInfo;
import app.resources.DrawableResources;

public final class HeaderRenderer implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final boolean highlighted;
    public final AccountInfo colors;

    public HeaderRenderer(boolean highlighted, AccountInfo colors, int kind) {
        this.kind = kind;
        this.highlighted = highlighted;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) left;
                int changed = (Integer) right;
                // When the two low bits of changed equal 2 and shouldExecute allows skipping,
                // nothing is drawn and skipToGroupEnd moves past the stored group; the lowest bit
                // is passed as the second argument.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    androidx.compose.ui.graphics.painter.Painter painter = app.resources.Painters.painterResource((org.jetbrains.compose.resources.DrawableResource) DrawableResources.trashIcon.getValue(), composer, 0);
                    String title = StringResources.literal("Крупные цифры", "Big numbers", composer);
                    // Highlighted uses the accent colour and otherwise the muted text colour; the
                    // calendar branch uses primary in place of accent.
                    long tint = highlighted ? colors.getAccent() : colors.getMutedText();
                    Icons.icon(painter, title, Sizes.size(androidx.compose.ui.Modifier.Companion, 24), tint, composer, 392, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) left;
                int changed2 = (Integer) right;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    androidx.compose.ui.graphics.painter.Painter painter2 = app.resources.Painters.painterResource(DrawableResources.getCalendarIcon(), composer2, 0);
                    String title2 = StringResources.resolve(StringKey.REPORT_PICK_DATETIME_A11Y, new Object[0], composer2);
                    // A null modifier is passed here, unlike the fixed 24 size in the trash
                    // branch.
                    Icons.icon(painter2, title2, null, highlighted ? colors.getPrimary() : colors.getMutedText(), composer2, 8, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
