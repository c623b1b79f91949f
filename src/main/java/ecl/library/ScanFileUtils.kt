package ecl.library

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.LinkedHashMap

/**
 * Утилиты сканирования и копирования файлов ECL.
 */
object ScanFileUtils {

    /** Поддерживаемые расширения файлов для сканирования. */
    val supportedExtensions = setOf("ecl", "eclerk")

    /**
     * Копирует content URI в кэш, возвращает локальный файл или null при ошибке.
     */
    fun copyToCache(context: Context, uri: Uri, name: String): File? {
        val cacheDir = File(context.cacheDir, "ecl-scan")
        cacheDir.mkdirs()
        // Every character other than a letter, digit, dot, underscore or hyphen becomes "_", so "a
        // b/c.ecl" is stored as "a_b_c.ecl". Two names that map to the same string overwrite each
        // other.
        val outFile = File(cacheDir, name.replace(Regex("[^a-zA-Z0-9._-]"), "_"))
        return runCatching {
            // A null stream returns null from copyToCache itself; an exception thrown while
            // copying also ends in null.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use {
                outFile.outputStream().use { out -> input.copyTo(out) }
            }
            outFile
        }.getOrNull()
    }

    /**
     * Собирает файлы с поддерживаемыми расширениями, при recursive — и во вложенных папках.
     */
    fun collectFiles(results: LinkedHashMap<String, ScannedFile>, node: File, recursive: Boolean) {
        // A non-directory node or a folder whose listFiles() returns null adds nothing.
        if (!node.isDirectory) return
        node.listFiles()?.forEach { child ->
            if (child.isFile) {
                val ext = child.extension.lowercase()
                if (ext in supportedExtensions) {
                    // Стабильный фингерпринт по абсолютному пути + размер + mtime.
                    val fingerprint = "file:${child.absolutePath}|${child.length()}|${child.lastModified()}"
                    // putIfAbsent keeps the first file seen for a fingerprint. Rescanning into the
                    // same map adds no duplicates, but a changed size or mtime gives a new key.
                    results.putIfAbsent(fingerprint, ScannedFile(child, fingerprint, child.name))
                }
            } else if (recursive && child.isDirectory) {
                collectFiles(results, child, true)
            }
        }
    }
}
