/*
 * Continuation frame for the suspend function ChartScreen.saveChartPng: on resume, invokeSuspend
 * stores the resumed value in result, sets the sign bit of label, and calls saveChartPng again
 * with null arguments and this frame.
 */
package app.chart2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ChartDrawContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public ChartDrawContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChartScreen.saveChartPng(null, null, null, this);
    }
}
