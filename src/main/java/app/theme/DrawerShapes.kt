package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.datetime.FontScalePrefs

/** The drawer header's logo tile. */
val LogoShape = RoundedCornerShape(10.dp)

/** A size that grows with the chosen font scale (general settings' font page). */
@Composable
fun scaled(size: Dp): Dp = size * FontScalePrefs.getFontScale().factor
