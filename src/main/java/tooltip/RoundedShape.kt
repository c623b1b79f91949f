package tooltip

import androidx.compose.ui.unit.Dp

/**
 * Highlight outline with the same corner [radius] at all four corners.
 */
data class RoundedShape(val radius: Dp)
