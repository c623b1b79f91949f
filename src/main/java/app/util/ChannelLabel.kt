package app.util

import app.chart2.StringResources
import app.datetime.Language
import app.device.ChannelType
import app.device.DeviceChannel

/** Legend label of a device channel: what it measures and its short name ("Temperature T1"); other channels by name alone. */
fun DeviceChannel.label(language: Language): String {
    val quantity = when (channelType) {
        ChannelType.TEMPERATURE -> StringResources.pick(language, "Температура", "Temperature")
        ChannelType.WETNESS -> StringResources.pick(language, "Влажность", "Humidity")
        ChannelType.PRESSURE, ChannelType.PRESSURE_KGF -> StringResources.pick(language, "Давление", "Pressure")
        ChannelType.PRESSURE_SIM, ChannelType.OTHER -> return channelName
    }
    return "$quantity $channelName"
}
