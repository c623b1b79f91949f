package app.device

/**
 * Layout of the config record's tail. STANDARD may carry the extended hazard fields; DELAY is
 * the delayed-start layout (DeviceFlags.delayMode).
 */
enum class ConfigKind {
    STANDARD,
    DELAY,
}
