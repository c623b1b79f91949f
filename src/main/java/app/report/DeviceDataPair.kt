package app.report

import app.device.Device
import app.session.SessionSummary

/**
 * Результат импорта: профиль устройства + загруженные данные сеанса.
 */
data class DeviceDataPair(
    val device: Device,
    /** Загруженные данные сессии или null. */
    val data: SessionSummary?,
) {
    // Same text form as ImportResult.
    override fun toString(): String = "ImportResult(device=$device, data=$data)"
}
