/*
 * Keeps a library of imported device files by copying each supported source into the app's files
 * directory under a random name and recording it in a JSON index. Reads go through loadIndex,
 * which serves StoragePaths.cachedLibrary when it is set and otherwise loads the file and caches
 * the result. saveIndex writes the file and replaces that cache, so each change follows the order
 * load, modify, save. A new import or a deletion that removes something bumps
 * LibraryRevision.revision.
 */
package ecl.library

import app.report.ChartRenderer
import app.report.EclerkFileParser
import app.filetype.EclFileDetector
import app.filetype.EclFileType
import app.util.CompatHelper
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.io.File
import java.util.UUID

object LibraryManager {
    val supportedExtensions: Set<String> = EclFileDetector.eclExtensions

    /**
     * The same path, size and modification time give the same key, e.g. "/tmp/a.ecl|2048|5000";
     * touching or resizing the file makes it count as a new import.
     */
    fun fingerprint(file: File): String = "${file.absolutePath}|${file.length()}|${file.lastModified()}"

    /**
     * Hides index entries whose stored copy is gone or lacks a supported extension, and lists the
     * newest import first.
     */
    fun listAvailable(): List<EclLibraryEntry> =
        loadIndex().records
            .mapNotNull { record ->
                val file = recordFile(record)
                if (!file.isFile) {
                    null
                } else {
                    EclLibraryEntry(record, file)
                }
            }
            .filter { it.file.isFile && it.file.extension.lowercase() in supportedExtensions }
            .sortedByDescending { it.record.importedAtMs }

    fun importFile(
        source: File,
        displayNameOverride: String? = null,
        fingerprintOverride: String? = null,
    ): EclLibraryEntry? {
        // Unsupported sources return null before anything is read or written.
        if (!EclFileDetector.isSupportedFile(source, displayNameOverride)) return null

        val format = EclFileDetector.detectFileType(source)
        // Stored copies keep only two extensions: eclerk files stay eclerk, and every other
        // detected type is stored as ecl.
        val storageExtension = when (format) {
            EclFileType.ECLERK -> "eclerk"
            else -> "ecl"
        }
        val fingerprint = fingerprintOverride ?: fingerprint(source)
        // Reuse an earlier import of the same source file
        val existing = loadIndex().records.firstOrNull { it.sourceFingerprint == fingerprint }
        // A match returns the earlier entry without copying, parsing or bumping the revision.
        if (existing != null) {
            val existingFile = recordFile(existing)
            return EclLibraryEntry(existing, existingFile)
        }

        // Parsing only fills in metadata; any failure falls back to null details with the format
        // guessed from the extension, so an unreadable file still imports.
        val meta = runCatching {
            if (source.extension.lowercase() == "eclerk") {
                val result = EclerkFileParser.parseFile(source)
                Meta(
                    deviceTypeTitle = result.device.type.typeTitle(),
                    serialNumber = result.device.serialNumber.toString(),
                    sessionCount = result.data?.sessionOrder?.size,
                    format = FileFormat.ECLERK
                )
            } else {
                val (device, data) = ChartRenderer.parseEcl(source)
                Meta(
                    deviceTypeTitle = device.type.typeTitle(),
                    serialNumber = device.serialNumber.toString(),
                    sessionCount = data?.sessionOrder?.size,
                    format = FileFormat.ECL
                )
            }
        }.getOrElse {
            Meta(
                deviceTypeTitle = null,
                serialNumber = null,
                sessionCount = null,
                format = when (source.extension.lowercase()) {
                    "eclerk" -> FileFormat.ECLERK
                    "ecl" -> FileFormat.ECL
                    else -> FileFormat.OTHER
                }
            )
        }

        // A fresh random id names the copy, so separate imports don't share a stored file even
        // when their display names are equal.
        val id = UUID.randomUUID().toString()
        val storageFileName = "$id.$storageExtension"
        val dest = File(StoragePaths.filesDir(), storageFileName)
        // If the copy fails, the method returns null before the index is touched, so no record is
        // saved for it.
        runCatching { source.copyTo(dest, overwrite = true) }.getOrNull() ?: return null

        val now = System.currentTimeMillis()
        // The storage extension is stripped only in lower or upper case, e.g. a safe name
        // "Run.ecl" becomes "Run" while "Run.Ecl" is kept.
        val displayName = CompatHelper.toSafeFileName(
            EclFileDetector.resolveConfigName(source, displayNameOverride)
        )
            .removeSuffix(".$storageExtension")
            .removeSuffix(".${storageExtension.uppercase()}")
        // A source whose lastModified is 0 (unknown) gets the import time as its modification
        // time.
        val record = EclLibraryRecord(
            id = id,
            displayName = displayName,
            storageFileName = storageFileName,
            format = storageExtension,
            sizeBytes = dest.length(),
            fileModifiedMs = source.lastModified().takeIf { it > 0 } ?: now,
            importedAtMs = now,
            deviceTypeTitle = meta.deviceTypeTitle,
            serialNumber = meta.serialNumber,
            sessionCount = meta.sessionCount,
            sourceFingerprint = fingerprint,
        )
        saveRecord(record)
        // Signals a library change only after the record is saved.
        LibraryRevision.revision.value += 1
        return EclLibraryEntry(record, recordFile(record))
    }

    fun loadIndex(): EclLibraryDb {
        val json = StoragePaths.json
        // The cached index wins over the file, so the file is not reread while the cache is set.
        StoragePaths.cachedLibrary?.let { return it }
        // A missing or unparseable index yields an empty library, which is then cached like a
        // loaded one.
        return runCatching {
            val libraryFile = StoragePaths.libraryFile()
            if (!libraryFile.exists()) {
                EclLibraryDb()
            } else {
                json.decodeFromString<EclLibraryDb>(libraryFile.readText())
            }
        }.getOrElse { EclLibraryDb() }.also { StoragePaths.cachedLibrary = it }
    }

    fun saveIndex(db: EclLibraryDb) {
        val json = StoragePaths.json
        val libraryFile = StoragePaths.libraryFile()
        // Creates the parent directory first so the write works when it doesn't exist yet.
        libraryFile.parentFile?.mkdirs()
        libraryFile.writeText(json.encodeToString(db))
        // Updating the cache after the write keeps later loadIndex calls in line with the file.
        StoragePaths.cachedLibrary = db
    }

    fun saveRecord(record: EclLibraryRecord) {
        val db = loadIndex()
        // Replaces any record with the same id and appends it at the end; order is irrelevant to
        // listAvailable, which sorts by import time.
        saveIndex(
            db.copy(
                records = db.records
                    .filterNot { it.id == record.id }
                    .plus(record),
            )
        )
    }

    fun deleteByIds(ids: Collection<String>): Int {
        if (ids.isEmpty()) return 0
        // Duplicate ids collapse here, so each matching record is deleted and counted once.
        val idSet = ids.toSet()
        val db = loadIndex()
        var deleted = 0
        db.records.forEach { record ->
            if (record.id in idSet) {
                /**
                 * The count includes the record even if deleting its stored file fails, since the
                 * result of delete is ignored.
                 */
                recordFile(record).delete()
                deleted++
            }
        }
        val kept = db.records.filterNot { it.id in idSet }
        saveIndex(db.copy(records = kept))
        // Only a real deletion bumps the revision; the index is rewritten either way.
        if (deleted > 0) {
            LibraryRevision.revision.value += 1
        }
        return deleted
    }

    /**
     * Resolves a record's stored copy in the files directory; the file may not exist.
     */
    fun recordFile(record: EclLibraryRecord): File = File(StoragePaths.filesDir(), record.storageFileName)
}
