package app.random

import java.util.Random

/** Hands out the [Random] to use; [RandomProvider] gives one per thread. */
internal abstract class RandomHolder {
    abstract val random: Random
}
