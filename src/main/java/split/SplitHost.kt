package split

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/**
 * The split charts' host (ChartScreenKt.chartSeriesPanel): a full-size BoxWithConstraints whose scope goes to
 * [content], the split charts' body (ChartContent sizes each chart from the box's width). [syncWheel] (scroll them
 * together) is taken and unused.
 */
object SplitHost {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun host(changed: Int, composer: Composer, content: ComposableLambda, syncWheel: Boolean) {
        val body: @Composable () -> Unit = { BoxWithConstraints(Modifier.fillMaxSize()) { content.invoke(this, currentComposer, 0) } }
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}
