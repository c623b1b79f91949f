package app.identity

import java.util.UUID

/** Random id generated once per process. */
object SessionIdHolder {

    /**
     * Same value for the whole process lifetime; a new one after each restart.
     */
    val SESSION_ID: String = UUID.randomUUID().toString()
}
