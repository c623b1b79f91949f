package app.report

import app.datetime.Language
import app.device.DeviceStatus

/** The recording status as the device information row shows it, in [language]. */
fun DeviceStatus.statusLabel(language: Language): String {
    val en = language == Language.EN
    return when (this) {
        DeviceStatus.ON -> if (en) "Recording" else "Идёт запись"
        DeviceStatus.OFF -> if (en) "Stopped" else "Остановлен"
        DeviceStatus.WAIT -> if (en) "Waiting for start" else "Ожидает старта"
        DeviceStatus.UNKNOWN -> if (en) "Unknown" else "Неизвестно"
    }
}
