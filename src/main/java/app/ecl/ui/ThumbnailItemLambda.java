package app.ecl.ui;

import androidx.compose.runtime.Composer;
import app.preview.ReportFilters;
import app.report2.SavedReportEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The compact saved-reports row's card content (ThumbnailListContent): the report's line, in the accent
 * colour when the report is among the list's cached paths.
 */
public final class ThumbnailItemLambda implements Function2 {
    public final SavedReportEntry entry;
    public final boolean cached;
    public final int kind;

    public ThumbnailItemLambda(SavedReportEntry entry, boolean cached, int kind) {
        this.entry = entry;
        this.cached = cached;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            ReportFilters.reportItem(this.entry, this.cached, true, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
