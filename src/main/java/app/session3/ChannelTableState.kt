package app.session3

/** The fourteen parts of DeviceEnvFactory kind 8's graph, by position. */
class ChannelTableState(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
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
)
