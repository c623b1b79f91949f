package app.environment

/** Twelve device ports by position, filled one by one by DeviceEnvFactory kind 7; kind is the value it is built with. */
class EnvironmentTable(@JvmField val kind: Int) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null
    @JvmField var sixth: Any? = null
    @JvmField var seventh: Any? = null
    @JvmField var eighth: Any? = null
    @JvmField var ninth: Any? = null
    @JvmField var tenth: Any? = null
    @JvmField var eleventh: Any? = null
    @JvmField var twelfth: Any? = null
}
