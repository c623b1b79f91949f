package app.logging

import com.russhwolf.settings.Settings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFormats {
    /** SimpleDateFormat is not thread-safe, so each logging thread gets its own. */
    @JvmField
    val dateFormat: ThreadLocal<SimpleDateFormat> =
        ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT) }
}

/**
 * One log-file entry: "time [thread] LEVEL/tag: message", then the stack trace on the next lines
 * when there is an error (the same text as SharedUtils.formatLogEntry).
 */
fun formatLogEntry(entry: LogEntry): String {
    val ts = LogFormats.dateFormat.get()!!.format(Date(entry.epochMillis))
    val lines = StringBuilder("$ts [${entry.threadName}] ${entry.level.name}/${entry.tag}: ${entry.message}")
    val throwable = entry.error
    if (throwable != null) lines.append('\n').append(throwable.stackTraceToString()) else lines.append('\n')
    return lines.toString()
}

/**
 * Folder of the log files: "logs" under the storage root (setting storage.rootDir, else
 * eclerk-data under user.home, as the library and audit files use). Created when missing.
 */
fun getLogsDirectory(): File {
    val rootPath = Settings().getString("storage.rootDir", "").trim()
    val root = File(rootPath.ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath })
    val dir = File(root, "logs")
    if (!dir.exists()) dir.mkdirs()
    return dir
}
