package app.session3

/** The nineteen parts of DeviceEnvFactory kind 6's graph, by position. */
class SessionLambdaHolder(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val pickerCallbacks: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: Any?,
    @JvmField val eighth: Any?,
    @JvmField val ninth: Any?,
    @JvmField val tenth: Any?,
    @JvmField val eleventh: Any?,
    @JvmField val twelfth: Any?,
    @JvmField val thirteenth: Any?,
    @JvmField val fourteenth: Any?,
    @JvmField val pathCallbacks: Any?,
    @JvmField val sixteenth: Any?,
    @JvmField val seventeenth: Any?,
    @JvmField val eighteenth: Any?,
    @JvmField val nineteenth: Any?,
)
