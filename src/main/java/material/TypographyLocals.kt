@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

/** Facade for material3's LocalTypography (internal in material3), which lowered code reads with composer.consume. */
object TypographyLocals {
    @JvmField
    val LocalTypography: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography
}
