package app.device2

import kotlin.coroutines.Continuation

/**
 * DeviceManager's suspend port in slot 15 of DeviceEnvFactory kind 6's ReportType. No caller shows
 * what it reads, so it throws until its body is known, as DeviceManager's unwired environments do.
 */
class ValueAccessor(@JvmField val owner: DeviceManager, @JvmField val completion: Continuation<Any?>?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = throw IllegalStateException("ValueAccessor is not wired yet")
}
