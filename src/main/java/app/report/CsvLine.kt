package app.report

import java.io.BufferedWriter

/**
 * Write a CSV line. Each item is separated by ';', newline at the end.
 */
fun writeCsvLine(writer: BufferedWriter, vararg items: String) {
    for ((i, item) in items.withIndex()) {
        if (i > 0) writer.append(";")
        // Items with separators, quotes or line breaks are quoted, inner quotes doubled
        val needsQuotes = item.any { c -> c == ';' || c == '"' || c == '\n' || c == '\r' || c == '\t' }
        if (needsQuotes) {
            writer.append("\"").append(item.replace("\"", "\"\"")).append("\"")
        } else {
            writer.append(item)
        }
    }
    writer.append("\n")
}
