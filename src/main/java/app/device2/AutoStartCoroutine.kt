package app.device2

import app.logging.Logger2
import app.session3.LegacySessionManager

class AutoStartCoroutine(
    val session: DeviceManager,
    val variant: Int,
) : suspend (Any?) -> Any? {
  /** The port form (session, completion, variant), as the environment graph builds it. */
  constructor(session: DeviceManager, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(session, variant)

  /**
   * Variant 0 requires data to be a String. Any other variant ignores data.
   */
  /** As a port: [run] with its argument. */
  override suspend fun invoke(data: Any?): Any? = run(data)

  suspend fun run(data: Any?): Any? {
    if (variant == 0) {
      return LegacySessionManager.primary.getStatusWithRetry(
          data as String,
          SessionCoroutine(session, null, 5),
          SessionCoroutineStep(session, null, 10),
          SessionTask(session, 18),
      )
    } else {
      // Failures are only logged.
      runCatching {
        // The match result is discarded, and this branch always returns Unit.
        LegacySessionManager.secondary.matchesCachedCatalog(session.monitoringController.state().openSession)
      }.exceptionOrNull()?.let { error ->
        Logger2.error("Online", "auto-start open session", error)
      }

      return Unit
    }
  }
}
