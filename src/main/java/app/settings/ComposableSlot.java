/*
 * Wraps one Y5.a_2 content value as a two-argument composable and routes it to one of ten
 * composables chosen by variant. Variants 0, 4, 6 and 7 test composer.T with bits of the second
 * argument and return early, either after emitting their content or after calling W. The rest pass
 * content straight to a helper along with Z.i_2.O(1) or Z.i_2.O(7).
 */
package app.settings;

import B.M0_2;

public final class ComposableSlot implements Y5.e_2 {
    public final int variant;
    public final Y5.a_2 content;

    /**
     * flags is not stored, and both constructors keep only variant and content.
     */
    public ComposableSlot(int flags, int variant, Y5.a_2 content) {
        this.variant = variant;
        this.content = content;
    }

    public ComposableSlot(int variant, Y5.a_2 content) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.s_2 composer = (Z.s_2) obj;
        int intValue = (Integer) obj2;
        switch (this.variant) {
            case 0:
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    // Variant 0 wraps the content in an ActionComposable of variant 0, built
                    // through h0.j_2.c, and passes it as the body of SectionCards.sectionCard.
                    cards.SectionCards.sectionCard(M0_2.e(n0.o_2.a, 1.0F), h0.j_2.c(1990141123, new ActionComposable(0, this.content), composer), composer, 3078);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            case 1:
                app.callback.SharedUtils.showBackBar(this.content, composer, Z.i_2.O(1));
                break;
            case 2:
                app.util.EclerkUtils.topBarWithBack(this.content, composer, Z.i_2.O(1));
                break;
            case 3:
                app.util.CompatHelper.backButton(this.content, composer, Z.i_2.O(1));
                break;
            case 4:
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    h0.e_2 composable = app.ui.config.DeviceComposables.deviceFooterContent;
                    // Variants 4, 6 and 7 make the same V.o_2.p call and differ only in the stored
                    // composable given as its seventh argument: deviceFooterContent, ConfirmLambda
                    // or ContentLambda.
                    V.o_2.p(this.content, null, false, null, null, null, composable, composer, 805306368, 510);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            case 5:
                // Variant 5 and the default branch pass Z.i_2.O(7), where the other direct
                // delegations pass Z.i_2.O(1).
                app.ui.logger.DeviceDialogsKt.ShowDismissPrompt(this.content, composer, Z.i_2.O(7));
                break;
            case 6:
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    h0.e_2 composable2 = app.ui.logger.DeviceDialogsKt.ConfirmLambda;
                    V.o_2.p(this.content, null, false, null, null, null, composable2, composer, 805306368, 510);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            case 7:
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    h0.e_2 composable3 = app.ui.logger.DeviceDialogsKt.ContentLambda;
                    V.o_2.p(this.content, null, false, null, null, null, composable3, composer, 805306368, 510);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            case 8:
                app.core2.AppHelpers.showActionButton(this.content, composer, Z.i_2.O(1));
                break;
            // Every variant above 8, and any negative one, lands here.
            default:
                app.channels.preview.OnlineMonitoringUi.AlertSettingsDialog(this.content, composer, Z.i_2.O(7));
                break;
        }
        return K5.G_2.a;
    }
}
