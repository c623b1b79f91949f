package app.device

/** Byte 23 of the config record: what the logger does when its memory is full. */
enum class RecordType(val code: Byte) {
    UNKNOWN(-1),
    UNTIL_FULL(0),
    CYCLIC(1);

    companion object {
        @JvmField
        val byCode: Map<Byte, RecordType> = entries.associateBy { it.code }
    }
}
