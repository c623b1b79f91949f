package app.report

import app.device.DeviceType
import app.session.SessionInfo
import app.util.CompatHelper
import java.time.Instant

/**
 * Одна запись измерений (все каналы в один timestamp).
 * @property id порядковый номер строки.
 * @property timestamp время измерения.
 * @property channelIndex индекс отсчёта в массивах [channelValues].
 * @property channelValues значения каналов сеанса по сырому индексу канала.
 */
class MeasurementRecord(
    val id: Int,
    val timestamp: Instant,
    val channelIndex: Int,
    session: SessionInfo,
    val channelValues: List<DoubleArray>,
    val deviceType: DeviceType,
) {
    /** Значение канала [rawIndex] в этой записи; NaN, если канала или отсчёта нет либо значение вне диапазона. */
    fun valueAt(rawIndex: Int): Double {
        val rec = channelValues.getOrNull(rawIndex) ?: return Double.NaN
        val ch = channelIndex
        // Sessions shorter than channelIndex give NaN instead of an index exception.
        val v = if (ch in rec.indices) rec[ch] else Double.NaN
        // Readings CompatHelper rejects for this device type are also reported as NaN.
        return if (CompatHelper.isOutOfRange(v, deviceType, 0)) Double.NaN else v
    }

    /** Значения для набора каналов. */
    fun valuesAt(rawIndices: List<Int>): List<Double> = rawIndices.map { valueAt(it) }

    /** Значения всех каналов записи. */
    fun toRow(): DataRow = DataRow(id, timestamp, List(channelValues.size) { valueAt(it).toFloat() })
}
