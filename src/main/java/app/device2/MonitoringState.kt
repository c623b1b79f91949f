package app.device2

/** Phase of online monitoring, in the order the online screen switches on. */
enum class MonitoringState {
    Idle,
    Running,
    Paused,
    Stopped,
    Saved,
}
