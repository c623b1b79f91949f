package app.coachmark2;

import app.wizard.StatisticsRow;
import app.report.screen.DimensionHelper;
import k1.Density;
import Z.Composer;
import n0.Modifier;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Composables and sizes for the online menu column.
 */
public abstract class OnlineMenu {
    public static final float gap = 4f;
    /**
     * Fixed entry order is filter, alerts, clear. The column renders them in this order.
     */
    public static final List onlineMenuItems = a.a_2.T(new StatisticsRow[]{StatisticsRow.OnlineMenuFilter, StatisticsRow.OnlineMenuAlerts, StatisticsRow.OnlineMenuClear});
    public static final float minHeight = 48f;
    public static final float padding = 8f;

    // Column of the online menu entries, with the selected entry highlighted.
    public static final void OnlineMenuRow(StatisticsRow selectedItem, final Modifier modifier, Composer composer, final int $changed) {
        composer.d0(1660215075);


        // A null selection is encoded as ordinal -1, so it can still take part in the change
        // check.
        final int i = (composer.d(selectedItem == null ? -1 : selectedItem.ordinal()) ? 4 : 2) | $changed
                | (composer.f(modifier) ? 32 : 16);

        if (composer.T(i & 1, (i & 19) != 18)) {
            // The offset passed is measureHeight plus 48. For a measured 60 that gives 108.
            Modifier heightModifier = r0.g_2.a(B.M0_2.s(B.c_2.E(modifier, 0.0F, measureHeight(composer) + 48, padding, 0.0F, 9), 200, 0.0F, 2), 0.01F);


            B.z_2 measurePolicy = B.x_2.a(B.i_2.c, n0.c_2.m, composer, 0);
            int compositeKeyHash = Long.hashCode(composer.T);

            Z.l0_2 currentCompositionLocalMap = composer.l();

            Modifier combinedModifier = n0.a_2.c(composer, heightModifier);
            N0.h_2.s0.getClass();
            N0.f factory = N0.g_2.b;

            composer.f0();
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.p0();
            }
            Z.i_2.L(N0.g_2.f_2, composer, measurePolicy);
            Z.i_2.L(N0.g_2.e, composer, currentCompositionLocalMap);
            Z.i_2.A(composer, compositeKeyHash, N0.g_2.g);
            Z.i_2.H(N0.g_2.h, composer);
            Z.i_2.L(N0.g_2.d, composer, combinedModifier);

            composer.c0(-1090638484);
            List definedItems = onlineMenuItems;

            for (StatisticsRow item : (Iterable<StatisticsRow>) definedItems) {

                // True for at most one entry. A null selectedItem matches none, since the list
                // holds no null.
                boolean shouldAddModifier = item == selectedItem;

                Modifier statModifier = B.M0_2.e(n0.o_2.a, 1f);
                // Each entry is at least minHeight, which is 48.
                Modifier finalModifier = B.M0_2.g(statModifier, OnlineMenu.minHeight);


                Modifier action = TooltipKt.withTooltip(finalModifier, item, shouldAddModifier, composer, 2);


                B.q_2.a(action, composer, 0);
            }

            composer.p(false);
            composer.p(true);
        } else {
            composer.W();
        }
        Z.q0_2 recomposeScope = composer.t();

        if (recomposeScope != null) {
            recomposeScope.d = new W.v_2($changed, 21, selectedItem, modifier);
        }
    }

    /**
     * The result is the converted inset value plus DimensionHelper.headerHeight plus gap (4). For
     * example, 24 + 56 + 4 = 80.
     */
    public static final float measureHeight(Composer composer) {
        WeakHashMap map = B.Y0_2.w;

        B.a_2 layoutMetrics = B.b_2.e(composer).f;

        Object obj = composer.j(O0.q0_2.h);
        Density d = (Density) obj;
        return (app.compose.support.M(layoutMetrics.e().b) + DimensionHelper.headerHeight) + OnlineMenu.gap;
    }
}
