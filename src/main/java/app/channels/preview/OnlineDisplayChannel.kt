/*
 * Describes one channel column; isDerived picks derived formatting, otherwise
 * rawDeviceChannelIndex selects device formatting.
 */
package app.channels.preview

import app.device.ChannelType

data class OnlineDisplayChannel(
    val dataSeriesIndex: Int,
    val rawDeviceChannelIndex: Int,
    val name: String,
    val chartShortName: String,
    val unit: String,
    val type: ChannelType,
    val color: androidx.compose.ui.graphics.Color,
    val isDerived: Boolean,
    val derivedKind: String?,
)
