package ecl.library

import java.io.File

/**
 * Файл, найденный при сканировании папки.
 */
data class ScannedFile(
    val file: File,
    val fingerprint: String,
    val displayName: String,
)
