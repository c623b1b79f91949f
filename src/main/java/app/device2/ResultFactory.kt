package app.device2

/**
 * Progress of a session download (the session-data loader's callback: session index, session
 * count, bytes read, bytes total), shown as the connection's LoadingProgress.
 */
class ResultFactory(val kind: Int) : kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(index: Any?, count: Any?, read: Any?, total: Any?): Any? {
        SessionRegistry.session.connectionState.settings.value =
            LoadingProgress(true, "", (index as Int) + 1, count as Int, read as Int, total as Int)
        return Unit
    }
}
