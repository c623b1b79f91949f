package app.device2

/**
 * DeviceManager's state-action ports of one merged group, selected by kind (DeviceEnvFactory wires
 * kinds 0-29). No caller shows what a kind does or calls one, so each throws until its body is
 * known, as DeviceManager's unwired environments do.
 */
class StateActionRunner(@JvmField val owner: DeviceManager, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = throw IllegalStateException("StateActionRunner kind $kind is not wired yet")
}
