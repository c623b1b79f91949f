/*
 * Composes TabRenderer for each label inside a LazyRow, then checks that every label is shown and
 * that clicking one reports its index, which the test keeps in a state variable. TabRenderer gives
 * a composable lambda for a lazy item. The test therefore calls its invoke by hand, passing the
 * item scope, the index, the current composer and a changed mask of 0.
 */
package material

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.preview.TabRenderer
import app.report.screen.AccountInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lowered tab-label part of the report screen, composed through the library facades it calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoweredScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun tabLabelsShowAndAClickSelectsItsTab() {
        val labels = listOf("Summary", "Table", "Chart")
        var selected by mutableIntStateOf(0)
        rule.setContent {
            LazyRow {
                items(labels.size) { index ->
                    TabRenderer(labels, selected, AccountInfo.of(false)) { i: Any? -> selected = i as Int }
                        .invoke(this, index, currentComposer, 0)
                }
            }
        }
        labels.forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Chart").assertHasClickAction().performClick()
        // runOnIdle waits until the click has been handled before the index is read; "Chart" is
        // the third label, so the index is 2.
        rule.runOnIdle { assertEquals(2, selected) }
        rule.onNodeWithText("Summary").performClick()
        rule.runOnIdle { assertEquals(0, selected) }
    }
}
