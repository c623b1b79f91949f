package app.ui3

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Width kept free beside a list for its scrollbar. */
val ScrollbarPadding: Dp = 12.dp

/** Size of the fast scrollbar's arrow buttons and thumb. */
val ScrollbarHeight: Dp = 28.dp

/**
 * Scrollbar thumb of a lazy list: [top] and [height] are fractions of the track, [scrollRange] is
 * the list's scrollable distance in px.
 */
class ScrollbarThumbBounds(val top: Float, val height: Float, val scrollRange: Float)

/** The thumb for [listState], estimated from the visible items; null while the list cannot scroll. */
fun computeThumb(listState: LazyListState): ScrollbarThumbBounds? {
    val info = listState.layoutInfo
    val items = info.visibleItemsInfo
    if (items.isEmpty()) return null
    val viewport = (info.viewportEndOffset - info.viewportStartOffset).toFloat()
    val itemSize = items.sumOf { it.size }.toFloat() / items.size + info.mainAxisItemSpacing
    val total = itemSize * info.totalItemsCount
    if (viewport <= 0f || total <= viewport) return null
    val scrollRange = total - viewport
    val scrolled = (listState.firstVisibleItemIndex * itemSize + listState.firstVisibleItemScrollOffset).coerceIn(0f, scrollRange)
    val height = viewport / total
    return ScrollbarThumbBounds(scrolled / scrollRange * (1f - height), height, scrollRange)
}

/** Draws [thumb] as a rounded bar over the full width of this canvas. */
fun DrawScope.drawThumb(thumb: ScrollbarThumbBounds, color: Color) {
    val width = size.width
    val height = (thumb.height * size.height).coerceAtLeast(width * 4f).coerceAtMost(size.height)
    val top = (thumb.top * size.height).coerceAtMost(size.height - height)
    drawRoundRect(color, Offset(0f, top), Size(width, height), CornerRadius(width / 2f, width / 2f))
}

/** Scrollbar for a lazy list; dragging it scrolls the list. */
@Composable
fun LazyListScrollbar(listState: LazyListState, modifier: Modifier) {
    val thumb = computeThumb(listState) ?: return
    val scope = rememberCoroutineScope()
    val color = currentTheme().muted.copy(alpha = 0.7f)
    BoxWithConstraints(modifier.width(6.dp)) {
        val track = constraints.maxHeight.toFloat()
        Canvas(
            Modifier.matchParentSize().pointerInput(listState) {
                detectVerticalDragGestures { change, dragAmount ->
                    change.consume()
                    scrollByThumbDrag(scope, listState, dragAmount, track)
                }
            },
        ) { drawThumb(thumb, color) }
    }
}

/**
 * Scrollbar with up/down arrows and a thumb at [progress] (0..1); dragging the thumb reports the
 * new fraction through [onDrag]. [thumbContent] is drawn inside the thumb.
 */
@Composable
fun FastScrollBar(
    progress: Float,
    canScrollUp: Boolean,
    canScrollDown: Boolean,
    onDrag: (Float) -> Unit,
    onArrowUp: () -> Unit,
    onArrowDown: () -> Unit,
    modifier: Modifier = Modifier,
    thumbContent: @Composable () -> Unit = {},
) {
    val colors = currentTheme()
    val currentProgress = rememberUpdatedState(progress)
    Column(modifier.width(ScrollbarHeight), horizontalAlignment = Alignment.CenterHorizontally) {
        IconButton(onClick = onArrowUp, enabled = canScrollUp, modifier = Modifier.height(ScrollbarHeight)) {
            Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Up", tint = colors.textSecondary)
        }
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            val trackPx = constraints.maxHeight.toFloat()
            val thumbPx = with(LocalDensity.current) { ScrollbarHeight.toPx() }
            val travel = (trackPx - thumbPx).coerceAtLeast(1f)
            val offsetDp = (maxHeight - ScrollbarHeight).coerceAtLeast(0.dp) * progress.coerceIn(0f, 1f)
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = offsetDp)
                    .width(6.dp)
                    .height(ScrollbarHeight)
                    .clip(CircleShape)
                    .background(colors.muted)
                    .pointerInput(travel) {
                        var fraction = 0f
                        detectVerticalDragGestures(onDragStart = { fraction = currentProgress.value }) { change, dragAmount ->
                            change.consume()
                            fraction = (fraction + dragAmount / travel).coerceIn(0f, 1f)
                            onDrag(fraction)
                        }
                    },
            ) { thumbContent() }
        }
        IconButton(onClick = onArrowDown, enabled = canScrollDown, modifier = Modifier.height(ScrollbarHeight)) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Down", tint = colors.textSecondary)
        }
    }
}

/** Writes [value] into [state] (the chart screen's FlagSetter kinds 11 and 12 close their dialogs through it). */
fun setFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}
