/*
 * Resumption object for a suspended save of the update interval. On resume it stores the result,
 * sets the label's sign bit and calls _access$saveUpdateInterval_IoAF18A with itself.
 */
package app.feature;

import K5.o_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.vk.push.core.feature.FeatureManagerImpl;
import com.vk.push.core.file.FileDataSource;

public final class SaveUpdateIntervalContinuation extends ContinuationImpl {
    public FileDataSource spilledDataSource;
    public Object result;
    public int label;
    public final FeatureManagerImpl manager;

    public SaveUpdateIntervalContinuation(FeatureManagerImpl featureManagerImpl, Continuation continuation) {
        super(continuation);
        this.manager = featureManagerImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        Object value = FeatureManagerImpl._access$saveUpdateInterval_IoAF18A(this.manager, this);
        // COROUTINE_SUSPENDED passes through unwrapped so the caller sees the suspension; any
        // other value is wrapped in o_2 before it is returned.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new o_2(value);
    }
}
