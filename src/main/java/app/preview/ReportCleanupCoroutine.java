package app.preview;

import T3.DataTableViewModel;

/**
 * Coroutine body that resets the wizard step. The flags are fixed when the coroutine is built, and
 * create copies them into every new run.
 */
public final class ReportCleanupCoroutine extends Q5.i_2 implements Y5.e_2 {
    public final Z.X_2 resetState;
    public final boolean clearOnStart;
    public final boolean hasDraft;
    public final DataTableViewModel strings;
    public final boolean hasSent;

    public ReportCleanupCoroutine(boolean clearOnStart, boolean hasDraft, boolean hasSent, DataTableViewModel strings, Z.X_2 resetState, O5.d_2 continuation) {
        super(2, continuation);
        this.clearOnStart = clearOnStart;
        this.hasDraft = hasDraft;
        this.hasSent = hasSent;
        this.strings = strings;
        this.resetState = resetState;
    }

    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
        return new ReportCleanupCoroutine(this.clearOnStart, this.hasDraft, this.hasSent, this.strings, this.resetState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportCleanupCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(K5.G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Z.X_2 mutableState;
        Z.X_2 mutableState2;
        g3.a_2.P(obj);
        // clearOnStart resets on its own. Otherwise a reset needs both hasDraft and hasSent. Any
        // other combination leaves resetState untouched.
        if (this.clearOnStart) {
            mutableState2 = this.resetState;
            ReportComposables.showWizardStep(this.strings, mutableState2);
        } else {
            if (this.hasDraft && this.hasSent) {
                mutableState = this.resetState;
                ReportComposables.showWizardStep(this.strings, mutableState);
            }
        }
        return K5.G_2.a;
    }
}
