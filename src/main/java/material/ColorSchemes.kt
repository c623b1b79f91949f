package material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** The app theme's colour roles as ChartScreenKt's lowered code reads them (`composer.consume(LOCAL)`): material3's LocalColorScheme. */
object ColorSchemes {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<ColorScheme> = ColorSchemeLocals.localColorScheme

    /** The onSurfaceVariant role of the scheme [local] gives, packed as the lowered Text facades take colours (Java callers). */
    @JvmStatic
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    fun onSurfaceVariant(composer: androidx.compose.runtime.Composer, local: androidx.compose.runtime.CompositionLocal<ColorScheme>): Long =
        composer.consume(local).onSurfaceVariant.value.toLong()
}

