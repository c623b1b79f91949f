package app.channels

import androidx.compose.ui.graphics.Color
import app.chart2.ChartSeries
import app.device.ChannelType

/**
 * Stable keys of chart series (stored colour and visibility settings hang off them) and the default
 * colour of a device channel's series.
 */
object ChannelKeys {
    /** Series colours: one per series position (wrapping after eight); a legend click cycles through them. */
    val palette = listOf(
        Color(0xFFE53935), Color(0xFF1E88E5), Color(0xFF43A047), Color(0xFFFB8C00),
        Color(0xFF8E24AA), Color(0xFF00ACC1), Color(0xFF6D4C41), Color(0xFF546E7A),
    )

    /** Device channels are keyed by their index ("ch:2"); derived series by their display name. */
    fun channelKey(series: ChartSeries): String =
        if (series.channelIndex >= 0) "ch:${series.channelIndex}" else keyForChartSeriesDisplayName(series.displayName)

    fun keyForChartSeriesDisplayName(displayName: String): String = "series:$displayName"

    /** The key the series' colour is stored under. */
    fun keyOf(series: ChartSeries): String = channelKey(series)

    /** Packed colour (as ChartSeries holds it) of the series at [index]; the same position always gets the same colour. */
    @Suppress("UNUSED_PARAMETER")
    fun timestampFor(channelIndex: Int, channelType: ChannelType, index: Int, channelName: String): Long =
        palette[index.mod(palette.size)].value.toLong()
}
