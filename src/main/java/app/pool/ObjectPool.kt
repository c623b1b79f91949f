/*
 * A last-in, first-out pool of instances held in a fixed array, with size counting the filled
 * slots from index 0. acquire takes the top slot and clears it; release and tryRelease push onto
 * the top and do nothing when the array is full.
 */
package app.pool


class ObjectPool {
    // 0: pool created with an explicit size, 1: fixed pool of 256 slots
    val mode: Int
    val items: Array<Any?>
    var size = 0

    constructor(max: Int) {
        mode = 0
        require(max > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(max)
    }

    constructor() {
        mode = 1
        items = arrayOfNulls(256)
    }

    fun acquire(): Any? = if (size > 0) {
        items[size - 1].also { instance ->
            if (mode == 0 && instance == null) {
                throw NullPointerException("null cannot be cast to non-null type T of androidx.core.util.Pools.SimplePool")
            }
            items[size - 1] = null
            size--
        }
    } else {
        null
    }

    fun release(instance: Any) {
        if (size >= items.size) {
            return
        }
        items[size++] = instance
    }

    fun tryRelease(instance: Any): Boolean {
        // Compares every filled slot by identity, so each call costs one pass over size items.
        if ((0 until size).any { items[it] === instance }) {
            error("Already in the pool!")
        }
        if (size >= items.size) {
            return false
        }
        items[size++] = instance
        return true
    }
}
