package app.ecl.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.report2.SavedReportEntry;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

/**
 * The saved-reports swipe row's Rename (ThumbnailListContent): the list's rows close (the action count
 * goes up) and the rename dialog opens on the report, its field holding the name without extension and
 * no error.
 */
public final class ThumbnailActionLambda implements Function0 {
    public final SavedReportEntry entry;
    public final MutableIntState actions;
    public final MutableState target;
    public final MutableState name;
    public final MutableState error;
    public final int kind;

    public ThumbnailActionLambda(SavedReportEntry entry, MutableIntState actions, MutableState target, MutableState name, MutableState error, int kind) {
        this.entry = entry;
        this.actions = actions;
        this.target = target;
        this.name = name;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.actions.setIntValue(this.actions.getIntValue() + 1);
        this.name.setValue(FilesKt.getNameWithoutExtension(this.entry.file));
        this.error.setValue(null);
        this.target.setValue(this.entry);
        return Unit.INSTANCE;
    }
}
