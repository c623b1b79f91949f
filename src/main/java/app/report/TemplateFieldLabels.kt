package app.report

import app.chart2.StringResources
import app.datetime.NavCheckpoint
import app.device.ChannelType
import app.device.DeviceType
import app.util.CompatHelper

/** The temperature unit shown for [type]'s temperature channel ("°C"/"°F" as the unit settings say; "°C" without one). */
fun temperatureUnit(type: DeviceType): String {
    val index = type.channelInfos().indexOfFirst { it.channelType == ChannelType.TEMPERATURE }
    return if (index < 0) "\u00B0C" else CompatHelper.getUnitLabel(type, index, NavCheckpoint.getLanguage())
}

/** Labels of a custom template's six bounds, in SanpinCustomTemplateBounds' order (temperature, humidity, pressure; min, max). */
fun thresholdLabels(type: DeviceType): List<String> {
    val lang = NavCheckpoint.getLanguage()
    return listOf(
        StringResources.pick(lang, "Температура, мин.", "Temperature, min"),
        StringResources.pick(lang, "Температура, макс.", "Temperature, max"),
        StringResources.pick(lang, "Влажность, мин.", "Humidity, min"),
        StringResources.pick(lang, "Влажность, макс.", "Humidity, max"),
        StringResources.pick(lang, "Давление, мин.", "Pressure, min"),
        StringResources.pick(lang, "Давление, макс.", "Pressure, max"),
    )
}
