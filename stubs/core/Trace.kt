// Stand-in for the crash reporter's entry point (not served by any registry): nothing is collected
// or sent; it only keeps whether reporting was switched on.
package core

import android.content.Context

object Trace {
    @Volatile
    var enabled = false
        private set

    fun ensureEnabled(context: Context, enabled: Boolean) {
        this.enabled = enabled
    }
}
