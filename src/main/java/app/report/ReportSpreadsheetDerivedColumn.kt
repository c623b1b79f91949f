package app.report

/** Производная колонка таблицы отчёта: заголовок и функции вычисления значения. */
internal data class ReportSpreadsheetDerivedColumn(
    val title: String,
    val valueAt: (DataRow) -> Double,
    val valueAtPoint: (MeasurementRecord) -> Double,
)
