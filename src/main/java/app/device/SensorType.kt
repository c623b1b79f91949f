package app.device

/** Humidity sensor fitted to an RHT/WS logger; it selects the conversion formulas. */
enum class SensorType {
    SHT1X,
    SHT21_SI7021_HTU21,
}
