package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.ui3.EmptyState
import app.ui3.settingToggle

/**
 * Facade for the app widgets that ChartScreenKt's lowered code calls with a composer, handed on to the build's
 * composables: `toggleRow` = settingToggle (a label with a switch), `emptyState` = EmptyState (title, hint, icon
 * and an optional action). Bit i of `defaults` = argument i takes its default.
 */
@Suppress("UNCHECKED_CAST")
object Widgets {
    @JvmStatic
    fun toggleRow(label: String, checked: Boolean, onChange: Function1<*, *>, enabled: Boolean, subtitle: String?, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            settingToggle(label, checked, onChange as (Boolean) -> Unit, if (defaults and 8 == 0) enabled else true, if (defaults and 16 == 0) subtitle else null)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @JvmStatic
    fun emptyState(
        title: String, hint: String, modifier: Modifier?, icon: Painter?, actionLabel: String?, onAction: (() -> Unit)?,
        padding: Any?, compact: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            EmptyState(title, hint, modifier ?: Modifier, icon, actionLabel, onAction, compact = defaults and 128 == 0 && compact)
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
