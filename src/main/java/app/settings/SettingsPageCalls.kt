package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Facade for lowered callers of the settings pages (ContentBlock): they pass the changed word, the callbacks,
 * the composer and the modifier, which Kotlin cannot hand to a @Composable; each member hands on to the page.
 */
object SettingsPageCalls {
    @JvmStatic
    fun languageScreen(changed: Int, onBack: () -> Unit, onLanguageChange: (String) -> Unit, composer: Composer, modifier: Modifier) {
        val body: @Composable () -> Unit = { app.settings.sections.languageScreen(onLanguageChange, onBack, modifier) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
