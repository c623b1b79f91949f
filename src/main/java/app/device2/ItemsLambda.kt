package app.device2

/**
 * Read ports of the device session, selected by kind: 6 the recorded online samples (a flow),
 * 23 whether the status poll should go on (a logger is linked and a device is known), any other
 * kind the poll interval in ms (the online interval setting, in seconds).
 */
class ItemsLambda(val owner: DeviceManager, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        6 -> owner.monitoringState.samplesFlowView
        23 -> owner.isConnected() && owner.currentSession() != null
        else -> owner.onlineFacade.settings.interval.value * 1000L
    }
}
