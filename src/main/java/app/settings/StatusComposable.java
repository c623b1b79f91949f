package app.settings;

import B.C0_2;
import B.M0_2;

import V.V3_2;
import V.i4_2;
import V.j4_2;

import Z.V0_2;
import Z.W0_2;

/**
 * When connected, this shows a content card, two erase buttons and up to two status texts. When
 * disconnected, it shows only the not-connected message.
 */
public final class StatusComposable implements Y5.e_2 {
    public final boolean connected;
    public final boolean loading;
    public final V0_2 theme;
    public final k6.y_2 scope;
    public final app.device2.DeviceManager viewModel;
    public final Z.X_2 titleState;
    public final Z.X_2 subtitleState;
    public final Z.X_2 primaryText;
    public final Z.X_2 secondaryText;

    public StatusComposable(boolean connected, boolean loading, Z.X_2 theme, k6.y_2 scope, app.device2.DeviceManager viewModel, Z.X_2 titleState, Z.X_2 subtitleState, Z.X_2 primaryText, Z.X_2 secondaryText) {
        this.connected = connected;
        this.loading = loading;
        this.theme = theme;
        this.scope = scope;
        this.viewModel = viewModel;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.s_2 composer = (Z.s_2) obj;
        int intValue = (Integer) obj2;
        if (composer.T(intValue & 1, (intValue & 3) != 2)) {
            // The outer column spaces children 12 apart and aligns them to the start. The inner
            // column below uses 8 with the same alignment.
            B.g_2 spacing = B.i_2.g(12);
            n0.h_2 start = n0.c_2.m;
            B.z_2 columnPolicy = B.x_2.a(spacing, start, composer, 6);
            int hashCode = Long.hashCode(composer.T);
            Z.l0_2 locals = composer.l();
            n0.o_2 modifier = n0.o_2.a;
            n0.r_2 materialized = n0.a_2.c(composer, modifier);
            N0.h_2.s0.getClass();
            N0.f factory = N0.g_2.b;
            // Every f0() here is closed by a later p(true), and every c0(...) by a p(false) on the
            // same path. Adding or removing one side breaks the nesting.
            composer.f0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.p0();
            }
            N0.e_2 setMeasurePolicy = N0.g_2.f_2;
            // The setters run in a fixed order: measure policy, locals, hash, then modifier. The
            // inner column repeats this order.
            Z.i_2.L(setMeasurePolicy, composer, columnPolicy);
            N0.e_2 setLocals = N0.g_2.e;
            Z.i_2.L(setLocals, composer, locals);
            Integer hashKey = hashCode;
            N0.e_2 setHash = N0.g_2.g;
            Z.i_2.A(composer, hashKey, setHash);
            N0.d_2 applyHash = N0.g_2.h;
            Z.i_2.H(applyHash, composer);
            N0.e_2 setModifier = N0.g_2.d;
            Z.i_2.L(setModifier, composer, materialized);
            if (this.connected) {
                composer.c0(858161850);
                cards.SectionCards.sectionCard(M0_2.e(modifier, 1.0F), h0.j_2.c(-75607856, new ContentLambda(this.loading, theme, scope, viewModel), composer), composer, 3078);
                // Nested column holding the action buttons and status texts
                B.z_2 innerPolicy = B.x_2.a(B.i_2.g(8), start, composer, 6);
                int innerHashCode = Long.hashCode(composer.T);
                Z.l0_2 innerLocals = composer.l();
                n0.r_2 innerMaterialized = n0.a_2.c(composer, modifier);
                composer.f0();
                if (composer.S) {
                    composer.k(factory);
                } else {
                    composer.p0();
                }
                Z.i_2.L(setMeasurePolicy, composer, innerPolicy);
                Z.i_2.L(setLocals, composer, innerLocals);
                s.a_2.m(innerHashCode, composer, setHash, composer, applyHash);
                Z.i_2.L(setModifier, composer, innerMaterialized);
                // Both button actions are built only when their slot still holds Z.n_2.a. After
                // that they are reused and never rebuilt for a new titleState or subtitleState.
                Object firstAction = composer.Q();
                Z.e_2 empty = Z.n_2.a;
                if (firstAction == empty) {
                    // MutableStateAction variant 2 is bound to titleState here. The second button
                    // uses variant 3 with subtitleState.
                    firstAction = new MutableStateAction(titleState, 2);
                    composer.m0(firstAction);
                }
                Y5.a_2 onFirstClick = (Y5.a_2) firstAction;
                n0.r_2 buttonModifier = M0_2.e(modifier, 1.0F);
                C0_2 contentPadding = V.v_2.a;
                W0_2 localColorScheme = V.N_2.a;
                long contentColor = ((V.M_2) composer.j(localColorScheme)).w;
                // The first button gets transparent container colours with the scheme's w colour
                // as content. The second button passes null and keeps default colours.
                long transparent = u0.s_2.h;
                V.o_2.k(onFirstClick, buttonModifier, false, null, V.v_2.d((V.M_2) composer.j(localColorScheme)).a(transparent, contentColor, transparent, transparent), null, null, ColumnStats.firstEraseButtonContent, composer,
                        805306422, 492);
                Object secondAction = composer.Q();
                if (secondAction == empty) {
                    secondAction = new MutableStateAction(subtitleState, 3);
                    composer.m0(secondAction);
                }
                V.o_2.k((Y5.a_2) secondAction, M0_2.e(modifier, 1.0F), false, null, null, null, null, ColumnStats.secondEraseButtonContent, composer, 805306422, 508);
                String value = (String) primaryText.getValue();
                // A null text draws nothing, but both branches still open and close a group. The
                // numbers passed to c0 in the two branches differ by one.
                if (value == null) {
                    composer.c0(-1126555834);
                    composer.p(false);
                } else {
                    composer.c0(-1126555833);
                    Y0.O_2 style = ((i4_2) composer.j(j4_2.a)).l;
                    V3_2.b(value, null, ((V.M_2) composer.j(localColorScheme)).a, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                            0, 0, 131066);
                    composer.p(false);
                }
                // secondaryText follows the same null rule as primaryText, with its own pair of c0
                // numbers.
                String value1 = (String) secondaryText.getValue();
                if (value1 == null) {
                    composer.c0(-1126372314);
                    composer.p(false);
                } else {
                    composer.c0(-1126372313);
                    Y0.O_2 style = ((i4_2) composer.j(j4_2.a)).l;
                    V3_2.b(value1, null, ((V.M_2) composer.j(localColorScheme)).a, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style,
                            composer, 0, 0, 131066);
                    composer.p(false);
                }
                composer.p(true);
                composer.p(false);
            } else {
                composer.c0(860851658);
                // When disconnected, only the localised not-connected message is shown, using
                // style k and colour s_3 instead of style l and colour a.
                String message = app.chart2.StringResources.stringResource(app.chart2.StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED, new Object[0], composer);
                Y0.O_2 style = ((i4_2) composer.j(j4_2.a)).k;
                V3_2.b(message, null, ((V.M_2) composer.j(V.N_2.a)).s_3, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer,
                        0, 0, 131066);
                composer.p(false);
            }
            composer.p(true);
        } else {
            composer.W();
        }
        return K5.G_2.a;
    }
}
