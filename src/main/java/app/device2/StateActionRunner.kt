package app.device2

/**
 * DeviceManager's one-argument action ports of this group, chosen by kind (DeviceEnvFactory kinds
 * 2, 6, 7 and 8 wire them). No caller shows what any kind does; each fails when called.
 */
class StateActionRunner(
    val owner: DeviceManager,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        throw UnsupportedOperationException("StateActionRunner kind $kind: its work is not known")
}
