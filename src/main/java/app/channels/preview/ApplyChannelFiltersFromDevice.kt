/*
 * Replaces the contents of a shared filter list with labels built from the device record, device
 * type and channel list, but only when enabled and there is at least one channel.
 */
package app.channels.preview

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.device.Device
import app.device.DeviceType
import app.report.ChannelFilter
import app.callback.SharedUtils

class ApplyChannelFiltersFromDevice(
     val enabled: Boolean,
     val channels: List<Any?>,
     val device: Device,
     val type: DeviceType,
     val filters: SnapshotStateList<ChannelFilter>,

) : () -> Unit {
   override fun invoke() {
      if (enabled && channels.isNotEmpty()) {
         val newFilters = SharedUtils.buildLabels(device.record, type, channels as List<Pair<*, *>>)
         filters.clear()
         filters.addAll(newFilters)
      }
   }
}
