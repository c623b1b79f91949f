/*
 * Resumes a suspended NotificationService.sendTestEmail call: it stores the resumption value, sets
 * the sign bit of label and re-enters sendTestEmail, returning its result directly.
 */
package alert2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public int label;
    public final NotificationService owner;
    public Object result;

    public SecondStepContinuation(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.sendTestEmail(this);
    }
}
