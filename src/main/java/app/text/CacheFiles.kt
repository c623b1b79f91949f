package app.text

import app.dispatch.AppContextHolder
import java.io.File

/**
 * Writes [text] (UTF-8) to a new file with the [extension] in the app's cache folder, which the
 * FileProvider shares. On failure [onError] gets the cause and null is returned.
 */
fun writeCacheFile(text: String, extension: String, onError: (Throwable) -> Unit): File? =
    runCatching {
        val dir = checkNotNull(AppContextHolder.context) { "no application context" }.cacheDir
        File(dir, "export_${System.currentTimeMillis()}.$extension").apply { writeText(text) }
    }.onFailure(onError).getOrNull()
