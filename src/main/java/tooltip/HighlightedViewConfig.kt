/*
 * Pairs the rounded shape and padding for a highlighted view.
 */
package tooltip

import androidx.compose.foundation.layout.PaddingValues
data class HighlightedViewConfig(
    val shape: RoundedShape,
    val padding: PaddingValues
)
