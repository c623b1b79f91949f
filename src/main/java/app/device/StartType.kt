package app.device

/** Byte 24 of the config record: how recording starts. */
enum class StartType(val code: Byte) {
    UNKNOWN(-1),
    DEFAULT(0),
    TIME(1),
    BUTTON(2);

    companion object {
        @JvmField
        val byCode: Map<Byte, StartType> = entries.associateBy { it.code }
    }
}
