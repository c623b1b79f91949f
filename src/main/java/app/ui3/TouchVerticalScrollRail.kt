/*
 * Lays the content out in a Box and overlays a fading vertical scrollbar thumb drawn on a Canvas.
 * List scrolling, and pointer events when showOnTouch is set, call startAutoScroll, which sets
 * activeState to true and launches a delayed job that sets it back to false. hideJob holds the
 * pending job, so each new trigger cancels the previous one. The alpha animates to 1 only while
 * the rail is active and the list can scroll in either direction. The thumb geometry comes from
 * computeThumb through a derived state.
 */
package app.ui3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Box that draws an auto-hiding vertical scrollbar for [listState] over its [content].
 */
object TouchVerticalScrollRail {

    @Composable
    fun scrollRail(
        listState: LazyListState,
        modifier: Modifier = Modifier,
        hideDelayMillis: Long = 1200L,
        showOnTouch: Boolean = true,
        content: @Composable BoxScope.() -> Unit
    ) {
        // Shared with startAutoScroll, which sets it and clears it again once the delay runs out.
        val activeState = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val hideJob = remember { mutableStateOf<Job?>(null) }
        val colors = currentTheme()
        // These derived states re-read listState and notify readers only when their result
        // changes.
        val canScroll = remember {
            derivedStateOf { listState.canScrollForward || listState.canScrollBackward }
        }
        val thumbState = remember { derivedStateOf { computeThumb(listState) } }

        // Show the rail again whenever the list scrolls
        LaunchedEffect(listState) {
            // The pair changes on any movement, even a scroll within the same item, so each scroll
            // restarts the hide timer.
            snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
                .collect { startAutoScroll(scope, canScroll, activeState, hideJob, hideDelayMillis) }
        }

        // The rail fades in over 120 ms and out over 320 ms, depending on activeState when this
        // composes.
        val alpha by animateFloatAsState(
            targetValue = if (activeState.value && canScroll.value) 1.0f else 0.0f,
            animationSpec = tween(durationMillis = if (activeState.value) 120 else 320),
            label = "ec-auto-scrollbar-alpha",
        )

        val touchModifier = if (showOnTouch) {
            modifier.pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // The Initial pass sees each event before the content does, and the event
                        // is not consumed, so the content still gets it.
                        awaitPointerEvent(PointerEventPass.Initial)
                        startAutoScroll(scope, canScroll, activeState, hideJob, hideDelayMillis)
                    }
                }
            }
        } else {
            modifier
        }

        Box(touchModifier) {
            content()
            // Skips drawing once the rail is almost fully faded.
            if (alpha > 0.01f) {
                val thumb = thumbState.value
                if (thumb != null) {
                    // The colour's alpha also follows the fade, for example 0.55 at full alpha.
                    val thumbColor = colors.onBackground.copy(alpha = alpha * 0.55f)
                    // The width is 7 dp in total, which leaves 5 dp after the 2 dp end padding.
                    val railModifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight(1.0f)
                        .width(railPadding + 4.dp)
                        .padding(top = 2.dp, end = 2.dp, bottom = 2.dp)
                        .alpha(alpha)
                    Canvas(railModifier) {
                        drawThumb(thumb, thumbColor)
                    }
                }
            }
        }
    }

    // Shows the rail and (re)starts the timer that hides it again
    @JvmStatic
    fun startAutoScroll(
        scope: CoroutineScope,
        canScroll: State<Boolean>,
        activeState: MutableState<Boolean>,
        hideJob: MutableState<Job?>,
        hideDelayMillis: Long
    ) {
        // When the list can't scroll, the rail is not shown and no timer is started.
        if (!canScroll.value) {
            return
        }
        activeState.value = true
        // With a 1200 ms delay, triggers at 0 ms and 1000 ms hide the rail at 2200 ms, because the
        // first job is cancelled.
        hideJob.value?.cancel(null)
        hideJob.value = scope.launch {
            delay(hideDelayMillis)
            activeState.value = false
        }
    }

    val railPadding: Dp = 3.dp
    val thumbSize: Dp = 28.dp
}
