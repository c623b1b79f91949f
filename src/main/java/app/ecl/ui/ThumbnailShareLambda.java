package app.ecl.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.report2.SavedReportEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The saved-reports swipe row's Delete (ThumbnailListContent): the list's rows close (the action count
 * goes up) and the report is handed to the list as the one to delete.
 */
public final class ThumbnailShareLambda implements Function0 {
    public final SavedReportEntry entry;
    public final MutableIntState actions;
    public final MutableState pending;
    public final int kind;

    public ThumbnailShareLambda(SavedReportEntry entry, MutableIntState actions, MutableState pending, int kind) {
        this.entry = entry;
        this.actions = actions;
        this.pending = pending;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.actions.setIntValue(this.actions.getIntValue() + 1);
        this.pending.setValue(this.entry);
        return Unit.INSTANCE;
    }
}
