/*
 * Drives the feedback screen, opened from the drawer of a started app. A message is typed, and a
 * screenshot is picked through a content request whose result the test feeds back by hand. Send is
 * checked through the share chooser it starts: with the screenshot attached, the shared intent is
 * a multiple send carrying the log file first and the image second. Once the screenshot is
 * removed, a single send follows.
 */
package feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.ScreenText
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() = SettingsNavigator.instance.roamTo(SettingsRoute.Device)

    @Test
    fun theDrawersFeedbackSharesTheMessageTheLogsAndThePickedScreenshotUntilItIsRemoved() {
        // FileProvider keeps each authority's roots (an earlier test's cache folder) in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = screen.start().get()
        screen.click(activity, "Menu")
        screen.click(activity, "Обратная связь")
        compose.onNode(hasSetTextAction()).performTextInput("Chart stays empty")
        screen.click(activity, "Добавить снимок экрана")
        // The pick is started for a result. Robolectric records it instead of opening a picker,
        // and receiveResult below answers it with the chosen image uri.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val shot = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(shot))
        assertTrue(screen.lines(activity).toString(), "[Убрать снимок экрана]" in screen.lines(activity))

        screen.click(activity, "Отправить")

        // The started activity is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals("Chart stays empty", sent.getStringExtra(Intent.EXTRA_TEXT))
        val streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The logs come first in the stream list and the screenshot second.
        assertEquals(shot, streams[1])
        assertTrue(streams[0].toString(), streams[0].toString().endsWith("feedback/eclerk-logs.txt"))

        // Remove takes the screenshot back: the next send shares the logs alone.
        screen.click(activity, "Убрать снимок экрана")
        screen.click(activity, "Отправить")
        val again = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // With only the logs left to share, the action becomes a plain ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, again.action)
        assertTrue(screen.lines(activity).toString(), "[Добавить снимок экрана]" in screen.lines(activity))
    }
}
