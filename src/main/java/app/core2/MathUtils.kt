package app.core2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Small shared helpers the callers reach under one name: clamping a value into a range (Kotlin's
 * coerceIn; clamp and n are the same rule) and loading a colour state list or drawable by resource id.
 */
object MathUtils {
    @JvmStatic
    fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun n(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /** The colour state list of a resource id. */
    @JvmStatic
    fun colorStateList(context: Context, resId: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, resId)

    /** The drawable of a resource id. */
    @JvmStatic
    fun drawable(context: Context, resId: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun loadDrawable(context: Context, resId: Int): Drawable? = drawable(context, resId)
}
