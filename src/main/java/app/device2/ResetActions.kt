package app.device2

/**
 * The nine steps that reset the device session when no opened file is preferred (SessionTask 13),
 * in the order they run: readings, loading flags, last measure, presence, logger name, session
 * store, session table, link flags and dialog, connection state.
 */
class ResetActions(
    val first: () -> Any?,
    val second: () -> Any?,
    val third: () -> Any?,
    val fourth: () -> Any?,
    val fifth: () -> Any?,
    val sixth: () -> Any?,
    val seventh: () -> Any?,
    val eighth: () -> Any?,
    val ninth: () -> Any?,
)

fun buildResetActions(session: DeviceManager): ResetActions = ResetActions(
    SessionTask(session, 0),
    ThunkLambda(session, 13),
    ThunkLambda(session, 24),
    ThunkLambda(session, 25),
    ThunkLambda(session, 26),
    ThunkLambda(session, 27),
    SessionAction(session, 6),
    SessionTask(session, 3),
    EnvironmentInvoker(session, 24),
)
