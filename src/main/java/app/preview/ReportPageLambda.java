/*
 * Lays out a report preparation page in two stages that share one class. A variant-0 instance,
 * built by the constructor that takes info first, calls V.L3_2.a with info.title and a fresh
 * variant-1 instance holding the same fields. A variant-1 instance, built by the constructor that
 * takes compact first, emits an outer node. In non-compact mode that node first holds a header
 * with a back icon button and a title, then ReportComposables.ReportWizardScreen. The two
 * constructors differ only in parameter order and in the variant they set.
 */
package app.preview;

import C4.AccountInfo;
import T3.DataTableViewModel;
import T3.StringKey;
import T3.StringResources;
import app.ui3.UiComponentsKt;
import app.ui4.MultiTypeHolder;

public final class ReportPageLambda implements Y5.e_2 {
    public final AccountInfo info;
    public final Y5.a_2 onBack;
    public final Y5.a_2 onNext;
    public final MultiTypeHolder theme;
    public final boolean showBack;
    public final int variant;
    public final DataTableViewModel strings;
    public final boolean showNext;
    public final boolean compact;

    /**
     * This constructor fixes variant 0; the one below fixes variant 1. Only the position of info
     * tells them apart.
     */
    public ReportPageLambda(AccountInfo info, boolean compact, Y5.a_2 onBack, Y5.a_2 onNext, DataTableViewModel strings, MultiTypeHolder theme, boolean showNext, boolean showBack) {
        this.variant = 0;
        this.info = info;
        this.compact = compact;
        this.onBack = onBack;
        this.onNext = onNext;
        this.strings = strings;
        this.theme = theme;
        this.showNext = showNext;
        this.showBack = showBack;
    }

    public ReportPageLambda(boolean compact, Y5.a_2 onBack, Y5.a_2 onNext, DataTableViewModel strings, MultiTypeHolder theme, boolean showNext, boolean showBack, AccountInfo info) {
        this.variant = 1;
        this.compact = compact;
        this.onBack = onBack;
        this.onNext = onNext;
        this.strings = strings;
        this.theme = theme;
        this.showNext = showNext;
        this.showBack = showBack;
        this.info = info;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (variant) {
            case 0: {
                Z.s_2 composer = (Z.s_2) arg1;
                int value = (Integer) arg2;
                // The body runs only when composer.T accepts bit 0 and the check that the low two
                // bits are not 2. A value of 2 makes that check false, and the else branch is
                // taken.
                if (composer.T(value & 1, (value & 3) != 2)) {
                    B.H_2 fillMax = B.M0_2.c;
                    AccountInfo info = this.info;
                    // The nested instance comes from the second constructor. It therefore gets
                    // variant 1 and carries compact, both callbacks, strings, theme, both show
                    // flags and info unchanged. 1618487831 is the key given with it.
                    V.L3_2.a(fillMax, null, info.title, 0L, 0.0F, 0.0F, null, h0.j_2.c(1618487831, new ReportPageLambda(this.compact, this.onBack, this.onNext, this.strings, this.theme, this.showNext, this.showBack, info), composer), composer, 12582918, 122);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            }
            default: {
                Z.s_2 composer = (Z.s_2) arg1;
                int changed = (Integer) arg2;
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    n0.r_2 modifier = B.M0_2.c;
                    boolean isCompact = this.compact;
                    n0.o_2 modifierCompanion = n0.o_2.a;
                    // Compact mode extends modifier with the bare companion; otherwise it uses
                    // B.c_2.F applied to the companion.
                    n0.r_2 modifierD = modifier.d(isCompact ? modifierCompanion : B.c_2.F(modifierCompanion));
                    B.z_2 measurePolicyRemember = B.x_2.a(B.i_2.c, n0.c_2.m, composer, 0);
                    // As with the header node below, the hash, locals and materialized modifier
                    // are read before the node opens. composer.S chooses between k with the
                    // factory and p0.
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
                    // onNext is copied to a local before the branch and becomes the fourth
                    // argument of ReportWizardScreen.
                    Y5.a_2 callback2 = onNext;
                    // The non-compact branch opens group -1384553016 and builds the header. The
                    // compact branch opens group -1383329663 and closes it at once, so each mode
                    // keeps its own group key.
                    if (!isCompact) {
                        composer.c0(-1384553016);
                        n0.r_2 then2 = B.c_2.C(B.M0_2.e(modifierCompanion, 1.0F), 4, 0.0F, 2);
                        n0.i_2 vertical = n0.c_2.k;
                        B.I0_2 measurePolicyPolicy2 = B.G0_2.a(B.i_2.a, vertical, composer, 48);
                        int iHashCode2 = Long.hashCode(composer.T);
                        Z.l0_2 scopeL2 = composer.l();
                        n0.r_2 modifierC2 = n0.a_2.c(composer, then2);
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
                        z0.b_2 backIcon = v8.l_2.b(B5.c_2.b(), composer, 0);
                        // Both labels come from StringResources, keyed COMMON_BACK and
                        // REPORT_PREPARE_TITLE, with no format arguments.
                        String back = StringResources.getString(StringKey.COMMON_BACK, new Object[0], composer);
                        AccountInfo accountInfo = this.info;
                        // The header's colours both come from info: iconColor for the back button
                        // and textColor for the title.
                        long iconColor = accountInfo.iconColor;
                        UiComponentsKt.iconButton(backIcon, back, this.onBack, null, false, false, new u0.s_2(iconColor), composer, 8, 56);
                        String title = StringResources.getString(StringKey.REPORT_PREPARE_TITLE, new Object[0], composer);
                        Y0.O_2 textStyle = ((V.i4_2) composer.j(V.j4_2.a)).h;
                        c1.v_2 fontWeight = c1.v_2.h;
                        long textColor = accountInfo.textColor;
                        float rowWeight = 1.0f;
                        if (!(rowWeight > 0.0d)) {
                            C.a_2.a("invalid weight; must be greater than zero");
                        }
                        V.V3_2.b(title, B.c_2.C(new B.o0_2(rowWeight, true), 8, 0.0F, 2), textColor, 0L, fontWeight, null, 0L, null, new j1.k(3), 0L, 2, false, 1, 0, textStyle, composer, 1572864, 24960, 109496);
                        B.c_2.h(composer, B.M0_2.m(modifierCompanion, 48));
                        composer.p(true);
                        composer.p(false);
                    } else {
                        composer.c0(-1383329663);
                        composer.p(false);
                    }
                    // ReportWizardScreen receives the plain modifier, not modifierD, so the
                    // compact choice affects only the enclosing node. It also gets the same onBack
                    // as the header button.
                    ReportComposables.ReportWizardScreen(modifier, null, this.onBack, callback2, this.strings, this.theme, this.showNext, this.showBack, composer, 54);
                    composer.p(true);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            }
        }
    }
}
