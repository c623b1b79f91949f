package app.device2

/**
 * DeviceManager's state-query ports of one merged group, selected by kind (DeviceEnvFactory wires
 * kinds 0-15 and 26-29, FunctionDispatcher kind 7 kinds 16-25). No caller shows what a kind does
 * or calls one, so each throws until its body is known, as DeviceManager's unwired environments do.
 */
class StateQueryRunner(@JvmField val owner: DeviceManager, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = throw IllegalStateException("StateQueryRunner kind $kind is not wired yet")
}
