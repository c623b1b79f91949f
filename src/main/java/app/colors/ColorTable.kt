package app.colors

import androidx.compose.ui.graphics.Color
import app.datetime.ChartPalette
import app.device.ChannelType

/**
 * The report's series colours: the colour the chart screen stores for a channel ("ch:raw:<i>",
 * "derived:td"/"derived:ah", ChartPalette), else one of a fixed set picked by the channel's index.
 */
object ColorTable {
    private val defaults = longArrayOf(0xFF1F77B4, 0xFFD62728, 0xFF2CA02C, 0xFF9467BD, 0xFFFF7F0E, 0xFF8C564B, 0xFF17BECF, 0xFFE377C2)

    private fun stored(key: String, fallback: Int): Color =
        Color(ChartPalette.getLongSetting(key, Color(defaults[Math.floorMod(fallback, defaults.size)]).value.toLong()).toULong())

    fun resolve(index: Int, type: ChannelType, rawIndex: Int, name: String): Color = stored("ch:raw:$rawIndex", index)

    fun resolveDerived(key: String, fallback: Int, code: String, name: String): Color = stored(key, fallback)
}
