/*
 * Holds the icon text, message and colour used to show one update status.
 */
package app.settings

import androidx.compose.ui.graphics.Color

internal data class UpdateStatusPresentation(
    val icon: String,
    val text: String,
    val color: Color,
)
