package app.device2

/** Reads the logger's recording status (GET_STATUS) for a status poll. */
class SessionCoroutine(val owner: DeviceManager, val completion: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = owner.instrumentFacade.readStatus()
}
