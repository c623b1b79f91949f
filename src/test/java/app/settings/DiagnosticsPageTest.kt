package app.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.logging.LogFileWriter
import app.logging.Logger2
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DiagnosticsPageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        Settings().remove("storage.rootDir")
        // FileProvider keeps each authority's roots in a static cache; the next test has another data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Menu → Settings → Diagnostics → Export logs: the file chosen in the save picker receives the log files
     * (each under its name, the line just logged included), and the saved file is then offered to the share sheet as text.
     */
    @Test
    fun exportingTheLogsWritesThemToTheChosenFileAndSharesIt() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        val root = Files.createTempDirectory("diag").toFile()
        Settings().putString("storage.rootDir", root.absolutePath)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().also { controller = it }.get()
        // The log writer started by an earlier test in this JVM still writes into that test's folder.
        LogFileWriter.openLogFile()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Диагностика"))
        screen.click(activity, "Диагностика")
        Logger2.info("Usb", "logger attached")
        screen.click(activity, "Экспорт журналов")

        val pick = shadowOf(activity).peekNextStartedActivityForResult()
        assertNotNull(pick)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.action)
        assertTrue(pick.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("eclerk-logs_\\d+\\.txt")))
        val chosenUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AeClerk-logs.txt")
        val chosen = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(chosenUri, chosen)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(chosenUri))

        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // The save picker's intent was started first; the share sheet follows once the file is written.
        var share: Intent? = null
        repeat(100) {
            if (share == null) {
                screen.settle()
                share = generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
                if (share == null) Thread.sleep(50)
            }
        }
        val text = chosen.toString(Charsets.UTF_8)
        assertTrue(text, text.startsWith("=== eclerk-app.log ===\n"))
        assertTrue(text, "INFO/Usb: logger attached" in text)
        val send = share!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
    }
}
