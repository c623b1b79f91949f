package ui

/** The small value helpers DeviceSectionContent's verification variant calls (in no file; written from that caller). */
object UiUtils {
    /** A value is present when it is not null and, for text, not blank. */
    @JvmStatic
    fun isPresent(value: Any?): Boolean = value != null && (value !is CharSequence || value.isNotBlank())

    /** [value] sp as a lowered caller's packed TextUnit (unit type 1 = sp in bits 32..39, the float in the low bits). */
    @JvmStatic
    fun sp(value: Number): Long = (1L shl 32) or (java.lang.Float.floatToRawIntBits(value.toFloat()).toLong() and 0xffffffffL)
}
