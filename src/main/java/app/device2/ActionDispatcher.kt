package app.device2

/**
 * DeviceManager's no-argument ports of one merged group, selected by kind (DeviceEnvFactory wires
 * kinds 0-29). HubConnectTask calls kind 13 as the busy check and reads kind 14's owner. No caller
 * shows what a kind does, so each throws until its body is known, as DeviceManager's unwired
 * environments do.
 */
class ActionDispatcher(@JvmField val owner: DeviceManager, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = throw IllegalStateException("ActionDispatcher kind $kind is not wired yet")
}
