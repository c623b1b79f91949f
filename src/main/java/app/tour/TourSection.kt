package app.tour

import androidx.compose.ui.graphics.vector.ImageVector

/** One card of the instruction screen: the section whose tour it starts, its title, description and icon. */
data class TourSection(
    val key: InstructionTour,
    val title: String,
    val description: String,
    val icon: ImageVector,
)
