package app.pool2

/** Holds references that can all be let go at once. */
interface Releasable {
    fun releaseAll()
}
