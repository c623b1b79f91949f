/*
 * Status that carries a full update manifest; it prints as Available(manifest=...).
 */
package app.update

data class AvailableManifestStatus(val manifest: UpdateManifest) : ManifestUpdateStatus() {
    override fun toString(): String = "Available(manifest=$manifest)"
}
