package app.device2

/**
 * Sends one request frame (a list of bytes) to the logger through the instrument facade and
 * returns the reply. Every kind sends the same way; the kind only tells the call sites apart.
 */
class SendFrameLambda(val owner: DeviceManager, val kind: Int) : (Any?) -> Any? {
    override fun invoke(frame: Any?): Any? = owner.instrumentFacade.encodeReport(frame as List<*>)
}
