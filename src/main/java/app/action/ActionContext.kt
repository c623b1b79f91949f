package app.action

/**
 * Positional holder of up to five ports (flows, lambdas or holders) plus the object they belong
 * to. Callers fill it by position, through the constructor or the fields.
 */
class ActionContext(
    @JvmField var first: Any? = null,
    @JvmField var second: Any? = null,
    @JvmField var third: Any? = null,
    @JvmField var fourth: Any? = null,
    @JvmField var fifth: Any? = null,
) {
    @JvmField var owner: Any? = null
}
