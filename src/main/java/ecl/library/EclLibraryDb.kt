/*
 * Serializable library index holding a schema version, the stored file records and an optional
 * last-sync timestamp.
 */
package ecl.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garvimex.android.ecl.EclLibraryDb")
data class EclLibraryDb(
    val version: Int = 1,
    val records: List<EclLibraryRecord> = emptyList(),
    val lastSyncMs: Long? = null,
)
