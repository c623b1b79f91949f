package app.datetime

/** Display unit of temperature channels; stored by name under displayUnits.temperature. */
enum class TemperatureUnit {
    CELSIUS,
    FAHRENHEIT,
}
