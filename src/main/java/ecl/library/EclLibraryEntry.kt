/*
 * Pairs a library record with its file and derives a format kind and a safe file name from the
 * record.
 */
package ecl.library

import app.util.CompatHelper
import ecl.library.EclLibraryRecord as LibraryRecord
import java.io.File

data class EclLibraryEntry(
    val record: LibraryRecord,
    val file: File,
) {
    /**
     * The format is lowercased first, so "ECLERK" also gives ECLERK and anything unmatched gives
     * OTHER.
     */
    fun detectFormat(): FileFormat = when (record.format.lowercase()) {
        "eclerk" -> FileFormat.ECLERK
        "ecl" -> FileFormat.ECL
        else -> FileFormat.OTHER
    }

    fun fileName(): String =
        CompatHelper.toSafeFileName("${record.displayName}.${record.format}")
}
