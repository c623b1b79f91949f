/*
 * Resumes a suspended NotificationService.sendFilesWithAttachments call by storing the resumption
 * value, setting the sign bit of label and re-entering that method with itself.
 */
package alert2;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public final NotificationService owner;
    public int label;
    public Object result;

    public LoadContinuation(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object result$default = owner.sendFilesWithAttachments(null, null, null, this);
        // The COROUTINE_SUSPENDED marker is returned as is so suspension propagates; any other
        // value is wrapped by ResultBox.boxResult.
        return result$default == CoroutineSingletons.COROUTINE_SUSPENDED ? result$default : ResultBox.boxResult(result$default);
    }
}
