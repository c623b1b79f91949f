package app.trace

/** Nine or eleven device ports by position, as DeviceEnvFactory (kinds 8, 14) wires them. */
class Settings3(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val seventh: Any?,
    @JvmField val eighth: Any?,
    @JvmField val ninth: Any?,
    @JvmField val tenth: Any? = null,
    @JvmField val eleventh: Any? = null,
)
