package app.device2

/**
 * DeviceManager's no-argument query ports of this group, chosen by kind (DeviceEnvFactory kinds 6,
 * 7, 8, 13 and FunctionDispatcher's online-start ports wire them). No caller shows what any kind
 * answers; each fails when called.
 */
class StateQueryRunner(
    val owner: DeviceManager,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        throw UnsupportedOperationException("StateQueryRunner kind $kind: its work is not known")
}
