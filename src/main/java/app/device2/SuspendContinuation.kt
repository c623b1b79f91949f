package app.device2

import kotlin.coroutines.Continuation

/**
 * DeviceManager's suspend ports of this group, chosen by kind (DeviceEnvFactory kinds 6, 7, 8, 11
 * and FunctionDispatcher's online-start ports wire them; the continuation slot of the compiled
 * lambda is always null there). No caller shows what any kind does; each fails when called.
 */
class SuspendContinuation(
    val owner: DeviceManager,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Any? {
    constructor(owner: DeviceManager, kind: Int) : this(owner, null, kind)

    override suspend fun invoke(value: Any?): Any? =
        throw UnsupportedOperationException("SuspendContinuation kind $kind: its work is not known")
}
