/*
 * Loads per-device channel thresholds into a shared filter list and publishes that list, with the
 * device identity, to a global violation checker. loadThresholds clears and refills the filters
 * from saved JSON settings, device-derived labels or defaults. updateViolationChecker copies
 * whatever the filters hold at the time of the call, so it publishes an empty or stale list if run
 * before loading.
 */
package app.channels.preview

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.russhwolf.settings.Settings
import app.device.Device
import app.device.DeviceType
import kotlinx.serialization.builtins.ListSerializer
import alert2.ViolationChecker
import storage.JsonProvider
import storage.StoredThreshold
import app.report.ChannelFilter
import app.callback.SharedUtils

class ThresholdLoader(
     val channels: List<Any?>,
     val type: DeviceType,
     val filters: SnapshotStateList<ChannelFilter>,
     val device: Device,

) {
   // Hands the current channel setup of the device to the violation checker
   suspend fun updateViolationChecker() {
       // A copy, so later edits to filters do not reach the checker.
       val channelFilters = filters.toList()
       val name = device.record.deviceName
       val deviceId = device.serialNumber
       ViolationChecker.channelIndexes = channels as List<Pair<Number, app.device.DeviceChannel>>
       ViolationChecker.channelType = type
       ViolationChecker.channelStates = channelFilters
       ViolationChecker.label = name
       ViolationChecker.revision = deviceId
   }

   // Устанавливает фильтры каналов. Если были сохранены пороги для данного устройства — загружает их, иначе берёт фильтры устройства, а если в них не включён ни один канал — фильтры по умолчанию
   suspend fun loadThresholds() {
      filters.clear()
      var loaded = false
      var rawData: String? = null
      val serializer = ListSerializer(StoredThreshold.serializer())
      // Saved thresholds are keyed by serial number; a missing or blank entry counts as nothing
      // saved.
      val settingsQuery = Settings().getString("online.thresholds.${device.serialNumber}", "")
      if (!settingsQuery.isNullOrBlank()) {
         rawData = settingsQuery
      }
      if (rawData != null) {
         val decoded = try {
             val localFilters = rawData.let { raw -> JsonProvider.json.decodeFromString(serializer, raw).map {
                ChannelFilter(it.enabled, it.upper, it.lower) } }
             localFilters
         }catch(e:Throwable) {
             null
         }
         // Saved data must match the channel count: three stored entries for four channels are
         // discarded and the fallbacks are used.
         if (decoded != null && decoded.size == channels.size) {
            filters.addAll(decoded)
            loaded = true
         }
      }
      if (!loaded) {
          val prelim = SharedUtils.buildLabels(device.record, type, channels as List<Pair<*, *>>)
          if(prelim.isEmpty() || !prelim.any { it.enabled }){
              filters.addAll(
                  List(channels.size) {
                      ChannelFilter()
                  }
              )
          }else { filters.addAll(prelim) }
      }
   }

}
