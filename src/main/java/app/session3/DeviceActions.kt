package app.session3

/** The nineteen device ports of an online start, by position, as FunctionDispatcher (kind 7) wires them. */
class DeviceActions(
    @JvmField val serial: Any?,
    @JvmField val status: Any?,
    @JvmField val port3: Any?,
    @JvmField val port4: Any?,
    @JvmField val port5: Any?,
    @JvmField val port6: Any?,
    @JvmField val port7: Any?,
    @JvmField val port8: Any?,
    @JvmField val port9: Any?,
    @JvmField val port10: Any?,
    @JvmField val port11: Any?,
    @JvmField val port12: Any?,
    @JvmField val port13: Any?,
    @JvmField val port14: Any?,
    @JvmField val port15: Any?,
    @JvmField val port16: Any?,
    @JvmField val port17: Any?,
    @JvmField val port18: Any?,
    @JvmField val port19: Any?,
)
