package app.scroll

import androidx.compose.foundation.ScrollState

/**
 * Values the vertical scrollbar derives from [scrollState]; [kind] 0: whether it can scroll up,
 * 1: whether it can scroll down, other: the scroll progress from 0 to 1.
 */
internal class DragScopeBlock(private val scrollState: ScrollState, private val kind: Int) : () -> Any {
  override fun invoke(): Any = when (kind) {
    0 -> scrollState.value > 0
    1 -> scrollState.value < scrollState.maxValue
    else -> if (scrollState.maxValue == 0) 0f else scrollState.value.toFloat() / scrollState.maxValue
  }
}
