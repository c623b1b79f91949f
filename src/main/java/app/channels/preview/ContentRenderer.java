/*
 * Replays one of three composable calls with a captured modifier, content value and flags, chosen
 * by kind. Kinds 0 and 1 call OnlineMonitoringUi.OnlineScreenContent, 2 calls v.m_2.b, and any
 * other value calls UiHelpers.ScreenBody.
 */
package app.channels.preview;

import app.core2.UiHelpers;

public final class ContentRenderer implements Y5.e_2 {
    public final Y5.c_2 content;
    public final n0.r_2 modifier;
    public final int flags;
    public final int kind;

    public ContentRenderer(n0.r_2 modifier, Y5.c_2 content, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    /**
     * This constructor fixes kind at 3, which the switch sends to the default branch and so to
     * UiHelpers.ScreenBody.
     */
    public ContentRenderer(Y5.c_2 content, n0.r_2 modifier, int flags) {
        this.kind = 3;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        int kind = this.kind;
        Z.s_2 composer = (Z.s_2) left;
        // The Integer is only dereferenced, so null throws NullPointerException, and its value
        // never reaches the flags.
        Integer changedFlags = (Integer) right;
        switch (kind) {
            case 0:
                changedFlags.getClass();
                // The lowest bit is set before Z.i_2.O, so flags 6 become 7 and 7 stays 7; every
                // branch does the same.
                int changed = Z.i_2.O(flags | 1);
                OnlineMonitoringUi.OnlineScreenContent(changed, content, composer, modifier);
                return K5.G_2.a;
            case 1:
                changedFlags.getClass();
                int changed0 = Z.i_2.O(flags | 1);
                OnlineMonitoringUi.OnlineScreenContent(changed0, content, composer, modifier);
                return K5.G_2.a;
            case 2:
                changedFlags.intValue();
                int changed1 = Z.i_2.O(flags | 1);
                v.m_2.b(changed1, content, composer, modifier);
                return K5.G_2.a;
            default:
                changedFlags.getClass();
                int changed2 = Z.i_2.O(flags | 1);
                UiHelpers.ScreenBody(changed2, content, composer, modifier);
                return K5.G_2.a;
        }
    }
}
