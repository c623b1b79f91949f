/*
 * Finds and reads the JSON list of push recipients. The directory comes from the storage.rootDir
 * setting or, when that is blank, from a folder under the user's home, and it is created if
 * missing.
 */
package alert2

import com.russhwolf.settings.Settings
import java.io.File
import kotlinx.serialization.json.Json

object RecipientStore {
    /**
     * ignoreUnknownKeys lets files with extra fields still decode.
     */
    val json = Json { ignoreUnknownKeys = true; prettyPrint = true }

    fun getRecipientsFile(): File {
        val rootDir = Settings().getString("storage.rootDir", "").trim()
        val baseDir = if (rootDir.isNotBlank()) rootDir else File(System.getProperty("user.home"), "eclerk-data").absolutePath
        val dir = File(baseDir);
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "mobile-fcm-recipients.json")
    }

    fun loadRecipients(): List<FcmRecipient> {
        // A missing file, a read error or a parse error each give an empty list.
        return try {
            val file = getRecipientsFile();
            if (!file.exists()) return emptyList()
            json.decodeFromString<List<FcmRecipient>>(file.readText())
        } catch (e: Throwable) {
            emptyList()
        }
    }

}
