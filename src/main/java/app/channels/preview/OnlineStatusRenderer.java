/*
 * Captures a MonitoringState, a channel count, a flag and a callback. It replays
 * OnlineMonitoringUi.OnlineBanner with them each time it is invoked as a two-argument function
 * with a Composer and an Integer. The fields are final, so repeated invocations draw the same
 * banner inputs.
 */
package app.channels.preview;

import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.device2.MonitoringState;

public final class OnlineStatusRenderer implements Function2 {
    public final int kind;
    public final MonitoringState state;
    public final int count;
    public final boolean flag;
    public final Function0 callback;

    public OnlineStatusRenderer(MonitoringState state, int count, boolean flag, Function0 callback, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.count = count;
        this.flag = flag;
        this.callback = callback;
    }

    /**
     * Kind 0, 1 and any other value all make the same call. The banner's flags are the constant 1
     * run through StateFactory.updateChangedFlags, independent of the second argument.
     */
    @Override
    public final Object invoke(Object left, Object right) {
        switch (kind) {
            case 0:
                // The Integer is only dereferenced, so null throws NullPointerException and a
                // non-Integer fails the cast before the banner is drawn.
                Composer composer0 = (Composer) left;
                ((Integer) right).getClass();
                int changed0 = StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer0, changed0);
                return Unit.INSTANCE;
            case 1:
                Composer composer1 = (Composer) left;
                ((Integer) right).getClass();
                int changed1 = StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer1, changed1);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) left;
                ((Integer) right).getClass();
                int changed2 = StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
