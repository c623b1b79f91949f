package app.actions

import app.channels.ChannelKeys
import app.chart2.ChartSeries
import app.datetime.ChartPalette
import com.russhwolf.settings.Settings

/**
 * A chart series' click actions. Kind 1, the legend row's colour swatch (ChartSeriesRow): the series takes the next
 * colour of the palette ("a legend click cycles through them", ChannelKeys), stored under its colour key, which
 * ChartState reads at its start.
 */
class SeriesAction(private val series: ChartSeries, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 1) return
        val palette = ChannelKeys.palette
        val next = palette[(palette.indexOf(series.color) + 1).mod(palette.size)]
        series.colorState.value = next
        Settings().putLong(ChartPalette.colorKey(ChannelKeys.keyOf(series)), next.value.toLong())
    }
}
