package app.dispatch

import alert2.AlertHelper
import alert2.AlertSettings
import alert2.ArchiveStore
import alert2.StoredPushMessage

import app.chart2.ChartScreen
import app.feedback.FeedbackHelper
import app.filetype.EclFileDetector
import app.logging.Logger2

import d7.u_2

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.core.splashscreen.SplashScreen

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.HashMap

import ru.rustore.sdk.universalpush.domain.model.UniversalRemoteMessage
import ru.rustore.sdk.universalpush.listener.OnMessageReceivedListener
import ru.rustore.sdk.universalpush.listener.OnNewTokenListener
import ru.rustore.sdk.universalpush.listener.OnPushClientErrorListener

class MultiHandler(val type: Int) : OnMessageReceivedListener, OnNewTokenListener, OnPushClientErrorListener, ActivityResultCallback<Uri?>, SplashScreen.KeepOnScreenCondition, VisualTransformation {

    /**
     * A non-Uri argument throws ClassCastException here, for every type.
     */
    override fun onActivityResult(o: Uri?) {
        val uri = o as Uri?
        when (type) {
            10 -> {
                // The callback is taken and cleared before use, so it fires at most once, even
                // when saving fails.
                val pending_cellEntries = ChartScreen.pendingSoundCallback
                ChartScreen.pendingSoundCallback = null

                val sound_suffix = ChartScreen.appContext

                if (pending_cellEntries != null) {
                    var file: java.io.File? = null

                    if (uri != null && sound_suffix != null) {
                        // Any failure while saving becomes null, and the callback still runs with
                        // that null.
                        file = try {
                            saveCustomSound(sound_suffix, uri)
                        } catch (ex: Throwable) {
                            null
                        }
                    }

                    pending_cellEntries.invoke(file)
                }
            }

            11 -> {
                val callback = ChartScreen.pendingFileCallback
                ChartScreen.pendingFileCallback = null
                val input_context = ChartScreen.appContext

                // This resets the previous pick's rejection flag before the new result is checked.
                ChartScreen.pickRejected = false

                if (uri != null && input_context != null) {
                    val displayName = ChartScreen.queryDisplayName(input_context, uri)
                        ?: uri.lastPathSegment
                    // Only "eclerk", in any case, gives ".eclerk". For example, "Report.ECLERK"
                    // becomes ".eclerk", while a missing name or any other extension gives ".ecl".
                    val extension = displayName?.substringAfterLast('.', "")?.lowercase()
                    val fileSuffix = if (extension == "eclerk") ".eclerk" else ".ecl"

                    val copyResult = try {
                        copyPickedFile(input_context, uri, fileSuffix)
                    } catch (ex: Throwable) {
                        null
                    }

                    // A rejected copy is deleted from the cache and the config name is cleared, so
                    // no stale name survives.
                    if (copyResult == null || !EclFileDetector.isSupportedFile(copyResult, displayName)) {
                        // Удаляем временный файл, если он не прошёл проверку
                        copyResult?.delete()

                        ChartScreen.pickRejected = true
                        ChartScreen.pickedConfigName = null

                        callback?.invoke(null)
                    } else {
                        ChartScreen.pickedConfigName = EclFileDetector.resolveConfigName(copyResult, displayName)

                        callback?.invoke(copyResult)
                    }
                } else {
                    ChartScreen.pickedConfigName = null
                    callback?.invoke(null)
                }
            }

            12 -> {
                val sound_suffix = ChartScreen.appContext
                if (uri != null && sound_suffix != null) {
                    ChartScreen.queryDisplayName(sound_suffix, uri)
                }
            }

            else -> {
                val callback = ChartScreen.pendingSaveCallback
                ChartScreen.pendingSaveCallback = null

                val context = ChartScreen.appContext

                if (uri != null && context != null) {
                    // The target is stored before the callback runs, so the callback can already
                    // read it.
                    ChartScreen.saveTargetUri = uri

                    val displayName = ChartScreen.queryDisplayName(context, uri)
                    val extension =
                        if (displayName != null) {
                            // "a.tar.gz" gives "gz". A name without a dot, or ending in a dot,
                            // falls back to "bin".
                            val query_raw_encoding: String = displayName.substringAfterLast('.', "")
                            query_raw_encoding.ifBlank { "bin" }
                        } else {
                            "bin"
                        }

                    callback?.invoke(java.io.File.createTempFile("report_save_", ".$extension", context.getCacheDir()))
                } else {
                    // A cancelled or context-less save clears the previous target.
                    ChartScreen.saveTargetUri = null
                    callback?.invoke(null)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun accumulate2(page: String?, pageOrElement: Any?, settings: u_2) {
            val internalEntries = settings.a

            // Both checks run before any allocation, so a rejected call leaves the arrays and
            // count untouched.
            if (settings.e) {
                throw UnsupportedOperationException("Frozen collection cannot be modified")
            }

            if (settings.f) {
                throw ConcurrentModificationException()
            }

            // While the key array is still the shared u_2.g instance, real arrays of capacity d
            // are allocated before any lookup or write.
            if (internalEntries === u_2.g) {
                val initialSize = settings.d
                settings.d = initialSize
                settings.a = arrayOfNulls<String>(initialSize)
                settings.b = arrayOfNulls<Any?>(initialSize)
            }

            val entries = settings.a
            var index = -1

            if (entries !== u_2.g) {
                // A null key can only sit at slot 0, so it is found only when slot 0 holds null.
                // Otherwise index stays -1, whose inverse 0 puts null at the front.
                if (page == null) {
                    if (settings.c > 0) {
                        if (entries[0] == null) {
                            index = 0
                        }
                    }
                } else {
                    // Slot 0 is skipped when it holds the null key, because binarySearch cannot
                    // compare null with strings. Keys from start up to c stay sorted.
                    val start = if (settings.c > 0 && entries[0] == null) {
                        1
                    } else {
                        0
                    }

                    // A missing key gives -(insertionPoint) - 1. For keys [a, c] and page "b" this
                    // is -2, and inv() turns it back into 1.
                    index = java.util.Arrays.binarySearch(entries, start, settings.c, page)
                }
            }

            // An existing key is overwritten in place and the count c does not change.
            if (index >= 0) {
                settings.a[index] = page
                settings.b[index] = pageOrElement
                return
            }

            val insertionPoint = index.inv()

            // Заполненные массивы увеличиваются вдвое
            if (settings.c >= settings.d) {
                // For example, d = 4 and c = 4 gives 8 slots, and only the first c entries are
                // copied over.
                val newSize = settings.d * 2
                val oldKeys = settings.a
                val oldValues = settings.b
                settings.a = arrayOfNulls<String>(newSize)
                settings.b = arrayOfNulls<Any?>(newSize)

                java.lang.System.arraycopy(oldKeys, 0, settings.a, 0, settings.c)
                java.lang.System.arraycopy(oldValues, 0, settings.b, 0, settings.c)

                settings.d = newSize
            }

            val keysArray = settings.a
            // The tail shifts right by one. With c = 3 and insertion point 1, two entries move to
            // slots 2 and 3. Keys and values shift the same way so their pairs stay aligned.
            java.lang.System.arraycopy(keysArray, insertionPoint, keysArray, insertionPoint + 1, settings.c - insertionPoint)
            val valuesArray = settings.b
            java.lang.System.arraycopy(valuesArray, insertionPoint, valuesArray, insertionPoint + 1, settings.c - insertionPoint)

            settings.a[insertionPoint] = page
            settings.b[insertionPoint] = pageOrElement

            settings.c++
            return
        }

        private fun saveCustomSound(context: Context, uri: Uri): java.io.File? {
            val displayName = ChartScreen.queryDisplayName(context, uri) ?: "alert_sound"

            // The old setting is cleared first. If opening the input then fails, null is returned
            // and the custom sound stays cleared.
            AlertSettings.clearCustomSound()

            // "ding.wav" gives "wav" and "ding" gives "mp3". "ding." gives a blank extension,
            // which ifBlank below turns into "mp3".
            val extension = displayName.substringAfterLast('.', "mp3")

            // The file name is fixed, so a new sound with the same extension overwrites the
            // previous one.
            val target = java.io.File(context.filesDir, "alert_custom.${extension.ifBlank { "mp3" }
                }")

            val input = context.contentResolver.openInputStream(uri) ?: return null

            input.use { alert_input ->
                target.outputStream().use { stdout ->
                    alert_input.copyTo(stdout)
                }
            }

            // The path and name are stored only after the copy finishes. A copy failure propagates
            // to the caller instead.
            AlertSettings.settings.putString(
                "mobile.alert.customSoundPath",
                target.absolutePath
            )

            AlertSettings.settings.putString(
                "mobile.alert.customSoundName",
                displayName
            )

            return target
        }

        private fun copyPickedFile(context: Context, uri: Uri, extension: String): File?{
            val cacheFile = java.io.File.createTempFile("picked_", extension, context.getCacheDir())

            try {
                val inputStream = context.getContentResolver().openInputStream(uri) ?: run {
                    cacheFile.delete()
                    return null
                }

                // use closes both streams even when copying throws.
                inputStream.use { range_uq ->
                    cacheFile.outputStream().use { stdout ->
                        range_uq.copyTo(stdout)
                    }
                }
            } catch (ex: Throwable) {
                cacheFile.delete()
                throw ex
            }
            return cacheFile
        }
    }

    fun cancel() {
    }

    fun c(): Boolean {
        return false
    }

/* left out of the build: override of an obfuscated library interface (U6.a_2) that can't be identified and that nothing calls (README)
    override fun d(b: W6.b_2): Any {
        return W6.a_2.a
    }
*/

    override fun filter(nodeType: AnnotatedString): TransformedText {
        return TransformedText(nodeType, OffsetMapping.Identity)
    }

    override fun shouldKeepOnScreen(): Boolean = isEnabled()

    fun isEnabled(): Boolean {
        // Only type 0 consults FeedbackHelper. Every other type reports false.
        return if (type == 0) {
            FeedbackHelper.enabled
        } else {
            false
        }
    }

    override fun onMessageReceived(message: UniversalRemoteMessage) {
        val data = message.data
        // Messages with an empty data map are neither archived nor shown.
        if (data.isNotEmpty()) {
            // An archive that fails to load is not saved over.
            val stored = runCatching { ArchiveStore.loadArchive() }
            val archive = stored.getOrDefault(emptyList()).toMutableList()

            // The new id is one above the largest stored id. Ids [3, 7] give 8, and an empty
            // archive gives 1.
            val newId  = (archive.map { it.id }.maxOrNull() ?: 0L) + 1L
            // Собираем текст тела
            val body = data["body"]
                ?: data["message"]
                ?:                 data.entries.joinToString("\n") {
                    "${it.key}: ${it.value}"
                }

            // Время уведомления в нужном формате
            val timeNow = ArchiveStore.dateFormatter.format(Instant.now())

            // Мапим параметры:
            // title -> Заголовок
            // sN / serial -> Серийный номер
            // objName / object -> Название объекта
            archive.add(0, StoredPushMessage(
                id = newId,
                receivedAt = timeNow,
                title = data["title"] ?: "NOTIFICATION",
                body = body,
                serialNumber = data["sN"] ?: data["serial"] ?: "",
                objectName = data["objName"] ?: data["object"] ?: "",
                rawData = data
            ))

            // Newest entries are inserted at index 0, so take(500) keeps the 500 most recent.
            if (stored.isSuccess) ArchiveStore.saveArchive(archive.take(500))

            // An alarm needs "alarm" to equal exactly "1" and needs a body or message field. The
            // key-value fallback text is never shown, and the archive is already saved either way.
            if (data["alarm"] == "1") {
                val body = data["body"] ?: data["message"] ?: return
                // Without a stored context, the notification is skipped silently.
                val notificationContext = AppContextHolder.context  ?: return // берем контекст из статика

                AlertHelper.createNotificationChannels(notificationContext, false)
                AlertHelper.showAlertNotification(
                    notificationContext,
                    data["title"] ?: "EClerk",
                    body
                )
            }
        }
    }

    override fun onNewToken(provider: String, token: String) {
        val trimmed = token.trim()
        // Blank tokens and any other provider are ignored. The stored token is the trimmed form.
        if (trimmed.isEmpty() || provider != "rustore") return

        // Сохраняем полученный токен в настройках
        val settings = AlertSettings.settings
        settings.putString("mobile.rustore.token", trimmed)
    }

    override fun onPushClientError(provider: String, error: List<Throwable?>) {
        // Provider errors are only logged, and nothing is retried here.
        Logger2.warn("Push", "Universal push provider $provider failed: $error", null)
    }

/* left out of the build: POI part constructors (types 22-28) with R8-inlined XSSF readers whose classes can't be told apart; nothing constructs these types (README)
    override fun a(inputStream: x7.b_2): u7.b_2 {
        return when (type) {
            22 -> h8.n_2(null, inputStream)
            23 -> {
                val blockParser_1 = g8.e_2(null, inputStream)
                val arrayList = ArrayList<Any?>()
                val hashMap = HashMap<Any?, Any?>()

                // use closes the stream from a() even when parsing throws.
                inputStream.a().use { inputStream2 ->
                    try {
                        val sstBlock = B8.k.l0.f(inputStream2, u7.g_2.a)
                        if (sstBlock !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        // Parse failures of type j8.S_2 become IOException. This branch, 24 and 28
                        // keep the cause; the others keep only the message.
                        throw IOException(
                            "unable to parse shared strings table",
                            e
                        )
                    }
                    throw NullPointerException()
                }
            }

            24 -> {
                val h_2 = g8.h_2(
                    null,
                    inputStream
                )

                inputStream.a().use { inputStream2 ->
                    try {
                        val themeInfo = z8.a_2.p1.f(inputStream2, u7.g_2.a)
                        if (themeInfo !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage, e)
                    }
                }
                h_2
            }

            25 -> {
                val a = g8.a_2(null, inputStream)
                inputStream.a().use { inputStream2 ->
                    try {
                        val comment = B8.f.g0.f(inputStream2, u7.g_2.a)
                        if (comment !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage)
                    }
                    throw NullPointerException()
                }
            }

            26 -> {
                val c_2_ = g8.c_2(null, inputStream)

                inputStream.a().use { inputStream2 ->
                    try {
                        val media = B8.h_2.i0.f(inputStream2, u7.g_2.a)
                        if (media !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage)
                    }
                    throw NullPointerException()
                }
            }

            27 -> {
                val h = h8.h_2(null, inputStream)
                inputStream.a().use { inputStream2 ->
                    try {
                        val vmlDrawing =
                            B8.c_2.d0.f(inputStream2, j8.p0_2(u7.g_2.a).also {
                                // Types 27, 28 and the default pass options with
                                // LOAD_REPLACE_DOCUMENT_ELEMENT set. The other types pass u7.g_2.a
                                // as is.
                                it.a.put(j8.o0_2.LOAD_REPLACE_DOCUMENT_ELEMENT, null)
                            })
                        if (vmlDrawing !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage)
                    }
                }
                h
            }

            28 -> {
                val f = h8.f(null, inputStream)
                inputStream.a().use { inputStream2 ->
                    try {
                        val vbaProject =
                            B8.a_2.b0.f(inputStream2, j8.p0_2(u7.g_2.a).also {
                                it.a.put(j8.o0_2.LOAD_REPLACE_DOCUMENT_ELEMENT, null)
                            })
                        if (vbaProject !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage, e)
                    }
                }
                f
            }

            else -> {
                val g = h8.g_2(null, inputStream)
                inputStream.a().use { inputStream2 ->
                    try {
                        val coreProperties =
                            B8.b_2.c0.f(inputStream2, j8.p0_2(u7.g_2.a).also {
                                it.a.put(j8.o0_2.LOAD_REPLACE_DOCUMENT_ELEMENT, null)
                            })
                        if (coreProperties !== null) throw ClassCastException()
                    } catch (e: j8.S_2) {
                        throw IOException(e.localizedMessage)
                    }
                }
                g
            }
        }
    }
*/
}
