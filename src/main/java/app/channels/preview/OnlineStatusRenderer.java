package app.channels.preview;

import app.device2.MonitoringState;

/**
 * Re-invokes OnlineBanner with the values captured at construction. The changedFlags argument is
 * not stored.
 */
public final class OnlineStatusRenderer implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final MonitoringState state;
    public final int count;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 callback;

    public OnlineStatusRenderer(MonitoringState state, int count, boolean flag, kotlin.jvm.functions.Function0 callback, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.count = count;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        // Every kind, including values other than 0 and 1, makes the same call with O(1). Unboxing
        // right throws if it is null.
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) left;
                ((Integer) right).getClass();
                int changed0 = app.dialogs.StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer0, changed0);
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer1 = (androidx.compose.runtime.Composer) left;
                ((Integer) right).getClass();
                int changed1 = app.dialogs.StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer1, changed1);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) left;
                ((Integer) right).getClass();
                int changed2 = app.dialogs.StateFactory.updateChangedFlags(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer2, changed2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
