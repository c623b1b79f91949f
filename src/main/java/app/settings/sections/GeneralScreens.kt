package app.settings.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import app.settings.generalSettingsSectionContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.currentComposer
import app.settings.SettingsCardContent
import app.ui.theme.AppShapes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localizedString
import app.datetime.FontScalePrefs
import app.datetime.KgfPressureUnit
import app.datetime.Language
import app.datetime.CacheCleanupJob
import app.datetime.CacheUsage
import app.settings.SettingsSectionLambda
import app.ui3.currentTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.platform.LocalDensity
import app.datetime.NavCheckpoint
import app.datetime.PressureUnit
import app.datetime.TemperatureUnit
import app.datetime.ThemeOption
import app.datetime.UnitSettings
import app.settings.DateFormatSettingsAction
import app.settings.PreferenceAndResourceAction
import app.settings.SettingsNavigation
import app.settings.SettingsValueSetter
import app.settings.TaskDispatcher
import app.settings2.SettingsHubPage
import app.settings2.SettingsHubState
import app.settings2.sectionIcon
import app.shell.ScreenTopBar
import app.theme.Dimens
import app.ui.theme.LocalDarkThemeState
import app.ui3.MultiSelectList
import app.ui3.SettingsNavRow
import app.ui3.SettingsSection
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The column every general settings page lays its sections in, under the page's title in the top bar. */
@Composable
private fun generalPage(title: String, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    ScreenTopBar { Text(title) }
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.screenPaddingHorizontal, vertical = Dimens.screenPaddingVertical),
        verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing),
    ) { content() }
}

/**
 * The "General" page (SettingsScreens' routeContent, section 1): the first commit's generalSettingsSectionContent,
 * one row per general setting with its current value (language, theme, font, units, date/time, cache); a row
 * opens its page on the hub state.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun routeScreen1(navController: SettingsHubState, onBack: () -> Unit, modifier: Modifier) {
    val cacheSize = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        // As SettingsLoadCoroutine's action 1 (left out): the sum of both sizes.
        cacheSize.value = NavCheckpoint.formatBytes(withContext(Dispatchers.IO) { CacheCleanupJob.measureCacheUsage().let { it.diskBytes + it.memoryBytes } })
    }
    generalPage(localizedString(StringKey.SETTINGS_HUB_GENERAL), modifier) {
        val rows = generalSettingsSectionContent(
            StringResources.LocalLanguage.current, navController, FontScalePrefs.getFontScale(),
            UnitSettings.getTemperatureUnit(), LocalDarkThemeState.current, cacheSize,
        )
        rows()
    }
}

/**
 * The theme page (section 3): light or dark. A choice goes through SettingsValueSetter kind 5 on the root's
 * theme state ([LocalDarkThemeState]): the state switches every screen's colours and the "theme" key stores it.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
@Composable
fun routeScreen3(onBack: () -> Unit, modifier: Modifier) {
    val dark = LocalDarkThemeState.current
    generalPage(localizedString(StringKey.SETTINGS_GENERAL_TAB_THEME), modifier) {
        SettingsSection(localizedString(StringKey.SETTINGS_GENERAL_TAB_THEME)) {
            MultiSelectList(
                listOf(localizedString(StringKey.SETTINGS_THEME_LIGHT), localizedString(StringKey.SETTINGS_THEME_DARK)),
                if (dark.value) 1 else 0,
                { index -> SettingsValueSetter(dark as MutableState<Any?>, 5).invoke(index == 1) },
            )
        }
    }
}

private fun fontLabel(scale: ThemeOption): StringKey = when (scale) {
    ThemeOption.BASE -> StringKey.SETTINGS_FONT_BASE
    ThemeOption.LARGE -> StringKey.SETTINGS_FONT_LARGE
    ThemeOption.EXTRA_LARGE -> StringKey.SETTINGS_FONT_EXTRA_LARGE
}

/**
 * The font page (section 4): the first commit's font rows (SettingsSectionLambda kind 1: a preview "Aa" and the
 * scale's name; a click stores the scale through TaskDispatcher kind 0), then the hint. The root follows
 * FontScalePrefs' revision with the scaled text of every screen.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun routeScreen4(onBack: () -> Unit, modifier: Modifier) {
    FontScalePrefs.stateFlow.collectAsState().value
    val options = ThemeOption.entries.map { it to fontLabel(it) }
    generalPage(localizedString(StringKey.SETTINGS_GENERAL_TAB_FONT), modifier) {
        SettingsSection(localizedString(StringKey.SETTINGS_GENERAL_TAB_FONT)) {
            SettingsSectionLambda(options, FontScalePrefs.getFontScale(), LocalDensity.current, currentTheme(), Icons.Filled.Check, 1).invoke(Unit)
            Text(localizedString(StringKey.SETTINGS_FONT_HINT), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * The units page (section 5): the first commit's units card, SettingsCardContent kind 0 (temperature, atmospheric
 * pressure, gauge pressure and value precision, each a row of option chips: UnitOptionsContent 0-2 and
 * OptionContent 0). Each write bumps UnitSettings' revision, which this page follows.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun routeScreen5(onBack: () -> Unit, modifier: Modifier) {
    UnitSettings.revision.collectAsState().value
    val colors = currentTheme()
    // A new card for each revision: the lambdas below capture it, so the page recomposes with the stored units.
    val card = SettingsCardContent(
        UnitSettings.getTemperatureUnit(), UnitSettings.getPressureUnit(), UnitSettings.getKgfPressureUnit(),
        UnitSettings.getValueDecimals(),
    )
    generalPage(localizedString(StringKey.SETTINGS_GENERAL_TAB_UNITS), modifier) {
        Card(
            Modifier.fillMaxWidth(),
            shape = AppShapes.card,
            colors = CardDefaults.cardColors(containerColor = colors.surface, contentColor = colors.textPrimary),
        ) { card.invoke(this, currentComposer, 0) }
    }
}

/**
 * The date/time page (section 6): the first commit's date section (SettingsSectionLambda kind 2): the switch to
 * follow the system's format, the date-time and date patterns (editable while it is off), an example, Apply
 * (DateFormatSettingsAction mode 0: stores the switch and the trimmed patterns), Reset (mode 1: the default
 * patterns) and the outcome.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun routeScreen6(onBack: () -> Unit, modifier: Modifier) {
    val language = StringResources.LocalLanguage.current
    val useSystem = remember { mutableStateOf(Settings().getBoolean("dateFormat.useSystem", false)) }
    val dateTime = remember { mutableStateOf(Settings().getString("dateFormat.dateTimePattern", "dd.MM.yyyy HH:mm:ss")) }
    val date = remember { mutableStateOf(Settings().getString("dateFormat.datePattern", "dd.MM.yyyy")) }
    val message = remember { mutableStateOf("") }
    generalPage(localizedString(StringKey.SETTINGS_GENERAL_TAB_DATETIME), modifier) {
        SettingsSectionLambda(language, message, useSystem, dateTime, date, 2).invoke(Unit)
    }
}

/**
 * The cache page (section 8): the first commit's cache section (SettingsSectionLambda kind 0) with its sizes measured
 * on opening (CacheCleanupJob.measureCacheUsage); its clear button empties the caches through CacheCleanupJob.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun routeScreen8(onBack: () -> Unit, modifier: Modifier) {
    val cachePath = LocalContext.current.cacheDir.path
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(true) }
    val sizes = remember { mutableStateOf<CacheUsage?>(null) }
    val result = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        sizes.value = withContext(Dispatchers.IO) { CacheCleanupJob.measureCacheUsage() }
        busy.value = false
    }
    generalPage(localizedString(StringKey.SETTINGS_GENERAL_TAB_CACHE), modifier) {
        SettingsSection(localizedString(StringKey.SETTINGS_CACHE_SECTION)) {
            SettingsSectionLambda(scope, cachePath, busy, sizes, result, 0).invoke(Unit)
        }
    }
}

/**
 * The onboarding page (section 7): one row that runs the app's tour again through [onRequestOnboardingReplay],
 * with the first commit's label and hint.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun onboardingScreen(onRequestOnboardingReplay: () -> Unit, onBack: () -> Unit, modifier: Modifier) {
    generalPage(localizedString(StringKey.SETTINGS_SHOW_ONBOARDING), modifier) {
        SettingsNavRow(
            localizedString(StringKey.SETTINGS_SHOW_ONBOARDING), sectionIcon(SettingsHubPage.GeneralOnboarding),
            onRequestOnboardingReplay, localizedString(StringKey.SETTINGS_SHOW_ONBOARDING_HINT),
        )
    }
}
