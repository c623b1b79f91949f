/*
 * Function2 that composes ReportFilters.reportItem for one saved report, passing false for both
 * boolean options. Both switch branches contain the same code, so the mode does not change the
 * output.
 */
package app.preview;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.report2.SavedReportEntry;

public final class ReportSectionContent implements Function2 {
    public final int mode;
    public final SavedReportEntry reportRef;

    public ReportSectionContent(SavedReportEntry reportRef, int mode) {
        this.mode = mode;
        this.reportRef = reportRef;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer;
        int changed;
        switch (this.mode) {
            case 0:
                composer = (Composer) p0;
                changed = ((Number) p1).intValue();
                // For example, changed = 2 skips to the group end, while changed = 0, 1 or 3 runs
                // reportItem with the fixed mask 432.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ReportFilters.reportItem(this.reportRef, false, false, composer, 432);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                composer = (Composer) p0;
                changed = ((Number) p1).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    ReportFilters.reportItem(this.reportRef, false, false, composer, 432);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
