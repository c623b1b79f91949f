/*
 * Adapts a stored composable lambda to the four-argument AnimatedContent body, replaying it with
 * the captured state and the composer it is handed.
 */
package app.ui3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * AnimatedContent body that renders the captured state with the given content.
 */
internal class AnimatedContentLambda(
    private val content: ComposableLambda,
    private val state: Any?,
    private val changed: Int,
) : Function4<AnimatedContentScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedContentScope, p2: Int, p3: Composer, p4: Int) {
        // The mask keeps only the 8 bit of changed, so 12 gives 8 and 4 gives 0; the scope and
        // both other Int arguments are ignored.
        content.invoke(
            state,
            p3,
            changed and 8,
        )
    }
}
