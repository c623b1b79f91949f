package material

import androidx.compose.material3.ColorScheme

/** Colour roles of material3's ColorScheme as packed longs, for lowered Java callers (the getters' JVM names are mangled). */
object ColorRoles {
    @JvmStatic fun primary(scheme: ColorScheme): Long = scheme.primary.value.toLong()

    @JvmStatic fun error(scheme: ColorScheme): Long = scheme.error.value.toLong()

    @JvmStatic fun onSurfaceVariant(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()
}
