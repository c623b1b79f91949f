package app.device

/**
 * Pairs a channel's type with its name.
 */
data class DeviceChannel(
    val chType: ChannelType,
    val chName: String,
)
