package app.device2

import kotlin.coroutines.Continuation

/**
 * A suspend port of DeviceManager (DeviceEnvFactory kind 6 wires it as the fifteenth device port
 * of its ReportType, with a null continuation). No caller shows what it does; it fails when called.
 */
class ValueAccessor(
    val owner: DeviceManager,
    completion: Continuation<*>?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? =
        throw UnsupportedOperationException("ValueAccessor: its work is not known")
}
