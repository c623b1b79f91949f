package app.session3

/**
 * The twenty ports of the device session that DeviceEnvFactory wires (kind 7), in its order.
 * Ports whose role its wiring shows are named by it; loadSessions (sixth) is the session load
 * LegacySessionManager.loadSessionsDataImpl runs (SuspendContinuation kind 6). setLoading
 * (sixteenth, ActionDispatcher kind 24) is a Function0, so it is no loading setter and no caller
 * runs it; the others are named by their position.
 */
class DeviceSessionPorts(
    val dialogSink: Any?,
    val second: Any?,
    val third: Any?,
    val nameSink: Any?,
    val fifth: Any?,
    val loadSessions: Any?,
    val seventh: Any?,
    val eighth: Any?,
    val deviceSink: Any?,
    val sessionsSink: Any?,
    val eleventh: Any?,
    val twelfth: Any?,
    val thirteenth: Any?,
    val valueSink: Any?,
    val timeSyncSink: Any?,
    val setLoading: Any?,
    val refreshStatus: Any?,
    val resetDataRetry: Any?,
    val nineteenth: Any?,
    val autoStart: Any?,
)
