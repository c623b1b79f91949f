package app.limits

/**
 * A request counter of the device link (DeviceManager's sequencer): [totalCount] counts the
 * requests of the current connection; clear and reset start it again at 0 (on a new connection
 * and after a disconnect). [kind] is kept as the caller passes it.
 */
class RateLimits(val kind: Int) {
    @Volatile
    var totalCount = 0

    fun clear() {
        totalCount = 0
    }

    fun reset() {
        totalCount = 0
    }
}
