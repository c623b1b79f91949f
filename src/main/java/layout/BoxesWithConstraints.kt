/*
 * Wraps the caller's three-argument content in a composable lambda and runs it with the caller's
 * composer, so foundation's BoxWithConstraints measures the box and hands its own scope to that
 * content.
 */
package layout

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Facade for foundation's BoxWithConstraints as lowered code calls it: (modifier, alignment, content, composer, changed). */
object BoxesWithConstraints {
    @JvmStatic
    fun boxWithConstraints(modifier: Modifier, alignment: Alignment?, content: Function3<BoxWithConstraintsScope, Composer, Int, Any?>, composer: Composer, changed: Int) {
        // A null alignment falls back to TopStart, the library's default, and the content is
        // called with the composer current inside the box.
        val body: @Composable () -> Unit = {
            BoxWithConstraints(modifier, alignment ?: Alignment.TopStart) { content(this, androidx.compose.runtime.currentComposer, 0) }
        }
        // The cast to Function2 lets plain code run the composable lambda with the given composer,
        // passing 0 as the changed word rather than the caller's.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
