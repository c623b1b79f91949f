/*
 * Prefills the report form state once, as a coroutine body. It builds a DataWorkReportPrefill from
 * the DataTableViewModel and the number of sessions in the summary, then copies its fields into
 * the caller's Compose state holders. create copies every captured value together with a new
 * continuation, and invoke runs that copy's invokeSuspend at once. The body makes no suspending
 * call, so it finishes in a single step. The holders belong to the caller; this class only writes
 * to them.
 */
package app.preview;

import java.util.List;
import app.session.SessionSummary;
import app.chart2.DataTableViewModel;
import app.report.ChartRenderer;
import app.report.DataWorkReportPrefill;

public final class LoadReportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean shouldLoad;
    public final androidx.compose.runtime.MutableState hasAttachment;
    public final androidx.compose.runtime.MutableState isReady;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState typeState;
    public final DataTableViewModel strings;
    public final androidx.compose.runtime.MutableIntState pageCounter;
    public final SessionSummary report;
    public final androidx.compose.runtime.MutableState dateState;

    public LoadReportCoroutine(boolean shouldLoad, DataTableViewModel strings, SessionSummary report, androidx.compose.runtime.MutableState nameState, androidx.compose.runtime.MutableState typeState, androidx.compose.runtime.MutableState dateState, androidx.compose.runtime.MutableIntState pageCounter, androidx.compose.runtime.MutableState hasAttachment, androidx.compose.runtime.MutableState isReady, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.shouldLoad = shouldLoad;
        this.strings = strings;
        this.report = report;
        this.nameState = nameState;
        this.typeState = typeState;
        this.dateState = dateState;
        this.pageCounter = pageCounter;
        this.hasAttachment = hasAttachment;
        this.isReady = isReady;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadReportCoroutine(this.shouldLoad, this.strings, this.report, this.nameState, this.typeState, this.dateState, this.pageCounter, this.hasAttachment, this.isReady, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadReportCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the resume value carries a failure. The Unit passed by
        // invoke goes through unchanged.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        // Nothing is written when shouldLoad is false or strings is null. Every path returns Unit.
        if (this.shouldLoad) {
            DataTableViewModel strings = this.strings;
            if (strings != null) {
                SessionSummary report = this.report;
                List list;
                int i;
                // A null report or a null session order counts as zero sessions. A session order
                // of 3 entries passes 3 to buildPageData.
                if (report != null && (list = report.getSessionOrder()) != null) {
                    i = list.size();
                } else {
                    i = 0;
                }
                DataWorkReportPrefill prefill = ChartRenderer.buildPageData(strings, i);
                // The time filter flag goes to nameState, timeFrom to typeState and timeTo to
                // dateState. Each is written only when non-null, so a missing field leaves the
                // earlier state in place.
                Boolean timeFilterEnabled = prefill.getTimeFilterEnabled();
                if (timeFilterEnabled != null) {
                    this.nameState.setValue(timeFilterEnabled);
                }
                String timeFrom = prefill.getTimeFrom();
                if (timeFrom != null) {
                    this.typeState.setValue(timeFrom);
                }
                String timeTo = prefill.getTimeTo();
                if (timeTo != null) {
                    this.dateState.setValue(timeTo);
                }
                Integer intervalPresetIndex = prefill.getIntervalPresetIndex();
                if (intervalPresetIndex != null) {
                    // The preset index is unboxed and stored through setIntValue, not setValue.
                    this.pageCounter.setIntValue(intervalPresetIndex.intValue());
                }
                // Unlike the fields above, the two derived flags are written without a null check.
                // A null here sets hasAttachment or isReady to null.
                Boolean includeDerivedDew = prefill.getIncludeDerivedDew();
                this.hasAttachment.setValue(includeDerivedDew);
                Boolean includeDerivedAh = prefill.getIncludeDerivedAh();
                this.isReady.setValue(includeDerivedAh);
                return result;
            }
        }
        return result;
    }
}
