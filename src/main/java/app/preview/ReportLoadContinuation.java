/*
 * Carries the locals of ReportComposables.buildTableResult across suspension points, so that a
 * resumed call can continue from the stored label.
 */
package app.preview;

import app.coroutines.Continuation;
import app.coroutines.impl.ContinuationImpl;
import app.device.Device;
import app.report.ReportSettings;
import app.session.SessionSummary;

import java.util.ArrayList;

public final class ReportLoadContinuation extends ContinuationImpl
{

    public ArrayList items;
    public int kind;
    public Device filter;
    public ArrayList page;
    public Object result;
    public ArrayList segments;
    public SessionSummary state;
    public ReportSettings report;
    public int index;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj)
    {
        // The value delivered on resume is stored before re-entry.
        result = obj;
        // Marks the continuation as resumed
        label |= 0x80000000;
        // Resumption re-enters buildTableResult with this object as the continuation and null in
        // every other argument.
        return ReportComposables.buildTableResult(null, null, null, null, this);
    }

    public ReportLoadContinuation(Continuation continuation)
    {
        super(continuation);
    }
}
