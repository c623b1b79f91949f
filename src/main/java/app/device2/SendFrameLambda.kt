package app.device2

/**
 * Sends one request to the logger and returns the reply: a frame given as a list of bytes goes
 * through the instrument facade (SyncActionLambda 11, kind 22), raw bytes straight over the USB
 * link (the session-data loader's transfer, kind 25).
 */
class SendFrameLambda(val owner: DeviceManager, val kind: Int) : (Any?) -> ByteArray {
    override fun invoke(frame: Any?): ByteArray =
        if (frame is ByteArray) owner.usbLogger.exchange(frame) else owner.instrumentFacade.encodeReport(frame as List<*>)
}
