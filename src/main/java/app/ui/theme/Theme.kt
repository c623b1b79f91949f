package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Whether the dark theme is on. The root provides the app's state (stored under the "theme"
 * setting); without a provider the light theme applies.
 */
val LocalDarkThemeState: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { mutableStateOf(false) }

/** Shape of cards and panels. */
val CardShape: Shape = RoundedCornerShape(12.dp)

/** The app's shapes. */
object AppShapes {
    val small: Shape = RoundedCornerShape(6.dp)
    val selection: Shape = RoundedCornerShape(8.dp)
    val button: Shape = RoundedCornerShape(10.dp)
    val row: Shape = RoundedCornerShape(10.dp)
    val card: Shape = CardShape
    val dialog: Shape = RoundedCornerShape(20.dp)
}
