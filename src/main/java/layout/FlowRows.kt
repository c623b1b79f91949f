package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Facade for lowered calls of foundation-layout's FlowRow(modifier, horizontalArrangement, verticalArrangement,
 * itemVerticalAlignment, maxItemsInEachRow, maxLines, content): the composer, the changed word and the default
 * mask (bit i set = argument i takes its default), handed on to the real FlowRow; the content is a composable
 * lambda of the row scope.
 */
object FlowRows {
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    fun flowRow(
        modifier: Modifier?, horizontalArrangement: Arrangement.Horizontal?, verticalArrangement: Arrangement.Vertical?,
        itemVerticalAlignment: Alignment.Vertical?, maxItemsInEachRow: Int, maxLines: Int,
        content: Any, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            FlowRow(
                modifier = if (given(0) && modifier != null) modifier else Modifier,
                horizontalArrangement = if (given(1) && horizontalArrangement != null) horizontalArrangement else Arrangement.Start,
                verticalArrangement = if (given(2) && verticalArrangement != null) verticalArrangement else Arrangement.Top,
                itemVerticalAlignment = if (given(3) && itemVerticalAlignment != null) itemVerticalAlignment else Alignment.Top,
                maxItemsInEachRow = if (given(4)) maxItemsInEachRow else Int.MAX_VALUE,
                maxLines = if (given(5)) maxLines else Int.MAX_VALUE,
            ) {
                // A ComposableLambda is a Function2 first: Kotlin's cast to Function3 would refuse it.
                @Suppress("UNCHECKED_CAST")
                if (content is ComposableLambda) content.invoke(this, currentComposer, 0)
                else (content as Function3<FlowRowScope, Composer, Int, Unit>).invoke(this, currentComposer, 0)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
