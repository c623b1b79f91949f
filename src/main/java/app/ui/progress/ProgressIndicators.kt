package app.ui.progress

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** The app's progress indicators as lowered code calls them. */
object ProgressIndicators {
    /** An indeterminate linear bar across the width (changed, defaults, composer, modifier). */
    @JvmStatic
    fun LinearLoading(changed: Int, defaults: Int, composer: Composer, modifier: Modifier?) {
        val body: @Composable () -> Unit = { LinearProgressIndicator((modifier ?: Modifier).fillMaxWidth()) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
