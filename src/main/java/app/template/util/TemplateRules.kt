package app.template.util

import app.device.ChannelType
import app.device.DeviceType

/*
 * The thresholds dialog's template rule (app/chart3/PanelContent, the template button): in no file, written from
 * what a template sets (app.template.applyTemplate).
 */

/** A threshold template applies to a logger type with a temperature, humidity or pressure channel: the ones it bounds. */
fun isTemplateApplicable(type: DeviceType): Boolean = type.channelTypes().any {
    it == ChannelType.TEMPERATURE || it == ChannelType.WETNESS || it == ChannelType.PRESSURE || it == ChannelType.PRESSURE_KGF
}
