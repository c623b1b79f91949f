/*
 * Draws one of nine small pieces of content chosen by variant: icons tinted with AccountInfo
 * colors, a plain accent-colored box or a semi-bold title text. Every branch follows the same
 * pattern. invoke receives the Composer and an Integer changed mask and asks the composer whether
 * the body must run. It then either emits the content or skips to the end of the group. Variants 1
 * and 2 and any value above 7 draw the same box.
 */
package app.ui3;

import app.resources.DrawableResources;
import app.chart2.StringKey;
import app.chart2.StringResources;
import kotlin.Unit;
import ui.Clips;
import androidx.compose.ui.text.font.FontWeight;
import foundation.Modifiers;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.RectangleShapeKt;
import layout.Paddings;
import layout.Boxes;
import layout.Sizes;
import material.Icons;
import material.TypographyLocals;
import material.Texts;
import androidx.compose.material3.Typography;
import app.resources.Painters;
import org.jetbrains.compose.resources.DrawableResource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import app.report.screen.AccountInfo;
import androidx.compose.ui.Modifier;

public final class TemplateActionsContent implements Function2 {
    // Selects which piece of content this instance renders.
    public final int variant;
    /**
     * Supplies the icon, accent and text colors. Its getters are read on each invoke, so the
     * colors are whatever they return at that moment.
     */
    public final AccountInfo colors;

    public TemplateActionsContent(AccountInfo colors, int variant) {
        this.variant = variant;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer0 = (Composer) obj;
                int changed0 = (Integer) obj2;
                // For changed 2 the first argument is false, which lets the composer skip; for
                // changed 1 or 3 it is true.
                if (composer0.shouldExecute((changed0 & 3) != 2, changed0 & 1)) {
                    // Unlike variants 3, 4, 5 and 7, this icon has a null content description.
                    Icons.icon(Painters.painterResource(DrawableResources.getSecondaryDrawable18(), composer0, 0), null, null, this.colors.getIconColor(), composer0, 56, 4);
                } else {
                    // Skipping still has to move to the end of the group, so that the composer's
                    // position stays in step with the content emitted before.
                    composer0.skipToGroupEnd();
                }
                break;
            case 1:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The modifier is built from the inside out: padding, then size, then a clip
                    // to a rounded shape, then an accent background. The empty box shows only that
                    // background. Because the clip comes before the background, the fill stays
                    // inside the rounded outline.
                    Boxes.box(Modifiers.background(Clips.clip(Sizes.size(Paddings.paddingSymmetric(Modifier.Companion, 0.0f, 10, 1), 36, 4), Clips.rounded(2)), this.colors.getAccentColor(), RectangleShapeKt.getRectangleShape()), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 2:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    // Same box as variant 1; editing one without the other makes them differ.
                    Boxes.box(Modifiers.background(Clips.clip(Sizes.size(Paddings.paddingSymmetric(Modifier.Companion, 0.0f, 10, 1), 36, 4), Clips.rounded(2)), this.colors.getAccentColor(), RectangleShapeKt.getRectangleShape()), composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                break;
            case 3:
                Composer composer3 = (Composer) obj;
                int changed3 = (Integer) obj2;
                if (composer3.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    // The content description comes from StringResources.localized, given two
                    // literal strings and the composer.
                    Icons.icon(Painters.painterResource((DrawableResource) DrawableResources.secondaryDrawable17.getValue(), composer3, 0), StringResources.localized("\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u0435\u0435", "Details", composer3), null, this.colors.getIconColor(), composer3, 8, 4);
                } else {
                    composer3.skipToGroupEnd();
                }
                break;
            case 4:
                Composer composer4 = (Composer) obj;
                int changed4 = (Integer) obj2;
                if (composer4.shouldExecute((changed4 & 3) != 2, changed4 & 1)) {
                    Icons.icon(Painters.painterResource((DrawableResource) DrawableResources.editIcon.getValue(), composer4, 0), StringResources.localized("\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", "Edit", composer4), null, this.colors.getIconColor(), composer4, 8, 4);
                } else {
                    composer4.skipToGroupEnd();
                }
                break;
            case 5:
                Composer composer5 = (Composer) obj;
                int changed5 = (Integer) obj2;
                if (composer5.shouldExecute((changed5 & 3) != 2, changed5 & 1)) {
                    // Here the content description is a keyed resource string,
                    // ONLINE_TEMPLATES_DELETE, with no format arguments.
                    Icons.icon(Painters.painterResource((DrawableResource) DrawableResources.trashIcon.getValue(), composer5, 0), StringResources.string(StringKey.ONLINE_TEMPLATES_DELETE, new Object[0], composer5), null, this.colors.getIconColor(), composer5, 8, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                break;
            case 6:
                Composer composer6 = (Composer) obj;
                int changed6 = (Integer) obj2;
                if (composer6.shouldExecute((changed6 & 3) != 2, changed6 & 1)) {
                    String title = StringResources.string(StringKey.INSTR_QUICK_TITLE, new Object[0], composer6);
                    // Reads Typography from the composition local, so the title follows the
                    // surrounding theme's titleMedium.
                    TextStyle style = ((Typography) composer6.consume(TypographyLocals.LocalTypography)).getTitleMedium();
                    FontWeight weight = FontWeight.Companion.getSemiBold();
                    long color = this.colors.getTextColor();
                    // Only the title, padding modifier, color, semi-bold weight and style are set;
                    // the other arguments are left at zero, null or false.
                    Texts.text(title, Paddings.paddingSymmetric(Modifier.Companion, 8, 0.0f, 2), color, 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer6, 1572912, 0, 131000);
                } else {
                    composer6.skipToGroupEnd();
                }
                break;
            case 7:
                Composer composer7 = (Composer) obj;
                int changed7 = (Integer) obj2;
                if (composer7.shouldExecute((changed7 & 3) != 2, changed7 & 1)) {
                    // Tinted with the text color, where the other icons use the icon color.
                    Icons.icon(Painters.painterResource((DrawableResource) DrawableResources.secondaryDrawable15.getValue(), composer7, 0), StringResources.localized("\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u043f\u043e\u043b\u043d\u043e\u044d\u043a\u0440\u0430\u043d\u043d\u043e\u0433\u043e \u0440\u0435\u0436\u0438\u043c\u0430", "Exit fullscreen", composer7), null, this.colors.getTextColor(), composer7, 8, 4);
                } else {
                    composer7.skipToGroupEnd();
                }
                break;
            default:
                Composer composer8 = (Composer) obj;
                int changed8 = (Integer) obj2;
                if (composer8.shouldExecute((changed8 & 3) != 2, changed8 & 1)) {
                    // Same modifier chain as variants 1 and 2, split into locals.
                    Modifier sized = Sizes.size(Paddings.paddingSymmetric(Modifier.Companion, 0.0f, 10, 1), 36, 4);
                    AccountInfo colors = this.colors;
                    Boxes.box(Modifiers.background(Clips.clip(sized, Clips.rounded(2)), colors.getAccentColor(), RectangleShapeKt.getRectangleShape()), composer8, 0);
                } else {
                    composer8.skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
