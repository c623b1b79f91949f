/*
 * Keys entries by theme and resource id; toString prints as Key.
 */
package app.imagecache

import android.content.res.Resources

data class ThemeKey(
    val theme: Resources.Theme,
    val id: Int,
) {
    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
