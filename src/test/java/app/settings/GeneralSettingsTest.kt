package app.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.datetime.TemperatureUnit
import app.datetime.UnitSettings
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GeneralSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        listOf("theme", "ui.fontScale", "displayUnits.temperature", "ui.language").forEach { Settings().remove(it) }
    }

    private fun openGeneral(): AppActivity {
        screen.startProviders()
        listOf("theme", "ui.fontScale", "displayUnits.temperature", "ui.language").forEach { Settings().remove(it) }
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Settings")
        screen.click(activity, "Общие")
        return activity
    }

    private fun textHeight(text: String): Float = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.height

    /**
     * Menu → Settings → General shows each setting's value; the theme, font and units pages store the keys the
     * rest of the app reads, and the screens follow (the rows' values, the scaled text).
     */
    @Test
    fun theGeneralPagesStoreThemeFontAndUnitsAndTheScreenFollows() {
        val activity = openGeneral()
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), listOf("[Язык Русский]", "[Тема Светлая]", "[Шрифт Обычный]", "[Единицы °C]").all { it in shown })

        screen.click(activity, "Тема Светлая")
        screen.click(activity, "Тёмная")
        assertTrue(Settings().getBoolean("theme", false))
        screen.click(activity, "Back")
        assertTrue(screen.lines(activity).toString(), "[Тема Тёмная]" in screen.lines(activity))

        val before = textHeight("Единицы")
        screen.click(activity, "Шрифт Обычный")
        screen.click(activity, "Крупный")
        assertEquals("LARGE", Settings().getString("ui.fontScale", ""))
        screen.click(activity, "Back")
        assertTrue(screen.lines(activity).toString(), "[Шрифт Крупный]" in screen.lines(activity))
        assertTrue("text not scaled", textHeight("Единицы") > before)

        screen.click(activity, "Единицы °C")
        screen.click(activity, "°F")
        assertEquals(TemperatureUnit.FAHRENHEIT, UnitSettings.getTemperatureUnit())
        screen.click(activity, "Back")
        assertTrue(screen.lines(activity).toString(), "[Единицы °F]" in screen.lines(activity))
        screen.click(activity, "Back")
        assertTrue(screen.lines(activity).toString(), "[Общие]" in screen.lines(activity))
    }
}
