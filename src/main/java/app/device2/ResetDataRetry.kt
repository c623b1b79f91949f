package app.device2

import app.logging.Logger2
import app.chart2.StringResources
import app.chart2.StringKey
import app.session3.TimeRange
import kotlinx.coroutines.delay

class ResetDataRetry(val session: DeviceManager) : suspend () -> Any? {
  /** The port form (session, completion), as the environment graph builds it. */
  constructor(session: DeviceManager, completion: kotlin.coroutines.Continuation<*>?) : this(session)

  /** As a port: the reload. */
  override suspend fun invoke(): Any? = run()

  suspend fun run() {
    // A successful first load returns immediately. A failure is logged, then retried.
    val error = runCatching {
      session.filterHolder.awaitFilter(false, null, TimeRange.Smart)
    }.exceptionOrNull() ?: return

    val message = StringResources.getText(StringKey.OPS_LOG_RELOAD_AFTER_RESET_FMT, error)
    Logger2.info("LegacyMrYes", message)
    // Retry once after a short pause.
    delay(600L)
    // A failure on this second load is not caught and reaches the caller.
    session.filterHolder.awaitFilter(false, null, TimeRange.Smart)
  }
}
