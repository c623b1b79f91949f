package app.connection.effects;

import K5.G_2;

import Z.X_2;

import app.core2.SessionHelper;
import app.ui.datatable.DataScreenKt;

import navigation.MainTab;
import navigation.SettingsRoute;

/**
 * The variant fixes the emitted type: 0 expects a SettingsRoute and 1 a MainTab. Any other value
 * throws ClassCastException.
 */
public final class StateCollector implements n6.f {
    public final int variant;
    public final X_2 selection;
    public final X_2 linked;

    public StateCollector(X_2 selection, X_2 linked, int variant) {
        this.variant = variant;
        this.selection = selection;
        this.linked = linked;
    }

    @Override
    public final Object emit(Object value, O5.d_2 continuation) {
        switch (variant) {
            case 0:
                {
                    SettingsRoute route = (SettingsRoute) value;
                    // Selection is cleared before linked receives the redirected tab for the
                    // route.
                    selection.setValue(null);
                    linked.setValue(DataScreenKt.redirectChartTab(route));
                    return G_2.a;
                }
            default:
                {
                    MainTab tab = (MainTab) value;
                    selection.setValue(tab);
                    SessionHelper.setFlag(linked, false);
                    return G_2.a;
                }
        }
    }
}
