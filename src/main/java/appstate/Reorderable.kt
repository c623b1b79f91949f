package appstate

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import state.ReorderState

/** A reorderable list's item as ChartScreenKt calls it: the [cell] in a box (the drag itself is in no file). */
@Suppress("UNCHECKED_CAST")
object Reorderable {
    @JvmStatic
    fun item(state: ReorderState, position: Int, modifier: Modifier, cell: ComposableLambda, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Box(modifier) { cell.invoke(androidx.compose.runtime.currentComposer, 0) } }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
