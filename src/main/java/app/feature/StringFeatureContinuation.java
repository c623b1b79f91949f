/*
 * Resumption object for a suspended getFeatureValue call on a String feature. It records the
 * resumed result and calls getFeatureValue again with a null feature and itself.
 */
package app.feature;

import com.vk.push.core.feature.Feature;
import com.vk.push.core.feature.FeatureManagerImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class StringFeatureContinuation extends ContinuationImpl {
    /**
     * Neither spilled field is written in this class; they exist only as slots on the object.
     */
    public FeatureManagerImpl spilledManager;
    public Feature.StringFeature spilledFeature;
    public Object result;
    public int label;
    public final FeatureManagerImpl manager;

    public StringFeatureContinuation(FeatureManagerImpl featureManagerImpl, Continuation continuation) {
        super(continuation);
        this.manager = featureManagerImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.getFeatureValue((Feature.StringFeature) null, (Continuation) this);
    }
}
