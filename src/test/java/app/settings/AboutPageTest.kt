/*
 * Starts AppActivity, walks Menu → Settings → About through ScreenText clicks, and checks the
 * visible text lines before and after the back arrow.
 */
package app.settings

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AboutPageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        // controller stays null if start failed. Otherwise the activity is taken through pause,
        // stop and destroy, so the next test starts a fresh one.
        controller?.pause()?.stop()?.destroy()
    }

    /** Menu → Settings → About shows the build and vendor lines; the back arrow returns to the hub list. */
    @Test
    fun theAboutPageShowsTheBuildAndGoesBackToTheHub() {
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        // The About entry may be below the visible part of the scrolling settings list, so it is
        // scrolled into view before the click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("О приложении"))
        // The entry's label carries the build number, so the click matches the full text.
        screen.click(activity, "О приложении 2.0.1.1066899")
        val about = screen.lines(activity)
        assertTrue(about.toString(), "Номер сборки: 2.0.1.1066899" in about)
        assertTrue(about.toString(), "Производитель: Garvimex" in about)
        // The hub's "[Общие]" section header must be gone while the About page is shown.
        assertFalse(about.toString(), "[Общие]" in about)

        screen.click(activity, "Back")
        val hub = screen.lines(activity)
        assertTrue(hub.toString(), "[Общие]" in hub)
        assertFalse(hub.toString(), "Номер сборки: 2.0.1.1066899" in hub)
    }
}
