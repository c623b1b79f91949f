package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.language.LanguageLoader
import app.language.LanguageState
import app.ui3.UiComponents
import kotlinx.coroutines.launch

/*
 * What DeviceSectionContent's verification variant calls and no file holds, written from that caller: its button
 * (`UiComponentsKt.settingToggle(text, onClick, modifier, enabled, height, composer, changed, defaults)`, the
 * kit's secondary button), the selected logger's serial and the check's click (obfuscated `N_2(lang, 5)`).
 */
internal fun UiComponents.settingToggle(
    text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, height: Float,
    composer: Composer, changed: Int, defaults: Int,
) = secondaryButton(text, onClick, modifier, enabled, height, composer, changed, defaults)

internal val LanguageState.serial: String get() = repo.serialNumber.toString()

/** The check button's click: the registry is asked for the logger's verification on the state's scope. */
internal class VerificationCheckAction(private val state: LanguageState) : () -> Unit {
    override fun invoke() {
        state.scope.launch { LanguageLoader(state).loadVerification() }
    }
}
