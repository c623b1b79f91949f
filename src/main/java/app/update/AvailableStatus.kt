/*
 * Update status that names only the version string of an available update.
 */
package app.update

data class AvailableStatus(val versionSemver: String) : UpdateStatus() {
    override fun toString(): String = "Available(versionSemver=$versionSemver)"
}
