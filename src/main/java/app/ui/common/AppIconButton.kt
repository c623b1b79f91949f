/*
 * Two small helpers for tappable icons: an icon button whose content description is also its
 * accessible label, and a modifier that makes an element shrink slightly while its interaction
 * source reports a press.
 */
package app.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter

/** An icon button; [contentDescription] is its label. */
@Composable
fun AppIconButton(painter: Painter, contentDescription: String, onClick: () -> Unit, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    // With the default Color.Unspecified tint, material3's Icon draws the painter in its own
    // colours.
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(painter = painter, contentDescription = contentDescription, tint = tint)
    }
}

/** Press feedback: the element shrinks a little while [interactionSource] reports a press. */
fun Modifier.pressFeedback(interactionSource: MutableInteractionSource): Modifier = composed {
    // Reading press state needs composition, so composed gives each element its own state.
    val pressed by interactionSource.collectIsPressedAsState()
    graphicsLayer {
        // The graphics layer scales only the drawing, not the layout. At 0.97, a 48 dp button
        // draws at about 46.6 dp, and its neighbours stay where they are.
        val scale = if (pressed) 0.97f else 1f
        scaleX = scale
        scaleY = scale
    }
}
