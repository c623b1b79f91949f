package app.preview

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The saved-report preview panel: a CSV report shows its cells, and the bar closes the preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportFilePreviewTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun csvReportShowsItsCellsAndCloses() {
        val file = File(Files.createTempDirectory("reports").toFile(), "report.csv")
        file.writeText("\uFEFFTime;T1, °C\n01.01.2026 10:00;21,5\n")
        var closed = false
        rule.setContent { ContentPanel(file, { closed = true }, 3).invoke(currentComposer, 0) }
        rule.onNodeWithText("report.csv").assertExists()
        rule.onNodeWithText("T1, °C").assertExists()
        rule.onNodeWithText("21,5").assertExists()
        rule.onNodeWithContentDescription("Закрыть").performClick()
        rule.runOnIdle { assertTrue(closed) }
    }
}
