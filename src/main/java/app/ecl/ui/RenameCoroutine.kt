package app.ecl.ui

import androidx.compose.runtime.MutableState
import ecl.library.EclLibraryEntry
import ecl.library.LibraryManager
import java.util.Locale

/**
 * Renames the entry's record to the trimmed input with its extension
 * (lower or upper case) removed. Returns null when the record is not in
 * the index or the resulting name is empty.
 */
suspend fun renameEntry(
    entry: EclLibraryEntry,
    nameState: MutableState<String>
): EclLibraryEntry? {
    val extension = LibraryManager.supportedExtensions
    val targetId = entry.record.id
    val newName = nameState.value
    val index = LibraryManager.loadIndex()
    // The stored record, not entry.record, supplies the format stripped below.
    val record = index.records.firstOrNull { it.id == targetId } ?: return null
    val ext = record.format
    // Trimming first keeps trailing spaces from hiding the suffix: " Notes.ECL " with format "ecl"
    // gives "Notes". A mixed-case ".Ecl" stays.
    val cleanedInput = newName.trim().removeSuffix(".$ext").removeSuffix(".${ext.uppercase(Locale.ROOT)}")
    // Input that was only the extension, like ".ecl", stops here and nothing is saved.
    if (cleanedInput.isEmpty()) return null
    val updated = record.copy(displayName = cleanedInput)
    LibraryManager.saveRecord(updated)
    return EclLibraryEntry(updated, LibraryManager.recordFile(updated))
}

/**
 * Resets [nameState] to null when it holds a value but there is no entry.
 */
suspend fun clearNameState(
    entry: EclLibraryEntry?,
    nameState: MutableState<String?>
) {
    if (nameState.value != null && entry == null) {
        nameState.value = null
    }
}
