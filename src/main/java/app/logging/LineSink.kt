/*
 * Hands each line to a BufferedWriter: mode 0 appends the String plus a newline, and other modes
 * write a String array through writeCsvLine.
 */
package app.logging

import app.report.writeCsvLine
import java.io.BufferedWriter

class LineSink(
    private val writer: BufferedWriter,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> writer.append(p1 as String).appendLine()
            else -> writeCsvLine(writer, *(p1 as Array<out String>))
        }
    }
}
