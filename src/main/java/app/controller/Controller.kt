package app.controller

/** Four device ports by position, as DeviceEnvFactory (kinds 3, 6, 12) wires them. */
class Controller(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
)
