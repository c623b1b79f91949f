/*
 * Holds one saved report file with its format, byte size and modification time.
 */
package app.report2

import java.io.File

data class SavedReportEntry(@JvmField val file: File, val format: FileMeta, val sizeBytes: Long, val modifiedMs: Long)
