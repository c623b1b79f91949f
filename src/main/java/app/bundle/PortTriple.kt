package app.bundle

/** Three device ports by position, as DeviceEnvFactory (kinds 2, 4, 6, 8, 13) fills them. */
class PortTriple(
    @JvmField var first: Any? = null,
    @JvmField var second: Any? = null,
    @JvmField var third: Any? = null,
)
