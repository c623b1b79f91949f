/*
 * Bundles report statistics with the device type, hazard thresholds, session count, channel
 * indices and period data for a report preview. As a data class, its equality and copy cover all
 * eight fields.
 */
package app.preview

import app.device.DeviceType
import app.report.ReportStatistics

/**
 * Статистика для предпросмотра отчёта.
 */
data class ReportPreviewStats(
    val stats: ReportStatistics,
    val hazardThresholds: List<Double>,
    val sessionCount: Int,
    /** Индексы каналов. */
    val chanIdxMap: List<Int>,
    val deviceType: DeviceType,
    val periodSec: Int,
    val intervalLabel: String,
    /** Всего строк превышений. */
    val violationRowCount: Int
) {
    /**
     * The output is labelled ReportPreviewStatsPayload instead of the class name, so logs show
     * that label.
     */
    override fun toString(): String =
        "ReportPreviewStatsPayload(stats=$stats, hazardThresholds=$hazardThresholds, sessionCount=$sessionCount" +
            ", chanIdxMap=$chanIdxMap, deviceType=$deviceType, periodSec=$periodSec, intervalLabel=$intervalLabel" +
            ", violationRowCount=$violationRowCount)"
}
