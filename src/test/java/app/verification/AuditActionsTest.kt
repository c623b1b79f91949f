/*
 * Drives the audit journal screen from the app's start. The test fills the store with two entries
 * and alters one in place. It then checks the integrity warning, the entry counts through
 * filtering, the exported CSV and the clear action. The start's own entry is waited for before
 * clearing, so the journal holds only what the test adds.
 */
package app.verification

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import app.audit.AuditAction
import app.audit.AuditLog
import app.audit.AuditStore
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.ScreenText
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import com.russhwolf.settings.Settings
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The audit journal's actions from the start: a tampered entry reported, filter, CSV export, clear. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AuditActionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val tmp = TemporaryFolder()
    private val screen = ScreenText(compose)

    /**
     * Puts the shared navigator back on the Device route and drops the destination, so a later
     * test does not open where this one ended.
     */
    @After
    fun reset() {
        AuditLog.clear()
        Settings().remove("storage.rootDir")
        SettingsNavigator.instance.destination.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    private fun tap(text: String) {
        compose.onNode(hasText(text)).performClick()
        screen.settle()
    }

    @Test
    fun aTamperedEntryIsReportedAndTheJournalFiltersExportsAndClears() {
        synchronized(AuditStore) { AuditStore.entries.clear() } // an earlier start entry would end the wait below
        val activity = screen.start().get()
        Settings().putString("storage.rootDir", tmp.root.path)
        // The start's own entry is written on the audit scope: cleared once it is in.
        repeat(100) { if (synchronized(AuditStore) { AuditStore.entries.none { it.action == AuditAction.APP_START } }) Thread.sleep(50) }
        AuditLog.clear()
        AuditStore.append(AuditStore.buildEntry(AuditAction.REPORT_EXPORT, "file a.pdf", "op"))
        AuditStore.append(AuditStore.buildEntry(AuditAction.SETTINGS_CHANGE, "theme", "op"))
        // The first entry's detail is replaced directly in the store after both entries were
        // appended. Its stored chain then no longer matches, and the journal reports tampering.
        synchronized(AuditStore) { AuditStore.entries[0] = AuditStore.entries[0].copy(detail = "file forged.pdf") }

        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        tap("Журнал событий") // the hub row also shows the broken chain
        var shown = screen.lines(activity)
        assertTrue(shown.toString(), "Целостность журнала нарушена" in shown && "2 записей" in shown)

        // The filter sheet and the overflow menu are windows of their own: their items are tapped through the rule.
        screen.click(activity, "Фильтр")
        tap("Изменение настроек")
        // Filtering on settings changes leaves one of the two entries; resetting brings both back.
        assertTrue(screen.lines(activity).toString(), "1 записей" in screen.lines(activity))
        tap("Сбросить")
        screen.click(activity, "Фильтр")
        assertTrue(screen.lines(activity).toString(), "2 записей" in screen.lines(activity))

        screen.click(activity, "More")
        tap("Экспорт CSV")
        // Reads the newest CSV in the cache folder. It holds the altered detail as stored, with
        // fields separated by semicolons.
        val csv = activity.cacheDir.listFiles { f -> f.name.endsWith(".csv") }!!.maxBy { it.lastModified() }.readText()
        assertTrue(csv, "file forged.pdf" in csv && "Изменение настроек;theme" in csv)

        screen.click(activity, "More")
        tap("Очистить журнал")
        // The confirming button is the one inside the dialog.
        compose.onNode(hasText("Очистить") and hasAnyAncestor(isDialog())).performClick()
        shown = screen.lines(activity)
        assertTrue(shown.toString(), "0 записей" in shown && "Целостность журнала нарушена" !in shown)
        assertEquals(emptyList<Any>(), AuditLog.entries())
    }
}
