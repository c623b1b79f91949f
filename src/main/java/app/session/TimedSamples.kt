/*
 * Holds one timestamp with its sample array; toString lists the samples before the timestamp.
 */
package app.session

class TimedSamples(
    val timestamp: Long,
    val samples: DoubleArray,
) {
    override fun toString(): String =
        "${TimedSamples::class.simpleName} : ${samples.toList()}, $timestamp"
}
