package app.settings

import app.report.ChartRenderer
import app.report.ReportSettings
import app.session.SessionSummary
import app.settings2.SettingsHubPage
import app.settings2.SettingsHubState
import androidx.compose.runtime.MutableState
import navigation.MainTab

/**
 * No-argument work over two captured values, chosen by kind. Kind 22 collects the report rows of
 * a session summary under report settings (ReportDataCoroutine times it). Kind 25 (ScreenContent's, over
 * the settings hub and the drawer destination) gives the back step of the settings page shown: a page
 * opened from the hub goes back (SettingsNavigation), the hub list itself and other destinations give null.
 * No caller shows what the other kinds do; they fail when called.
 */
class TaskDispatcher2(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        22 -> ChartRenderer.loadRows(first as SessionSummary, second as ReportSettings)
        25 -> (first as SettingsHubState).takeIf { (second as MutableState<*>).value == MainTab.Settings && it.section.value != SettingsHubPage.Hub }
            ?.let { hub -> { hub.back() } }
        else -> throw UnsupportedOperationException("TaskDispatcher2 kind $kind: its work is not known")
    }
}
