@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

/** The app theme's type scale as ChartScreenKt's lowered code reads it (`composer.consume(LOCAL)`): material3's LocalTypography. */
object Typographies {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<Typography> = androidx.compose.material3.LocalTypography
}
