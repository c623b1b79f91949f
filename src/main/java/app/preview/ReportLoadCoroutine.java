/*
 * Suspend lambda whose only parameter is its continuation. It calls ReportFilters.loadReportFiles
 * with the captured tags, date filter and date range, plus the MutableState passed in for the
 * results. create clones the lambda with a new continuation, and invoke runs such a clone.
 */
package app.preview;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import app.report2.DateFilter;

import java.time.LocalDate;
import java.util.Set;

public final class ReportLoadCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final Set $tags;
    public final DateFilter $filter;
    public final LocalDate $fromDate;
    public final LocalDate $toDate;
    public final MutableState $reportFiles$delegate;

    public ReportLoadCoroutine(Set tags, DateFilter filter, LocalDate fromDate, LocalDate toDate, MutableState $reportFiles$delegate, Continuation $completion) {
        // Arity 1 matches Function1, whose only argument is the completion continuation.
        super(1, $completion);
        this.$tags = tags;
        this.$filter = filter;
        this.$fromDate = fromDate;
        this.$toDate = toDate;
        this.$reportFiles$delegate = $reportFiles$delegate;
    }

    @Override
    public final Continuation create(Continuation $completion) {
        return new ReportLoadCoroutine(this.$tags, this.$filter, this.$fromDate, this.$toDate, this.$reportFiles$delegate, $completion);
    }

    @Override
    public final Object invoke(Object $completion) {
        // Each invoke builds a new instance through create, so the captured values are shared but
        // coroutine state is not. invoke returns Unit whatever invokeSuspend returns.
        ReportLoadCoroutine coroutine = (ReportLoadCoroutine) create((Continuation) $completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result is a failure, this rethrows its exception before any loading
        // starts.
        kotlin.ResultKt.throwOnFailure($result);
        // This body has no suspension point, so it runs straight to Unit.
        ReportFilters.loadReportFiles(this.$tags, this.$filter, this.$fromDate, this.$toDate, this.$reportFiles$delegate);
        return Unit.INSTANCE;
    }
}
