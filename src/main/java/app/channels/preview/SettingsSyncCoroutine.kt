/*
 * Starts the device's online facade only when not disabled, enabled is true and the observed state
 * value is false.
 */
package app.channels.preview

import androidx.compose.runtime.State
import app.device2.DeviceManager

class SettingsSyncCoroutine(
   val disabled: Boolean,
   val enabled: Boolean,
   val device: DeviceManager,
   val state: State<Boolean>,

) {
   suspend fun run() {
      if (!disabled) {
         if (enabled &&
             !state.value
         ) {
            device.onlineFacade.start()
         }
      }
   }
}
