package app.device

/** Recording state of a logger as the GET_STATUS reply gives it (byte 2). */
enum class DeviceStatus(val code: Int) {
    UNKNOWN(-1),
    OFF(0),
    ON(1),
    WAIT(2);

    companion object {
        @JvmStatic
        fun byCode(code: Int): DeviceStatus = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
