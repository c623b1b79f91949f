/*
 * Composes pieces of the UI kit under Robolectric and checks their text and click wiring. The
 * first and last tests call the kit's lambda-returning factories and invoke each result with the
 * current composer and 0; the other tests call the composables directly. The last test also reads
 * the scrollbar thumb computed from a list state.
 */
package app.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.report.SessionListContent
import app.ui.theme.LocalDarkThemeState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UiKitTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun loweredReplaysComposeTheKitAndClick() {
        var tours = 0
        val cacheBody: @Composable ColumnScope.() -> Unit = { Text("Clear cache") }
        var tonal = 0
        rule.setContent {
            Column {
                // The first commit's replay lambdas call UiComponentsKt with Composer, changed and defaults.
                TextContent("Mail alerts", Modifier, null, 0, 4, 0).invoke(currentComposer, 0)
                // The body lambda is cast through Any to ComposableLambda, the type the factory
                // takes. Its row appears under the section title, which is expected to show
                // upper-cased.
                TextContent("Cache", Modifier, (cacheBody as Any) as ComposableLambda, 0, 2, 1).invoke(currentComposer, 0)
                SwitchContent("Start tour", { tours++ }, Modifier, true, 0f, 0, 24, 0).invoke(currentComposer, 0)
                SwitchContent("Update", { tonal++ }, Modifier, false, 0f, 0, 24, 1).invoke(currentComposer, 0)
                TitleContent(0, 0, 0, "Write error", "Logger not connected", true).invoke(currentComposer, 0)
            }
        }
        rule.onNodeWithText("Mail alerts").assertExists()
        rule.onNodeWithText("CACHE").assertExists()
        rule.onNodeWithText("Clear cache").assertExists()
        rule.onNodeWithText("Logger not connected").assertExists()
        // Each press calls the callback again, so two presses count 2.
        rule.onNodeWithText("Start tour").performClick()
        rule.onNodeWithText("Start tour").performClick()
        assertEquals(2, tours)
        // The tonal button replayed with its default (enabled) flag.
        rule.onNodeWithText("Update").performClick()
        assertEquals(1, tonal)
    }

    @Test
    fun settingsSectionToggleFlipsItsState() {
        // The checked state lives in the test and is passed back in, so the flip only shows if the
        // change callback writes it.
        val checked = mutableStateOf(false)
        var opened = 0
        rule.setContent {
            SettingsSection("Notifications") {
                settingToggle("Vibrate", checked.value, { checked.value = it }, subtitle = "On alarms")
                SettingsNavRow("Language", null, { opened++ }, value = "English")
            }
        }
        // The row's value text is clickable too, so tapping English opens the row once.
        rule.onNodeWithText("English").performClick()
        assertEquals(1, opened)
        rule.onNodeWithText("Notifications").assertExists()
        rule.onNodeWithText("On alarms").assertExists()
        rule.onNodeWithText("Vibrate").assertExists()
        // onNode needs exactly one toggleable node, so the nav row must not expose a toggle.
        rule.onNode(androidx.compose.ui.test.isToggleable()).assertIsOff().performClick().assertIsOn()
        assertEquals(true, checked.value)
    }

    @Test
    fun wheelListShowsPaddedValuesAndSelectsInDarkTheme() {
        var picked = -1
        rule.setContent {
            // Dark theme is supplied through LocalDarkThemeState, so the list is composed with the
            // dark theme on.
            CompositionLocalProvider(LocalDarkThemeState provides mutableStateOf(true)) {
                // Values 1…12 are shown padded to two digits, with 5 as the current one; a tap
                // reports the plain int.
                LazyColumn(content = SessionListContent(1..12, 5, { picked = it }, true))
            }
        }
        rule.onNodeWithText("05").assertExists()
        rule.onNodeWithText("07").performClick()
        assertEquals(7, picked)
    }

    @Test
    fun scrollbarThumbFollowsTheList() {
        lateinit var state: LazyListState
        rule.setContent {
            state = rememberLazyListState()
            Box(Modifier.height(200.dp)) {
                // Fifty 20 dp rows give 1000 dp of content in a 200 dp box, so the thumb should
                // span 200 / 1000 = 0.2 of the track.
                LazyColumn(state = state) { items(50) { Text("row $it", Modifier.height(20.dp)) } }
                // The first commit's replay of LazyListScrollbar.
                ComposableBridge(state, Modifier.align(Alignment.CenterEnd), 0, 0).invoke(currentComposer, 0)
            }
        }
        rule.runOnIdle {
            val thumb = computeThumb(state)!!
            assertEquals(0.2f, thumb.height, 0.01f)
            assertEquals(0f, thumb.top, 0.001f)
        }
        // scrollToItem suspends, so it runs blocking on the idle main thread. Item 49 reaches the
        // list end, where the thumb's bottom should meet the track's end at 1.
        rule.runOnIdle { kotlinx.coroutines.runBlocking { state.scrollToItem(49) } }
        rule.runOnIdle {
            val thumb = computeThumb(state)!!
            assertEquals(1f, thumb.top + thumb.height, 0.01f)
        }
    }
}
