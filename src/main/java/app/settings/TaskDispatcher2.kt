package app.settings

import app.report.ChartRenderer
import app.report.ReportSettings
import app.session.SessionSummary

/**
 * No-argument work over two captured values, chosen by kind. Kind 22 collects the report rows of
 * a session summary under report settings (ReportDataCoroutine times it). No caller shows what
 * the other kinds do (ScreenContent builds kind 25); they fail when called.
 */
class TaskDispatcher2(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        22 -> ChartRenderer.loadRows(first as SessionSummary, second as ReportSettings)
        else -> throw UnsupportedOperationException("TaskDispatcher2 kind $kind: its work is not known")
    }
}
