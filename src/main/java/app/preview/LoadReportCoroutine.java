package app.preview;

import java.util.List;
import M4.SessionSummary;
import T3.DataTableViewModel;
import X4.ChartRenderer;
import X4.DataWorkReportPrefill;

/**
 * Coroutine body that copies prefill values into UI state once. Apart from pageCounter, every
 * state object receives an unrelated-looking field: nameState, typeState and dateState get the
 * time filter, start and end. hasAttachment and isReady get the two derived flags.
 */
public final class LoadReportCoroutine extends Q5.i_2 implements Y5.e_2 {
    public final boolean shouldLoad;
    public final Z.X_2 hasAttachment;
    public final Z.X_2 isReady;
    public final Z.X_2 nameState;
    public final Z.X_2 typeState;
    public final DataTableViewModel strings;
    public final Z.d0_2 pageCounter;
    public final SessionSummary report;
    public final Z.X_2 dateState;

    public LoadReportCoroutine(boolean shouldLoad, DataTableViewModel strings, SessionSummary report, Z.X_2 nameState, Z.X_2 typeState, Z.X_2 dateState, Z.d0_2 pageCounter, Z.X_2 hasAttachment, Z.X_2 isReady, O5.d_2 continuation) {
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
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
        return new LoadReportCoroutine(this.shouldLoad, this.strings, this.report, this.nameState, this.typeState, this.dateState, this.pageCounter, this.hasAttachment, this.isReady, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadReportCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(K5.G_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g3.a_2.P(obj);
        K5.G_2 result = K5.G_2.a;
        // Does nothing unless shouldLoad is set and strings is present. In every case the result
        // is the same value.
        if (this.shouldLoad) {
            DataTableViewModel strings = this.strings;
            if (strings != null) {
                SessionSummary report = this.report;
                List list;
                int i;
                // The page data is built from the number of sessions in sessionOrder. A missing
                // report or a missing list counts as 0, not as an error.
                if (report != null && (list = report.sessionOrder) != null) {
                    i = list.size();
                } else {
                    i = 0;
                }
                DataWorkReportPrefill prefill = ChartRenderer.buildPageData(strings, i);
                Boolean timeFilterEnabled = prefill.timeFilterEnabled;
                // Each optional prefill value overwrites its state only when non-null. A null
                // value keeps whatever the state already holds.
                if (timeFilterEnabled != null) {
                    this.nameState.setValue(timeFilterEnabled);
                }
                String timeFrom = prefill.timeFrom;
                if (timeFrom != null) {
                    this.typeState.setValue(timeFrom);
                }
                String timeTo = prefill.timeTo;
                if (timeTo != null) {
                    this.dateState.setValue(timeTo);
                }
                Integer intervalPresetIndex = prefill.intervalPresetIndex;
                if (intervalPresetIndex != null) {
                    // The preset index is unboxed and stored through pageCounter.h, not setValue.
                    this.pageCounter.h(intervalPresetIndex.intValue());
                }
                Boolean includeDerivedDew = prefill.includeDerivedDew;
                // The two derived flags are written without a null check, so a prefill without
                // them stores null and replaces any earlier value.
                this.hasAttachment.setValue(includeDerivedDew);
                Boolean includeDerivedAh = prefill.includeDerivedAh;
                this.isReady.setValue(includeDerivedAh);
                return result;
            }
        }
        return result;
    }
}
