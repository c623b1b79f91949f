package app.report

import app.session.SessionSummary

/** Precomputed state for the spreadsheet report. */
internal data class ReportSpreadsheetPrepared(
    val data: SessionSummary,
    val settings: ReportSettings,
    val allRows: List<MeasurementRecord>,
    val rows: List<MeasurementRecord>,
    val rowCount: Int,
    val channels: ArrayList<ReportSpreadsheetChannelColumn>,
    val channelIndexMap: ArrayList<Int>,
    val hazardThresholds: ArrayList<HazardThreshold?>,
    val stats: ReportStatistics,
    val derivedColumns: List<ReportSpreadsheetDerivedColumn>,
    /** Measurement interval in seconds. */
    val periodSec: Int,
)
