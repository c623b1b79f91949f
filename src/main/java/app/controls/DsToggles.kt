package app.controls

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The app's toggle as lowered code calls it (ChartSeriesRow: `Toggle(checked, onChange, modifier, compact, dark,
 * composer, changed, defaults)`): a material3 Switch. Default-mask bit 2 leaves the modifier out; [compact] and
 * [dark] (the palette's flag; the Switch takes the theme's colours) change nothing in it.
 */
object DsToggles {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun Toggle(
        checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier?, compact: Boolean, dark: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            Switch(checked, onCheckedChange, if (defaults and 4 != 0) Modifier else modifier ?: Modifier)
        }
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }
}
