package settings

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.russhwolf.settings.Settings

/** The app's settings store as a composition local (ChartScreenKt reads it beside its own Settings() calls). */
object SettingsLocals {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<Settings> = staticCompositionLocalOf { Settings() }
}
