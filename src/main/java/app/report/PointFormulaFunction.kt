/*
 * Computes dew point from temperature, relative humidity and pressure, reading a DataRow for kind
 * 1 and a MeasurementRecord for any other kind. Readings that are non-finite, or that
 * CompatHelper.isOutOfRange flags for the session's device type, give NaN. The record paths take
 * pressure from the configured pressure channel, or use 1013.25 when none is configured. The row
 * path leaves that choice to ChartRenderer.resolvePressure.
 */
package app.report

import app.session.SessionSummary
import app.util.CompatHelper

class PointFormulaFunction(
   private val columns: DerivedHygroConfig,
   private val settings: SessionSummary,
   private val kind: Int,
) : (Any?) -> Any? {

   override fun invoke(arg: Any?): Any? {
      when (this.kind) {
         0 -> {
            val deviceType = this.settings.deviceType
            val record = arg as MeasurementRecord
            val temp = record.valueAt(this.columns.tempRawIdx)
            val hum = record.valueAt(this.columns.rhRawIdx)
            // Both readings must be finite and pass the device-type range check before pressure is
            // looked at.
            if (Math.abs(temp) <= Double.MAX_VALUE && Math.abs(hum) <= Double.MAX_VALUE && !CompatHelper.isOutOfRange(temp, deviceType, 0) && !CompatHelper.isOutOfRange(hum, deviceType, 0)) {
               val pressureIdx = this.columns.pressureRawIdx
               val presValue: Double?
               if (pressureIdx != null) {
                  val raw = record.valueAt(pressureIdx)
                  // only finite, positive pressure readings are usable
                  presValue = if (Math.abs(raw) <= Double.MAX_VALUE && raw > 0.0) raw else null
               } else {
                  // no pressure channel: fall back to standard atmospheric pressure
                  presValue = 1013.25
               }
               // Example: a pressure channel reading 0.0 or NaN leaves presValue null and yields
               // NaN, while a config with no pressure index calls dewPoint with 1013.25.
               return if (presValue != null) ChartRenderer.dewPoint(temp, hum, presValue) else Double.NaN
            }
            return Double.NaN
         }
         1 -> {
            val row = arg as DataRow
            val temp: Double = row.vals.getOrNull(this.columns.tempRawIdx)?.toDouble() ?: Double.NaN
            val hum: Double = row.vals.getOrNull(this.columns.rhRawIdx)?.toDouble() ?: Double.NaN
            // Despite its name this holds the returned dew point; starting it at NaN makes both
            // the early return and a null pressure yield NaN.
            var pressure = Double.NaN
            if (!(Math.abs(temp) <= Double.MAX_VALUE) || !(Math.abs(hum) <= Double.MAX_VALUE) || CompatHelper.isOutOfRange(temp, this.settings.deviceType, 0) || CompatHelper.isOutOfRange(hum, this.settings.deviceType, 0)) {
               return pressure
            }

            // The lambda lets resolvePressure read any column of this row, mapping a missing or
            // null cell to NaN.
            val presValue = ChartRenderer.resolvePressure(this.columns) { idx: Int -> row.vals.getOrNull(idx)?.toDouble() ?: Double.NaN }
            if (presValue != null) {
               pressure = ChartRenderer.dewPoint(temp, hum, presValue)
            }

            return pressure
         }
         else -> {
            val record = arg as MeasurementRecord
            val temp = record.valueAt(this.columns.tempRawIdx)
            val hum = record.valueAt(this.columns.rhRawIdx)
            // Same rules as kind 0, written as nested checks.
            if (Math.abs(temp) <= Double.MAX_VALUE && Math.abs(hum) <= Double.MAX_VALUE) {
               val deviceType = this.settings.deviceType
               if (!CompatHelper.isOutOfRange(temp, deviceType, 0) && !CompatHelper.isOutOfRange(hum, deviceType, 0)) {
                  val pressureIdx = this.columns.pressureRawIdx
                  val presValue: Double?
                  if (pressureIdx != null) {
                     val raw = record.valueAt(pressureIdx)
                     // only finite, positive pressure readings are usable
                     presValue = if (Math.abs(raw) <= Double.MAX_VALUE && raw > 0.0) raw else null
                  } else {
                     // no pressure channel: fall back to standard atmospheric pressure
                     presValue = 1013.25
                  }
                  return if (presValue != null) ChartRenderer.dewPoint(temp, hum, presValue) else Double.NaN
               }
            }
            return Double.NaN
         }
      }
   }
}
