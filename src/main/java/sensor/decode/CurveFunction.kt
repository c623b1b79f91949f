package sensor.decode

/**
 * Calibration curve of one 2PT channel: the channel's four coefficients are two points
 * (measured1, true1, measured2, true2) and a value is mapped along the line through them. Equal
 * measured points leave the value unchanged.
 */
class CurveFunction(private val decoder: TwoPointDecoder, private val channelIndex: Int) : (Float) -> Float {
    override fun invoke(value: Float): Float {
        val c = if (channelIndex == 0) decoder.coefficientsA else decoder.coefficientsB
        if (c[2] == c[0]) return value
        return c[1] + (value - c[0]) * (c[3] - c[1]) / (c[2] - c[0])
    }
}
