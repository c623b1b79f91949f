package app.report

/**
 * Колонка канала в листе XLS.
 * @property rawIndex сырой индекс канала.
 */
internal data class LegacyXlsChannelColumn(
    val rawIndex: Int,
    val header: String,
)
