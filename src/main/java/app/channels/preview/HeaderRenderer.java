package app.channels.preview;

import B.M0_2;

import V.y0_2;

import app.chart2.StringKey;
import app.chart2.StringResources;
import app.report.screen.AccountInfo;
import app.resources.DrawableResources;

/**
 * Draws an icon chosen by kind. Kind 0 draws trashIcon at size 24, using accent when highlighted.
 * Every other kind draws dateTimeIcon with no size modifier, using primary when highlighted. Both
 * use mutedText otherwise.
 */
public final class HeaderRenderer implements Y5.e_2 {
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
                Z.s_2 composer = (Z.s_2) left;
                int changed = (Integer) right;
                // The icon is built only when T accepts the low two bits of changed. Otherwise W()
                // runs and nothing is drawn.
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    z0.b_2 painter = v8.l_2.b((v8.e_2) DrawableResources.trashIcon.getValue(), composer, 0);
                    String title = StringResources.literal("Крупные цифры", "Big numbers", composer);
                    long tint = highlighted ? colors.accent : colors.mutedText;
                    y0_2.b(painter, title, M0_2.m(n0.o_2.a, 24), tint, composer, 392, 0);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            default:
                Z.s_2 composer2 = (Z.s_2) left;
                int changed2 = (Integer) right;
                if (composer2.T(changed2 & 1, (changed2 & 3) != 2)) {
                    z0.b_2 painter2 = v8.l_2.b(DrawableResources.dateTimeIcon(), composer2, 0);
                    String title2 = StringResources.resolve(StringKey.REPORT_PICK_DATETIME_A11Y, new Object[0], composer2);
                    y0_2.b(painter2, title2, null, highlighted ? colors.primary : colors.mutedText, composer2, 8, 4);
                } else {
                    composer2.W();
                }
                return K5.G_2.a;
        }
    }
}
