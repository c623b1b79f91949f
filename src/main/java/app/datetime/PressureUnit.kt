package app.datetime

/** Display unit of atmospheric pressure channels; stored by name under displayUnits.pressureHpa. */
enum class PressureUnit {
    HPA,
    KPA,
    MMHG,
}
