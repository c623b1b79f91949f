package app.report

/** Measured quantities a report or weather view can include. */
enum class ReportMetric {
    Temperature,
    Humidity,
    Pressure,
}
