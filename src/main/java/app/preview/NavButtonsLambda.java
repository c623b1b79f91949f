package app.preview;

import C4.AccountInfo;
import C4.DimensionHelper;
import app.chart2.StringResources;
import app.ui3.UiComponentsKt;
import app.wizard.WizardAction;
import app.coachmark2.TooltipKt;

/**
 * Column holding the subtitle line, then a row with the back button and an optional next button.
 * Each button's enabled state is taken from its own field.
 */
public final class NavButtonsLambda implements Y5.e_2 {
    public final Y5.a_2 onBack;
    public final Y5.a_2 onNext;
    public final boolean showNext;
    public final boolean backEnabled;
    public final boolean compact;
    public final boolean nextEnabled;
    public final AccountInfo info;

    public NavButtonsLambda(boolean compact, AccountInfo info, Y5.a_2 onBack, boolean backEnabled, boolean showNext, Y5.a_2 onNext, boolean nextEnabled) {
        this.compact = compact;
        this.info = info;
        this.onBack = onBack;
        this.backEnabled = backEnabled;
        this.showNext = showNext;
        this.onNext = onNext;
        this.nextEnabled = nextEnabled;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Z.s_2 composer = (Z.s_2) arg1;
        int value = (Integer) arg2;
        if (composer.T(value & 1, (value & 3) != 2)) {
            n0.o_2 modifierCompanion = n0.o_2.a;
            n0.r_2 modifierBoxLayoutSpacedBy = B.c_2.v(B.M0_2.e(modifierCompanion, 1.0F));
            // Compact mode appends an extra modifier built with 24 in its fourth slot. Otherwise
            // nothing is added beyond full width.
            n0.r_2 modifierD = modifierBoxLayoutSpacedBy.d(this.compact ? B.c_2.E(modifierCompanion, 0.0F, 0.0F, 0.0F, 24, 7) : modifierCompanion);
            B.z_2 measurePolicyRemember = B.x_2.a(B.i_2.c, n0.c_2.m, composer, 0);
            int iHashCode = Long.hashCode(composer.T);
            Z.l0_2 scopeL = composer.l();
            n0.r_2 modifierC = n0.a_2.c(composer, modifierD);
            N0.h_2.s0.getClass();
            N0.f composeNodeFactory = N0.g_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            N0.e_2 composeNodeUpdater = N0.g_2.f_2;
            Z.i_2.L(composeNodeUpdater, composer, measurePolicyRemember);
            N0.e_2 composeNodeUpdater2 = N0.g_2.e;
            Z.i_2.L(composeNodeUpdater2, composer, scopeL);
            N0.e_2 composeNodeUpdater3 = N0.g_2.g;
            Z.i_2.A(composer, Integer.valueOf(iHashCode), composeNodeUpdater3);
            N0.d_2 nodeSetter = N0.g_2.h;
            Z.i_2.H(nodeSetter, composer);
            N0.e_2 composeNodeUpdater4 = N0.g_2.d;
            Z.i_2.L(composeNodeUpdater4, composer, modifierC);

            V.o_2.f(null, 0.0F, this.info.subtitle, composer, 0, 3);

            n0.r_2 modifierFillWidth2 = B.M0_2.e(modifierCompanion, 1.0F);
            float defaultPadding = DimensionHelper.defaultPadding;
            // Vertical values depend on the mode: compact uses 14 and 8, regular uses 10 and 12.
            // Both add up to 22, so switching modes shifts content without changing the row's
            // total. Horizontal values use defaultPadding on both sides.
            n0.r_2 paddedRow = B.c_2.D(modifierFillWidth2, defaultPadding, this.compact ? (float) 14 : (float) 10, defaultPadding, this.compact ? (float) 8 : (float) 12);
            B.I0_2 measurePolicyPolicy2 = B.G0_2.a(B.i_2.g(12), n0.c_2.j, composer, 6);
            int iHashCode2 = Long.hashCode(composer.T);
            Z.l0_2 scopeL2 = composer.l();
            n0.r_2 modifierC2 = n0.a_2.c(composer, paddedRow);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            Z.i_2.L(composeNodeUpdater, composer, measurePolicyPolicy2);
            Z.i_2.L(composeNodeUpdater2, composer, scopeL2);
            s.a_2.m(iHashCode2, composer, composeNodeUpdater3, composer, nodeSetter);
            Z.i_2.L(composeNodeUpdater4, composer, modifierC2);

            // Labels come from a Russian and an English literal through localized, not from string
            // keys like the rest of the screen.
            String back = StringResources.localized("Назад", "Back", composer);
            float weight1 = 1.0f;
            // weight1 is fixed at 1.0, so neither this guard nor the Float.MAX_VALUE clamp ever
            // changes anything. Both buttons always carry equal weight.
            if (!(weight1 > 0.0d)) {
                C.a_2.a("invalid weight; must be greater than zero");
            }
            // The tooltip is tied to WizardAction.ReportBack, and the next button to ReportNext.
            // Keep these in step with the button they wrap.
            n0.r_2 buttonPadding = TooltipKt.withTooltip(new B.o0_2(weight1 > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), WizardAction.ReportBack, false, composer, 6);
            float elevation = DimensionHelper.buttonElevation;
            UiComponentsKt.tonalButton(back, onBack, buttonPadding, backEnabled, elevation, composer, 24576, 0);

            // With next hidden, the back button is the only weighted child and takes the whole
            // row. Each branch pairs c0 under its own key with p(false).
            if (showNext) {
                composer.c0(-1280052909);
                String next = StringResources.localized("Далее", "Next", composer);
                if (!(1.0f > 0.0d)) {
                    C.a_2.a("invalid weight; must be greater than zero");
                }
                n0.r_2 nextPadding = TooltipKt.withTooltip(new B.o0_2(weight1 > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), WizardAction.ReportNext, false, composer, 6);
                UiComponentsKt.textButton(next, onNext, nextPadding, nextEnabled, elevation, composer, 24576, 0);
                composer.p(false);
            } else {
                composer.c0(-1279637757);
                composer.p(false);
            }
            // Closes the button row first, then the outer column.
            composer.p(true);
            composer.p(true);
        } else {
            composer.W();
        }
        return K5.G_2.a;
    }
}
