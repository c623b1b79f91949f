package app.tasks

import app.logging.LogFileWriter

/**
 * Runnable that StartupInitializers starts as the "EClerk-LogWriter-Android" thread (kind 1): it
 * runs the log writer loop.
 */
class ChartSettings(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> LogFileWriter.runWriter()
        }
    }
}
