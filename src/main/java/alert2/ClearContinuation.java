/*
 * Resumes a suspended NotificationService.sendEmailWithoutAttachments call: it stores the value it
 * was resumed with, sets the sign bit of label, and re-enters that method with itself as the
 * continuation.
 */
package alert2;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearContinuation extends ContinuationImpl {
    public int label;
    public final NotificationService owner;
    public Object result;

    public ClearContinuation(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result$default = owner.sendEmailWithoutAttachments(null, null, this);
        // The COROUTINE_SUSPENDED marker passes through unchanged so the caller still suspends;
        // any other value goes through ResultBox.boxResult.
        return result$default == CoroutineSingletons.COROUTINE_SUSPENDED ? result$default : ResultBox.boxResult(result$default);
    }
}
