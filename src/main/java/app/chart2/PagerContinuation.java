/*
 * Suspend-function state object for LayoutStateHolder.refreshAsync: when the coroutine resumes,
 * invokeSuspend stores the delivered value in result and calls refreshAsync again with this object
 * as its continuation.
 */
package app.chart2;

import app.core.LayoutStateHolder;

public final class PagerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final LayoutStateHolder pager;

    public PagerContinuation(LayoutStateHolder layoutStateHolder, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.pager = layoutStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.labelBits |= Integer.MIN_VALUE;
        return this.pager.refreshAsync(null, false, 0L, this);
    }
}
