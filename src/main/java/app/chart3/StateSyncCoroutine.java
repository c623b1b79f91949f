package app.chart3;

import K5.G_2;
import Z.X_2;
import app.callback.SharedUtils;
import app.chart2.ChartState;
import app.chart2.DataTableViewModel;
import app.preview.ReportComposables;
import app.session.SessionSummary;

/**
 * Two coroutine bodies share these fields. kind is fixed by the constructor used, and $chartData
 * and $this_selectAndExport hold different types for each kind.
 */
public final class StateSyncCoroutine extends Q5.i_2 implements Y5.e_2 {
    public final boolean $lastVisible;
    public final X_2 $reportManager$delegate;
    public final Object $chartData;
    public final Object $this_selectAndExport;
    // 0: updates the flag from the chart data, 1: refreshes the report when the flag is set
    public final int kind;

    public StateSyncCoroutine(boolean z, ChartState chartState, SessionSummary sessionSummary, X_2 mutableState, O5.d_2 continuation) {
        kind = 0;
        this.$chartData = chartState;
        this.$this_selectAndExport = sessionSummary;
        this.$reportManager$delegate = mutableState;
        this.$lastVisible = z;
        super(2, continuation);
    }

    public StateSyncCoroutine(boolean z, X_2 mutableState, DataTableViewModel dataTableViewModel, X_2 mutableState2, O5.d_2 continuation) {
        kind = 1;
        this.$reportManager$delegate = mutableState;
        this.$chartData = dataTableViewModel;
        this.$this_selectAndExport = mutableState2;
        this.$lastVisible = z;
        super(2, continuation);
    }

    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
        int i = kind;
        switch (i) {
            case 0:
                return new StateSyncCoroutine(this.$lastVisible, (ChartState) this.$chartData, (SessionSummary) this.$this_selectAndExport, this.$reportManager$delegate, continuation);
            default:
                return new StateSyncCoroutine(this.$lastVisible, this.$reportManager$delegate, (DataTableViewModel) this.$chartData, (X_2) this.$this_selectAndExport, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = kind;
        O5.d_2 continuation = (O5.d_2) obj2;
        k6.y_2 scope = (k6.y_2) obj;
        switch (i) {
            case 0:
                // Both kinds start the same way: build a fresh instance, then run its body with
                // unit.
                return ((StateSyncCoroutine) create(scope, continuation)).invokeSuspend(G_2.a);
            default:
                return ((StateSyncCoroutine) create(scope, continuation)).invokeSuspend(G_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = kind;
        G_2 unit = G_2.a;
        Object selectAndExport = this.$this_selectAndExport;
        Object chartData = this.$chartData;
        boolean z = this.$lastVisible;
        X_2 mutableState = this.$reportManager$delegate;
        switch (i) {
            case 0:
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                SharedUtils.unwrapFailure(obj);
                // True only when visible and both the chart data and the summary are non-null. For
                // example, visible with a null summary writes false.
                mutableState.setValue(z && (ChartState) chartData != null && (SessionSummary) selectAndExport != null);
                return unit;
            default:
                P5.a_2 coroutineSingletons2 = P5.a_2.COROUTINE_SUSPENDED;
                SharedUtils.unwrapFailure(obj);
                // Refreshes only when the stored flag and the captured visibility are both true.
                // The stored value must be a non-null Boolean, or unboxing throws.
                if ((Boolean) mutableState.getValue() && z) {
                    ReportComposables.updateReport((DataTableViewModel) chartData, (X_2) selectAndExport);
                }
                return unit;
        }
    }
}
