package app.datetime

/** Display unit of gauge-pressure (kgf/cm²) channels; stored by name under displayUnits.pressureKgf. */
enum class KgfPressureUnit {
    KGF_PER_CM2,
    MPA,
    BAR,
    PSI,
}
