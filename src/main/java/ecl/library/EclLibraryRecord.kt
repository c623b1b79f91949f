/*
 * Describes one serializable index entry for an imported file: its stored copy name, size,
 * timestamps, optional device details and the source fingerprint that detects re-imports.
 */
package ecl.library

import kotlinx.serialization.Serializable

@Serializable
data class EclLibraryRecord(
    val id: String,
    val displayName: String,
    val storageFileName: String,
    val format: String,
    val sizeBytes: Long,
    val fileModifiedMs: Long,
    val importedAtMs: Long,
    val lastOpenedAtMs: Long? = null,
    val deviceTypeTitle: String? = null,
    val serialNumber: String? = null,
    val sessionCount: Int? = null,
    val sourceFingerprint: String? = null,
)
