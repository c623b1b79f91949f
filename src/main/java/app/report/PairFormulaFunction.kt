/*
 * Computes absolute humidity from a temperature channel and a relative-humidity channel whose
 * indices come from the config; kind 1 reads a DataRow, and every other kind reads a
 * MeasurementRecord.
 */
package app.report

class PairFormulaFunction(
   private val columns: DerivedHygroConfig,
   private val kind: Int,
) : (Any?) -> Any? {

   override fun invoke(arg: Any?): Any? {
      val temp: Double
      val hum: Double
      val result: Double
      when (this.kind) {
         0 -> {
            val record = arg as MeasurementRecord
            temp = record.valueAt(this.columns.tempRawIdx)
            hum = record.valueAt(this.columns.rhRawIdx)
            // The negated comparisons are true for NaN and for infinities, so any non-finite input
            // gives NaN instead of reaching ChartRenderer.
            result = if (!(Math.abs(temp) <= Double.MAX_VALUE) || !(Math.abs(hum) <= Double.MAX_VALUE)) Double.NaN else ChartRenderer.absoluteHumidity(temp, hum)
         }
         1 -> {
            val row = arg as DataRow
            // A missing index or a null value becomes NaN, which the guard below then turns into a
            // NaN result.
            temp = row.vals.getOrNull(this.columns.tempRawIdx)?.toDouble() ?: Double.NaN
            hum = row.vals.getOrNull(this.columns.rhRawIdx)?.toDouble() ?: Double.NaN
            result = if (!(Math.abs(temp) <= Double.MAX_VALUE) || !(Math.abs(hum) <= Double.MAX_VALUE)) Double.NaN else ChartRenderer.absoluteHumidity(temp, hum)
         }
         else -> {
            val record = arg as MeasurementRecord
            temp = record.valueAt(this.columns.tempRawIdx)
            hum = record.valueAt(this.columns.rhRawIdx)
            result = if (!(Math.abs(temp) <= Double.MAX_VALUE) || !(Math.abs(hum) <= Double.MAX_VALUE)) Double.NaN else ChartRenderer.absoluteHumidity(temp, hum)
         }
      }

      return result
   }
}
