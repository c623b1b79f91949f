package app.device2

import kotlin.coroutines.Continuation

/**
 * DeviceManager's suspend ports of one merged group, selected by kind (DeviceEnvFactory wires kinds
 * 0-11 with a null completion, FunctionDispatcher kind 7 kind 29). No caller shows what a kind does,
 * so each throws until its body is known, as DeviceManager's unwired environments do.
 */
class SuspendContinuation(
    @JvmField val owner: DeviceManager,
    @JvmField val completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : suspend () -> Any? {
    constructor(owner: DeviceManager, kind: Int) : this(owner, null, kind)

    override suspend fun invoke(): Any? = throw IllegalStateException("SuspendContinuation kind $kind is not wired yet")
}
