package selection

import androidx.compose.ui.geometry.Offset

/**
 * The tap handler that app.ui3.ClickableHandler hands to tap detection: kinds 8 and 9 (one per
 * ClickableHandler variant) both run [onClick] on a tap.
 */
class SelectionHandler(val kind: Int, private val onClick: () -> Any?) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        onClick()
    }
}
