/*
 * Runs an online history sync for a device unless told to skip, then reports the outcome as an
 * online_history_sync analytics event and, for most outcomes, shows a toast. The sync itself runs
 * on the IO dispatcher, while analytics and toasts run back on the caller's context. The busy,
 * no-device and failure toasts use the messages passed in, while the success toast is built here
 * in Russian or English.
 */
package app.channels.preview

import analytics.reportAnalyticsEvent
import kotlinx.coroutines.withContext
import app.device2.DeviceManager
import app.datetime.Language
import sync.SyncBusy
import sync.SyncFailed
import sync.SyncNoDevice
import sync.SyncNoSession
import sync.SyncNotStarted
import sync.SyncSuccess
import sync.OnlineHistorySync
import app.ui3.Severity
import app.ui3.ToastQueue

class HistorySyncCoroutine(
   val skipped: Boolean,
   val device: DeviceManager,
   val language: Language,
   val busyMessage: String,
   val noDeviceMessage: String,
   val errorMessage: String,

) {
   suspend fun run() {
      if (skipped) {
         return
      } else {
         val historySync = OnlineHistorySync(device)
         // withContext suspends until sync finishes, so the when below always sees a final result.
         val result = withContext(kotlinx.coroutines.Dispatchers.IO) {
            historySync.sync()
         }
         when (result) {
            is SyncSuccess -> {
               val summary = buildMap<String, Any> {
                  put("result", "success")
                  // A zero count leaves point_count out, so the event carries only result=success.
                  if (result.count > 0) {
                     put("point_count", result.count)
                  }
               }
               reportAnalyticsEvent("online_history_sync", summary)
               // Only Language.RU gets the Russian text; every other language falls back to
               // English.
               val label = if (language == Language.RU) {
                  "Таблица обновлена: ${result.count} точек"
               } else {
                  "Table updated: ${result.count} points"
               }
               ToastQueue.showSuccess(label)
            }

            SyncBusy -> {
               val summary = buildMap<String, Any> {
                  put("result", "busy")
               }
               reportAnalyticsEvent("online_history_sync", summary)
               ToastQueue.showToast(busyMessage, Severity.Info)
            }

            SyncNoDevice -> {
               val summary = buildMap<String, Any> {
                  put("result", "no_device")
               }
               reportAnalyticsEvent("online_history_sync", summary)
               ToastQueue.showToast(noDeviceMessage, Severity.Info)
            }

            // A missing session and a sync that was not started both log no_session and show no
            // toast.
            SyncNoSession, SyncNotStarted -> {
               val summary = buildMap<String, Any> {
                  put("result", "no_session")
               }
               reportAnalyticsEvent("online_history_sync", summary)
            }

            is SyncFailed -> {
               val summary = buildMap<String, Any> {
                  put("result", "failed")
               }
               reportAnalyticsEvent("online_history_sync", summary)
               ToastQueue.showToast(errorMessage, Severity.Error)
            }
         }
      }
   }
}
