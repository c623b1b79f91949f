/*
 * Resumes a suspended NotificationService.sendEmail call by saving the resumption value, setting
 * the sign bit of label and re-entering sendEmail with itself.
 */
package alert2;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public int label;
    public final NotificationService owner;
    public Object result;

    public SaveContinuation(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result = owner.sendEmail(null, null, null, this);
        // A suspension marker passes through untouched; any other value is wrapped by
        // ResultBox.boxResult.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : ResultBox.boxResult(result);
    }
}
