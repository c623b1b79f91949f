/*
 * Classifies a file as ECLERK, legacy ECL or unknown by what it contains, then uses that result to
 * decide whether a file is supported and to build a config file name. detectFileType is the shared
 * core, and both isSupportedFile and resolveConfigName call it. normalizeExtension narrows a
 * caller-supplied name down to an extension found in eclExtensions.
 */
package app.filetype

import app.legacy.hasValidFooter
import java.io.File

object EclFileDetector {

    val eclExtensions = setOf("ecl", "eclerk")

    val documentExtensions = setOf(
        "pdf", "jpg", "jpeg", "png", "gif", "webp", "bmp", "svg",
        "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf",
        "zip", "rar", "7z", "apk", "mp3", "mp4", "wav", "html", "htm",
    )

    val eclMagic = "ECLK".toByteArray(Charsets.UTF_8)

    fun detectFileType(source: File): EclFileType {
        // A path that is not a regular file, or is under 12 bytes, is UNKNOWN without being
        // opened, and runCatching turns any read or footer-check failure into UNKNOWN as well.
        return if (!source.isFile || source.length() < 12L) EclFileType.UNKNOWN
        else runCatching {
            val first = source.inputStream().use { input ->
                val header = ByteArray(4)
                // A single read may return fewer than four bytes; first is then null, so only the
                // footer check can classify the file.
                val count = input.read(header)
                header.takeIf { count == 4 }
            }
            when {
                first != null && first.contentEquals(eclMagic) -> EclFileType.ECLERK
                source.hasValidFooter() -> EclFileType.LEGACY_ECL
                else -> EclFileType.UNKNOWN
            }
        }.getOrDefault(EclFileType.UNKNOWN)
    }

    fun normalizeExtension(value: String?): String? {
        // Returns the lowercased extension only when it is ecl or eclerk, so "Data.ECLERK" gives
        // "eclerk" while "a.pdf" and "ecl" give null.
        if (value.isNullOrBlank() || '.' !in value) return null
        val ext = value.substringAfterLast('.', "")
            .lowercase()

        return ext.takeIf(eclExtensions::contains)
    }

    fun isSupportedFile(source: File, value: String?): Boolean {
        if (!source.isFile || source.length() < 12L) {
            return false
        }

        val ext = normalizeExtension(value)
            ?: source.extension
                .lowercase()
                .takeIf(String::isNotBlank)

        // An ECL extension in value overrides the file's own extension. Otherwise a document
        // extension rejects the file before its content is read, so a.pdf starting with ECLK is
        // unsupported.
        val isDocExt = ext != null && ext in documentExtensions
        return !isDocExt && detectFileType(source) != EclFileType.UNKNOWN
    }

    fun resolveConfigName(
        source: File,
        value: String?,
    ): String {
        val type = detectFileType(source)
        val ext = when (type) {
            EclFileType.LEGACY_ECL -> "ecl"
            EclFileType.ECLERK -> "eclerk"

            EclFileType.UNKNOWN -> {
                val raw = source.extension.lowercase()
                if (raw in eclExtensions) raw else "ecl"
            }
        }

        val v = value.orEmpty().trim()

        // For an ECLERK file, "" gives config.eclerk, "backup" gives backup.eclerk, "notes.txt"
        // gives notes.eclerk, and "x.ecl" is returned exactly as written.
        return when {
            v.isEmpty() ->
                "config.$ext"

            normalizeExtension(v) != null ->
                v
            '.' !in v ->
                "$v.$ext"
            else ->
                "${v.substringBeforeLast('.')}.$ext"
        }
    }
}
