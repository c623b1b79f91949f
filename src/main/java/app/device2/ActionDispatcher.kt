package app.device2

/**
 * DeviceManager's no-argument ports of this group, chosen by kind (DeviceEnvFactory kinds 2 to 7
 * wire them). Kind 13 answers whether the logger is busy and kind 14 gives the connected device
 * (HubConnectTask asks them in that order). No caller shows what the other wired kinds do; they
 * fail when called.
 */
class ActionDispatcher(
    val owner: DeviceManager,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        13 -> owner.hardwareState.inUse
        14 -> owner.currentSession()
        else -> throw UnsupportedOperationException("ActionDispatcher kind $kind: its work is not known")
    }
}
