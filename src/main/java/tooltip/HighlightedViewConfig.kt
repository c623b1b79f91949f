package tooltip

import androidx.compose.foundation.layout.PaddingValues
/**
 * Outline shape for the highlighted view, together with its padding.
 */
data class HighlightedViewConfig(
    val shape: StatisticsRow,
    val padding: PaddingValues
)
