package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.gesture.TrackTapHandler
import app.theme.AppColors

/**
 * BoxWithConstraints content for the progress bar track, touch area and thumb.
 */
internal fun boxWithConstraintsContent(
    fraction: Float,
    colors: AppColors,
    onValueChange: (Float) -> Unit,
    enabled: Boolean,
    highlighted: Boolean,
    onThumbClick: () -> Unit,
    onThumbLongClick: () -> Unit,
    onThumbDrag: (Float, Float) -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val outerPadding = ScrollbarEdgePadding
    val trackWidth = (maxWidth - outerPadding * 2).coerceAtLeast(ScrollbarThumbWidth)
    val travel = (trackWidth - ScrollbarThumbWidth).coerceAtLeast(0.dp)
    val clampedFraction = fraction.coerceIn(0.0f, 1.0f)
    val thumbOffset = travel * clampedFraction + outerPadding

    // Track
    Box(
        modifier = Modifier
            .height(ScrollbarTrackHeight)
            .width(trackWidth)
            .align(Alignment.CenterStart)
            .offset(x = outerPadding)
            .clip(CircleShape)
            .background(colors.trackColor.copy(alpha = 0.28f)),
    )

    // Touch area
    Box(
        modifier = Modifier
            .height(ScrollbarTouchHeight)
            .width(trackWidth)
            .align(Alignment.CenterStart)
            .offset(x = outerPadding)
            .pointerInput(fraction, remember(onValueChange) { TrackTapHandler(1, onValueChange) }),
    )

    // Thumb
    ScrollbarThumb(
        enabled,
        highlighted,
        colors.thumbColor,
        colors.thumbContentColor,
        colors.thumbBorderColor.copy(alpha = 0.55f),
        colors.thumbSurfaceColor,
        colors.trackColor.copy(alpha = 0.75f),
        colors.trackColor.copy(alpha = 0.28f),
        onThumbClick,
        onThumbLongClick,
        travel.value,
        onThumbDrag,
        Modifier
            .align(Alignment.CenterStart)
            .offset(x = thumbOffset),
    )
}
