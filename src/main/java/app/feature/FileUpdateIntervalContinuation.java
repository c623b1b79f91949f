package app.feature;

import com.vk.push.core.feature.FeatureManagerImpl;

import O5.d_2;

import Q5.c_2;

public final class FileUpdateIntervalContinuation extends c_2 {
    public Object result;
    public int label;
    public final FeatureManagerImpl manager;

    public FileUpdateIntervalContinuation(FeatureManagerImpl featureManagerImpl, d_2 continuation) {
        super(continuation);
        this.manager = featureManagerImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters through the static accessor with this object, so the call continues from the
        // saved label and result.
        return FeatureManagerImpl._access$getFileUpdateInterval(this.manager, this);
    }
}
