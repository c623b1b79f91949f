package graphics

import androidx.compose.ui.graphics.Color

/** Facade for Color.copy(alpha = …) on a packed colour, whose JVM name is mangled. */
object ColorValues {
    @JvmStatic
    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
