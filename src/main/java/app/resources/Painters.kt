/*
 * Gets a Painter for a drawable resource from callers holding a Composer, by running
 * painterResource inside a composable lambda invoked directly with that composer.
 */
package app.resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** Facade for lowered painterResource(resource) calls (composer and changed word passed by the caller). */
object Painters {
    @JvmStatic
    fun painterResource(resource: DrawableResource, composer: Composer, changed: Int): Painter {
        var painter: Painter? = null
        val body: @Composable () -> Unit = { painter = painterResource(resource) }
        // A composable lambda is a function of (Composer, Int), so this call runs it now with the
        // caller's composer, passing 0 rather than changed.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
        // The invoke above has already run the body and assigned painter.
        return painter!!
    }
}
