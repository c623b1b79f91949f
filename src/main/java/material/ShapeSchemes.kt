@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.LocalShapes
import androidx.compose.material3.Shapes
import androidx.compose.runtime.ProvidableCompositionLocal

/** The app theme's shapes as ChartScreenKt's lowered code reads them (`composer.consume(LOCAL)`): material3's LocalShapes. */
object ShapeSchemes {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<Shapes> = LocalShapes
}
