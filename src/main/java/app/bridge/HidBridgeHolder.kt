package app.bridge

/**
 * The device session's link to the logger. [environment] hands out the request/response exchange
 * in use (DeviceManager gives its UsbLoggerConnection's exchange); [kind] is the holder kind the
 * manager passes and is kept as given.
 */
class HidBridgeHolder(
    val environment: () -> Any?,
    val kind: Int,
) {
    /** Sends one request frame and returns the logger's reply. */
    @Suppress("UNCHECKED_CAST")
    fun exchange(frame: ByteArray): ByteArray = (environment() as (ByteArray) -> ByteArray)(frame)
}
