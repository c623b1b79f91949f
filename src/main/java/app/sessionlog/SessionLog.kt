package app.sessionlog

import app.logging.LogLevel
import app.logging.Logger2

/** Debug lines of session loading; the message is built only when debug logging is on. */
object SessionLog {
    val enabled: Boolean get() = Logger2.isLoggable(LogLevel.DEBUG)

    fun debug(tag: String, message: () -> String) {
        if (enabled) Logger2.debug(tag, message())
    }
}
