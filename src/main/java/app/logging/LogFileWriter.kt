/*
 * Writes log entries to a rotating file from a single writer thread that drains a bounded queue.
 * Producers enqueue LINE, FLUSH or SHUTDOWN items, and runWriter handles them in order, so a FLUSH
 * latch is released only after every earlier line has been written. write appends and flushes each
 * entry. Once the file reaches 1,500,000 bytes, write closes it, shifts the numbered backups and
 * reopens the base file. exportLogs flushes, then joins the current and numbered log files into
 * one target file.
 */
package app.logging

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object LogFileWriter {
    @JvmField
    val queue = ArrayBlockingQueue<LogQueueItem>(2048)
    @JvmField
    val started = AtomicBoolean(false)

    @Volatile
    var currentFile: File? = null
    @Volatile
    var currentWriter: BufferedWriter? = null
    @JvmField
    var writerThread: Thread? = null

    /**
     * Returns true without waiting if the writer never started. Returns false if the FLUSH item
     * could not be queued or the latch timed out.
     */
    fun flush(timeoutMillis: Long): Boolean {
        if (!started.get()) return true
        val latch = CountDownLatch(1)

        val item = LogQueueItem(LogKind.FLUSH, flushLatch = latch)
        if (!queue.offer(item)) return false
        return latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
    }

    fun write(text: String) {
        val writer = currentWriter ?: return
        writer.write(text)
        writer.flush()
        // A null file counts as length 0, so nothing rotates before a file is open. For example, a
        // write that leaves the file at 1,500,120 bytes triggers rotation.
        if (currentFile?.length() ?: 0L >= 1_500_000L) {
            closeWriter()
            val dir = getLogsDirectory()
            val current = File(dir, "eclerk-app.log")
            // Rotate: drop .3, shift .1/.2 up by one, current file becomes .1
            runCatching {
                File(dir, "eclerk-app.log.3").delete()

                // Shifting from 2 down to 1 moves .2 to .3 before .1 takes the name .2, so no
                // backup is overwritten.
                for (i in 2 downTo 1) {
                    val src = File(dir, "eclerk-app.log.$i")
                    if (src.exists()) src.renameTo(File(dir, "eclerk-app.log.${i + 1}"))
                }
                if (current.exists()) current.renameTo(File(dir, "eclerk-app.log.1"))
            }
            // Rename failures are swallowed, and append mode then continues whichever file still
            // has the base name.
            openLogFile()
        }
    }

    /**
     * Body of the writer thread: opens the log file, then writes queued entries until a SHUTDOWN
     * item arrives or the thread is interrupted. A FLUSH item releases its latch once everything
     * queued before it is on disk.
     */
    fun runWriter() {
        // If opening fails, currentWriter stays null and write returns early for every LINE.
        runCatching { openLogFile() }
        try {
            while (true) {
                val item = queue.take()
                when (item.kind) {
                    // A failure on one entry is swallowed, so the loop keeps draining the queue.
                    LogKind.LINE -> item.entry?.let { entry -> runCatching { write(formatLogEntry(entry)) } }
                    LogKind.FLUSH -> {
                        runCatching { currentWriter?.flush() }
                        item.flushLatch?.countDown()
                    }
                    LogKind.SHUTDOWN -> break
                }
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that take cleared. closeWriter still runs afterwards.
            Thread.currentThread().interrupt()
        }
        closeWriter()
    }

    @JvmStatic
    fun closeWriter() {
        // Close errors are ignored, and the field is cleared regardless, so write stops using the
        // writer.
        runCatching { currentWriter?.close() }
        currentWriter = null
    }

    fun openLogFile() {
        val file = File(getLogsDirectory(), "eclerk-app.log")
        currentFile = file
        // Opens in append mode, so an existing file is continued rather than truncated.
        currentWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(file, true), StandardCharsets.UTF_8), 16384)
    }

    /**
     * Any exception becomes a failed Result instead of being thrown.
     */
    fun exportLogs(target: File) = runCatching {
        // The flush result is ignored, so the export continues even if the writer has not caught
        // up within 5 seconds.
        flush(5000L)
        // Stripping a trailing .digits suffix lets eclerk-app.log.2 match as a .log file. A null
        // listing becomes an empty list.
        val files = getLogsDirectory().listFiles()
            ?.filter { it.isFile && it.name.replace(Regex("\\.\\d+$"), "").endsWith(".log", ignoreCase = true) }
            .orEmpty()

        target.parentFile?.mkdirs()
        target.bufferedWriter().use { out ->
            if (files.isEmpty()) out.appendLine("(no log files)") else {
                // Name order puts the base file first, then .1, .2 and .3.
                files.sortedBy { it.name }.forEach { file ->
                    out.append("=== ").append(file.name).append(" ===").appendLine()
                    file.forEachLine(Charsets.UTF_8, LineSink(out, 0))
                }
            }
        }
    }
}
