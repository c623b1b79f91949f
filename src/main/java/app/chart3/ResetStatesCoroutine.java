package app.chart3;

import K5.G_2;
import Z.X_2;
import app.callback.SharedUtils;
import app.ui.datatable.Dimens;

/**
 * Clears two flags when the captured visibility is false. Both kinds write the same two states in
 * the same order.
 */
public final class ResetStatesCoroutine extends Q5.i_2 implements Y5.e_2 {
    public final boolean $lastVisible;
    public final X_2 $mapState$delegate;
    public final X_2 $tabState$delegate;
    public final int kind;

    /**
     * The first state goes to $tabState$delegate and the second to $mapState$delegate, so argument
     * order matters.
     */
    public ResetStatesCoroutine(boolean z, X_2 mutableState, X_2 mutableState2, O5.d_2 continuation, int i) {
        this.kind = i;
        this.$lastVisible = z;
        this.$tabState$delegate = mutableState;
        this.$mapState$delegate = mutableState2;
        super(2, continuation);
    }

    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
        int i = this.kind;
        switch (i) {
            case 0:
                // create keeps the current kind, so a restarted coroutine runs the same body.
                return new ResetStatesCoroutine(this.$lastVisible, this.$tabState$delegate, this.$mapState$delegate, continuation, 0);
            default:
                return new ResetStatesCoroutine(this.$lastVisible, this.$tabState$delegate, this.$mapState$delegate, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        O5.d_2 continuation = (O5.d_2) obj2;
        k6.y_2 scope = (k6.y_2) obj;
        switch (i) {
            case 0:
                return ((ResetStatesCoroutine) create(scope, continuation)).invokeSuspend(G_2.a);
            default:
                return ((ResetStatesCoroutine) create(scope, continuation)).invokeSuspend(G_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        G_2 unit = G_2.a;
        X_2 mutableState = this.$mapState$delegate;
        X_2 mutableState2 = this.$tabState$delegate;
        boolean z = this.$lastVisible;
        switch (i) {
            case 0:
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                SharedUtils.unwrapFailure(obj);
                // When visible, both states are left as they are; the body never sets them to
                // true. The tab state is written before the map state.
                if (!z) {
                    Boolean b = Boolean.FALSE;
                    mutableState2.setValue(b);
                    mutableState.setValue(b);
                }
                return unit;
            default:
                P5.a_2 coroutineSingletons2 = P5.a_2.COROUTINE_SUSPENDED;
                SharedUtils.unwrapFailure(obj);
                if (!z) {
                    float size = Dimens.size;
                    Boolean b2 = Boolean.FALSE;
                    mutableState2.setValue(b2);
                    mutableState.setValue(b2);
                }
                return unit;
        }
    }
}
