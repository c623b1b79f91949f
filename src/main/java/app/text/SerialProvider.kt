package app.text

/** Hands out the value it was built with (a logger serial number for the online start ports). */
class SerialProvider(private val value: Int, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = value
}
