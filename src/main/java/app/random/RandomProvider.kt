/*
 * Gives each thread its own lazily created java.util.Random, so threads never share one generator
 * instance.
 */
package app.random

import java.util.Random

/** One [Random] per thread. */
internal class RandomProvider : RandomHolder() {
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random
        get() = randomHolder.get()
}
