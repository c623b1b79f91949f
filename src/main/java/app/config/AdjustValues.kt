package app.config

/**
 * Positional holder of three ports that a device facade is built with. DeviceManager gives the
 * instrument facade's one: the retry holder, the holder kind and the config facade's environment.
 */
class AdjustValues(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
)
