/*
 * Runs one of three report computations on a session summary and report settings as a coroutine
 * body, chosen by kind. Kind 0 collects table rows inside a trace section and a timing
 * measurement. Kind 1 returns the filtered samples from ChartRenderer, and any other kind returns
 * the count of valid samples boxed as an Integer. Callers invoke it with a scope and a
 * continuation; invoke builds a fresh copy through create and runs invokeSuspend at once. No
 * branch suspends, so the result is returned directly.
 */
package app.report;

import android.os.Trace;
import app.logging.Timing;
import app.session.SessionSummary;
import app.settings.TaskDispatcher2;
import java.util.List;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class ReportDataCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final ReportSettings context;
    public final SessionSummary session;

    public ReportDataCoroutine(SessionSummary sessionSummary, ReportSettings reportSettings, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.session = sessionSummary;
        this.context = reportSettings;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                SessionSummary sessionSummary = this.session;
                ReportSettings reportSettings = this.context;
                return new ReportDataCoroutine(sessionSummary, reportSettings, continuation, 0);
            case 1:
                SessionSummary sessionSummary2 = this.session;
                ReportSettings reportSettings2 = this.context;
                return new ReportDataCoroutine(sessionSummary2, reportSettings2, continuation, 1);
            default:
                SessionSummary sessionSummary3 = this.session;
                ReportSettings reportSettings3 = this.context;
                return new ReportDataCoroutine(sessionSummary3, reportSettings3, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlinx.coroutines.CoroutineScope actionEvent = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (i) {
            case 0:
                return ((ReportDataCoroutine) create(actionEvent, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((ReportDataCoroutine) create(actionEvent, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((ReportDataCoroutine) create(actionEvent, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        ReportSettings reportSettings = this.context;
        SessionSummary sessionSummary = this.session;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the value resumed with is a failure result, before any work starts.
                kotlin.ResultKt.throwOnFailure(obj);
                // beginSection and endSection must pair on the same thread; the finally closes the
                // section whether Timing.measure returns or throws.
                Trace.beginSection("ec.report.collectRows");
                try {
                    Timing timing = Timing.INSTANCE;
                    return (List) timing.measure("ReportPerf", "collectRows", new TaskDispatcher2(sessionSummary, 22, reportSettings));
                } finally {
                    Trace.endSection();
                }
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                return ChartRenderer.filterSamples(sessionSummary, reportSettings);
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Any kind other than 0 or 1 lands here.
                return new Integer(ChartRenderer.countValidSamples(sessionSummary, reportSettings));
        }
    }
}
