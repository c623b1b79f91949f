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

/** The kit's [app.ui3.labeledValue] as the clock variant calls it: label, value, modifier, colour, divider (bit i of [defaults] = argument i takes its default). */
internal fun UiComponents.labeledValue(
    label: String, value: String, modifier: Modifier?, color: Long, showDivider: Boolean,
    composer: Composer, changed: Int, defaults: Int,
) {
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    val content: @androidx.compose.runtime.Composable () -> Unit = {
        app.ui3.labeledValue(
            label, value, if (given(2) && modifier != null) modifier else Modifier,
            if (given(3)) androidx.compose.ui.graphics.Color(color.toULong()) else androidx.compose.ui.graphics.Color.Unspecified,
            if (given(4)) showDivider else true,
        )
    }
    @Suppress("UNCHECKED_CAST")
    (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
