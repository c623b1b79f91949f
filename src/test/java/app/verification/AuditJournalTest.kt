/*
 * Opens the event journal from the settings hub and checks that it lists an entry appended before
 * the screen was built. A plain ComponentActivity hosts the coordinator's route, so no app-start
 * entry joins the journal. That is why exactly one entry is expected.
 */
package app.verification

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.audit.AuditAction
import app.audit.AuditLog
import app.audit.AuditStore
import app.feedback.FeedbackHelper
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough that the hub's last group (Service, with the journal) is laid out without scrolling.
@Config(application = android.app.Application::class, qualifiers = "w360dp-h1400dp")
class AuditJournalTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<ComponentActivity>? = null

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        AuditLog.clear()
        // Settings() keeps the first test's context (androidx.startup runs once): leave it as found.
        Settings().remove(ServiceCoordinator.ONBOARDING_COMPLETED)
        Settings().remove("storage.rootDir")
        SettingsNavigator.instance.destination.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun settingsHubOpensTheJournalWhichShowsTheLoggedEntry() {
        screen.startProviders()
        // Onboarding is marked done and storage is pointed at the temporary folder before the
        // route is composed.
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        Settings().putString("storage.rootDir", tmp.root.absolutePath)
        AuditLog.clear()
        // The store is cleared and given one report-export entry before the activity exists.
        AuditStore.append(AuditStore.buildEntry(AuditAction.REPORT_EXPORT, "file a.pdf", "op"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        FeedbackHelper.callback = null
        // The coordinator's route is composed directly as the whole content.
        activity.setContent { ServiceCoordinator.Route() }

        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Журнал событий")

        val shown = screen.lines(activity)
        // The journal's own top bar (title, filter) replaces the root's; the chain verifies.
        assertTrue(shown.toString(), "Журнал событий" in shown && "[Фильтр]" in shown && "[Back]" in shown)
        // The entry is listed by its action's raw name, and the count reads one.
        assertTrue(shown.toString(), "1 записей" in shown && "REPORT_EXPORT" in shown)
        // The one entry was not altered, so no integrity warning is expected.
        assertTrue(shown.toString(), "Целостность журнала нарушена" !in shown)
    }
}
