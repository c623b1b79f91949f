/*
 * A two-argument composable callback that replays a call using a target object and two boolean
 * flags, with the behaviour chosen by kind. The default kind casts target to DerivedHygroConfig
 * and calls ChartScreenKt.displayUnitOptions with enabled, force and a flags value that is
 * computed on each call.
 */
package app.connection.effects;

import app.chart3.ChartScreenKt;
import app.report.DerivedHygroConfig;
import navigation.SettingsRoute;
import kotlin.Unit;
public final class SessionAction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    
    public final Object target;
    public final boolean enabled;
    public final boolean force;

    /**
     * The fourth int is not stored; only kind selects the behaviour.
     */
    public SessionAction(Object target, boolean enabled, boolean force, int ignored, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
        this.force = force;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                SettingsRoute settingsRoute = (SettingsRoute) target;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                int i7 = app.dialogs.StateFactory.updateChangedFlags(439);
                /* left out: DeviceScreens.RouteRow is in no file (nothing constructs kind 0): DeviceScreens.RouteRow(settingsRoute, enabled, force, composer, i7); */
                return Unit.INSTANCE;
            }

            default: {
                DerivedHygroConfig derivedHygroConfig = (DerivedHygroConfig) target;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                // The flags value is computed from updateChangedFlags(1) on each call instead of
                // coming from a stored field.
                int i7 = app.dialogs.StateFactory.updateChangedFlags(1);
                ChartScreenKt.displayUnitOptions(derivedHygroConfig, enabled, force, composer, i7);
                return Unit.INSTANCE;
            }
        }
    }
}
