package app.report

import java.time.OffsetDateTime

/**
 * A derived quantity shown both as a chart caption and as an extra table column.
 */
data class PdfDerivedColumn(
    val code: String,
    val chartCaption: String,
    val tableHeader: String,
    val valueAt: (
        temp: Double?,
        humidity: Double?,
        pressure: Double?,
        timestamp: OffsetDateTime,
        state: Any?,
    ) -> Pair<String?, Any?>,
    val valueAtPoint: (temp: Double, humidity: Double, pressure: Double, timestamp: OffsetDateTime, state: Any?) -> Double,
)
