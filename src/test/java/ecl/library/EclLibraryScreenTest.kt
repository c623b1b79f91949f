package ecl.library

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ECL library reached from the app's start: an imported .eclerk file is listed, shared and deleted. */
@RunWith(RobolectricTestRunner::class)
class EclLibraryScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        // FileProvider keeps each authority's roots (this test's files folder) in a static cache.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** An ECLERK file with no sessions: magic, version, time, metadata JSON, zero sensors, SHA-256. */
    private fun eclerk(file: File): File {
        val meta = """{"serialNumber": 4321, "deviceSubtype": "ECLERK_M_T"}""".toByteArray()
        val body = ByteBuffer.allocate(4 + 4 + 8 + 4 + meta.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put("ECLK".toByteArray()).putInt(1).putLong(0).putInt(meta.size).put(meta).putInt(0).array()
        file.writeBytes(body + MessageDigest.getInstance("SHA-256").digest(body))
        return file
    }

    @Test
    fun anImportedFileIsListedSharedAndDeleted() {
        val activity = screen.start().get()
        StoragePaths.cachedLibrary = null
        val entry = LibraryManager.importFile(eclerk(File(activity.cacheDir, "cold-room.eclerk")), "cold-room.eclerk")!!
        assertTrue(entry.file.isFile)

        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "cold-room.eclerk" in shown)
        assertTrue(shown.toString(), shown.any { "SN 4321" in it })

        // Share hands the stored file to the system share sheet through the app's FileProvider.
        screen.click(activity, "Поделиться")
        val chooser = shadowOf(activity.application).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString().endsWith(entry.file.name))

        screen.click(activity, "Удалить")
        compose.onNode(hasText("Удалить") and hasAnyAncestor(isDialog())).performClick()
        // The deletion runs off the main thread; the list reloads once it is done.
        repeat(100) { if (entry.file.exists()) Thread.sleep(50) }
        screen.settle()
        assertFalse(entry.file.exists())
        assertEquals(emptyList<EclLibraryEntry>(), LibraryManager.listAvailable())
        assertFalse(screen.lines(activity).toString(), "cold-room.eclerk" in screen.lines(activity))
    }
}
