package common

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Facade for the fullscreen chart's lowered calls (ChartScreenKt): `backHandler` = BackHandler(enabled, onBack)
 * (bit 0 of defaults: enabled takes its default, true), `dialog` = a Dialog over the whole window (the given
 * DialogProperties, else one without the platform's default width) showing the content lambda.
 */
@Suppress("UNCHECKED_CAST")
object FullscreenDialogs {
    @JvmStatic
    fun backHandler(enabled: Boolean, onBack: () -> Unit, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { BackHandler(defaults and 1 != 0 || enabled, onBack) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @JvmStatic
    fun dialog(onDismiss: () -> Unit, properties: Any?, content: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            Dialog(onDismiss, properties as? DialogProperties ?: DialogProperties(usePlatformDefaultWidth = false)) {
                (content as (Composer, Int) -> Any?).invoke(currentComposer, 0)
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
