package platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/** Platform locals ChartScreenKt reads: METRICS = the screen density. */
object Locals {
    @JvmField
    val METRICS: ProvidableCompositionLocal<Density> = LocalDensity
}
