package app.device2

import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Width of [text] set in [style], in dp (one line, no wrapping). */
fun TextMeasurer.measureTextWidth(text: String, style: TextStyle, density: Density): Dp =
    with(density) { measure(text, style, maxLines = 1).size.width.toDp() }
