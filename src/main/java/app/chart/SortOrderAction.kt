/*
 * Acts as a click handler. Mode 0 toggles a series on or off. Any other mode moves the series'
 * colour to the next palette entry, stores it in Settings and increments a shared version counter.
 */
package app.chart

import app.chart2.ChartSeries
import app.channels.ChannelKeys
import app.datetime.ChartPalette
import com.russhwolf.settings.Settings

class SortOrderAction(
    val item: ChartSeries,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> item.isEnabled = !item.isEnabled
            else -> {
                var color = item.color
                val palette = ChannelKeys.palette
                if (!palette.isEmpty()) {
                    val found = palette.indexOf(color)
                    // A colour that is not in the palette restarts at index 0, and with three
                    // entries, index 2 wraps around to 0.
                    val nextIndex = (if (found < 0) 0 else found + 1) % palette.size
                    color = palette[nextIndex]
                }
                item.colorState.value = color
                val versionStore = ChartPalette.paletteVersionStore
                val modeKey = ChannelKeys.keyOf(item)
                Settings().putLong(ChartPalette.colorKey(modeKey), color.value.toLong())
                versionStore.intValue = versionStore.intValue + 1
            }
        }
    }
}
