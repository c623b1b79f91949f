package app.report

/**
 * Границы опасной зоны канала.
 * @property lo нижний порог опасной зоны.
 * @property hi верхний порог опасной зоны.
 */
data class HazardThreshold(
    val lo: Double?,
    val hi: Double?,
)
