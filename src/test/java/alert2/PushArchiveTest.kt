/*
 * Exercises the push archive through the app's UI at a wide layout. Messages delivered through
 * RuStoreUniversalPushClient reach a MultiHandler(1) listener, which stores them in an archive
 * file under storage.rootDir. The test then opens the notifications page from the "More" popup and
 * checks what is listed. ArchiveStore.cachedArchive is cleared after the root is pointed at a
 * temporary folder, so the next read uses that folder and not an archive cached earlier. The
 * second test places an unparsable archive file first and shows that a delivery leaves it
 * unchanged and the page lists nothing.
 */
package alert2

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.dispatch.MultiHandler
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.rustore.sdk.universalpush.RuStoreUniversalPushClient

/** A message delivered through the push stand-in is archived, listed on the rail's push archive (the first commit's page), narrowed and opened. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h600dp")
class PushArchiveTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()
    private val screen = ScreenText(compose)

    /**
     * Removes the root setting, drops the cached archive and returns the navigator to the Device
     * route, since all of them outlive the test.
     */
    @After
    fun reset() {
        Settings().remove("storage.rootDir")
        ArchiveStore.cachedArchive = null
        SettingsNavigator.instance.destination.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun aDeliveredMessageIsListedAndOpened() {
        val activity = screen.start().get()
        // The archive file goes to the temporary folder; the cache drop below makes the store read
        // from there.
        Settings().putString("storage.rootDir", tmp.root.path)
        ArchiveStore.cachedArchive = null
        // This build has no push project id, so the app attaches no listener: the test attaches the app's own.
        RuStoreUniversalPushClient.setOnMessageReceiveListener(MultiHandler(1))
        // "sN" carries the serial that the list shows next to the title.
        RuStoreUniversalPushClient.deliverMessage(mapOf("title" to "Cold room", "body" to "T above 8 °C", "sN" to "4321"))
        RuStoreUniversalPushClient.deliverMessage(mapOf("title" to "Freezer", "body" to "T below -30 °C", "sN" to "77"))

        screen.click(activity, "More")
        // Requiring a popup ancestor limits the match to the menu's own entry.
        compose.onNode(hasText("Уведомления") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        // Title and serial appear together on one listed line.
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).any { "Cold room" in it && "4321" in it })
        assertTrue(screen.lines(activity).any { "Freezer" in it })
        // The first commit's page narrows the list by its title field.
        compose.onNode(hasSetTextAction() and hasText("Заголовок")).performTextInput("cold")
        screen.settle()
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).none { "Freezer" in it })
        compose.onNode(hasText("Cold room")).performClick()
        screen.settle()
        // Opening an item shows its body, matched as part of a longer text.
        compose.onNode(hasText("T above 8 °C", substring = true)).assertExists()
    }

    @Test
    fun aMessageLeavesAnArchiveThatDoesNotReadAsItIs() {
        val activity = screen.start().get()
        Settings().putString("storage.rootDir", tmp.root.path)
        ArchiveStore.cachedArchive = null
        // A cut-off JSON array that the store cannot parse.
        val archive = java.io.File(tmp.root, "mobile-push-archive.json").apply { writeText("[{\"id\": 1, ") }
        RuStoreUniversalPushClient.setOnMessageReceiveListener(MultiHandler(1))
        RuStoreUniversalPushClient.deliverMessage(mapOf("title" to "Cold room", "body" to "T above 8 °C"))
        // The delivery leaves the unparsable file exactly as it was.
        assertEquals("[{\"id\": 1, ", archive.readText())
        // The page opens with nothing listed.
        screen.click(activity, "More")
        compose.onNode(hasText("Уведомления") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        assertTrue(screen.lines(activity).toString(), screen.lines(activity).none { "Cold room" in it })
    }
}
