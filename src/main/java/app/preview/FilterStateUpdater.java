/*
 * A single Function0 class serves many callbacks. The mode chosen at construction decides which
 * fixed value invoke writes into the MutableState it was given: true, false, null or an empty set.
 * Callers that share the state see the new value after each call, and invoke always returns
 * Unit.INSTANCE as a Kotlin Function0 requires.
 */
package app.preview;

import analytics.AnalyticsKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class FilterStateUpdater implements Function0 {
    /**
     * Modes 5, 6, 7, 13, 14, 19, 20, 21 and 26 write true. Modes 3, 4, 8, 16 and 18 write null,
     * and 12 writes an empty set. Every other value writes false, including values outside the
     * listed cases.
     */
    public final int mode;
    /**
     * The value type depends on the mode (Boolean, null or Set). Each mode must be paired with a
     * state whose readers accept that value.
     */
    public final MutableState state;

    public FilterStateUpdater(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Each mode writes a fixed value into the shared state.
        switch (mode) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                // Mode 12 is the only mode that stores a collection. It stores an empty read-only
                // set rather than null.
                this.state.setValue(SetsKt.emptySet());
                return Unit.INSTANCE;
            case 13: {
                // Mode 13 reports the "report_list_filter_open" event with an empty parameter map
                // before it sets true. The event is sent on every call, even when the state
                // already holds true.
                AnalyticsKt.reportAnalyticsEvent("report_list_filter_open", MapsKt.emptyMap());
                Boolean opened = Boolean.TRUE;
                this.state.setValue(opened);
                return Unit.INSTANCE;
            }
            case 14:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // Any mode outside 0–26 ends here and writes false, the same as the plain false
                // cases.
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
