package app.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.ui3.SettingsSection

/**
 * Facade for lowered Kotlin calls of the titled settings section ([SettingsSection], NAMES "SectionCard"):
 * title, modifier, the content as the caller's composable lambda (ColumnScope, composer, changed), the
 * composer, the changed word and the default mask (bit 1 set = the modifier takes its default).
 */
object SectionCard {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun render(title: String, modifier: Modifier?, content: Any, composer: Composer, changed: Int, defaults: Int) {
        // A ComposableLambda is a Function2 first: Kotlin's cast to Function3 would refuse it.
        val body: (ColumnScope, Composer, Int) -> Unit = { scope, c, changed ->
            if (content is ComposableLambda) content.invoke(scope, c, changed) else (content as Function3<ColumnScope, Composer, Int, Unit>).invoke(scope, c, changed)
        }
        val section: @Composable () -> Unit = {
            SettingsSection(title, if (defaults and 2 == 0 && modifier != null) modifier else Modifier) { body.invoke(this, androidx.compose.runtime.currentComposer, 0) }
        }
        (section as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
