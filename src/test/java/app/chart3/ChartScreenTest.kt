package app.chart3

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import ecl.library.LibraryManager
import ecl.library.StoragePaths
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.security.MessageDigest
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Chart tab from the app's start: the chart screen with a session opened from the ECL library. */
@RunWith(RobolectricTestRunner::class)
class ChartScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.watcher = null
        SessionRegistry.session.connectionState.errorState.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun aSessionOpenedFromTheLibraryShowsOnTheChart() {
        val activity = screen.start().get()
        Settings().putString("storage.rootDir", Files.createTempDirectory("eclerk").toFile().absolutePath)
        StoragePaths.cachedLibrary = null
        // An ECLERK file of a T/RH logger: five samples a minute apart.
        val meta = """{"serialNumber": 4321, "deviceSubtype": "ECLERK_M_RHT"}""".toByteArray()
        val body = ByteBuffer.allocate(44 + meta.size + 5 * 4).order(ByteOrder.LITTLE_ENDIAN).put("ECLK".toByteArray()).putInt(1).putLong(0)
            .putInt(meta.size).put(meta).putInt(1).putInt(1_700_000_000).putInt(60).putInt(5).putInt(2)
        repeat(5) { body.putShort((2000 + it * 100).toShort()).putShort(4000) }
        val bytes = body.putInt(0).array()
        val file = File(activity.cacheDir, "chart.eclerk").apply { writeBytes(bytes + MessageDigest.getInstance("SHA-256").digest(bytes)) }
        LibraryManager.importFile(file, file.name)!!
        screen.click(activity, "Menu")
        screen.click(activity, "Файлы ECL")
        screen.click(activity, "Открыть")
        repeat(100) { if (SettingsNavigator.instance.tab.value != SettingsRoute.Chart) { Thread.sleep(50); screen.settle() } }
        screen.click(activity, "Данные")
        screen.click(activity, "График")
        val lines = screen.lines(activity)
        // The chart screen's own top bar (full screen, its sessions sheet) in place of the switcher alone.
        assertTrue(lines.toString(), "[Полный экран]" in lines && "[Загрузить сессии]" in lines)
    }
}
