package app.loading

/**
 * The ports of one session download from the logger, as PipelineCoroutine.loadSessions reads
 * them: catalog read (device to its session list), session table sink, progress sink, data-loader
 * sink, the session data read (sessions, loader, per-session progress), the summary and the last
 * measure.
 */
class SessionLoadCallbacks(
    val loadSessions: Any?,
    val sessionsHolder: Any?,
    val onProgress: Any?,
    val onLoader: Any?,
    val readSessions: Any?,
    val summary: Any?,
    val samples: Any?,
)
