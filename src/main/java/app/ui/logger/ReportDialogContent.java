package app.ui.logger;

import B.G0_2;
import B.I0_2;
import B.K0_2;
import B.M0_2;
import B.x_2;
import B.z_2;

import V.L3_2;
import V.V3_2;
import V.i4_2;
import V.j4_2;

import Y0.O_2;

import Z.W0_2;
import Z.l0_2;
import Z.s_2;

import app.chart2.HashCombiner;
import app.chart2.StringResources;
import app.report.screen.AccountInfo;
import app.report.screen.ReportColors;
import app.ui3.ButtonUiKt;

import c1.v_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import n0.r_2;

/**
 * Dialog body with two bodies chosen by caseIndex. Index 0 draws the card and uses a copy of this
 * class with index 1 as its content; every other index draws what goes inside the card.
 */
public final class ReportDialogContent implements Function2 {
    public final int caseIndex;
    public final AccountInfo settings;
    public final String title;
    public final boolean expanded;
    public final String label;
    public final Function0 onLater;
    public final Function0 onCreateReport;

    public ReportDialogContent(AccountInfo accountInfo, String str, boolean z, String str2, Function0 function0, Function0 function02, int i) {
        this.caseIndex = i;
        this.settings = accountInfo;
        this.title = str;
        this.expanded = z;
        this.label = str2;
        this.onLater = function0;
        this.onCreateReport = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0: {
                s_2 composer = (s_2) obj;
                int changedFlags = (Integer) obj2;
                if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    r_2 paddedModifier = B.c_2.C(M0_2.e(n0.o_2.a, 1.0F), 20, 0.0F, 2);
                    H.e_2 shape = ReportColors.cardShape;
                    AccountInfo settings = this.settings;
                    // The inner copy gets the same fields and index 1, so it always reaches the
                    // default branch. Passing 0 would nest the card within itself.
                    L3_2.a(paddedModifier, shape, settings.background, 0L, 0.0F, 0.0F, null, h0.j_2.c(-1775095283, new ReportDialogContent(settings, this.title, this.expanded, this.label, this.onLater, this.onCreateReport, 1), composer), composer, 12582966, 120);
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;
            }
            default: {
                s_2 composer2 = (s_2) obj;
                int changedFlags = (Integer) obj2;
                if (composer2.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    n0.o_2 modifierCompanion = n0.o_2.a;
                    r_2 paddedModifier = B.c_2.A(M0_2.e(modifierCompanion, 1.0F), 20);
                    // One spacing of 12 is shared by the column, the header row and the button
                    // row.
                    float spacing = 12;
                    z_2 columnPolicy = x_2.a(B.i_2.g(spacing), n0.c_2.m, composer2, 6);
                    int columnHash = Long.hashCode(composer2.T);
                    l0_2 columnLocalMap = composer2.l();
                    r_2 columnModifier = n0.a_2.c(composer2, paddedModifier);
                    N0.h_2.s0.getClass();
                    N0.f nodeFactory = N0.g_2.b;
                    // Opens the outer column node. Every node opened in this branch must be closed
                    // by p(true) in reverse order: header row, then button row, then column.
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    N0.e_2 setMeasurePolicy = N0.g_2.f_2;
                    Z.i_2.L(setMeasurePolicy, composer2, columnPolicy);
                    N0.e_2 setLocalMap = N0.g_2.e;
                    Z.i_2.L(setLocalMap, composer2, columnLocalMap);
                    Integer compositeHash = columnHash;
                    N0.e_2 setCompositeHash = N0.g_2.g;
                    Z.i_2.A(composer2, compositeHash, setCompositeHash);
                    N0.d_2 reuseNode = N0.g_2.h;
                    Z.i_2.H(reuseNode, composer2);
                    N0.e_2 setModifier = N0.g_2.d;
                    Z.i_2.L(setModifier, composer2, columnModifier);
                    n0.i_2 centerVertically = n0.c_2.k;
                    // The header row is the column's first child and holds the icon and the label.
                    I0_2 headerPolicy = G0_2.a(B.i_2.g(spacing), centerVertically, composer2, 54);
                    int headerHash = Long.hashCode(composer2.T);
                    l0_2 headerLocalMap = composer2.l();
                    r_2 headerModifier = n0.a_2.c(composer2, modifierCompanion);
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    Z.i_2.L(setMeasurePolicy, composer2, headerPolicy);
                    Z.i_2.L(setLocalMap, composer2, headerLocalMap);
                    // Same sequence as the Z.i_2.A and Z.i_2.H calls made for the column, using
                    // the row's own hash.
                    HashCombiner.updateCompositeHash(headerHash, composer2, setCompositeHash, composer2, reuseNode);
                    Z.i_2.L(setModifier, composer2, headerModifier);
                    // expanded is passed only to the icon; it does not change the layout here.
                    DeviceDialogsKt.reportIcon(0, composer2, this.expanded);
                    W0_2 localTypography = j4_2.a;
                    O_2 titleStyle = ((i4_2) composer2.j(localTypography)).h;
                    v_2 fontWeight = v_2.h;
                    AccountInfo settings = this.settings;
                    long titleColor = settings.titleColor;
                    K0_2 rowScope = K0_2.a;
                    r_2 titleModifier = rowScope.a(modifierCompanion, 1.0F);
                    // The header shows label in titleColor and bold weight, and title is drawn
                    // below in body style. Swapping the two fields changes which text is
                    // emphasized.
                    V3_2.b(this.label, titleModifier, titleColor, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer2, 1572864, 0, 131000);
                    // Closes the header row so the body text becomes a child of the column, not of
                    // the row.
                    composer2.p(true);
                    O_2 bodyStyle = ((i4_2) composer2.j(localTypography)).k;
                    long textColor = settings.textColor;
                    V3_2.b(this.title, null, textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer2, 0, 0, 131066);
                    r_2 fullWidth = M0_2.e(modifierCompanion, 1.0F);
                    // The button row is laid out with n0.c_2.j and fills the width.
                    I0_2 buttonRowPolicy = G0_2.a(B.i_2.g(spacing), n0.c_2.j, composer2, 6);
                    int buttonRowHash = Long.hashCode(composer2.T);
                    l0_2 buttonRowLocalMap = composer2.l();
                    r_2 buttonRowModifier = n0.a_2.c(composer2, fullWidth);
                    composer2.f0();
                    if (composer2.S) {
                        composer2.k(nodeFactory);
                    } else {
                        composer2.p0();
                    }
                    Z.i_2.L(setMeasurePolicy, composer2, buttonRowPolicy);
                    Z.i_2.L(setLocalMap, composer2, buttonRowLocalMap);
                    HashCombiner.updateCompositeHash(buttonRowHash, composer2, setCompositeHash, composer2, reuseNode);
                    Z.i_2.L(setModifier, composer2, buttonRowModifier);
                    String a2 = StringResources.localized("Позже", "Later", composer2);
                    r_2 laterModifier = rowScope.a(modifierCompanion, 1.0F);
                    // Both buttons use the same modifier call with 1.0F, and Later always comes
                    // before Create report.
                    ButtonUiKt.SecondaryButton(a2, this.onLater, laterModifier, false, 0.0F, composer2, 0, 24);
                    String a = StringResources.localized("Подготовить отчёт", "Create report", composer2);
                    r_2 createModifier = rowScope.a(modifierCompanion, 1.0F);
                    ButtonUiKt.PrimaryButton(a, this.onCreateReport, createModifier, false, 0.0F, composer2, 0, 24);
                    // The first p(true) closes the button row and the second closes the column;
                    // removing either leaves a node open.
                    composer2.p(true);
                    composer2.p(true);
                } else {
                    composer2.W();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
