/*
 * Callback that stores its captured SavedReportEntry into the given MutableState and returns Unit.
 * Both switch branches contain the same code, so the mode does not change the result.
 */
package app.preview;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.report2.SavedReportEntry;

import java.time.format.DateTimeFormatter;

public final class StateValueSetter implements Function0 {
    public final int mode;
    public final SavedReportEntry reportRef;
    /**
     * Receives the entry object itself, so readers of the state get the same reference this
     * callback was built with.
     */
    public final MutableState state;

    public StateValueSetter(SavedReportEntry reportRef, MutableState state, int mode) {
        this.mode = mode;
        this.reportRef = reportRef;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int selectedMode = this.mode;
        Unit unit = Unit.INSTANCE;
        SavedReportEntry reportRef = this.reportRef;
        MutableState state = this.state;
        switch (selectedMode) {
            case 0: {
                DateTimeFormatter formatter = ReportFilters.DATE_FORMATTER;
                state.setValue(reportRef);
                return unit;
            }
            default: {
                DateTimeFormatter formatter = ReportFilters.DATE_FORMATTER;
                state.setValue(reportRef);
                return unit;
            }
        }
    }
}
