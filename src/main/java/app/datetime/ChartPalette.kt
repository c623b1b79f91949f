/*
 * Keeps per-channel chart settings under sanitised keys in a Settings store and clears stored
 * channel colours once, as a palette migration. colorKey and visibleKey build the stored names;
 * getLongSetting and migratePalette both go through colorKey, so callers pass the raw channel key,
 * and migratePalette bumps paletteVersionStore so readers of that state see the reset.
 */
package app.datetime

import androidx.compose.runtime.mutableIntStateOf
import app.channels.ChannelKeys
import app.chart2.ChartState
import java.util.regex.Pattern

object ChartPalette {
    // Bumped whenever stored channel colours are reset
    val paletteVersionStore = mutableIntStateOf(0)

    // -1 means no colour was saved for the channel (a stored packed opaque colour is itself negative)
    fun getLongSetting(key: String, default: Long): Long {
        val v = com.russhwolf.settings.Settings().getLong(colorKey(key), -1L)
        return if (v != -1L) v else default
    }

    /**
     * Each character outside letters, digits, dot, underscore and hyphen becomes an underscore, so
     * "ch:raw:3" is stored as "chart.display.ch.color.ch_raw_3".
     */
    fun colorKey(channelKey: String): String =
        "chart.display.ch.color." + Pattern.compile("[^A-Za-z0-9._-]").matcher(channelKey).replaceAll("_")

    fun visibleKey(channelKey: String): String =
        "chart.display.ch.visible." + Pattern.compile("[^A-Za-z0-9._-]").matcher(channelKey).replaceAll("_")

    // Clears stored channel colours once when the palette version is older than 3.
    fun migratePalette(info: ChartState?) {
        val s = com.russhwolf.settings.Settings()
        if (s.getInt("chart.display.palette.version", 0) >= 3) {
            return
        }
        // The set drops duplicates, so a key added twice is removed only once.
        val keys = LinkedHashSet<String>()
        keys.add("derived:ah")
        keys.add("derived:td")
        val chList = info?.channels
        if (chList != null) {
            val it = chList.iterator()
            while (it.hasNext()) {
                val ch = it.next()
                keys.add(ChannelKeys.channelKey(ch))
                keys.add(ChannelKeys.keyForChartSeriesDisplayName(ch.displayName))
            }
        }
        // Adds ch:raw:0 through ch:raw:15, sixteen keys, whether or not those channels exist.
        var i = 0
        do {
            keys.add("ch:raw:$i")
            if (i == 15) {
                break
            }
            i++
        } while (true)

        val keyIter = keys.iterator()
        while (keyIter.hasNext()) {
            val k = keyIter.next()
            s.remove(colorKey(k))
        }
        // Written after the removals, so the next call returns early at the version check.
        s.putInt("chart.display.palette.version", 3)
        paletteVersionStore.intValue = paletteVersionStore.intValue + 1
    }
}
