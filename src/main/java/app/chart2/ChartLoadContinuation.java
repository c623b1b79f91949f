/*
 * Continuation frame for the suspend function ChartScreen.saveFileToChosenLocation: invokeSuspend
 * records the resumed value in result, sets the sign bit of label, and calls that function again
 * with null arguments and this frame.
 */
package app.chart2;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
public final class ChartLoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public File file;
    public SuspendLambda block;

    public ChartLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChartScreen.saveFileToChosenLocation(null, null, null, this);
    }
}
