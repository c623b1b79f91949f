package app.device2

/** Reads the logger's recording status for the status poll (GET_STATUS). */
class ThunkHelperLambda(val owner: DeviceManager, val completion: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = owner.instrumentFacade.readStatus()
}
