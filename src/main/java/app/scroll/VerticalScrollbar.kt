/*
 * Draws a vertical FastScrollBar for a ScrollState. Three remembered derived states, built from
 * DragScopeBlock with indices 0 to 2, give the bar's up flag, down flag and progress. Drag and
 * arrow callbacks launch their work in a coroutine scope tied to the composition.
 */
package app.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.ui3.FastScrollBar
import app.ui3.ScrollbarHeight

@Composable
internal fun PlatformVerticalScrollbar(modifier: Modifier, scrollState: ScrollState) {
  val scope = rememberCoroutineScope()
  // remember keeps each derived state across recompositions, so it is not rebuilt on every pass.
  val canScroll by remember { derivedStateOf(DragScopeBlock(scrollState, 0)) }
  val isAtTop by remember { derivedStateOf(DragScopeBlock(scrollState, 1)) }
  val scrollProgress by remember { derivedStateOf(DragScopeBlock(scrollState, 2)) }
  // Nothing is drawn while the content can scroll neither way
  if (!(canScroll as Boolean) && !(isAtTop as Boolean)) return
  // Callbacks are keyed on scope and scrollState, so they keep their identity until either
  // changes; Sample gets 0 for up and 1 for down.
  FastScrollBar(progress = (scrollProgress as Number).toFloat(), canScrollUp = canScroll as Boolean, canScrollDown = isAtTop as Boolean, onDrag = remember(scope, scrollState) { ScrollbarScrollToFraction(scope, scrollState) }, onArrowUp = remember(scope, scrollState) { Sample(scope, scrollState, 0) }, onArrowDown = remember(scope, scrollState) { Sample(scope, scrollState, 1) }, modifier = layout.Sizes.fillMaxSize(layout.Sizes.width(modifier, ScrollbarHeight.value), 1f))
}
