/*
 * Coroutine body with two kinds that share a visibility flag and a MutableState flag. Kind 0 sets
 * that flag to true only when the panel is visible and both a chart state and a session summary
 * are present. Kind 1 reads the flag and checks it together with visibility. Neither kind
 * suspends, so each run completes in one call and returns Unit.
 */
package app.chart3;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import app.callback.SharedUtils;
import app.chart2.ChartState;
import app.chart2.DataTableViewModel;
/* left out of the build with kind 1's report refresh (README)
import app.preview.ReportComposables;
*/
import app.session.SessionSummary;

public final class StateSyncCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $lastVisible;
    public final MutableState $reportManager$delegate;
    public final Object $chartData;
    public final Object $this_selectAndExport;
    // 0: updates the flag from the chart data, 1: refreshes the report when the flag is set
    public final int kind;

    /**
     * Kind 0: the chart state and session summary go in the generic fields, and the MutableState
     * is the flag it writes.
     */
    public StateSyncCoroutine(boolean z, ChartState chartState, SessionSummary sessionSummary, MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        kind = 0;
        this.$chartData = chartState;
        this.$this_selectAndExport = sessionSummary;
        this.$reportManager$delegate = mutableState;
        this.$lastVisible = z;
    }

    /**
     * Kind 1: the first MutableState is the flag it reads, the view model goes in $chartData and
     * the second MutableState goes in $this_selectAndExport.
     */
    public StateSyncCoroutine(boolean z, MutableState mutableState, DataTableViewModel dataTableViewModel, MutableState mutableState2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        kind = 1;
        this.$reportManager$delegate = mutableState;
        this.$chartData = dataTableViewModel;
        this.$this_selectAndExport = mutableState2;
        this.$lastVisible = z;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        int i = kind;
        switch (i) {
            case 0:
                // Each kind is copied through its own constructor so the generic fields keep the
                // types that kind expects.
                return new StateSyncCoroutine(this.$lastVisible, (ChartState) this.$chartData, (SessionSummary) this.$this_selectAndExport, this.$reportManager$delegate, continuation);
            default:
                return new StateSyncCoroutine(this.$lastVisible, this.$reportManager$delegate, (DataTableViewModel) this.$chartData, (MutableState) this.$this_selectAndExport, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = kind;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        switch (i) {
            case 0:
                // A fresh instance runs each time, because a SuspendLambda holds one run's state.
                return ((StateSyncCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StateSyncCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        Object selectAndExport = this.$this_selectAndExport;
        Object chartData = this.$chartData;
        boolean z = this.$lastVisible;
        MutableState mutableState = this.$reportManager$delegate;
        switch (i) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if resumed with a failure result.
                kotlin.ResultKt.throwOnFailure(obj);
                // For example, visible with a chart state but a null summary writes false; all
                // three present writes true.
                mutableState.setValue(z && (ChartState) chartData != null && (SessionSummary) selectAndExport != null);
                return unit;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Both the stored flag and visibility must be true; unboxing throws if the state
                // holds null.
                if ((Boolean) mutableState.getValue() && z) {
                    /* left out of the build: ReportComposables.updateReport is in no file (README)
                    ReportComposables.updateReport((DataTableViewModel) chartData, (X_2) selectAndExport);
                    */
                }
                return unit;
        }
    }
}
