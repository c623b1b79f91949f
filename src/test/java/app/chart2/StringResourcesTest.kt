/*
 * Checks how StringResources chooses between Russian and English text. Composable callers follow
 * the language given by the LocalLanguage composition local, and plain callers follow the stored
 * "ui.language" setting. The tests change the language while the content is shown and check the
 * recomposed texts, then check how unknown stored values and format arguments are handled.
 */
package app.chart2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.datetime.Language
import app.preview.ThermalPrinterSection
import com.russhwolf.settings.Settings
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringResourcesTest {
    /**
     * Provides the host for setContent, and each test composes its own content.
     */
    @get:Rule val compose = createComposeRule()

    @Before
    fun startProviders() {
        // Robolectric does not start manifest providers; this one hands Settings() its context.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @Test
    fun keyAndPairFollowTheCompositionLanguage() {
        // Because the language is held in observable state, writing it recomposes the provider and
        // its texts without another setContent.
        val language = mutableStateOf(Language.RU)
        compose.setContent {
            CompositionLocalProvider(StringResources.LocalLanguage provides language.value) {
                Column {
                    // The calls lowered screens make: (key, args, composer) and (ru, en, composer).
                    Text(StringResources.get(StringKey.NAV_SETTINGS, arrayOf<Any?>(), currentComposer))
                    // The pair form takes its Russian text first and its English text second, and
                    // returns one of the two literals with no key lookup.
                    Text(StringResources.localized("Назад", "Back", currentComposer))
                }
            }
        }
        // With RU provided, the key resolves to its Russian text and the pair returns its first
        // argument.
        compose.onNodeWithText("Настройки").assertExists()
        compose.onNodeWithText("Назад").assertExists()
        // The rule waits for the recomposition this write schedules before the node lookups below
        // run.
        language.value = Language.EN
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("Back").assertExists()
    }

    @Test
    fun plainCallersReadTheStoredLanguage() {
        // A lowercase value with a region suffix still selects English, as the English title
        // checked below shows.
        Settings().putString("ui.language", "en-us")
        // The section is composed without a LocalLanguage provider, so its text comes from the
        // stored setting.
        compose.setContent { Column { with(ThermalPrinterSection(true, true, {}, false)) { Content() } } }
        compose.onNodeWithText("Thermal printer format").assertExists()
        // An unrecognised stored value gives the Russian text for both the pair and the key.
        Settings().putString("ui.language", "xx")
        assertEquals("Формат термопринтера", StringResources.get("Формат термопринтера", "Thermal printer format"))
        assertEquals("Настройки", StringResources.get(StringKey.NAV_SETTINGS))
    }

    @Test
    fun formatArgumentsFillPositionsInTheLanguagesLocale() {
        // The arguments fill the English format in order: 3, then 10.
        assertEquals("Rows with violations: 3 of 10",
            StringResources.localized(Language.EN, StringKey.DATA_TABLE_VIOLATION_ROWS_FMT, 3, 10))
        assertEquals("Шаг 1/3: найдено сессий: 4",
            StringResources.localized(Language.RU, StringKey.LOADING_STEP1_FOUND_FMT, 4))
        // Without arguments the text is returned as is, so a '%' in it is never parsed.
        assertEquals("Влажность, %", StringResources.localized(Language.RU, StringKey.HAZARD_HUMIDITY_PCT))
    }
}
