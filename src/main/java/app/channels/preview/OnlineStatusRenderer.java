package app.channels.preview;

import app.device2.ChannelState;

/**
 * Re-invokes OnlineBanner with the values captured at construction. The changedFlags argument is
 * not stored.
 */
public final class OnlineStatusRenderer implements Y5.e_2 {
    public final int kind;
    public final ChannelState state;
    public final int count;
    public final boolean flag;
    public final Y5.a_2 callback;

    public OnlineStatusRenderer(ChannelState state, int count, boolean flag, Y5.a_2 callback, int changedFlags, int kind) {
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
                Z.s_2 composer0 = (Z.s_2) left;
                ((Integer) right).getClass();
                int changed0 = Z.i_2.O(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer0, changed0);
                return K5.G_2.a;
            case 1:
                Z.s_2 composer1 = (Z.s_2) left;
                ((Integer) right).getClass();
                int changed1 = Z.i_2.O(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer1, changed1);
                return K5.G_2.a;
            default:
                Z.s_2 composer2 = (Z.s_2) left;
                ((Integer) right).getClass();
                int changed2 = Z.i_2.O(1);
                OnlineMonitoringUi.OnlineBanner(state, count, flag, callback, composer2, changed2);
                return K5.G_2.a;
        }
    }
}
