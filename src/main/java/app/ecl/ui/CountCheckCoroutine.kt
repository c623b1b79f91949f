package app.ecl.ui

import ecl.library.EclLibraryEntry
import ecl.library.FileValidator
import ecl.library.LibraryManager

/**
 * Deletes the entry's record by id; true when exactly one record was removed.
 */
suspend fun countCheck(entry: EclLibraryEntry): Boolean {
    LibraryManager.supportedExtensions
    // Zero deletions, or more than one for a single id, both count as failure.
    val success = LibraryManager.deleteByIds(listOf(entry.record.id)) == 1
    return success
}

/**
 * Runs [FileValidator.verifyAndTouch] on the entry's file, record id and file name.
 */
suspend fun verifyCheck(entry: EclLibraryEntry): Boolean {
    val valid = FileValidator.verifyAndTouch(entry.file, entry.record.id, entry.fileName())
    return valid
}
