package app.session3

/** DeviceManager's store and fifteen device ports by position, as DeviceEnvFactory kind 6 wires them. */
class ReportType(
    @JvmField val store: Any?,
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
    @JvmField val fifteenth: Any?,
    @JvmField val sixteenth: Any?,
)
