package app.ui.config

/** Sub-tabs of the device screen: logger info, recording setup, alarm thresholds. */
enum class ConfigSection {
    Info,
    Config,
    Hazard,
}
