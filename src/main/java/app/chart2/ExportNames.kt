/*
 * Builds export and report file names from the current local time, the device model and serial
 * number, and user-supplied names, passing all of this text through sanitizeName.
 */
package app.chart2

import app.device.Device
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object ExportNames {
    val timestampFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd_HHmmss")

    /**
     * A real docName becomes the title and the device suffix is dropped. A blank or "export"
     * docName falls back to kindTag plus the model and "SN" serial, giving
     * "chart-X1-SN42-<timestamp>.csv" for extension ".CSV". A serial of 0 or less is left out.
     */
    fun buildFileName(kindTag: String, docName: String, device: Device?, extension: String): String {
        val extLower = extension.removePrefix(".").lowercase()
        val base = sanitizeName(docName)
        val timestamp = LocalDateTime.now().format(timestampFormatter)
        val serialNumber = device?.serialNumber
        val model = device?.typeName()?.let { sanitizeName(it) }
        val suffix = listOfNotNull(model, serialNumber?.takeIf { it > 0 }?.let { "SN$it" }).joinToString("-")
        val title = if (base.isBlank() || base == "export") {
            if (suffix.isNotBlank()) "${sanitizeName(kindTag)}-$suffix" else sanitizeName(kindTag)
        } else {
            base
        }
        return "$title-$timestamp.$extLower"
    }

    fun buildReportName(device: Device?, reportName: String?): String {
        val dateLabel = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val serialNumber = device?.serialNumber
        val model = device?.typeName()?.let { sanitizeName(it) }
        val suffix = listOfNotNull(model, serialNumber?.takeIf { it > 0 }?.let { "SN$it" }).joinToString("-")
        val baseFromConfig = reportName?.let { it.substringAfterLast('/').trim() }?.let { provided ->
            if (provided.isBlank()) null else sanitizeName(provided).takeIf { it != "export" }
        }
        // A device suffix takes precedence over the given name, of which only the part after the
        // last '/' is used. With neither, the result is "report-" plus the date.
        return when {
            suffix.isNotBlank() -> "$suffix-$dateLabel"
            baseFromConfig != null -> "$baseFromConfig-$dateLabel"
            else -> "report-$dateLabel"
        }
    }

    /**
     * For example, "  a/b   c. " becomes "a_b c": forbidden characters turn into '_', whitespace
     * runs become one space, and then the first 100 characters lose any trailing dots and spaces.
     * A blank result becomes "export".
     */
    fun sanitizeName(s: String): String {
        val trimmed = s.trim()
        val sanitized = trimmed.replace(Regex("[<>:\"/\\\\|?*]"), "_").replace(Regex("\\s+"), " ")
        val shortened = sanitized.take(100).trim('.', ' ')
        return shortened.ifBlank { "export" }
    }
}
