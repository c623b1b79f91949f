package window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/**
 * Facade for lowered calls of compose-ui's Popup (`o1.q_2.b`): alignment, offset (packed IntOffset), onDismissRequest,
 * properties, the content as the caller's composable lambda (composer, changed), the composer, the changed word and
 * the default mask (bit i set = argument i of Popup takes its default).
 */
object Popups {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun popup(
        alignment: Alignment?, offset: Long, onDismissRequest: (() -> Unit)?, properties: PopupProperties?,
        content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            Popup(
                alignment = if (given(0) && alignment != null) alignment else Alignment.TopStart,
                offset = if (given(1)) IntOffset((offset shr 32).toInt(), offset.toInt()) else IntOffset(0, 0),
                onDismissRequest = if (given(2)) onDismissRequest else null,
                properties = if (given(3) && properties != null) properties else PopupProperties(),
            ) { content.invoke(currentComposer, 0) }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
