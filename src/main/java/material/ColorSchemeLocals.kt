@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** Facade for material3's LocalColorScheme (internal in material3), which lowered code reads with composer.consume. */
object ColorSchemeLocals {
    @JvmField
    val localColorScheme: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme
}
