package app.session3

/** Seven device ports by position, as DeviceEnvFactory (kinds 2, 6, 7, 8) wires them. */
class SessionPorts(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: Any?,
)
