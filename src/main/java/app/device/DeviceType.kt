package app.device

/**
 * Logger models. The order is part of the protocol model: decoders, hazard sentinels and
 * calibration sizes switch on the ordinal (1 T, 2 RHT, 3 2PT, 4 K, 6 P, 8 WS). [code] is the type
 * byte of the GET_DEVICE_TYPE reply.
 */
enum class DeviceType(val code: Byte, private val channelList: List<DeviceChannel>) {
    UNKNOWN(0x00, emptyList()),
    ECLERK_M_T(0x01, listOf(DeviceChannel(ChannelType.TEMPERATURE, "T"))),
    ECLERK_M_RHT(
        0x02,
        listOf(DeviceChannel(ChannelType.TEMPERATURE, "T"), DeviceChannel(ChannelType.WETNESS, "RH")),
    ),
    ECLERK_M_2PT(
        0x03,
        listOf(DeviceChannel(ChannelType.TEMPERATURE, "T1"), DeviceChannel(ChannelType.TEMPERATURE, "T2")),
    ),
    ECLERK_M_K(
        0x04,
        listOf(DeviceChannel(ChannelType.TEMPERATURE, "T"), DeviceChannel(ChannelType.TEMPERATURE, "Tcj")),
    ),
    // No caller names the models at ordinals 5 and 7; they keep the ordinals of the others.
    RESERVED_5(0x05, emptyList()),
    ECLERK_M_P(
        0x06,
        listOf(DeviceChannel(ChannelType.TEMPERATURE, "T"), DeviceChannel(ChannelType.PRESSURE, "P")),
    ),
    RESERVED_7(0x07, emptyList()),
    ECLERK_M_WS(
        0x08,
        listOf(
            DeviceChannel(ChannelType.TEMPERATURE, "T"),
            DeviceChannel(ChannelType.WETNESS, "RH"),
            DeviceChannel(ChannelType.OTHER, "V"),
            DeviceChannel(ChannelType.OTHER, "D"),
        ),
    );

    /** Display title: "ECLERK_M_RHT" gives "ECLERK-M-RHT". */
    fun typeTitle(): String = name.replace('_', '-')

    fun channelCount(): Int = channelList.size

    /** The channels with their index in a sample: (index, channel). */
    fun channels(): List<Pair<Int, DeviceChannel>> = channelList.mapIndexed { index, channel -> index to channel }

    fun channelInfos(): List<DeviceChannel> = channelList

    fun channelTypes(): List<ChannelType> = channelList.map { it.channelType }

    companion object {
        @JvmField
        val byCode: Map<Byte, DeviceType> = entries.filter { it != UNKNOWN }.associateBy { it.code }
    }
}
