/*
 * Runs one of several deferred jobs chosen by taskKind, casting its three untyped payloads to the
 * types that job expects. Kinds 0, 4, 5 and every value outside 0 to 5 only forward the payloads
 * to other code. Kind 1 starts a floating action mode, and kind 3 starts emoji font loading on a
 * given pool. Kind 2 builds a non-fatal crash report as JSON plus gzipped stack trace and logs,
 * then posts it as multipart to the configured server. Payloads must match the casts for their
 * kind, or run throws ClassCastException before any work.
 */
package app.crashreport

import app.collections.ListUtils
import app.deviceid.DeviceIds
import app.emoji.EmojiInitState
import app.emoji.FontCallbackAdapter
import app.emoji.FontLoader
import app.holder.ClientHolder
import app.http.HttpClient
import app.http.MediaBodies
import app.http.MultipartBody
import app.http.MultipartPart
import app.http.RequestBody
import app.report.TracerHolder
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import app.callback.SharedUtils
import app.core2.UiHelpers
import app.device2.DeviceUtils
import app.devicefactory.ActionHost
import app.devicefactory.ActionModeArgs
import app.devicefactory.ActionModeWrapper
import app.devicefactory.ResourceHandle
import app.feedback.FeedbackHelper
import app.flow.HttpRequest
import app.identity.SessionIdHolder
import app.random.RandomSource
import app.text2.encodeBase64
import app.trace.AppUtils
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.idsync.impl.D_2
import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.appmetrica.analytics.impl.N0_2
import io.appmetrica.analytics.impl.d0_2
import io.appmetrica.analytics.impl.v1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray
import org.json.JSONObject

/**
 * The meaning and type of each payload depend entirely on taskKind; the constructor checks
 * nothing, so a wrong pairing only fails when run casts it.
 */
class CrashReportTask(
    @JvmField val payloadFirst: Any?,
    @JvmField val payloadSecond: Any?,
    @JvmField val payloadThird: Any?,
    @JvmField val taskKind: Int
) : Runnable {
    /**
     * Each branch casts payloadFirst, payloadSecond and payloadThird in that order, so callers
     * must supply them in the same order.
     */
    override fun run() {
        when (taskKind) {
            // The three payloads are forwarded unchanged to n_2.a.
            0 -> n_2.a(payloadFirst as D_2, payloadSecond as n_2, payloadThird as RequestConfig)
            1 -> {
                val host = payloadFirst as ActionHost
                val dispatcher = payloadSecond as ActionModeArgs
                val resource = payloadThird as ResourceHandle
                // startActionMode may return null when no mode is started; the result is stored on
                // the host either way, so a null clears any previous mode.
                val mode = host.view.startActionMode(ActionModeWrapper(dispatcher), ActionMode.TYPE_FLOATING)
                host.actionMode = mode
                if (mode == null) {
                    // The resource is closed here only on failure; when a mode starts it stays
                    // open.
                    resource.close()
                }
            }

            2 -> {
                val holder = payloadFirst as TracerHolder
                val err = payloadSecond as Throwable
                val type = payloadThird as String
                val context = holder.actionContext
                // The snapshot is taken while holding the storage lock, so concurrent writers
                // cannot change what the report later reads.
                val logData = synchronized(holder.traceStorage.lock) {
                    ListUtils.snapshot(holder.traceStorage.lock)
                }
                val tagsList = ArrayList<String>()
                val tagData = holder.config.extraTags.tagMap as ConcurrentHashMap<*, *>
                // The map is locked during iteration and each entry becomes a "key=value" string,
                // for example key env and value beta give "env=beta".
                synchronized(tagData) {
                    for ((k, v) in tagData) tagsList.add("$k=$v")
                }
                // An empty tag list becomes null, and org.json drops a key put with null, so the
                // report then has no "tags" field.
                val tags = tagsList.takeIf { it.isNotEmpty() }
                val rateLimits = context.rateLimits
                val reportStatus = System.currentTimeMillis()
                // The elvis binds tighter than the comparison, so a missing CRASH_REPORT limit
                // becomes Long.MIN_VALUE and never blocks. For example, resetAt 1000 and a current
                // time of 900 stop the report before anything is built.
                if (reportStatus < rateLimits.resetAt ||
                    reportStatus < rateLimits.limits["CRASH_REPORT"] ?: Long.MIN_VALUE) {
                    Log.e("Tracer", "Feature CRASH_REPORT limited")
                    return
                }
                // A null token and any exception from libraryToken both end the task after
                // logging; no report is built without it.
                val libToken = try {
                    context.config.libraryToken() ?: throw IllegalStateException("No lib token")
                } catch (ignored: Exception) {
                    Log.e("Tracer", "No lib token")
                    return
                }
                // The host token is first read through reflection from a singleton's getAppToken;
                // any failure there, including a missing class, falls back to the loaded manifest
                // and then to a string resource.
                val crashHostToken = try {
                    val tracerClass = Class.forName("ru.ok.tracer.Tracer")
                    val instanceField = tracerClass.getField("INSTANCE")
                    tracerClass.getMethod("getAppToken").invoke(instanceField.get(null)) as String
                } catch (err1: Exception) {
                    val manifest = UiHelpers.loadTracerManifest()
                    if (manifest != null) {
                        manifest.appToken()
                    } else FeedbackHelper.getStringResourceByName(
                        context.config.context,
                        "tracer_app_token"
                    )?.takeIf { it != "0000000000000000000000000000000000000000000" }
                }
                val currentDate = Date()
                val pm = context.config.context.packageManager
                // API 33 and later need the PackageInfoFlags overload; older levels use the
                // int-flag call.
                val pkgInfo = if (Build.VERSION.SDK_INT >= 33) pm.getPackageInfo(
                    context.config.context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                ) else @Suppress("DEPRECATION") pm.getPackageInfo(
                    context.config.context.packageName,
                    0
                )
                val manifest = UiHelpers.loadTracerManifest()
                // Same fallback order as the host token: manifest first, then the named string
                // resource, with the matching literal mapped to null so "buildUuid" is left out.
                val buildUuid = if (manifest != null) {
                    manifest.buildUuid()
                } else FeedbackHelper.getStringResourceByName(
                    context.config.context,
                    "tracer_mapping_uuid"
                )?.takeIf { it != "00000000-0000-0000-0000-000000000000" }
                val rootJson = JSONObject()
                rootJson.put("packageName", pkgInfo.packageName)
                rootJson.put("versionName", pkgInfo.versionName)
                rootJson.put(
                    "versionCode",
                    if (Build.VERSION.SDK_INT >= 28) pkgInfo.longVersionCode else @Suppress(
                        "DEPRECATION"
                    ) pkgInfo.versionCode.toLong()
                )
                rootJson.put("buildUuid", buildUuid)
                rootJson.put("sessionUuid", SessionIdHolder.SESSION_ID)
                rootJson.put("device", Build.MODEL)
                // Device id is computed once and cached (double-checked locking)
                var deviceId = DeviceIds.cachedDeviceId
                if (deviceId == null) {
                    synchronized(DeviceIds.LOCK) {
                        deviceId = DeviceIds.cachedDeviceId
                        if (deviceId == null) {
                            deviceId = DeviceIds.getDeviceId(context.config.context.applicationContext)
                            DeviceIds.cachedDeviceId = deviceId
                        }
                    }
                }
                rootJson.put("deviceId", deviceId)
                rootJson.put("vendor", Build.MANUFACTURER)
                rootJson.put("osVersion", Build.VERSION.SDK_INT.toString())
                val processInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(processInfo)
                val importance = processInfo.importance
                // Only FOREGROUND and VISIBLE importance count as foreground; every other
                // importance reports inBackground as true.
                rootJson.put(
                    "inBackground",
                    !(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                )
                val androidId = Settings.Secure.getString(
                    context.config.context.contentResolver,
                    "android_id"
                )
                val product = Build.PRODUCT
                // A null android_id is treated the same as the sdk and google_sdk product names.
                val isEmulator = "sdk" == product || "google_sdk" == product || androidId == null
                val buildTags = Build.TAGS
                // The result is true when a Superuser.apk exists, or when a non-emulator build's
                // tags contain test-keys; otherwise it is true only for a non-emulator with
                // /system/xbin/su present.
                rootJson.put(
                    "isRooted",
                    if ((isEmulator || buildTags == null || !buildTags.contains("test-keys")) &&
                        !File("/system/app/Superuser.apk").exists()
                    ) !isEmulator && File("/system/xbin/su").exists() else true
                )
                val propsJson = JSONObject()
                // Locale.US keeps the digits ASCII; the XXX pattern appends the zone offset such
                // as +03:00.
                val fundsProviderList = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssXXX",
                    Locale.US
                ).format(currentDate)
                propsJson.put("date", fundsProviderList)
                propsJson.put("board", Build.BOARD)
                propsJson.put("brand", Build.BRAND)
                // ABIs are joined with ", ", for example "arm64-v8a, armeabi-v7a".
                propsJson.put("cpuABI", TextUtils.join(", ", Build.SUPPORTED_ABIS))
                propsJson.put("device", Build.DEVICE)
                propsJson.put("manufacturer", Build.MANUFACTURER)
                propsJson.put("model", Build.MODEL)
                propsJson.put("cpuCount", Runtime.getRuntime().availableProcessors().toString())
                propsJson.put("osVersionSdkInt", Build.VERSION.SDK_INT.toString())
                propsJson.put("osVersionRelease", Build.VERSION.RELEASE)
                propsJson.put("issueKey", type)
                rootJson.put("properties", propsJson)
                val tagsJson = tags?.let { tagsList ->
                    JSONArray().also { arr -> tagsList.forEach(arr::put) }
                }
                rootJson.put("tags", tagsJson)
                val libInfoJson = JSONObject()
                libInfoJson.put("packageName", context.config.libraryInfo.method)
                libInfoJson.put("versionName", context.config.libraryInfo.url)
                libInfoJson.put("buildUuid", context.config.libraryInfo.body)
                rootJson.put("libraryInfo", libInfoJson)
                val rootJsonStr = rootJson.toString()
                // The throwable is rendered into one string, starting at depth 0 with an empty
                // prefix; the identity map passed in starts empty for each report.
                val stackTraceStr = buildString {
                    val stackTrace = err.stackTrace
                    AppUtils.appendThrowable(
                        err,
                        this,
                        0,
                        "",
                        stackTrace,
                        0,
                        IdentityHashMap<Throwable, Any>()
                    )
                }
                val stackTraceGzip = DeviceUtils.gzipString(stackTraceStr)
                val logsStr = if (logData.isNotEmpty()) buildString {
                    val iterator = logData.iterator()
                    if (iterator.hasNext()) {
                        // No stored log entry can be formatted: the first one fails the cast
                        iterator.next()!!
                        throw ClassCastException()
                    }
                } else null
                // With no stored logs this stays null and no logs part is added.
                val logsGzip = logsStr?.let(DeviceUtils::gzipString)
                // appendEncodedPath adds the path unescaped; crashToken is always present and
                // crashHostAppToken only when a host token was found.
                val endpoint = Uri.parse(context.config.apiConfig.baseUrl).buildUpon()
                    .appendEncodedPath("api/crash/upload")
                    .appendQueryParameter("crashToken", libToken)
                if (crashHostToken != null) endpoint.appendQueryParameter(
                    "crashHostAppToken",
                    crashHostToken
                )
                val finalUrl = endpoint.toString()
                val parts = ArrayList<MultipartPart>()
                // Parts go in a fixed order: type, stackTrace, uploadBean, then logs when present.
                val typePart = MediaBodies.create("text/plain", "NON_FATAL")
                parts.add(MultipartPart("type", null, null, typePart))
                val traceReqBody =
                    (RequestBody("application/octet-stream", stackTraceGzip)).also {
                        parts.add(
                            MultipartPart(
                                "stackTrace",
                                "stack.gzip",
                                "application/octet-stream",
                                it
                            )
                        )
                    }
                // The JSON part has no filename and reuses its body's content type as the part
                // type.
                val uploadReqBody =
                    MediaBodies.create(
                        "application/json; charset=utf-8",
                        rootJsonStr
                    ).also {
                        parts.add(
                            MultipartPart(
                                "uploadBean",
                                null,
                                it.contentType,
                                it
                            )
                        )
                    }
                if (logsGzip != null) {
                    val logsReqBody =
                        (RequestBody("application/octet-stream", logsGzip)).also {
                            parts.add(
                                MultipartPart(
                                    "logs",
                                    "logs.gzip",
                                    "application/octet-stream",
                                    it
                                )
                            )
                        }
                }
                // %016x renders the random long as sixteen zero-padded hex digits, so 255 gives
                // twelve dashes followed by 00000000000000ff; a negative long prints its two's
                // complement digits.
                val boundary = String.format(
                    "------------%016x",
                    RandomSource.DEFAULT.platformRandom().nextLong()
                )
                val multipartBody = MultipartBody(boundary, ListUtils.snapshot(parts))
                val request = HttpRequest().apply {
                    method = "POST"
                    url = finalUrl
                    body = multipartBody
                }
                try {
                    // The client comes from the context's httpRequest holder; a failed cast there
                    // is not an IOException and propagates out of run.
                    val client = context.httpRequest.body as ClientHolder
                    (client.value as HttpClient).execute(request).use {
                        val code = it.code
                        val message = it.message
                        // The response body is base64-encoded and stored before the status is
                        // checked, so even a non-200 reply is stored.
                        val data = encodeBase64(it.body.bytes)
                        context.storage.store(data)
                        if (code != 200) {
                            // This IOException is caught just below, so an HTTP error is only
                            // logged and never reaches the caller.
                            throw IOException("HTTP $code $message")
                        }
                    }
                } catch (err1: IOException) {
                    Log.e("ru.ok.tracer", "Tracer crash report failed", err1)
                }
            }

            3 -> {
                val loadingHolder = payloadFirst as EmojiInitState
                val callback = payloadSecond as SharedUtils
                val pool = payloadThird as ThreadPoolExecutor
                try {
                    // A null config is turned into an exception so it takes the same error path
                    // below as any other failure.
                    val emojiConfig = FeedbackHelper.createDefaultEmojiConfig(loadingHolder.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = emojiConfig.loader as FontLoader
                    // The loader's executor is set under its lock before load is called, so
                    // loading runs on the given pool.
                    synchronized(loader.lock) {
                        loader.executor = pool
                    }
                    emojiConfig.loader.load(FontCallbackAdapter(callback, pool))
                } catch (err: Throwable) {
                    // Any Throwable, a failed cast included, is reported to the callback and the
                    // pool is shut down, so the pool ends after this failure.
                    callback.onError(err)
                    pool.shutdown()
                }
            }

            // Kind 4 forwards its payloads unchanged to N0_2.a.
            4 -> N0_2.a(payloadFirst as N0_2, payloadSecond as PluginErrorDetails, payloadThird as String)
            // Kind 5 forwards its payloads unchanged to d0_2.a; any taskKind outside 0 to 5
            // reaches the else branch below.
            5 -> d0_2.a(payloadFirst as d0_2, payloadSecond as Context, payloadThird as AppMetricaLibraryAdapterConfig)
            else -> (payloadFirst as v1_2).b(
                payloadSecond as Context,
                payloadThird as AppMetricaConfig
            )
        }
    }
}
