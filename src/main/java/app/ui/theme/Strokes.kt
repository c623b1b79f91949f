package app.ui.theme

import androidx.compose.ui.unit.Dp

/** Line widths (in no file of the tree): the thinnest divider the settings rows draw. */
object Strokes {
    val hairline: Dp = Dp.Hairline
}
