/*
 * Gathers static helpers on the companion of an abstract load callback. They convert between raw
 * device threshold codes and display text, parse a measurement reply, check loaded session data
 * against a catalog, and provide Compose building blocks. They also wrap internal library members,
 * which the file-level suppression makes reachable: Result.Failure, LazyList, SlotWriter and
 * AnnotatedString annotations. The code-related helpers are used together: encodeValue produces
 * codes that formatOffset turns back into text, and buildLabels combines formatOffset,
 * formatNumber and isOffsetChannel for each channel. Apart from the four mutable companion fields,
 * no state is shared between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callback

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyList
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intersect
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import sensor.core.SensorDecoder
import app.chart.ChartPoint
import androidx.compose.ui.graphics.vector.PathNode.CurveTo as PathCubicTo
import androidx.compose.ui.graphics.vector.PathNode.LineTo as PathLineTo
import androidx.compose.ui.graphics.vector.PathNode.MoveTo as PathMoveTo
import app.changelog.Changelog
import app.changelog.ChangelogEntry
import app.ui3.iconButton as AppIconButton
import app.ui3.currentTheme as appColors
import app.device.Device
import app.device.DeviceRecord
import app.device.DeviceType
import app.dialog.DialogHostContent
import app.callback.ActionCallback as ExtraTags
import app.device2.SyncCallbackLambda as EclConfigHandler
import app.datetime.Language as AppLanguage
import androidx.compose.ui.graphics.vector.ImageVector as IconData
import androidx.compose.ui.graphics.vector.rememberVectorPainter as rememberIconPainter
import app.icons.AppIcons
import app.logging.LogEntry
import app.logging.LogFormats
import app.logging.LogLevel
import app.logging.Logger2
import app.util.isSameSession
import app.ui.theme.AppShapes
import app.report.screen.AccountInfo as Palette
import app.theme.Dimens as Spacing
import app.report.ChannelFilter
import app.report.EclerkFileParser
import app.session.SessionInfo
import app.session.SessionSummary
import app.session.TimedSamples
import app.chart2.StringKey
import app.chart2.StringResources as Strings
import androidx.core.view.WindowCompat
import androidx.emoji2.text.MetadataRepo
import app.ui.frame.LocalBackHidden
import kotlinx.coroutines.CoroutineName as NamedRunnable
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import org.apache.poi.EncryptedDocumentException
import org.apache.poi.poifs.crypt.EncryptionInfo
import org.apache.poi.poifs.filesystem.DirectoryNode
import okio.Buffer
import okio.ByteString
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Subclasses receive either a loaded emoji MetadataRepo or the failure that stopped loading. The
 * companion below holds the static helpers and does not depend on these two methods.
 */
abstract class SharedUtils {

    abstract fun onFailed(throwable: Throwable)

    abstract fun onLoaded(repo: MetadataRepo)

    companion object {

        // Process-wide mutable fields that Java sees as plain static fields through @JvmField. No
        // method in this class reads or writes them, so how they are used and synchronised is up
        // to callers.
        @JvmField
        var appContext: Context? = null

        @JvmField
        var cachedFlag: Boolean? = null

        @JvmField
        var initialized: Boolean = false

        @JvmField
        var debugEnabled: Boolean = false

        // Turns one of a device record's two threshold codes into text, using hazardHigh when
        // first is true and hazardLow otherwise. Each group of type ordinals has its own unset
        // code and its own scale, and an unset code gives an empty string. Ordinal 2 computes (raw
        // − 2667) × 0.015 and ordinals 3 and 6 compute (raw − 10926) × 0.025, so raw 11026 gives
        // 100 × 0.025 = 2.5 and the text "2.5".
        @JvmStatic
        fun formatOffset(cfg: DeviceRecord, type: DeviceType, first: Boolean): String {
            val raw = if (first) cfg.hazardHigh else cfg.hazardLow
            // These unset codes must stay in step with the zeroPoint checks in buildLabels, which
            // repeat the same three comparisons.
            val unset = when (type.ordinal) {
                2 -> raw == 32768
                3, 6 -> raw == 0
                else -> raw == 7024
            }
            if (unset) return ""
            val value = when (type.ordinal) {
                2 -> (raw - 2667) * 0.015
                3, 6 -> (raw - 10926) * 0.025
                else -> {
                    // 12-bit two's complement in steps of 1/16
                    val negative = (raw and 0x800) != 0
                    // Masking with 0xFFF also drops bit 0x1000, which encodeValue sets on negative
                    // values, so its codes decode here. Negation subtracts one and inverts the low
                    // 12 bits: raw 0xFF0 gives 0xFEF.inv() and 0xFFF = 16, then 16 × 0.0625 = 1.0,
                    // and the sign bit makes it −1.0, shown as "-1".
                    var magnitude = raw and 0xFFF
                    if (negative) {
                        magnitude = (magnitude - 1).inv() and 0xFFF
                    }
                    val result = magnitude * 0.0625
                    if (negative) -result else result
                }
            }
            return formatNumber(value)
        }

        // A value within 0.0005 of an integer loses its decimals, so 3.0004 gives "3". Anything
        // else gets one decimal, so 2.25 gives "2.3". String.format without a locale uses the
        // default locale, so the separator may be a comma.
        @JvmStatic
        fun formatNumber(value: Double): String {
            val roundedInt = value.roundToInt()
            return if (Math.abs(value - roundedInt) < 0.0005) {
                roundedInt.toString()
            } else {
                String.format("%.1f", value)
            }
        }

        // Parses the file into a device record and session data, then hands both to the callback
        // stored on target. That callback must be an EclConfigHandler, or the cast throws. A null
        // or blank name falls back to the file name. The callback runs inside the try, so its
        // exceptions are logged along with parse errors and then rethrown unchanged.
        @JvmStatic
        fun loadEclConfig(target: ExtraTags, file: File, name: String?) {
            try {
                val eclSpreadsheet = EclerkFileParser.parseFile(file)
                val info = eclSpreadsheet.data
                val cfg = eclSpreadsheet.device
                val displayName = name?.takeIf { !it.isBlank() } ?: file.name
                (target.callback as EclConfigHandler).invoke(cfg, info, displayName)
                // info may be null, in which case the log reports sessions=0.
                Logger2.info("EclConfig", "loadEclConfig OK: type=${cfg.typeName()} sn=${cfg.serialNumber} sessions=${info?.sessionOrder?.size ?: 0}")
            } catch (e: Exception) {
                Logger2.error("EclConfig", "loadEclConfig failed: ${file.name}", e)
                throw e
            }
        }

        // Reads a latest-measurement reply: one little-endian unsigned 16-bit code per channel,
        // then a 32-bit timestamp, starting at offset 2 or 4. When the payload is too short or a
        // read underflows, it logs and returns null. Otherwise the codes go through device.decode.
        // With 2 channels, 8 bytes are needed, so a payload read from offset 2 must hold at least
        // 10 bytes.
        @JvmStatic
        fun parseMeasureLast(device: Device, bytes: ByteArray): TimedSamples? {
            val channels = device.type.channelCount()
            var start = 2
            var payload = bytes

            // A leading zero byte in front of the 0x40 marker is dropped
            if (payload.size >= 4 && payload[0] == 0.toByte() && payload.getOrNull(2) == 0x40.toByte()) {
                payload = payload.copyOfRange(1, payload.size)
            }

            // header applies the same leading-zero test again, to the already trimmed payload. It
            // only decides the start offset; the values are still read from payload.
            val header = if (payload.size >= 4 && payload[0] == 0.toByte() && payload.getOrNull(2) == 0x40.toByte()) {
                payload.copyOfRange(1, payload.size)
            } else {
                payload
            }

            // The 4-byte start is chosen only when header byte 1 is 0x40, bytes 2 and 3 are 0 and
            // 4, and header holds at least 8 bytes. Every other layout keeps start at 2.
            if (header.size >= 4 && header[1] == 0x40.toByte() && header.size >= 8 && header[2] == 0.toByte() && header[3] == 4.toByte()) {
                start = 4
            }

            // Two bytes for each channel code plus four bytes of timestamp.
            val needed = channels * 2 + 4
            if (payload.size < start + needed) {
                if (Logger2.isLoggable(LogLevel.WARN)) {
                    Logger2.log(LogLevel.WARN, "Measure", "GET_MEASURE_LAST: short payload (need=${start + needed} got=${payload.size})", null)
                }
                return null
            }

            val buf = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            buf.position(start)
            if (buf.remaining() < needed) return null
            return try {
                // Masking with 0xFFFF keeps each code unsigned, so 0xFFFF reads as 65535 rather
                // than −1.
                val sampleCodes = IntArray(channels) { buf.short.toInt() and 0xFFFF }
                val timestampMs = buf.int.toLong()
                val samples = device.decode(sampleCodes)
                TimedSamples(timestampMs, samples)
            } catch (e: BufferUnderflowException) {
                Logger2.warn("Measure", "GET_MEASURE_LAST parse underflow", e)
                null
            }
        }

        // Resolves attr against the context's theme, following references, and returns null when
        // the theme does not define it.
        @JvmStatic
        fun resolveThemeValue(context: Context, attr: Int): TypedValue? {
            val tv = TypedValue()
            return if (context.theme.resolveAttribute(attr, tv, true)) tv else null
        }

        // Returns TypedValue.data of the resolved attribute. When the theme lacks it, throws
        // IllegalArgumentException naming both the caller-supplied where and the attribute's
        // resource name.
        @JvmStatic
        fun requireThemeInt(context: Context, where: String, attr: Int): Int {
            val tv = resolveThemeValue(context, attr)
                ?: throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. " +
                            "You can either set the attribute in your theme or update your theme to " +
                            "inherit from Theme.MaterialComponents (or a descendant).",
                        where,
                        context.resources.getResourceName(attr)
                    )
                )
            return tv.data
        }

        // On API 30 and above, both branches call WindowCompat.setDecorFitsSystemWindows with the
        // flag as given. Below that, true clears the stable, hide-navigation and fullscreen layout
        // flags on the decor view and false sets them; all other visibility flags are left as they
        // were.
        @JvmStatic
        fun setLightStatusBar(window: Window, lightStatusBar: Boolean) {
            when {
                Build.VERSION.SDK_INT >= 35 ->
                    WindowCompat.setDecorFitsSystemWindows(window, lightStatusBar)
                Build.VERSION.SDK_INT >= 30 ->
                    WindowCompat.setDecorFitsSystemWindows(window, lightStatusBar)
                else -> {
                    val decorView = window.decorView
                    val flags = decorView.systemUiVisibility
                    val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    decorView.systemUiVisibility = if (lightStatusBar) {
                        flags and layoutFlags.inv()
                    } else {
                        flags or layoutFlags
                    }
                }
            }
        }

        // Converts a display value to a raw code, mirroring formatOffset. Ordinal 2 uses value ×
        // 66.7 + 2666.7, so 0 gives 2667. Ordinals 3 and 6 use value × 40 + 10926, so 2.5 gives
        // 11026. Both are clamped to 0..65535. Other types store |value| / 0.0625 clamped to
        // 0..4095, and a negative value becomes its 12-bit two's complement with bit 0x1000 set:
        // −1.0 gives 16, then 0xFF0, then 0x1FF0.
        @JvmStatic
        fun encodeValue(value: Double, type: DeviceType): Int {
            return when (type.ordinal) {
                2 -> (value * 66.7 + 2666.7).roundToInt().coerceIn(0, 65535)
                3, 6 -> (value * 40.0 + 10926.0).roundToInt().coerceIn(0, 65535)
                else -> (abs(value) / 0.0625).roundToInt().coerceIn(0, 4095).let { raw ->
                    if (value < 0.0) ((raw.inv() + 1) and 0xFFF) or 0x1000 else raw
                }
            }
        }


        // True only when data is non-empty, the session's sample count is positive, there is one
        // row per channel, and every row holds exactly that many samples. A type reporting zero
        // channels counts as one. For 2 channels and measuresCount 100, two rows of 100 pass,
        // while rows of 100 and 99 fail. The deviceType cast throws ClassCastException if it is
        // not a DeviceType.
        @JvmStatic
        fun isValidMeasurement(deviceAdjust: SensorDecoder, info: SessionInfo, data: List<DoubleArray>): Boolean {
            if (data.isEmpty()) return false
            val sampleCount = info.measuresCount.toInt()
            if (sampleCount <= 0) return false
            val channels = (deviceAdjust.deviceType as DeviceType).channelCount().let { if (it == 0) 1 else it }
            if (data.size != channels) return false
            return data.all { row -> row.size == sampleCount }
        }

        // Returns true as soon as anything is missing or incomplete, and false only when every
        // selected catalog entry has a matching session with complete, valid rows. A session
        // without data returns true at once.
        @JvmStatic
        fun matchesCatalog(
            session: SessionSummary,
            catalog: List<SessionInfo>,
            selectedOutputs: Set<Int>?,
            deviceAdjust: SensorDecoder
        ): Boolean {
            if (!session.hasData) return true
            // null checks the whole catalog. An empty set checks nothing, so the loop is skipped
            // and the result is false. Otherwise only entries at the listed indexes are checked,
            // and indexes outside the catalog match nothing.
            val selected = when {
                selectedOutputs == null -> catalog
                selectedOutputs.isEmpty() -> emptyList()
                else -> catalog.filterIndexed { index, _ -> selectedOutputs.contains(index) }
            }

            for (info in selected) {
                val matchedInfo = session.sessionOrder.firstOrNull { isSameSession(it, info) } ?: return true
                val rows = session.channelValues[matchedInfo] ?: return true
                // The longest row sets sampleCount; isValidMeasurement then also requires every
                // row to match the expected count exactly.
                val sampleCount = rows.maxOfOrNull { it.size } ?: 0
                if (sampleCount < info.measuresCount.toInt() || !isValidMeasurement(deviceAdjust, info, rows)) return true
            }
            return false
        }

        // Produces "time [thread] LEVEL/tag: message", with the time formatted from
        // entry.epochMillis. An attached error adds its stack trace after a newline; otherwise a
        // single newline ends the text.
        @JvmStatic
        fun formatLogEntry(entry: LogEntry): String {
            val ts = (LogFormats.dateFormat.get() as SimpleDateFormat).format(Date(entry.epochMillis))
            val lines = StringBuilder("$ts [${entry.threadName}] ${entry.level.name}/${entry.tag}: ${entry.message}")
            val throwable = entry.error
            if (throwable != null) lines.append('\n').append(throwable.stackTraceToString()) else lines.append('\n')
            return lines.toString()
        }

        // Does nothing when the elevation overlay is disabled. Otherwise it adds up the elevation
        // of every ancestor that is a View, stopping at the first non-View parent, and gives the
        // total to the drawable as its parent's absolute elevation. Ancestors at 2 and 4 give 6.
        @JvmStatic
        fun updateParentOffset(view: View, parentProfile: MaterialShapeDrawable) {
            if (!parentProfile.isElevationOverlayEnabled) return
            var totalDy = 0f
            var current = view.parent
            while (current is View) {
                totalDy += ViewCompat.getElevation(current)
                current = current.parent
            }
            parentProfile.setParentAbsoluteElevation(totalDy)
        }

        // A plain "Package" entry is returned as it is. Otherwise the EncryptionInfo entry is read
        // and the data stream is decrypted after one fixed password is verified. An unsupported
        // encryption or a failed password check throws EncryptedDocumentException, and a
        // GeneralSecurityException is rethrown wrapped in IOException. The caller must close the
        // returned stream.
        @JvmStatic
        @Throws(IOException::class)
        fun openPackageStream(directory: DirectoryNode): InputStream {
            if (directory.hasEntry("Package")) return directory.createDocumentInputStream("Package")
            val info = EncryptionInfo(directory.createDocumentInputStream("EncryptionInfo"), null)
            val enc = info.decryptor ?: throw EncryptedDocumentException("Unsupported version")
            return try {
                if (!enc.verifyPassword("VelvetSweatshop")) {
                    throw EncryptedDocumentException("The supplied spreadsheet is protected, but no password was supplied")
                }
                enc.getDataStream(directory)
            } catch (e: GeneralSecurityException) {
                throw IOException(e)
            }
        }

        // Selects, by type ordinal, which channel indexes buildLabels formats with formatOffset.
        // Ordinals 1 and 2 use channel 0, ordinals 3 and 4 use channels 0 and 1, ordinal 6 uses
        // channel 1, ordinal 8 uses channels 0 and 3, and every other ordinal uses channel 0.
        @JvmStatic
        fun isOffsetChannel(type: DeviceType, index: Int): Boolean = when (type.ordinal) {
            1, 2 -> index == 0
            3, 4 -> index == 0 || index == 1
            6 -> index == 1
            8 -> index == 0 || index == 3
            else -> index == 0
        }

        // Builds one ChannelFilter per output, in order, with the hazardLow text as minStr and the
        // hazardHigh text as maxStr. Each output's first element must be a Number holding the
        // channel index. Without extended data, every filter is a default one. A filter is enabled
        // when either text is non-empty, so channels matched by neither case get empty, disabled
        // filters.
        @JvmStatic
        fun buildLabels(
            cfg: DeviceRecord,
            deviceType: DeviceType,
            outputs: List<Pair<*, *>>
        ): ArrayList<ChannelFilter> {
            if (!cfg.hasExtendedData || outputs.isEmpty()) {
                return ArrayList<ChannelFilter>(outputs.size).apply {
                    repeat(outputs.size) { add(ChannelFilter()) }
                }
            }

            return ArrayList<ChannelFilter>(outputs.size).apply {
                outputs.forEach { output ->
                    val valueIndex = (output.first as Number).toInt()
                    val valueA = StringBuilder().apply {
                        when {
                            // This case comes first, so channel 1 of ECLERK_M_RHT always uses the
                            // Rh fields, even if isOffsetChannel would also match it. Those fields
                            // are scaled by 0.01, so 4550 shows as "45.5", and 32768 leaves the
                            // text empty.
                            deviceType == DeviceType.ECLERK_M_RHT && valueIndex == 1 -> {
                                if (cfg.hazardHighRh != 32768) append(formatNumber(cfg.hazardHighRh * 0.01))
                            }
                            isOffsetChannel(deviceType, valueIndex) -> {
                                // Repeats formatOffset's unset checks; formatOffset already
                                // returns "" for those codes, so either path leaves the text
                                // empty.
                                val zeroPoint = when (deviceType.ordinal) {
                                    2 -> cfg.hazardHigh != 32768
                                    3, 6 -> cfg.hazardHigh != 0
                                    else -> cfg.hazardHigh != 7024
                                }
                                if (zeroPoint) append(formatOffset(cfg, deviceType, true))
                            }
                        }
                    }.toString()

                    val valueB = StringBuilder().apply {
                        when {
                            deviceType == DeviceType.ECLERK_M_RHT && valueIndex == 1 -> {
                                if (cfg.hazardLowRh != 32768) append(formatNumber(cfg.hazardLowRh * 0.01))
                            }
                            isOffsetChannel(deviceType, valueIndex) -> {
                                val zeroPoint = when (deviceType.ordinal) {
                                    2 -> cfg.hazardLow != 32768
                                    3, 6 -> cfg.hazardLow != 0
                                    else -> cfg.hazardLow != 7024
                                }
                                if (zeroPoint) append(formatOffset(cfg, deviceType, false))
                            }
                        }
                    }.toString()

                    add(ChannelFilter(minStr = valueB, maxStr = valueA, enabled = valueA.isNotEmpty() || valueB.isNotEmpty()))
                }
            }
        }

        // Acts like minusKey on a one-element context: removing the element's own key leaves the
        // empty context, and any other key leaves the element.
        @JvmStatic fun dropKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        // Acts like plus with element on the left. Each element of context is added in turn, and a
        // later element replaces an earlier one with the same key, so context wins on a shared
        // key. An empty context returns element alone.
        @JvmStatic fun foldContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            return if (context === EmptyCoroutineContext) {
                element
            } else {
                context.fold(element as CoroutineContext) { acc, next -> acc + next }
            }
        }

        // Acts like get on a one-element context: it returns the element when the key matches and
        // null otherwise.
        @JvmStatic fun getElementOrNull(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            return if (element.key == key) element else null
        }

        // True when some annotation is a LinkAnnotation whose range intersects 0 to the text
        // length. A null annotation list counts as no links.
        @JvmStatic fun containsLinkSpan(text: AnnotatedString): Boolean {
            val textLength = text.text.length
            val spans = text.annotations
            if (spans != null) {
                for (span in spans) {
                    if (span.item is LinkAnnotation && intersect(0, textLength, span.start, span.end)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic fun createNamed(name: String): NamedRunnable = NamedRunnable(name)

        // Returns an immutable one-element set; add or remove throws
        // UnsupportedOperationException.
        @JvmStatic fun <T> singletonSet(value: T): Set<T> =
            Collections.singleton(value)

        // Closes groups until the writer's current parent contains index strictly inside it, or
        // until both the parent and index are 0. Each round skips to the end of the current group
        // and ends it. When the parent is a node group, the applier moves up first, while
        // writer.parent still names that group, so the applier's current node stays in step with
        // the writer.
        @JvmStatic
        internal fun closeGroupsUntil(writer: androidx.compose.runtime.SlotWriter, applier: androidx.compose.runtime.Applier<*>, index: Int) {
            while (true) {
                val parent = writer.parent
                if (index > parent && index < writer.currentGroupEnd || parent == 0 && index == 0) {
                    return
                }
                writer.skipToGroupEnd()
                if (writer.isNode(writer.parent)) {
                    applier.up()
                }
                writer.endGroup()
            }
        }

        // Prefixes "w-" to a random Long in hex. A negative value keeps its minus sign, as in
        // "w--1f". Uniqueness is not checked.
        @JvmStatic
        fun randomId(): String {
            return "w-" + Random.nextLong().toString(16)
        }

        // Rethrows the exception held by a Result.Failure, the form in which a failed Result
        // stores its value. Any other value, including null, passes without effect.
        @JvmStatic
        fun throwOnFailure(value: Any?) {
            if (value is Result.Failure) {
                throw value.exception
            }
        }

        // Wraps the exception in Result.Failure, the value that throwOnFailure recognises and
        // rethrows.
        @JvmStatic
        fun createFailure(exception: Throwable): Any = Result.Failure(exception)

        // English first looks up englishStrings. A missing entry, or any other or null language,
        // falls back to defaultStrings, and a key absent from both returns its own name.
        @JvmStatic
        fun resolveString(lang: AppLanguage?, key: StringKey): String {
            val english = if (lang == AppLanguage.EN) Strings.englishStrings[key] else null
            return english ?: Strings.defaultStrings[key] ?: key.name
        }

        // Produces path commands: a move to the first point, then straight lines or, when smooth
        // is set and there are at least 3 points, cubic curves. Y smoothing runs first only from
        // 12 points up, so 3 to 11 points get curves through the raw values. An empty list gives
        // no commands.
        @JvmStatic
        fun buildChartPath(list: ArrayList<ChartPoint>, smooth: Boolean): List<Any> {
            if (list.isEmpty()) return emptyList()
            var points: List<ChartPoint> = list
            if (smooth && points.size >= 12) {
                // Forward and backward exponential smoothing; the end points keep their values
                val forward = FloatArray(points.size)
                // Each forward value keeps 55% of the previous one and takes 45% of the new y, so
                // y values 0 then 10 give forward[1] = 4.5. The backward pass applies the same
                // weights from the end over the forward values, so each point draws on neighbours
                // on both sides rather than only earlier ones.
                forward[0] = points[0].y
                for (i in 1 until points.size) {
                    forward[i] = 0.55f * forward[i - 1] + 0.45f * points[i].y
                }
                val backward = FloatArray(points.size)
                backward[points.lastIndex] = forward[points.lastIndex]
                for (i in points.lastIndex - 1 downTo 0) {
                    backward[i] = backward[i + 1] * 0.55f + forward[i] * 0.45f
                }
                val source = points
                val smoothed = ArrayList<ChartPoint>(source.size)
                for (i in source.indices) {
                    val y = if (i != 0 && i != source.lastIndex) backward[i] else source[i].y
                    smoothed.add(ChartPoint(source[i].x, y))
                }
                points = smoothed
            }
            if (smooth && points.size >= 3) {
                return buildList<Any> {
                    add(PathMoveTo(points[0].x, points[0].y))
                    val last = points.lastIndex
                    var i = 0
                    // Catmull-Rom style control points between neighbouring samples
                    while (i < last) {
                        // At the ends the missing neighbour is replaced: the first segment uses
                        // current as previous, and the last uses next as afterNext. For (0,0),
                        // (1,2), (2,2), the first segment gets control points (1/6, 1/3) and (2/3,
                        // 5/3).
                        val previous = if (i == 0) points[i] else points[i - 1]
                        val current = points[i]
                        val next = points[i + 1]
                        val afterNext = if (i + 2 <= points.lastIndex) points[i + 2] else points[i + 1]
                        add(
                            PathCubicTo(
                                (next.x - previous.x) / 6.0f + current.x,
                                (next.y - previous.y) / 6.0f + current.y,
                                next.x - (afterNext.x - current.x) / 6.0f,
                                next.y - (afterNext.y - current.y) / 6.0f,
                                next.x,
                                next.y
                            )
                        )
                        i++
                    }
                }
            }
            // Reached when smooth is false or there are fewer than 3 points; a single point yields
            // only the move command.
            return buildList<Any> {
                add(PathMoveTo(points.first().x, points.first().y))
                for (i in 1 until points.size) {
                    add(PathLineTo(points[i].x, points[i].y))
                }
            }
        }

        // Writes a trie as 32-bit ints into node, covering byteStrings[fromIndex until toIndex]
        // from byte position byteStringOffset on. Equal bytes must sit next to each other and a
        // string ending at the shared prefix must come first, as in sorted input. Each node holds
        // its header, prefixIndex (a string ending exactly here, or −1), its bytes, and per branch
        // either a result index or the negated int offset of a child. Children are built in a
        // separate buffer and appended after their node.
        @JvmStatic
        fun buildTrieRecursive(
            nodeOffset: Long,
            node: Buffer,
            byteStringOffset: Int,
            byteStrings: ArrayList<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            indexes: ArrayList<Int>
        ) {
            // Each call needs a non-empty range whose strings all reach byteStringOffset; require
            // throws IllegalArgumentException otherwise.
            require(fromIndex < toIndex)
            for (i in fromIndex until toIndex) {
                require(byteStrings[i].size >= byteStringOffset)
            }
            var from = fromIndex
            var first = byteStrings[from]
            val last = byteStrings[toIndex - 1]
            var prefixIndex = -1
            // A string that ends exactly at this position becomes the node's prefix match and is
            // taken out of the range before branching.
            if (byteStringOffset == first.size) {
                prefixIndex = indexes[from]
                from++
                first = byteStrings[from]
            }
            if (first[byteStringOffset] != last[byteStringOffset]) {
                // Select node: one branch per distinct byte at this offset
                var selectChoiceCount = 1
                // Counting changes between neighbours gives the number of distinct bytes: a, a, b,
                // c gives 3.
                for (i in from + 1 until toIndex) {
                    if (byteStrings[i - 1][byteStringOffset] != byteStrings[i][byteStringOffset]) {
                        selectChoiceCount++
                    }
                }
                // A select node takes 2 + 2 × count ints, for the header plus one byte and one
                // target per branch, so its children start right after it. node.size / 4 converts
                // the bytes already written into ints. For ["a", "b"] with indexes 0 and 1, the
                // node is 2, −1, 97, 98, 0, 1.
                val childNodesOffset = nodeOffset + node.size / 4 + 2 + selectChoiceCount * 2
                node.writeInt(selectChoiceCount)
                node.writeInt(prefixIndex)
                for (i in from until toIndex) {
                    val rangeByte = byteStrings[i][byteStringOffset]
                    if (i == from || rangeByte != byteStrings[i - 1][byteStringOffset]) {
                        node.writeInt(rangeByte.toInt() and 0xff)
                    }
                }
                val childNodes = Buffer()
                var rangeStart = from
                while (rangeStart < toIndex) {
                    val rangeByte = byteStrings[rangeStart][byteStringOffset]
                    var rangeEnd = toIndex
                    for (i in rangeStart + 1 until toIndex) {
                        if (rangeByte != byteStrings[i][byteStringOffset]) {
                            rangeEnd = i
                            break
                        }
                    }
                    // A branch with one string that ends at the next byte stores that string's
                    // index directly. Any other branch stores a negated child offset, so a
                    // non-negative target is a result and a negative one is a link.
                    if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                        node.writeInt(indexes[rangeStart])
                    } else {
                        node.writeInt(-1 * (childNodesOffset + childNodes.size / 4).toInt())
                        buildTrieRecursive(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
                    }
                    rangeStart = rangeEnd
                }
                // The children are appended immediately after the node's own ints, which is where
                // childNodesOffset pointed.
                node.writeAll(childNodes)
                return
            }
            // Scan node: bytes shared by every string in the range
            val min = minOf(first.size, last.size)
            var scanByteCount = 0
            var i = byteStringOffset
            while (i < min && first[i] == last[i]) {
                scanByteCount++
                i++
            }
            // A scan node takes 2 + scanByteCount + 1 ints: the header, the shared bytes and one
            // target. A single string "ab" from offset 0 gives −2, −1, 97, 98 and then its index.
            val childNodesOffset = nodeOffset + node.size / 4 + 2 + scanByteCount + 1L
            node.writeInt(-scanByteCount)
            node.writeInt(prefixIndex)
            val scanEnd = byteStringOffset + scanByteCount
            for (j in byteStringOffset until scanEnd) {
                node.writeInt(first[j].toInt() and 0xff)
            }
            // A lone remaining string must end where the shared bytes end; check throws
            // IllegalStateException otherwise.
            if (from + 1 == toIndex) {
                check(scanEnd == byteStrings[from].size)
                node.writeInt(indexes[from])
                return
            }
            val childNodes = Buffer()
            node.writeInt(-1 * (childNodesOffset + childNodes.size / 4).toInt())
            buildTrieRecursive(childNodesOffset, childNodes, scanEnd, byteStrings, from, toIndex, indexes)
            node.writeAll(childNodes)
        }


        // Family 1 gives a cut corner; 0 and any other value give a rounded one.
        @JvmStatic
        fun createCornerTreatment(cornerFamily: Int): CornerTreatment {
            return when (cornerFamily) {
                0 -> RoundedCornerTreatment()
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        // Remembers one SnackbarHostState across recompositions and passes it, with the theme
        // colours and both callbacks, to DialogHostContent inside the screen frame.
        @Composable
        @JvmStatic
        fun DialogHost(onDismiss: () -> Unit, onConfirm: () -> Unit, modifier: Modifier) {
            val colors = appColors()
            val snackbarHostState = remember { SnackbarHostState() }
            app.ui.frame.ScreenFrame {
                DialogHostContent(snackbarHostState, onDismiss, modifier, colors, onConfirm)
            }
        }

        @Composable
        @JvmStatic
        fun CardColumn(
            isDark: Boolean,
            modifier: Modifier,
            padding: Dp = Spacing.cardPadding,
            content: @Composable ColumnScope.() -> Unit
        ) {
            // Background and border come before padding, so the padding sits inside the 1 dp
            // border and both follow the card shape.
            Column(
                modifier = modifier
                    .background(Palette.of(isDark).background, AppShapes.card)
                    .border(1.dp, Palette.of(isDark).divider, AppShapes.card)
                    .padding(padding),
                content = content
            )
        }

        @Composable
        @JvmStatic
        fun ThemedDivider(isDark: Boolean, modifier: Modifier = Modifier) {
            HorizontalDivider(modifier = modifier, color = Palette.of(isDark).divider)
        }

        // A rounded chip showing an icon and "label: value". Dark mode uses the surface colour at
        // 94% alpha, and light mode a fixed colour. The icon has no content description, so
        // accessibility services announce only the text.
        @Composable
        @JvmStatic
        fun InfoChip(icon: IconData, label: String, value: String, isDark: Boolean) {
            val background = if (isDark) Palette.Dark.surface.copy(alpha = 0.94f) else Color(0xFFF0F2F5)
            Row(
                modifier = Modifier
                    .background(background, RoundedCornerShape(7.dp))
                    .border(1.dp, Palette.of(isDark).divider, RoundedCornerShape(7.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = rememberIconPainter(icon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Palette.of(isDark).iconColor
                )
                Text(
                    text = "$label: $value",
                    color = Palette.of(isDark).text,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }

        // The same chip as InfoChip, without the icon.
        @Composable
        @JvmStatic
        fun TextChip(text: String, isDark: Boolean) {
            val background = if (isDark) Palette.Dark.surface.copy(alpha = 0.94f) else Color(0xFFF0F2F5)
            Row(
                modifier = Modifier
                    .background(background, RoundedCornerShape(7.dp))
                    .border(1.dp, Palette.of(isDark).divider, RoundedCornerShape(7.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = Palette.of(isDark).text,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }

        // Russian selects the Ru title and items; every other language selects the English ones.
        // The title colour depends on the ordinal of entry.kind, and an ordinal above 3 throws
        // NoWhenBranchMatchedException. A link is shown only when Changelog.linkLabel returns
        // text, and that same text is opened as the URI.
        @Composable
        @JvmStatic
        fun ChangelogCard(entry: ChangelogEntry, appLang: AppLanguage, isDark: Boolean) {
            val title = if (appLang == AppLanguage.RU) entry.titleRu else entry.titleEn
            val items = if (appLang == AppLanguage.RU) entry.itemsRu else entry.itemsEn
            val titleColor = when (entry.kind.ordinal) {
                0 -> Color(0xFF15803D)
                1 -> Color(0xFFD97706)
                2 -> Palette.of(isDark).muted
                3 -> if (isDark) Palette.Dark.textSecondary else Palette.Light.textSecondary
                else -> throw NoWhenBranchMatchedException()
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = titleColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )
                for (item in items) {
                    Text(
                        text = item,
                        modifier = Modifier.fillMaxWidth(),
                        color = if (isDark) Palette.Dark.textSecondary else Palette.Light.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                val link = entry.link
                if (link != null) {
                    val linkText = Changelog.linkLabel(link)
                    if (linkText != null) {
                        val uriHandler = LocalUriHandler.current
                        // Keyed on the handler and the text, so the click lambda is reused across
                        // recompositions and replaced only when either changes.
                        val openLink = remember(uriHandler, linkText) { { uriHandler.openUri(linkText) } }
                        // Kept to one line and clipped when it is too wide.
                        Text(
                            text = linkText,
                            modifier = Modifier.padding(vertical = 2.dp).clickable(onClick = openLink),
                            overflow = TextOverflow.Clip,
                            softWrap = false,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall.copy(color = Palette.of(isDark).linkColor)
                        )
                    }
                }
            }
        }

        // Rows have a fixed Spacing.rowMinHeight height and can be clicked across their full
        // width. A flat row skips the clip, the background and hover tracking, so hovered stays
        // false. Otherwise the background colour changes while the pointer hovers.
        @Composable
        @JvmStatic
        fun SettingsRow(
            onClick: () -> Unit,
            isDark: Boolean,
            modifier: Modifier = Modifier,
            horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
            flat: Boolean,
            content: @Composable RowScope.() -> Unit
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            val hovered by interactionSource.collectIsHoveredAsState()
            val decoration = if (flat) {
                Modifier
            } else {
                val background = if (hovered) {
                    Color(if (isDark) 0xFF3F3F46 else 0xFFE5E7EB)
                } else {
                    if (isDark) Color(0xFF52525B) else Palette.Light.background
                }
                Modifier
                    .clip(AppShapes.row)
                    .background(background, AppShapes.row)
                    .hoverable(interactionSource)
            }
            // clickable comes after clip, so the ripple stays inside the row shape. It comes
            // before padding, so the padded edges respond to clicks too.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .height(Spacing.rowMinHeight)
                    .then(decoration)
                    .clickable(onClick = onClick)
                    .padding(horizontal = Spacing.itemPadding),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }

        // Forwards to LazyList, fixed to a vertical, non-reversed layout; every other argument
        // passes through unchanged.
        @Composable
        @JvmStatic
        fun LazyColumn(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues = PaddingValues(0.dp),
            verticalArrangement: Arrangement.Vertical = Arrangement.Top,
            horizontalAlignment: Alignment.Horizontal = Alignment.Start,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            LazyList(
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                reverseLayout = false,
                isVertical = true,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                overscrollEffect = overscrollEffect,
                horizontalAlignment = horizontalAlignment,
                verticalArrangement = verticalArrangement,
                content = content
            )
        }

        // The horizontal counterpart of LazyColumn; contentPadding and horizontalArrangement have
        // no defaults and must be supplied.
        @Composable
        @JvmStatic
        fun LazyRow(
            modifier: Modifier = Modifier,
            state: LazyListState = rememberLazyListState(),
            contentPadding: PaddingValues,
            horizontalArrangement: Arrangement.Horizontal,
            verticalAlignment: Alignment.Vertical = Alignment.Top,
            flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
            userScrollEnabled: Boolean = true,
            overscrollEffect: OverscrollEffect? = rememberOverscrollEffect(),
            content: LazyListScope.() -> Unit
        ) {
            LazyList(
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                reverseLayout = false,
                isVertical = false,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                overscrollEffect = overscrollEffect,
                verticalAlignment = verticalAlignment,
                horizontalArrangement = horizontalArrangement,
                content = content
            )
        }

        // Reads the top-bar actions and the back-hidden flag from composition locals. The back
        // button is drawn unless hidden, and the actions fill the remaining width in a weighted
        // box, so they start at the left edge when the button is hidden. A null action slot leaves
        // the box empty.
        @Composable
        @JvmStatic
        fun TopBar(onBack: () -> Unit) {
            val colors = appColors()
            val actions = app.ui.frame.LocalTopBarActions.current.value
            val hideBack = LocalBackHidden.current
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = Spacing.topBarHeight)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (!hideBack.value) {
                    AppIconButton(
                        rememberIconPainter(AppIcons.back()),
                        Strings.text(StringKey.COMMON_BACK),
                        onBack,
                        tint = colors.iconColor
                    )
                }
                Box(modifier = Modifier.weight(1f)) {
                    actions?.invoke()
                }
            }
        }
    }
}
