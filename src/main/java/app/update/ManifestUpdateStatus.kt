package app.update

/**
 * Result of an app-update check that carries the store's manifest when an update is available
 * ([AvailableManifestStatus]).
 */
sealed class ManifestUpdateStatus
