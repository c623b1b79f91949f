package app.feature;

import K5.o_2;

import P5.a_2;

import O5.d_2;

import Q5.c_2;

import com.vk.push.core.feature.FeatureManagerImpl;
import com.vk.push.core.file.FileDataSource;

public final class SaveUpdateIntervalContinuation extends c_2 {
    public FileDataSource spilledDataSource;
    public Object result;
    public int label;
    public final FeatureManagerImpl manager;

    public SaveUpdateIntervalContinuation(FeatureManagerImpl featureManagerImpl, d_2 continuation) {
        super(continuation);
        this.manager = featureManagerImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed
        this.label |= Integer.MIN_VALUE;
        Object value = FeatureManagerImpl._access$saveUpdateInterval_IoAF18A(this.manager, this);
        // A suspension marker must reach the caller unchanged so that it suspends too. Only a
        // finished value is wrapped in o_2.
        return value == a_2.COROUTINE_SUSPENDED ? value : new o_2(value);
    }
}
