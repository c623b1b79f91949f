package material

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Facade for lowered material3 Checkbox(checked, onCheckedChange, modifier, enabled, colors, interactionSource)
 * calls (ChartScreenKt); bit i of [defaults] = argument i takes its default (colors and interaction source
 * always do).
 */
object Checkboxes {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun checkbox(checked: Boolean, onCheckedChange: Function1<*, *>?, modifier: Modifier?, enabled: Boolean, colors: Any?, composer: Composer, changed: Int, defaults: Int) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            Checkbox(
                checked = checked,
                onCheckedChange = (onCheckedChange as ((Boolean) -> Unit)?),
                modifier = if (given(2) && modifier != null) modifier else Modifier,
                enabled = if (given(3)) enabled else true,
            )
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
