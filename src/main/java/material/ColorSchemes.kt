package material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** The app theme's colour roles as ChartScreenKt's lowered code reads them (`composer.consume(LOCAL)`): material3's LocalColorScheme. */
object ColorSchemes {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<ColorScheme> = ColorSchemeLocals.localColorScheme
}
