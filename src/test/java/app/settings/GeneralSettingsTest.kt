package app.settings

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.mutableStateOf
import app.datetime.DateTimeUtils
import app.datetime.FontScalePrefs
import app.datetime.Language
import app.datetime.PressureUnit
import app.datetime.TemperatureUnit
import app.datetime.ThemeOption
import app.settings2.SettingsHubPage
import app.settings2.SettingsHubState
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertFalse
import app.datetime.UnitSettings
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

    private val keys = listOf(
        "theme", "ui.fontScale", "displayUnits.temperature", "ui.language", "displayUnits.pressureHpa",
        "displayUnits.pressureHpa.mmHgDefaultMigrated", "dateFormat.useSystem", "dateFormat.dateTimePattern", "dateFormat.datePattern",
    )

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        keys.forEach { Settings().remove(it) }
    }

    private fun openGeneral(): AppActivity {
        screen.startProviders()
        keys.forEach { Settings().remove(it) }
        val activity = screen.start().also { controller = it }.get()
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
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
        screen.click(activity, "Aa Крупный")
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

    /** Back (SettingsNavigation's default id) leaves a general settings page for General, any other page for the hub. */
    @Test
    fun backLeadsFromAGeneralPageToGeneralAndFromOtherPagesToTheHub() {
        val hub = SettingsHubState()
        SettingsNavigation(hub, 3).invoke()
        assertEquals(SettingsHubPage.GeneralUnits, hub.section.value)
        SettingsNavigation(hub, -1).invoke()
        assertEquals(SettingsHubPage.General, hub.section.value)
        SettingsNavigation(hub, -1).invoke()
        assertEquals(SettingsHubPage.Hub, hub.section.value)
        SettingsNavigation(hub, -1).invoke()
        assertEquals(SettingsHubPage.Hub, hub.section.value)
        SettingsNavigation(hub, 12).invoke()
        SettingsNavigation(hub, -1).invoke()
        assertEquals(SettingsHubPage.Hub, hub.section.value)
    }

    /**
     * The date/time page's Apply stores the trimmed patterns that dates are then formatted with; with the system's
     * format chosen it stores only the switch; Reset stores the default patterns.
     */
    @Test
    fun theDateFormatIsStoredAndUsedAndResetRestoresTheDefault() {
        keys.forEach { Settings().remove(it) }
        val at = ZonedDateTime.of(2026, 3, 4, 5, 6, 7, 0, ZoneId.systemDefault()).toInstant()
        val useSystem = mutableStateOf(false)
        val dateTime = mutableStateOf(" yyyy/MM/dd HH:mm ")
        val date = mutableStateOf("yyyy/MM/dd")
        val message = mutableStateOf<String?>(null)

        DateFormatSettingsAction(Language.EN, useSystem, dateTime, date, message, 0).invoke()
        assertEquals("2026/03/04 05:06", DateTimeUtils.formatInstantDefault(at))
        assertEquals("Date format saved", message.value)

        useSystem.value = true
        dateTime.value = "HH"
        DateFormatSettingsAction(Language.RU, useSystem, dateTime, date, message, 0).invoke()
        assertTrue(Settings().getBoolean("dateFormat.useSystem", false))
        assertEquals("yyyy/MM/dd HH:mm", Settings().getString("dateFormat.dateTimePattern", ""))

        DateFormatSettingsAction(Language.RU, useSystem, dateTime, date, message, 1).invoke()
        assertFalse(useSystem.value)
        assertEquals("04.03.2026 05:06:07", DateTimeUtils.formatInstantDefault(at))
        assertEquals("dd.MM.yyyy", Settings().getString("dateFormat.datePattern", ""))
    }

    /**
     * A fresh install shows mmHg; choosing hPa on the units page then stays hPa (the mmHg default is migrated
     * once, not on every read).
     */
    @Test
    fun aChosenPressureUnitOutlivesTheMmHgDefault() {
        val activity = openGeneral()
        screen.click(activity, "Единицы °C")
        assertTrue(screen.lines(activity).toString(), "[мм рт. ст.] (selected)" in screen.lines(activity))

        screen.click(activity, "hPa")

        assertEquals(PressureUnit.HPA, UnitSettings.getPressureUnit())
        assertTrue(screen.lines(activity).toString(), "[hPa] (selected)" in screen.lines(activity))
    }

    /** The cache page counts the cache directory; clearing deletes its contents and measures again. */
    @Test
    fun clearingTheCacheDeletesTheCacheDirectoryContents() {
        val activity = openGeneral()
        val file = File(activity.cacheDir, "preview/page1.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        compose.onNodeWithText("Кэш").performScrollTo().performClick()
        // The sizes are measured on the IO dispatcher.
        compose.waitUntil(5000) { "На диске: 2.0 KB" in screen.lines(activity) }

        screen.click(activity, "Очистить кэш")

        // The clearing runs on the IO dispatcher; the page shows its outcome when it is back.
        compose.waitUntil(5000) { "Кэш очищен" in screen.lines(activity) }
        assertFalse(file.exists())
        assertTrue(activity.cacheDir.exists())
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "На диске: 0 B" in shown && "Кэш очищен" in shown)
    }

    /** The date/time page (the first commit's date section) applies the shown patterns and tells the outcome. */
    @Test
    fun theDateTimePageAppliesThePatterns() {
        val activity = openGeneral()
        compose.onNodeWithText("Дата и время", substring = true).performScrollTo().performClick()
        screen.click(activity, "Применить")
        // The outcome is drawn below the buttons, out of the visible lines.
        compose.onNodeWithText("Формат даты сохранён").assertExists()
        assertEquals("dd.MM.yyyy HH:mm:ss", Settings().getString("dateFormat.dateTimePattern", ""))
    }

    /** The stored font scale is read case-insensitively; an unknown one gives the normal size. */
    @Test
    fun theStoredFontScaleIsReadByNameWithTheNormalSizeAsFallback() {
        Settings().putString("ui.fontScale", "extra_large")
        assertEquals(ThemeOption.EXTRA_LARGE, FontScalePrefs.getFontScale())
        Settings().putString("ui.fontScale", "HUGE")
        assertEquals(ThemeOption.BASE, FontScalePrefs.getFontScale())
    }
}
