package chart

import app.chart2.ChartSeries
import app.channels.ChannelKeys
import app.datetime.Language
import app.device.DeviceType
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.session.SessionSummary
import app.util.CompatHelper
import app.util.label

/**
 * The chart screen's data and series (ChartScreenKt): the device's channels, then, where the device has temperature
 * and humidity and the display settings ask for them, absolute humidity and dew point (ChartRenderer's formulas) as
 * further channels after the device's own, in that order.
 */
object ChartBuilders {
    private fun derivedKinds(derived: DerivedHygroConfig?, showAh: Boolean, showTd: Boolean): List<String> =
        if (derived == null) emptyList() else listOfNotNull("ah".takeIf { showAh }, "td".takeIf { showTd })

    /** [data] with the asked derived channels' values appended to every session's channels. */
    @JvmStatic
    fun buildWithDerived(data: SessionSummary, derived: DerivedHygroConfig?, showAh: Boolean, showTd: Boolean): SessionSummary {
        val kinds = derivedKinds(derived, showAh, showTd)
        if (derived == null || kinds.isEmpty()) return data
        val values = data.channelValues.mapValues { (_, channels) ->
            val temp = channels.getOrNull(derived.tempRawIdx) ?: DoubleArray(0)
            val rh = channels.getOrNull(derived.rhRawIdx) ?: DoubleArray(0)
            val pressure = derived.pressureRawIdx?.let { channels.getOrNull(it) }
            channels + kinds.map { kind ->
                DoubleArray(minOf(temp.size, rh.size)) { i ->
                    if (kind == "ah") ChartRenderer.absoluteHumidity(temp[i], rh[i])
                    else ChartRenderer.dewPoint(temp[i], rh[i], pressure?.getOrNull(i)?.takeIf { it.isFinite() && it > 0.0 } ?: 1013.25)
                }
            }
        }
        return SessionSummary(data.deviceType, data.sessionOrder, values, data.sessionIndexes)
    }

    /** The chart's series: one per device channel (as ChartState makes them), then one per derived channel. */
    @JvmStatic
    fun buildChannels(type: DeviceType, derived: DerivedHygroConfig?, showAh: Boolean, showTd: Boolean, lang: Language): List<ChartSeries> {
        val series = type.channels().mapIndexed { index, (channelIndex, channel) ->
            ChartSeries(
                ChannelKeys.timestampFor(channelIndex, channel.channelType, index, channel.channelName), channel.label(lang),
                CompatHelper.getUnitLabel(type, channelIndex, lang), channelIndex, channelIndex, channel.channelName,
            )
        }.toMutableList()
        val (tdTitle, ahTitle) = ChartRenderer.derivedColumnTitles(lang)
        for (kind in derivedKinds(derived, showAh, showTd)) {
            val index = series.size
            series += ChartSeries(
                ChannelKeys.palette[index % ChannelKeys.palette.size].value.toLong(),
                if (kind == "ah") ahTitle else tdTitle, if (kind == "ah") "g/m³" else "°C", index, index, kind,
            )
        }
        return series
    }
}
