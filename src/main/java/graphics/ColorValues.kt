package graphics

import androidx.compose.ui.graphics.Color

/** Facade for Color(argb) and Color.copy(alpha = …) on packed colours (the library returns the value class). */
object ColorValues {
    @JvmStatic
    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic
    fun argb(argb: Long): Long = Color(argb).value.toLong()

    @JvmStatic
    fun argb(argb: Int): Long = Color(argb).value.toLong()
}
