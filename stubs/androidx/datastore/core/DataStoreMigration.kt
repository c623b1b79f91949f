// Stand-in for androidx.datastore:datastore-core (not in the build yet; served by Google's Maven
// repository): only the two interfaces CompatHelper.runMigrations uses. Drop this file when the
// real artifact is added; the callers need no change.
package androidx.datastore.core

/** A migration of stored data, run once before the store is first read. */
interface DataMigration<T> {
    suspend fun shouldMigrate(currentData: T): Boolean

    suspend fun migrate(currentData: T): T

    suspend fun cleanUp()
}

/** The store's update entry point handed to initialisers. */
interface InitializerApi<T> {
    suspend fun updateData(transform: suspend (t: T) -> T): T
}
