package app.ui.config

import alert2.AlertSettings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rate prompt of the app's start: from the third cold start on, 8 s after it; Rate is remembered. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    /** How many rate prompts show after [seconds] more seconds. */
    private fun prompts(seconds: Int): Int {
        repeat(seconds) { screen.settle() }
        return compose.onAllNodesWithText("Оцените приложение").fetchSemanticsNodes().size
    }

    @Test
    fun theThirdColdStartAsksForARatingAndRateIsRemembered() {
        screen.start()
        val dismissed = AlertSettings.getCachedBoolean("mobile.rate.dismissed", false)
        try {
            AlertSettings.setCachedBoolean("mobile.rate.dismissed", false)
            assertEquals(0, prompts(9))
            // Three cold starts counted before this one.
            AlertSettings.settings.putInt("mobile.coldLaunch.count", 3)
            Robolectric.buildActivity(AppActivity::class.java).setup()
            assertEquals(1, prompts(9))
            // Rate: the review stand-in has no review flow, the prompt closes and is not asked again.
            compose.onNodeWithText("Оценить").performClick()
            assertEquals(0, prompts(1))
            assertTrue(AlertSettings.getCachedBoolean("mobile.rate.dismissed", false))
            Robolectric.buildActivity(AppActivity::class.java).setup()
            assertEquals(0, prompts(9))
        } finally {
            AlertSettings.setCachedBoolean("mobile.rate.dismissed", dismissed)
        }
    }
}
