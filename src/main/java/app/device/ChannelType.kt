package app.device

/**
 * What one logger channel measures. WETNESS is relative humidity, PRESSURE_KGF is gauge pressure
 * shown in kgf/cm² units, PRESSURE_SIM is a percentage reading.
 */
enum class ChannelType {
    TEMPERATURE,
    WETNESS,
    PRESSURE,
    PRESSURE_KGF,
    PRESSURE_SIM,
    OTHER,
}
