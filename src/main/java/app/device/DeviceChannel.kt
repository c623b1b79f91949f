/*
 * Pairs a channel's type with its display name.
 */
package app.device

data class DeviceChannel(
    val channelType: ChannelType,
    val channelName: String,
)
