package app.datetime

import alert2.AlertManager.appContext
import app.cache.Caches
import app.datetime.NavCheckpoint.folderSize as directorySize
/* left out of the build with the members that use them (README)
import app.dispatch.BuildConfig
import app.dispatch.startMonitoring
import app.services.ServiceLocator
import app.tasks.runPendingTasks
import app.update.NoUpdate
import app.update.UpdateCheckResult
*/
import app.storage.JsonCacheStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

object CacheCleanupJob {

    // Drops in-memory and on-disk caches, then reports what is still held.
    suspend fun clearCaches(): CacheUsage {
        MemoryCacheRegistry.clearAll()
        val caches = Caches.shared
        caches.memoryCache.clear()
        caches.secondaryCache.clear()
        clearCacheDir()
        JsonCacheStore.cachedValue = null
        // Measuring walks the cache directory, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { measureCacheUsage() }
    }

    fun measureCacheUsage(): CacheUsage {
        val diskBytes = cacheDirSize()
        var memoryBytes = 0L
        val registry = MemoryCacheRegistry.entries
        // Locking the registry keeps concurrent registrations from changing the list during
        // pruning and summing.
        synchronized(registry) {
            // Forget caches that have already been collected
            registry.removeAll { it.get() == null }
            // An entry may be collected after pruning, so mapNotNull re-checks it and holds strong
            // references while summing.
            val live = registry.mapNotNull { it.get() }
            for (cache in live) {
                memoryBytes += cache.sizeBytes()
            }
        }
        // The reported memory is the registry caches plus the shared memory cache. The secondary
        // cache is not counted.
        return CacheUsage(diskBytes, memoryBytes + Caches.shared.memoryCache.sizeBytes)
    }

    /* left out of the build: runPendingTasks, startMonitoring, ServiceLocator, BuildConfig and the update results are
       in no file of the tree, and nothing in the build calls these members (README)
    suspend fun runPendingTasksJob() {
        runPendingTasks()
    }

    */
    @OptIn(InternalResourceApi::class)
    suspend fun loadPlotlyScript(): ByteArray =
        readResourceBytes("composeResources/eclerkmp.common.generated.resources/files/plotly-2.35.2.min.js")

    /*
    suspend fun runPendingTasksStep() {
        runPendingTasks()
    }

    suspend fun checkForUpdate(): UpdateCheckResult {
        val appVersion = runCatching {
            BuildConfig::class.java.getField("VERSION_NAME").get(null) as String
        }.getOrElse { "1.0.0" }
        // Without a registered checker, or when the check yields null, the result is NoUpdate.
        val checker = ServiceLocator.updateChecker ?: return NoUpdate
        return checker.check(true) ?: NoUpdate
    }

    */
    val isPositive: suspend (Int) -> Boolean = { count -> count > 0 }

    /*
    suspend fun startMonitoringInBackground() {
        withContext(Dispatchers.IO) { startMonitoring() }
    }
    */

    // Returns the cache directory size measured before its contents are deleted.
    private fun clearCacheDir(): Long {
        // Without a context nothing is deleted and 0 is reported.
        val cacheDir = appContext()?.cacheDir ?: return 0L
        val size = directorySize(cacheDir)
        // Only the children are deleted, so the cache directory itself remains.
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        return size
    }

    private fun cacheDirSize(): Long {
        val cacheDir = appContext()?.cacheDir ?: return 0L
        return directorySize(cacheDir)
    }
}
