/*
 * Serializable description of a published update. Only versionSemver, downloadUrl and sha256 lack
 * defaults, so all three must be present when the manifest is decoded.
 */
package app.update

import kotlinx.serialization.Serializable

@Serializable
data class UpdateManifest(
    val product: String = "EClerk 2.0",
    val versionSemver: String,
    val versionBuild: String = "",
    val publishedAt: String = "",
    val downloadUrl: String,
    val sha256: String,
    val sizeBytes: Long = 0,
    val releaseNotesRu: String = "",
    val releaseNotesEn: String = "",
) {
    /**
     * Builds a manifest from a version alone, with an empty download link and an empty hash.
     */
    constructor(versionSemver: String) : this(
        versionSemver = versionSemver,
        downloadUrl = "",
        sha256 = "",
    )
}
