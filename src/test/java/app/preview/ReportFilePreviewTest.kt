/*
 * Renders four composables directly with createComposeRule. ContentPanel shows a CSV file,
 * ReportSectionContent a list row, ReportPanel the filter sheet and AttachmentActions a mail
 * attachment. Where file cells are read off the main thread, the test waits up to 5 s with
 * waitUntil before asserting. Callbacks are lambdas that set local flags or collect values, and
 * runOnIdle checks these after the clicks.
 */
package app.preview

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.datetime.Language
import app.report.screen.AccountInfo
import app.report2.DateFilter
import app.report2.FileMeta
import app.report2.SavedReportEntry
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Saved reports on screen: a list row, and the preview panel (a CSV report shows its cells; the bar closes it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportFilePreviewTest {
    @get:Rule val rule = createComposeRule()

    /** Settings() gets its context from the manifest's androidx.startup provider, which Robolectric does not start. */
    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    @Test
    fun csvReportShowsItsCellsAndCloses() {
        val file = File(Files.createTempDirectory("reports").toFile(), "report.csv")
        file.writeText("\uFEFFTime;T1, °C\n01.01.2026 10:00;21,5\n")
        var closed = false
        rule.setContent { ContentPanel(file, { closed = true }, 3).invoke(currentComposer, 0) }
        rule.onNodeWithText("report.csv").assertExists()
        // The CSV is read off the main thread: wait for its cells.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("T1, °C").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("T1, °C").assertExists()
        rule.onNodeWithText("21,5").assertExists()
        // The close button is found by its content description.
        rule.onNodeWithContentDescription("Закрыть").performClick()
        // runOnIdle reads the flag only after the click's callback has run.
        rule.runOnIdle { assertTrue(closed) }
    }

    @Test
    fun savedReportRowShowsNameFormatAndSize() {
        // The path need not exist because the entry supplies the size: 2048 bytes shows as 2 KB
        // (2048 / 1024).
        val entry = SavedReportEntry(File("/reports/week.pdf"), FileMeta.PDF, 2048L, 0L)
        rule.setContent { ReportSectionContent(entry, 1).invoke(currentComposer, 0) }
        rule.onNodeWithText("week.pdf").assertExists()
        // Substring match, since the row text holds more than format and size.
        rule.onNodeWithText("PDF · 2 KB", substring = true).assertExists()
    }

    @Test
    fun filterSheetHandsOnTheChosenFormatPresetAndDone() {
        // Collects the format and the date preset in the order they are chosen.
        val picked = mutableListOf<Any?>()
        var done = false
        rule.setContent {
            // The sheet starts with PDF chosen and DateFilter.ALL; of the callbacks, two append to
            // picked and one sets done.
            ReportPanel(
                true, {}, "Фильтры", null, 0, DateFilter.ALL, setOf("PDF"), null, null, { _: Any? -> }, { _: Any? -> },
                { t: Any? -> picked += t }, { f: Any? -> picked += f }, { done = true }, 0, 0, 0,
            ).invoke(currentComposer, 0)
        }
        // Choosing CSV, then 7 days, then Done must hand on the format first and the preset
        // second.
        rule.onNodeWithText("CSV").performClick()
        rule.onNodeWithText("7 дней").performClick()
        rule.onNodeWithText("Готово").performClick()
        rule.runOnIdle {
            // Order matters: the format comes first, then the preset.
            assertEquals(listOf<Any?>("CSV", DateFilter.LAST_7_DAYS), picked)
            assertTrue(done)
        }
    }

    @Test
    fun attachmentViewShowsACsvFileAndHandsOnShare() {
        val file = File(Files.createTempDirectory("mail").toFile(), "data.csv")
        file.writeText("a;b\n1;2\n")
        var shared = false
        rule.setContent {
            // AttachmentActions is called directly as a composable, with the MIME type "text/csv"
            // and English labels.
            AttachmentActions(AccountInfo.Light, file, {}, { shared = true }, null, {}, "text/csv", Language.EN)
        }
        rule.onNodeWithText("data.csv").assertExists()
        // The file's cells are read off the main thread.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("2").fetchSemanticsNodes().isNotEmpty() }
        // The share button is found by its content description, and its lambda sets shared.
        rule.onNodeWithContentDescription("Поделиться").performClick()
        rule.runOnIdle { assertTrue(shared) }
    }
}
