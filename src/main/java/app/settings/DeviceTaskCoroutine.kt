package app.settings

import android.content.Context
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import app.action.ActionContext
import sensor.decode.SensorDecoderFactory
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.chart2.DataState
import app.profile.ProfileInstallerCallback
import app.core.LayoutStateHolder
import app.datetime.ChartPalette
import app.datetime.UnitSettings
import app.device.ConfigKind
import app.device.DeviceRecord as DeviceConfig
import app.device.DeviceInfoBuilder
import app.device.Device as DeviceRecord
import app.device2.DeviceCommand
import app.device2.DeviceUtils
import app.device2.FirmwareVersions
import app.feedback.FeedbackHelper
/* left out of the build: imports of the kinds left out (README)
import app.flow.SwitchingLambda
*/
import app.logging.LogLevel
import app.logging.Logger2
/* left out of the build: imports of the kinds left out (README)
import app.logging.RemoteLogClient
import app.selection.TextSessionHolder
import app.store.Store
*/
import app.transport.DeviceTransport
/* left out of the build: imports of the kinds left out (README)
import app.ui2.SessionHolder
*/
import alert2.AlertSettings
/* left out of the build: imports of the kinds left out (README)
import alert2.ViolationPayload
import com.vk.push.core.file.FileDataSource
*/
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/**
 * Runs one task chosen by kind. arg must have the type that branch casts to, or a
 * ClassCastException is thrown. The result is Unit for side-effect tasks, a DeviceRecord for 1,
 * the session for 5, a Boolean for 8 and a Result for 11.
 */
internal class DeviceTaskCoroutine(
    private val kind: Int,
    private val arg: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? =
        when (kind) {
/* left out of the build: kind 0 (the diagnostics zip: RemoteLogClient and FeedbackHelper's zip and share members are in no file): nothing constructs it (README)
            0 -> {
                val ctx = arg as Context
                // Failures while flushing, zipping or sharing are swallowed, so this branch always
                // returns Unit.
                runCatching {
                    RemoteLogClient.flush(5000)
                    val cacheDir = File(ctx.cacheDir, "diagnostics").also { it.mkdirs() }
                    FeedbackHelper.shareZipFile(
                        ctx,
                        FeedbackHelper.zipFiles(
                            cacheDir,
                            FeedbackHelper.collectDiagnostics(cacheDir),
                            "eclerk-diagnostics",
                        ),
                    )
                }
                Unit
            }

*/
            1 -> {
                Logger2.info("Device", "getFullInfo: read identity")
                val transport = arg as DeviceTransport
                val info =
                    DeviceInfoBuilder(
                        transport.transceive(transport.buildCommand(DeviceCommand.GET_DEVICE_TYPE)),
                    )
                val serialRaw = transport.transceive(transport.buildCommand(DeviceCommand.GET_SERIAL_NUMBER))
                // Index 8 is read below, so a shorter reply fails here with
                // IllegalArgumentException.
                require(serialRaw.size > 8)
                // Byte 3 == 1 marks a binary serial; otherwise the digits are ASCII hex characters.
                val ascii = serialRaw[3] != 1.toByte()
                val bitsPerDigit = if (ascii) 4 else 8
                var digits =
                    listOf(serialRaw[8], serialRaw[6], serialRaw[4], serialRaw[2])
                        .map { it.toInt() and 0xff }
                if (ascii) {
                    digits =
                        digits.map {
                            // Only '0'–'9' and uppercase 'A'–'F' map to 0–15. Lowercase letters
                            // and any other byte count as 0.
                            when (it) {
                                in 48..57 -> it - 48
                                in 65..70 -> it - 55
                                else -> 0
                            }
                        }
                }
                // Digits are taken from bytes 8, 6, 4 and 2, with byte 8 as the lowest digit. For
                // ASCII digits '1','2','3','4' the result is 1 + (2 shl 4) + (3 shl 8) + (4 shl
                // 12) = 0x4321 = 17185. In binary mode each byte shifts by 8 instead.
                info.serial = digits.mapIndexed { index, digit -> digit shl (index * bitsPerDigit) }.sum()
                val firmwareRaw = transport.transceive(transport.buildCommand(DeviceCommand.GET_FIRMWARE_VERSION))
                val firmware = FirmwareVersions.extractVersionBytes(firmwareRaw)
                if (Logger2.isLoggable(LogLevel.TRACE)) {
                    Logger2.log(
                        LogLevel.TRACE,
                        "Device",
                        "firmware raw=${firmwareRaw.contentToString()} parsed=${firmware.contentToString()}",
                        null,
                    )
                }
                info.firmware = FirmwareVersions.extractVersionBytes(firmwareRaw)
                info.status =
                    DeviceUtils.parseDeviceStatus(
                        transport.transceive(transport.buildCommand(DeviceCommand.GET_STATUS)),
                    )
                Logger2.info("Device", "getFullInfo: read adjust/config")
                val adjustRaw = transport.readAdjust().toList().toByteArray()
                info.adjustRaw = adjustRaw
                val flags = info.flags
                val type = info.type
                info.adjust = SensorDecoderFactory.create(type, flags, adjustRaw)
                // Config is read in chunks of at most 56 bytes; the expected size is known once the header arrives.
                var total = 256
                var offset = 0
                val configBytes = info.configBytes
                while (offset < total) {
                    val count = minOf(total - offset, 56)
                    val chunk =
                        DeviceUtils.parseConfigChunk(
                            offset,
                            transport.transceiveConfig(
                                transport.buildConfigRead(DeviceCommand.GET_CONFIG, count, offset),
                            ),
                        )
                    // A null chunk is not retried and the offset still advances, so configBytes
                    // ends up short by that chunk.
                    if (chunk != null) {
                        configBytes.addAll(chunk.asList())
                        // Config is built as soon as enough bytes have arrived. Later chunks are
                        // still appended, and config is rebuilt each time a chunk arrives.
                        if (configBytes.size >= info.configSize) {
                            info.config =
                                DeviceConfig(
                                    configBytes.toByteArray(),
                                    if (flags.delayMode) ConfigKind.DELAY else ConfigKind.STANDARD,
                                    false,
                                )
                        }
                    }
                    // After each chunk the bound becomes min(256, configSize), so at most 256
                    // bytes are ever read. With configSize 100 the reads are 56 and then 44 bytes.
                    total = minOf(256, info.configSize)
                    offset += count
                }
                // This applies only if the loop never reached configSize. It then throws with the
                // collected/expected byte counts.
                if (!info.hasConfig()) {
                    require(configBytes.size >= info.configSize) {
                        "Device config incomplete: ${configBytes.size}/${info.configSize} bytes"
                    }
                    info.config =
                        DeviceConfig(
                            configBytes.toByteArray(),
                            if (flags.delayMode) ConfigKind.DELAY else ConfigKind.STANDARD,
                            false,
                        )
                }
                DeviceRecord(
                    info.type,
                    info.flags,
                    info.serial,
                    info.adjust,
                    info.status,
                    info.config,
                    info.firmware.copyOf(4),
                    ProfileInstallerCallback.trimForDeviceType(type, info.adjustRaw),
                )
            }

/* left out of the build: kinds 2 and 3 (a clock-set action context, a switching lambda): nothing in the build constructs them (README)
            2 -> {
                val actionContext = arg as ActionContext
                try {
                    actionContext.query.invoke()
                    Logger2.info("DeviceTime", "setDeviceTime OK")
                    // The callback runs only on success. An exception is logged and the callback
                    // is never invoked.
                    actionContext.callback.invoke(true)
                } catch (e: Exception) {
                    Logger2.warn("DeviceTime", "setDeviceTime error", e)
                }
                Unit
            }

            3 -> {
                (arg as SwitchingLambda).invoke(false)
                Unit
            }

*/
            // Kind 4 does nothing and returns Unit.
            4 -> Unit

/* left out of the build: kinds 5-12 (text classification, a layout state, a session holder, the Telegram send, a chart selection, a chart theme, a push file, a store): nothing in the build constructs them (README)
            5 -> {
                val inState = arg as TextSessionHolder
                val textClassificationManager =
                    inState.context.getSystemService(TextClassificationManager::class.java)
                val widgetType =
                    when (inState.widgetType.ordinal) {
                        0 -> "edittext"
                        1 -> "textview"
                        else -> throw NoWhenBranchMatchedException()
                    }
                val session =
                    textClassificationManager.createTextClassificationSession(
                        TextClassificationContext.Builder(inState.context.packageName, widgetType).build(),
                    )
                // The session is stored on the holder and also returned.
                inState.session = session
                session
            }

            6 -> {
                val updater = arg as LayoutStateHolder
                val field = updater.state as MutableStateFlow<DataState>
                // isConnected is updated before the debounced apply is launched, so that apply
                // sees the current connection state.
                field.value =
                    field.value.copy(isConnected = updater.deviceManager.connectionState.connected.value)
                updater.launchDebouncedApply()
                Unit
            }

            7 -> {
                (arg as SessionHolder).refresh()
                Unit
            }

            8 -> {
                // Alerts default to enabled when the setting is absent. If alerts are disabled, or
                // the token or chat is blank, the result is false and no request is made.
                if (!AlertSettings.getCachedBoolean("mobile.alert.telegram", true)) {
                    false
                } else {
                    val t =
                        AlertSettings
                            .getTelegramToken()
                            .trim()
                    val c =
                        AlertSettings
                            .getTelegramChat()
                            .trim()
                    if (t.isEmpty() || c.isEmpty()) {
                        false
                    } else {
                        val v = arg as ViolationPayload
                        val text =
                            buildString {
                                append(v.title).append('\n').append(v.body)
                                if (v.violations.isNotEmpty()) {
                                    append("\n\n")
                                    v.violations.forEach { row ->
                                        val unitS = if (row.unit.isBlank()) "" else " ${row.unit}"
                                        append(
                                            "• ${row.channelName}: ${
                                                String.format(
                                                    java.util.Locale.US,
                                                    "%.1f",
                                                    row.value,
                                                )
                                            }$unitS",
                                        )
                                        // Both bounds are appended when both are set.
                                        row.maxBound?.let {
                                            append(" > ${String.format(java.util.Locale.US, "%.1f", it.toDouble())}$unitS")
                                        }
                                        row.minBound?.let {
                                            append(" < ${String.format(java.util.Locale.US, "%.1f", it.toDouble())}$unitS")
                                        }
                                        append('\n')
                                    }
                                }
                                append("\nSN ${v.serialNumber}")
                                if (v.deviceName.isNotBlank()) append(" · ${v.deviceName}")
                            }.trim()
                        val token =
                            AlertSettings
                                .getTelegramToken()
                                .trim()
                        val chat =
                            AlertSettings
                                .getTelegramChat()
                                .trim()
                        // Any exception from connecting, writing or reading is logged and turns
                        // into false.
                        runCatching {
                            val url = URL("https://api.telegram.org/bot$token/sendMessage")
                            val conn = url.openConnection() as HttpURLConnection
                            conn.requestMethod = "POST"
                            conn.doOutput = true
                            conn.setRequestProperty(
                                "Content-Type",
                                "application/x-www-form-urlencoded; charset=utf-8",
                            )
                            conn.connectTimeout = 15000
                            conn.readTimeout = 15000
                            val body =
                                "chat_id=${URLEncoder.encode(chat, Charsets.UTF_8.name())}&text=${URLEncoder.encode(
                                    text.take(4000),
                                    Charsets.UTF_8.name(),
                                )}"
                            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                            val code = conn.responseCode
                            val stream =
                                if (code in 200..299) {
                                    conn.inputStream
                                } else {
                                    // errorStream can be null; the response text then falls back
                                    // to "".
                                    conn.errorStream
                                }
                            val resp =
                                stream?.let { str ->
                                    BufferedReader(InputStreamReader(str, Charsets.UTF_8))
                                        .readText()
                                } ?: ""
                            if (code !in 200..299) {
                                Logger2.warn("Telegram", "send failed $code: $resp")
                                false
                            } else {
                                // A 2xx reply whose body is not JSON counts as sent. JSON that
                                // lacks "ok" counts as not sent.
                                runCatching {
                                    JSONObject(resp).optBoolean("ok", false)
                                }.getOrDefault(true)
                            }
                        }.onFailure {
                            Logger2.warn("Telegram", "send failed", it)
                        }.getOrElse { false }
                    }
                }
            }

            9 -> {
                (arg as ChartSelectionModel).controller.clear()
                Unit
            }

            10 -> {
                // A null state is accepted and skipped.
                val b = arg as ChartState?
                if (b != null) {
                    b.setTheme(
                        UnitSettings
                            .getValueDecimals(),
                    )
                }
                Unit
            }

            11 -> {
                val source = arg as FileDataSource
                // Read failures are returned inside the Result, not thrown.
                runCatching { source.getFile(true).readBytes() }
            }

            12 -> {
                val store = arg as Store
                store.clear()
                Unit
            }

*/
            else -> {
                // kind == 13
                val callback = arg as (Boolean) -> Unit
                // Every kind not matched above lands here, so arg must be a (Boolean) -> Unit. The
                // callback runs before the palette migration.
                callback.invoke(false)
                ChartPalette.migratePalette(null)
                Unit
            }
        }
}
