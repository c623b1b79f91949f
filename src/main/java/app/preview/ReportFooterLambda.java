/*
 * Re-invokes ReportComposables.ChartSection with the stored report and settings, using the first
 * argument as the composer. Each variant value makes the same call.
 */
package app.preview;

import app.session.SessionSummary;
import app.report.ReportSettings;

public final class ReportFooterLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final int variant;
    public final ReportSettings state;
    public final SessionSummary report;

    public ReportFooterLambda(SessionSummary report, ReportSettings state, int index, int variant) {
        this.variant = variant;
        this.report = report;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                // index serves as the changed value: it is ORed with 1 and passed through
                // updateChangedFlags. An index of 6 reaches ChartSection as updateChangedFlags(7).
                ReportComposables.ChartSection(this.report, this.state, composer, app.dialogs.StateFactory.updateChangedFlags(this.index | 1));
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                ReportComposables.ChartSection(this.report, this.state, composer, app.dialogs.StateFactory.updateChangedFlags(this.index | 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
