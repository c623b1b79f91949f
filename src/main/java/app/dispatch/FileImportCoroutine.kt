/*
 * Runs one of several small tasks chosen by the constructor's caseIndex and returns that task's
 * result as Any?, so each caller must know which index it built and what type comes back. Indices
 * 0 to 9 are one-step jobs: timing startup, getting the Choreographer, clearing a feedback flag,
 * starting screen timers, filling a font cache and listing the library. Any other index runs a
 * four-step library sync. It imports and deletes loose files in the ECL directory, reads known
 * fingerprints from the index, scans folders and MediaStore, then imports unseen files and stamps
 * the sync time. The sync returns the available list paired with the count of new imports.
 */
package app.dispatch

import android.content.ContentUris
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Choreographer
import app.chart2.ChartScreen
import app.feedback.FeedbackHelper
import app.logging.Timing
import app.report.ReportPdfExporter
import app.resources.StartupInitializers
import ecl.library.LibraryManager
import ecl.library.ScanFileUtils
import ecl.library.ScannedFile
import ecl.library.StoragePaths
import eclerkmp.common.generated.resources.Res
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * caseIndex is fixed at construction, and every value outside 0..9, negatives included, falls to
 * the sync branch.
 */
class FileImportCoroutine(private val caseIndex: Int) {
    /**
     * The result argument is never read; the branch alone decides the return value, which is Unit
     * for most small cases.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                Timing.measure("StartupPerf", "appOnStart") { StartupInitializers.init() }
                Unit
            }
            1 -> {
                Choreographer.getInstance()
            }
            2 -> {
                Unit
            }
            3 -> {
                Unit
            }
            4 -> {
                val cache = ReportPdfExporter.FONT_BYTES_CACHE
                if (cache.get() == null) {
                    // The font is read only while the cache is empty. runBlocking holds this
                    // thread until the resource read finishes, and later calls skip the read once
                    // bytes are cached.
                    cache.set(runBlocking { Res.readBytes("files/DejaVuSans.ttf") })
                }
                Unit
            }
            5 -> {
                // Cases 5 and 6 do the same thing and clear the pending feedback gate.
                FeedbackHelper.gatePending = false
                Unit
            }
            6 -> {
                FeedbackHelper.gatePending = false
                Unit
            }
            7 -> {
                Timing.start("screen:chart")
                Unit
            }
            8 -> {
                Timing.start("screen:data")
                Unit
            }
            9 -> {
                // Returns the library listing as it stands, without the sync that the default
                // branch runs first.
                LibraryManager.listAvailable()
            }
            else -> {
                // 1. Подхватить файлы из /ECL/
                val supported = LibraryManager.supportedExtensions
                val eclDir = ChartScreen.getEclDirectory()
                // listFiles returns null when the directory is missing or unreadable, which skips
                // this step. The extension is lowercased before the check, so "A.ECL" passes when
                // "ecl" is supported.
                eclDir.listFiles()?.filter {
                    it.isFile && it.extension.lowercase() in supported &&
                        it.parentFile?.absolutePath == eclDir.absolutePath
                }
                    ?.forEach { file ->
                        val fp = LibraryManager.fingerprint(file)
                        // A null record means the import did not succeed, and the file is then
                        // left where it is.
                        val record = LibraryManager.importFile(file, file.name, fp)
                        // The source is deleted after a successful import, so the step 3 scan of
                        // this same directory no longer sees it.
                        if (record != null) file.delete()
                    }
                // 2. Собрать fingerprints из индекса
                val indexed = LibraryManager.loadIndex().records
                    .mapNotNull { it.sourceFingerprint }.toMutableSet()
                // 3. Сканировать папки и MediaStore
                val context = FeedbackHelper.appContext
                // Without an application context no folder or MediaStore scan runs, so step 4
                // imports nothing, but the index still gets a new lastSyncMs.
                val files: List<ScannedFile> = if (context == null) {
                    emptyList()
                } else {
                    // Every source below writes into this one map, and insertion order is kept, so
                    // step 4 imports entries in the order the sources were scanned.
                    val byKey = LinkedHashMap<String, ScannedFile>()
                    // The export directory is ChartScreen.exportPath when it is set, otherwise a
                    // fixed-name subfolder of public Downloads. It is created if missing so the
                    // scan has a directory to walk.
                    val exportDir = File(
                        ChartScreen.exportPath ?: File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            "examplevendor",
                        ).absolutePath
                    )
                    if (!exportDir.exists()) {
                        exportDir.mkdirs()
                    }
                    ScanFileUtils.collectFiles(byKey, exportDir, true)
                    ScanFileUtils.collectFiles(byKey, ChartScreen.getEclDirectory(), false)
                    context.getExternalFilesDir(null)?.let { ScanFileUtils.collectFiles(byKey, it, true) }
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let {
                        ScanFileUtils.collectFiles(byKey, it, true)
                    }
                    // On API 29 and up, shared files are found through MediaStore queries. Older
                    // versions take the else branch and walk Downloads, its fixed-name subfolder
                    // and Documents directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val resolver = context.contentResolver
                        val collections = buildList {
                            if (Build.VERSION.SDK_INT >= 29) {
                                add(MediaStore.Downloads.EXTERNAL_CONTENT_URI)
                            }
                            // The Files collection covers all external media, so an item already
                            // found in Downloads can come back here under a different URI and
                            // therefore a different key.
                            add(MediaStore.Files.getContentUri("external"))
                        }
                        val projection = arrayOf("_id", "_display_name", "_size", "date_modified")
                        // Matched names are checked again below against
                        // ScanFileUtils.supportedExtensions after lowercasing, so only those
                        // extensions pass, whatever the query returns.
                        val patterns = arrayOf("%.ecl", "%.ECL", "%.eclerk", "%.ECLERK")
                        for (collection in collections) {
                            // A query that throws yields null and that collection is skipped
                            // rather than ending the sync; use closes the cursor after the loop.
                            runCatching {
                                resolver.query(
                                    collection,
                                    projection,
                                    "(_display_name LIKE ? OR _display_name LIKE ? OR _display_name LIKE ? OR _display_name LIKE ?)",
                                    patterns,
                                    null,
                                )
                            }.getOrNull()?.use { cursor ->
                                val idCol = cursor.getColumnIndexOrThrow("_id")
                                val nameCol = cursor.getColumnIndexOrThrow("_display_name")
                                val sizeCol = cursor.getColumnIndexOrThrow("_size")
                                val modifiedCol = cursor.getColumnIndexOrThrow("date_modified")
                                while (cursor.moveToNext()) {
                                    // Rows with no display name are skipped.
                                    val name = cursor.getString(nameCol) ?: continue
                                    // For example, "Trip.Backup.ECL" gives "ecl", and a name with
                                    // no dot gives an empty extension.
                                    val ext = name.substringAfterLast('.', "").lowercase()
                                    if (ext in ScanFileUtils.supportedExtensions) {
                                        val id = cursor.getLong(idCol)
                                        val size = cursor.getLong(sizeCol)
                                        // date_modified хранится в секундах
                                        val modifiedMs = cursor.getLong(modifiedCol) * 1000L
                                        val itemUri = ContentUris.withAppendedId(collection, id)
                                        // Example: id 42, size 2048 and date_modified 5 give
                                        // "content:<collection uri>/42|2048|5000". A changed size
                                        // or modification time therefore makes a new key.
                                        val key = "content:$itemUri|$size|$modifiedMs"
                                        // Checking before copying avoids a second cache copy when
                                        // this key was already collected in this run. putIfAbsent
                                        // below keeps the first entry in any case.
                                        if (!byKey.containsKey(key)) {
                                            val copied = ScanFileUtils.copyToCache(context, itemUri, name)
                                            if (copied != null) {
                                                // The copy takes the MediaStore modification time,
                                                // so its timestamp follows the source rather than
                                                // the moment of copying.
                                                copied.setLastModified(modifiedMs)
                                                byKey.putIfAbsent(key, ScannedFile(copied, key, name))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        ScanFileUtils.collectFiles(byKey, downloads, true)
                        ScanFileUtils.collectFiles(byKey, File(downloads, "examplevendor"), true)
                        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        ScanFileUtils.collectFiles(byKey, documents, true)
                    }
                    // Файлы из самой библиотеки не импортируются повторно
                    val libraryPath = StoragePaths.filesDir().absolutePath
                    byKey.values.filter { !it.file.absolutePath.startsWith(libraryPath) }
                }
                // 4. Импортировать новые
                var added = 0
                // Each newly imported fingerprint is added to indexed, so two entries with the
                // same fingerprint import only once per run. Entries whose import returns null are
                // left out of both the set and the count.
                files.forEach { scanned ->
                    if (scanned.fingerprint !in indexed) {
                        val record = LibraryManager.importFile(
                            scanned.file, scanned.displayName, scanned.fingerprint
                        )
                        if (record != null) { indexed.add(scanned.fingerprint); added++ }
                    }
                }
                // The index is loaded again here instead of reusing the copy from step 2, and only
                // lastSyncMs is replaced before saving.
                LibraryManager.saveIndex(
                    LibraryManager.loadIndex().copy(lastSyncMs = System.currentTimeMillis())
                )
                // Example: if three of five scanned files are new and import, the second value is
                // 3. The first value is the listing taken after those imports.
                Pair(LibraryManager.listAvailable(), added)
            }
        }
    }
}
