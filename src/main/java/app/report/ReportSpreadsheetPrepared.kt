package app.report

import app.device.DeviceChannel
import app.session.SessionSummary

/** Precomputed state for the spreadsheet report. */
internal data class ReportSpreadsheetPrepared(
    val data: SessionSummary,
    val settings: ReportSettings,
    val allRows: List<DataRow>,
    val rows: List<DataRow>,
    val rowCount: Long,
    val channels: ArrayList<DeviceChannel>,
    val channelIndexMap: ArrayList<Int>,
    val hazardThresholds: ArrayList<HazardThreshold?>,
    val stats: ReportStatistics,
    val derivedColumns: List<ReportSpreadsheetDerivedColumn>,
    /** Measurement interval in seconds. */
    val periodSec: Int,
)
