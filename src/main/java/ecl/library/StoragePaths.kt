/*
 * Resolves storage locations and creates missing folders: the library index file under a
 * configurable root and a files folder under the chart directory. It also holds the shared Json
 * and the loaded-library cache.
 */
package ecl.library

import app.chart2.ChartScreen
import com.russhwolf.settings.Settings
import java.io.File
import kotlinx.serialization.json.Json

internal object StoragePaths {
    /**
     * Unknown keys are skipped when reading, and defaults, nulls included, are written.
     */
    val json = Json {
        ignoreUnknownKeys = true
        prettyPrint = true
        encodeDefaults = true
    }

    /** Кэш загруженной библиотеки. */
    @Volatile
    var cachedLibrary: EclLibraryDb? = null

    fun libraryFile(): File {
        // A blank setting falls back to eclerk-data in the user home.
        val root = Settings().getString("storage.rootDir", "")
            .trim()
            .ifBlank {
                val home = System.getProperty("user.home")
                File(home, "eclerk-data").absolutePath
            }
            .let(::File)
        if (!root.exists()) {
            root.mkdirs()
        }
        return File(root, "ecl-library.json")
    }

    fun filesDir(): File =
        File(ChartScreen.getEclDirectory(), "files").apply {
            if (!exists()) {
                mkdirs()
            }
        }
}
