/*
 * Resumption object for a suspended file update interval lookup. It stores the result delivered on
 * resume, flags the label, and re-enters the manager through _access$getFileUpdateInterval with
 * itself as the continuation.
 */
package app.feature;

import com.vk.push.core.feature.FeatureManagerImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class FileUpdateIntervalContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FeatureManagerImpl manager;

    public FileUpdateIntervalContinuation(FeatureManagerImpl featureManagerImpl, Continuation continuation) {
        super(continuation);
        this.manager = featureManagerImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return FeatureManagerImpl._access$getFileUpdateInterval(this.manager, this);
    }
}
