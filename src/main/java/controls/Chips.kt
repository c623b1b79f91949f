package controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui3.filterChip

/**
 * Facade for lowered choiceChip(label, selected, onClick, modifier) calls: the composer, the changed word and the
 * default mask (bit 3 set = the modifier takes its default), handed on to the UI kit's filterChip.
 */
object Chips {
    @JvmStatic
    fun choiceChip(label: String, selected: Boolean, onClick: Function0<*>, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            filterChip(label, { onClick() }, if (defaults and 8 == 0 && modifier != null) modifier else Modifier, selected, 32.dp)
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
