package app.config

/**
 * Positional holder that DeviceManager builds for the device session's calibration ("adjust")
 * values: the retry holder it reads from, the holder kind, and the config facade's environment.
 */
class AdjustValues(
    val source: Any?,
    val kind: Int,
    val environment: () -> Any?,
)
