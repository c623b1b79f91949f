/*
 * Function2 that re-runs ReportScreens.PreviewContent with the captured settings object, row
 * count, loading and enabled flags and modifier, using the composer it is invoked with.
 */
package app.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.report.ReportSettings;

public final class ReportScreenHost implements Function2 {
    public final ReportSettings repository;
    public final int rowCount;
    public final boolean loading;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public ReportScreenHost(ReportSettings repository, int rowCount, boolean loading, boolean enabled, Modifier modifier, int changedFlags, int defaultFlags) {
        this.repository = repository;
        this.rowCount = rowCount;
        this.loading = loading;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer;
        int flags;
        composer = (Composer) p0;
        ((Number) p1).intValue();
        // Only the changed mask gets bit 0 set and goes through updateChangedFlags. defaultFlags
        // reaches PreviewContent exactly as stored.
        flags = app.dialogs.StateFactory.updateChangedFlags(this.changedFlags | 1);
        ReportScreens.PreviewContent(this.repository, this.rowCount, loading, enabled, modifier, composer, flags, defaultFlags);
        return Unit.INSTANCE;
    }
}
