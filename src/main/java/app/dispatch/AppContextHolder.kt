package app.dispatch

import android.content.Context

/** The application context, kept for code that runs without one (push listeners, USB I/O). */
object AppContextHolder {
    @JvmField
    @Volatile
    var context: Context? = null
}
