package app.coachmark2;

import app.settings.DispatchLambda;
import app.settings.SettingsSectionLambda2;
import app.overlay.OverlayBox;
import app.coachmark.CoachMarkHost;
import app.wizard.AlertState;
import app.wizard.ReportWizardState;
import app.wizard.StatisticsRow;
import app.core2.UiHelpers;
import K5.Unit;
import L0.MeasurePolicy;
import Y5.Function1;
import Y5.Function2;
import Z.Composer;
import h0.ComposableLambda;
import n0.Modifier;

import java.util.List;

/**
 * Composable body of the menu. It places the coach mark host in a box, then at most one popup or
 * container chosen by the flags below.
 */
public final class MenuContent implements Function2 {
    public final ReportWizardState style;
    public final boolean showList;
    public final List items;
    public final boolean showMenu;
    public final AlertState alert;
    public final boolean showAlert;
    public final StatisticsRow selected;
    public final ComposableLambda modifier;
    public final MenuState state;
    public final float padding;
    public final int flags;

    public MenuContent(float padding, MenuState state, boolean showList, List items, boolean showAlert, AlertState alert,
            boolean showMenu, StatisticsRow selected, ComposableLambda modifier, ReportWizardState style, int flags) {
        this.style = style;
        this.showList = showList;
        this.items = items;
        this.showMenu = showMenu;
        this.alert = alert;
        this.showAlert = showAlert;
        this.selected = selected;
        this.modifier = modifier;
        this.state = state;
        this.padding = padding;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer1, Object changed1) {
        Composer composer = (Composer) composer1;
        int changed = (Integer) changed1;
        if (composer.T(changed & 1, (changed & 3) != 2)) {
            B.H_2 modifier = B.M0_2.c;
            boolean matchParentSize = false;
            MeasurePolicy measurePolicy = B.q_2.d(n0.c_2.a, matchParentSize);
            int compoundKeyHash = Long.hashCode(composer.T);
            Z.l0_2 currentCompositionLocalScope = composer.l();
            Modifier materializedModifier = n0.a_2.c(composer, modifier);
            N0.h_2.s0.getClass();
            N0.f constructor = N0.g_2.b;

            composer.f0();
            if (composer.S) {
                composer.k(constructor);
            } else {
                composer.p0();
            }
            Z.i_2.L(N0.g_2.f_2, composer, measurePolicy);
            Z.i_2.L(N0.g_2.e, composer, currentCompositionLocalScope);
            Z.i_2.A(composer, compoundKeyHash, N0.g_2.g);
            Z.i_2.H(N0.g_2.h, composer);
            Z.i_2.L(N0.g_2.d, composer, materializedModifier);

            // The overlay color comes from padding, which is used as a value here, not as a size.
            OverlayBox overlayBox = new OverlayBox(u0.s_2.b(u0.s_2.b, this.padding), 6);
            // The callback is remembered and only recreated when the state changes.
            boolean stateChanged = composer.h(this.state);
            Object function1 = composer.Q();
            if (stateChanged || function1 == Z.n_2.a) {
                function1 = new Z.S0_2(this.state, 12);
                composer.m0(function1);
            }
            // The host content is built from modifier, style and selected. Changing any of them
            // changes what the coach mark shows.
            Function2 overlayBoxContent = h0.j_2.c(-1468098962,
                    new SettingsSectionLambda2(this.modifier, this.style, this.selected, 6), composer);
            int flags = 392;
            CoachMarkHost.show(overlayBox, (Function1) function1, overlayBoxContent, composer, flags);

            // The branches are checked in priority order. A non-empty item list wins over the
            // alert, and the alert popup wins over the coach mark container. An empty list falls
            // through even when showList is true.
            if (this.showList && !this.items.isEmpty()) {
                composer.c0(-1603344785);
                n0.j_2 verticalAlignment = n0.c_2.c;

                DispatchLambda dispatchOnNext = new DispatchLambda(this.alert, this.flags, this.state, this.items);
                Function2 function2 = h0.j_2.c(1453258212, dispatchOnNext, composer);

                o1.F_2 properties = new o1.F_2(true, false, false, false);
                o1.q_2.b(verticalAlignment, 0L, null, properties, function2, composer, 27654, 6);

                composer.p(false);
            } else if (this.showAlert && this.alert != null) {
                composer.c0(-1602286538);
                n0.j_2 verticalAlignment = n0.c_2.c;

                PagerSection dispatchOnNext = new PagerSection(this.alert, this.flags, this.state, 0);

                Function2 function2 = h0.j_2.c(1014119899, dispatchOnNext, composer);

                o1.F_2 properties = new o1.F_2(true, false, false, false);

                o1.q_2.b(verticalAlignment, 0L, null, properties, function2, composer, 27654, 6);
                composer.p(false);
            } else if (this.showMenu && this.alert != null && this.selected != null && UiHelpers.isVisibleInPanel(this.selected)) {
                composer.c0(-1601204452);
                n0.j_2 verticalAlignment = n0.c_2.e;
                Modifier combinedModifier = B.v_2.a.a(n0.o_2.a, verticalAlignment);

                PagerSection dispatchOnNext = new PagerSection(this.alert, this.flags, this.state, 1);

                Function2 function2 = h0.j_2.c(-1256662454, dispatchOnNext, composer);
                CoachMarkComposablesKt.CoachMarkContainer(combinedModifier, 0f, 0f, function2, composer, 3072);


                composer.p(false);
            } else {
                composer.c0(-1600641306);
                composer.p(false);
            }
            composer.p(true);
        } else {
            composer.W();
        }
        return Unit.INSTANCE;
    }
}
