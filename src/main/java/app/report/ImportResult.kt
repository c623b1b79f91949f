package app.report

import app.device.Device
import app.session.SessionSummary

/**
 * Результат одной загрузки устройства.
 * @property data загруженные данные сеансов; null, если в файле нет сеансов.
 */
data class ImportResult(
    val device: Device,
    val data: SessionSummary?,
)
