package app.settings.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localizedString
import app.datetime.Language
import app.theme.Dimens
import app.ui3.MultiSelectList
import app.ui3.sectionHeader

/**
 * The "Language" page of the general settings (SettingsScreens' routeContent, section 2): the
 * two languages of the string table, the current one selected; a choice hands its code ("RU" or
 * "EN", the stored form of `ui.language`) to [onLanguageChange].
 */
@Composable
fun languageScreen(onLanguageChange: (String) -> Unit, onBack: () -> Unit, modifier: Modifier) {
    val current = StringResources.LocalLanguage.current
    Column(
        modifier.fillMaxSize().padding(horizontal = Dimens.screenPaddingHorizontal, vertical = Dimens.screenPaddingVertical),
        verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing),
    ) {
        sectionHeader(localizedString(StringKey.SETTINGS_GENERAL_TAB_LANGUAGE))
        MultiSelectList(
            listOf(localizedString(StringKey.SETTINGS_LANG_RU), localizedString(StringKey.SETTINGS_LANG_EN)),
            current.ordinal,
            { index -> onLanguageChange(Language.entries[index].name) },
        )
    }
}
