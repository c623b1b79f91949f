package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * A box around a lazy list ([content], a BoxScope lambda in lowered form) with a thin scroll
 * thumb on the right that shows while the list scrolls and hides [hideDelayMillis] after it stops
 * (1 s by default); [alwaysVisible] keeps it shown. Bit i of [defaults] = argument i takes its default.
 */
fun EcAutoHideLazyScrollSurface(
    state: LazyListState,
    modifier: Modifier?,
    hideDelayMillis: Long,
    alwaysVisible: Boolean,
    content: Any,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    val delayMillis = if (given(2)) hideDelayMillis else 1_000L
    val always = given(3) && alwaysVisible
    // An unchecked cast: Kotlin's checked `as` to Function3 rejects a composable lambda (its arity check).
    val body = content.lowered<(BoxScope, Composer, Int) -> Unit>()
    val surface: @Composable () -> Unit = {
        var shown by remember { mutableStateOf(false) }
        val scrolling = state.isScrollInProgress
        LaunchedEffect(scrolling) {
            if (scrolling) shown = true else { delay(delayMillis); shown = false }
        }
        Box((if (given(1) && modifier != null) modifier else Modifier).fillMaxSize()) {
            body.invoke(this, androidx.compose.runtime.currentComposer, 0)
            val total = state.layoutInfo.totalItemsCount
            val visible = state.layoutInfo.visibleItemsInfo.size
            if ((shown || always) && total > visible && total > 0) {
                val top = state.firstVisibleItemIndex.toFloat() / total
                Box(Modifier.align(Alignment.TopEnd).fillMaxHeight().padding(top = (top * 100).dp.coerceAtMost(100.dp)).width(3.dp)
                    .clip(RoundedCornerShape(2.dp)).background(MaterialTheme.colorScheme.outline.copy(alpha = 0.6f)))
            }
        }
    }
    @Suppress("UNCHECKED_CAST")
    (surface as Function2<Composer, Int, Unit>).invoke(composer, 0)
}

@Suppress("UNCHECKED_CAST")
private fun <T> Any.lowered(): T = this as T
