package b0

/** String joining as the lowered Java files call it. */
object StringBuilderHelper {
    /** Joins the parts' string forms in order (null as "null", as string templates do). */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
