package app.device2

import app.logging.Logger2
import app.chart2.StringResources
import app.chart2.StringKey
import kotlinx.coroutines.delay

class ResetDataRetry(val session: DeviceManager) {
  suspend fun run() {
    // A successful first load returns immediately. A failure is logged, then retried.
    val error = runCatching {
      session.onlineFacade.load(false, null, false)
    }.exceptionOrNull() ?: return

    val message = StringResources.getText(StringKey.OPS_LOG_RELOAD_AFTER_RESET_FMT, error)
    Logger2.info("LegacyMrYes", message)
    // Retry once after a short pause.
    delay(600L)
    // A failure on this second load is not caught and reaches the caller.
    session.onlineFacade.load(false, null, false)
  }
}
