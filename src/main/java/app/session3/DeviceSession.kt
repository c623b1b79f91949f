package app.session3

/** Eight device ports by position, as DeviceEnvFactory (kinds 6, 8) wires them, at construction or one by one. */
class DeviceSession(
    @JvmField var first: Any? = null,
    @JvmField var second: Any? = null,
    @JvmField var third: Any? = null,
    @JvmField var fourth: Any? = null,
    @JvmField var fifth: Any? = null,
    @JvmField var sixth: Any? = null,
    @JvmField var seventh: Any? = null,
    @JvmField var eighth: Any? = null,
)
