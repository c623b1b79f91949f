/*
 * Carries one channel's precomputed viewport values and gives them value equality in which the
 * index array is compared by content rather than by reference.
 */
package app.chart

data class ChannelViewportPrep(
    val hasFinite: Boolean,
    val dataMinScaled: Double,
    val dataMaxScaled: Double,
    val gapMidScaled: Double,
    val thresholdCrossingIndices: IntArray,
) {
    /**
     * Doubles are compared with compareTo, so NaN equals NaN while 0.0 and -0.0 count as
     * different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelViewportPrep) return false
        return hasFinite == other.hasFinite &&
            dataMinScaled.compareTo(other.dataMinScaled) == 0 &&
            dataMaxScaled.compareTo(other.dataMaxScaled) == 0 &&
            gapMidScaled.compareTo(other.gapMidScaled) == 0 &&
            thresholdCrossingIndices.contentEquals(other.thresholdCrossingIndices)
    }

    /**
     * Mixes the same fields with multiplier 31 and uses contentHashCode, so equal arrays hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = hasFinite.hashCode()
        result = 31 * result + dataMinScaled.hashCode()
        result = 31 * result + dataMaxScaled.hashCode()
        result = 31 * result + gapMidScaled.hashCode()
        result = 31 * result + thresholdCrossingIndices.contentHashCode()
        return result
    }
}
