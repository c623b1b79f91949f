package b0

/** String joining as the lowered Java files call it. */
object StringBuilderHelper {
    /** Joins the parts' string forms in order (null as "null", as string templates do). */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** Appends [value] and the closing [close] character to [sb] and returns its text. */
    @JvmStatic
    fun appendIntAndClose(sb: StringBuilder, value: Int, close: Char): String =
        sb.append(value).append(close).toString()
}
