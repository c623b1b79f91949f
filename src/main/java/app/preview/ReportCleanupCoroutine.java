package app.preview;

import T3.DataTableViewModel;

/**
 * Coroutine body that resets the wizard step. The flags are fixed when the coroutine is built, and
 * create copies them into every new run.
 */
public final class ReportCleanupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.runtime.MutableState resetState;
    public final boolean clearOnStart;
    public final boolean hasDraft;
    public final DataTableViewModel strings;
    public final boolean hasSent;

    public ReportCleanupCoroutine(boolean clearOnStart, boolean hasDraft, boolean hasSent, DataTableViewModel strings, androidx.compose.runtime.MutableState resetState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.clearOnStart = clearOnStart;
        this.hasDraft = hasDraft;
        this.hasSent = hasSent;
        this.strings = strings;
        this.resetState = resetState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReportCleanupCoroutine(this.clearOnStart, this.hasDraft, this.hasSent, this.strings, this.resetState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportCleanupCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        androidx.compose.runtime.MutableState mutableState;
        androidx.compose.runtime.MutableState mutableState2;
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
        return kotlin.Unit.INSTANCE;
    }
}
