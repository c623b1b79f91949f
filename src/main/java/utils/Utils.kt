package utils

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalConfiguration

/** Facade for ChartScreenKt's lowered orientation read: true while the configuration is landscape. */
object Utils {
    @JvmStatic
    fun isLandscape(composer: Composer): Boolean {
        val body: @Composable () -> Boolean = { LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE }
        @Suppress("UNCHECKED_CAST")
        return (body as Function2<Composer, Int, Boolean>).invoke(composer, 1)
    }
}
