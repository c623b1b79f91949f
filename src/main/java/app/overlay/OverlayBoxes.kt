@file:JvmName("OverlayBoxes")

package app.overlay

import androidx.compose.ui.graphics.Color

/** Java callers' door to [OverlayBox]'s constructor (its colour is an inline class): a black scrim at [alpha]. */
internal fun scrim(alpha: Float): OverlayBox = OverlayBox(Color.Black.copy(alpha = alpha))
