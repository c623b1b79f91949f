@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.material3.ButtonElevation
import androidx.compose.ui.unit.dp

/**
 * Facade for lowered ButtonDefaults.buttonElevation(default, pressed, …, mask) calls that pass no composer: the
 * elevation built from its values (dp), the focused, hovered and disabled ones at ButtonDefaults' own values
 * (0, 1 and 0 dp) when the mask (bits 2 to 4) says so.
 */
object ButtonElevations {
    @JvmStatic
    fun elevation(defaultElevation: Float, pressedElevation: Float, defaults: Int): ButtonElevation =
        ButtonElevation(defaultElevation.dp, pressedElevation.dp, 0.dp, if (defaults and 8 != 0) 1.dp else 0.dp, 0.dp)
}
