/*
 * Runs the library's collectIsPressedAsState inside a composable body, invoked with the caller's
 * composer, and returns the State that body produced.
 */
package foundation

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/** Facade for the lowered call of InteractionSource.collectIsPressedAsState(), run with the given composer. */
object Interactions {
    @JvmStatic
    fun collectIsPressedAsState(source: InteractionSource, composer: Composer): State<Boolean> {
        // The body runs synchronously inside invoke, so pressed is assigned before the return
        // reads it.
        var pressed: State<Boolean>? = null
        val body: @Composable () -> Unit = { pressed = source.collectIsPressedAsState() }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
        return pressed!!
    }
}
