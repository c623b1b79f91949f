/*
 * Packs many small click handlers into one Function0 whose action number picks what to do, mostly
 * writing true, false or null to a captured MutableState. A few actions report an analytics event
 * through AppUtils before writing, and one toggles a flag. Action 9 instead reads a loading
 * progress value. The MutableState constructor sets state and source to the same object. The State
 * constructor leaves state null, so only action 9, which reads source alone, can run on an
 * instance built that way.
 */
package app.chart3;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import app.device2.LoadingProgress;
import app.trace.AppUtils;
import app.ui3.ScrollbarKt;

public final class FlagSetter implements kotlin.jvm.functions.Function0<Object> {
    // Selects which of the merged lambda bodies runs.
    public final int action;
    /**
     * The state being written; it is null for instances built from a read-only State.
     */
    public final MutableState state;
    // The state action 9 reads (ChartScreenKt's collected progress is a read-only State).
    public final androidx.compose.runtime.State source;

    public FlagSetter(MutableState mutableState, int action) {
        this.action = action;
        this.state = mutableState;
        this.source = mutableState;
    }

    /**
     * Any action other than 9 on an instance built here would dereference the null state.
     */
    public FlagSetter(androidx.compose.runtime.State state, int action) {
        this.action = action;
        this.state = null;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        // Three nested switches split the numbers: 8 to 16 here, 0 to 7 in the next, 17 to 28 in
        // the innermost, and any other value falls to the last default.
        switch (action) {
            case 8:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 9:
                // Returns the progress itself rather than Unit; source must hold a LoadingProgress
                // or the cast throws.
                return ((LoadingProgress) this.source.getValue()).getProgress();
            case 10:
                // Actions 10, 13 and 24 write null, so their states must accept a null value.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 11:
                // Actions 11, 12 and 7 write through helper setters rather than calling setValue
                // directly.
                ScrollbarKt.setFlag(this.state, false);
                return Unit.INSTANCE;
            case 12:
                ScrollbarKt.setFlag(this.state, false);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(false);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(false);
                return Unit.INSTANCE;
            default:
                switch (action) {
                    case 0:
                        this.state.setValue(true);
                        return Unit.INSTANCE;
                    case 1:
                        // The event is sent before the flag is set, with an empty property map.
                        AppUtils.reportAnalyticsEvent("chart_settings_open", kotlin.collections.MapsKt.emptyMap());
                        this.state.setValue(true);
                        return Unit.INSTANCE;
                    case 2:
                        MutableState mutableState = this.state;
                        // The value is read back after the write so the event carries the new
                        // state: false becomes true and is reported as enabled = true. The state
                        // must hold a non-null Boolean or unboxing throws.
                        mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                        Boolean valueBooleanValue = ((Boolean) this.state.getValue()).booleanValue();
                        AppUtils.reportAnalyticsEvent("chart_fullscreen", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("enabled", valueBooleanValue)));
                        return Unit.INSTANCE;
                    case 3:
                        this.state.setValue(true);
                        return Unit.INSTANCE;
                    case 4:
                        this.state.setValue(true);
                        return Unit.INSTANCE;
                    case 5:
                        this.state.setValue(false);
                        return Unit.INSTANCE;
                    case 6:
                        this.state.setValue(false);
                        return Unit.INSTANCE;
                    case 7:
                        ChartScreenKt.setMutableFlag(this.state, false);
                        return Unit.INSTANCE;
                    default:
                        switch (action) {
                            case 17:
                                this.state.setValue(true);
                                return Unit.INSTANCE;
                            case 18:
                                // Same pattern as action 1: report data_analysis_open, then set
                                // the flag.
                                AppUtils.reportAnalyticsEvent("data_analysis_open", kotlin.collections.MapsKt.emptyMap());
                                this.state.setValue(true);
                                return Unit.INSTANCE;
                            case 19:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 20:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 21:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 22:
                                this.state.setValue(true);
                                return Unit.INSTANCE;
                            case 23:
                                this.state.setValue(true);
                                return Unit.INSTANCE;
                            case 24:
                                this.state.setValue(null);
                                return Unit.INSTANCE;
                            case 25:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 26:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 27:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            case 28:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                            // Any number outside 0 to 28, negatives included, sets the state to
                            // false.
                            default:
                                this.state.setValue(false);
                                return Unit.INSTANCE;
                        }
                }
        }
    }
}
