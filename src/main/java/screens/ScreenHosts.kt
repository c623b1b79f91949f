package screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/** The chart screen's host (ChartScreenKt): composes its [content] in place; the two flags take their defaults. */
object ScreenHosts {
    @JvmStatic
    fun host(scrollable: Boolean, padded: Boolean, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        content.invoke(composer, 0)
    }
}
