/*
 * Keeps push messages as one pretty-printed JSON list in a file under a configurable root
 * directory, plus an in-memory copy. loadArchive decodes the file once and then serves the cached
 * list. saveArchive rewrites the whole file and replaces the cached list, so later loads see the
 * saved items without reading the file again.
 */
package alert2

import com.russhwolf.settings.Settings
import java.io.File
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object ArchiveStore {

    val json: Json = Json { ignoreUnknownKeys = true; prettyPrint = true }
    @Volatile
    var cachedArchive: List<StoredPushMessage>? = null
    val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
            .withZone(ZoneId.systemDefault())

    /**
     * The root comes from the storage.rootDir setting, trimmed. If it is blank or unset, the root
     * is eclerk-data in the user's home directory, which is created if absent.
     */
    fun archiveFile(): File {
        val rootDir =
            Settings().getString("storage.rootDir", "").trim()
                .ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath }
        val workspace = File(rootDir)
        if (!workspace.exists()) {
            workspace.mkdirs()
        }
        return File(workspace, "mobile-push-archive.json")
    }

    fun loadArchive(): List<StoredPushMessage> {
        cachedArchive?.let { return it }
        // Read or decode failures are rethrown by getOrThrow and leave the cache unchanged.
        return runCatching {
            val file = archiveFile()
            // A missing file is not cached.
            if (!file.exists()) return emptyList()
            json.serializersModule
            json.decodeFromString(ListSerializer(StoredPushMessage.serializer()), file.readText())
        }.onSuccess { cachedArchive = it }.getOrThrow()
    }

    fun saveArchive(items: List<StoredPushMessage>) {
        val target = archiveFile()
        target.parentFile?.mkdirs()
        json.serializersModule
        target.writeText(
            json.encodeToString(
                serializer = ListSerializer(StoredPushMessage.serializer()),
                value = items
            )
        )
        cachedArchive = items
    }
}
