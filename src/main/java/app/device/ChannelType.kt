package app.device

/**
 * What one logger channel measures. WETNESS is relative humidity, PRESSURE_KGF is gauge pressure
 * shown in kgf/cm² units, PRESSURE_SIM is a percentage reading. [unit] is the base unit the logger
 * reports in (display units may convert it).
 */
enum class ChannelType(val unit: String) {
    TEMPERATURE("°C"),
    WETNESS("%"),
    PRESSURE("hPa"),
    PRESSURE_KGF("кгс/см²"),
    PRESSURE_SIM("%"),
    OTHER(""),
}
