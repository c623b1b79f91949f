/*
 * Continuation frame for MultiTypeHolder.loadRowsCached: on resumption it stores the result, sets
 * the sign bit of suspendFlags, and calls loadRowsCached again with null arguments and itself.
 */
package app.report;

import app.ui4.MultiTypeHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SuspendContinuation extends ContinuationImpl {
    public String label;
    public Object result;
    public int suspendFlags;
    public final MultiTypeHolder this$0;

    public SuspendContinuation(MultiTypeHolder multiTypeHolder, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = multiTypeHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.this$0.loadRowsCached(null, null, this);
    }
}
