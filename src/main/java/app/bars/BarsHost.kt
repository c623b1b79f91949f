package app.bars

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import app.shell.ScreenTopBar

/**
 * Lowered top-bar setup of a screen: [content] becomes the screen's top-bar content
 * ([ScreenTopBar]). The two flags (defaults: false) are the caller's; the shared bar has no
 * option for them.
 */
object BarsHost {
    @JvmStatic
    fun configure(showBack: Boolean, transparent: Boolean, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { ScreenTopBar { content.invoke(currentComposer, 0) } }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
