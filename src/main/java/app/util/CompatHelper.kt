/*
 * Groups, on one abstract class and its companion object, helpers for font matching and loading,
 * font metadata parsing, device reading conversion and formatting, file naming, polynomial
 * fitting, index and directory checks, pointer and velocity input, data-store migrations and
 * several Compose screen pieces. The instance members cover scroll-edge handling and typeface
 * creation and are left for subclasses to fill, while each companion function is @JvmStatic so
 * Java can call it as a plain static method. Device readings follow one path: isOutOfRange screens
 * a raw value, convertForDisplay turns it into the user's unit and formatNumber renders it through
 * formatFixed, while toBaseValue runs the unit step backwards. These conversions and the unit
 * labels read UnitSettings on every call, so the same raw value gives different output after the
 * user changes a unit.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.report.ChannelFilter
import app.core2.MathUtils
import app.datetime.Language
import app.datetime.KgfPressureUnit
import app.datetime.PressureUnit
import app.datetime.TemperatureUnit
import app.datetime.UnitSettings
import app.device.ChannelType
import app.device.DeviceChannel
import app.device.DeviceType
import app.session.SessionInfo
import app.threshold.ThresholdResult
import app.ui.bubble.BubbleLayer
import app.shape.ShapeOutlineLambda as BubbleOutline
import app.shape.ChannelMeta as BubbleSpec
import app.ui.common.LocalCompactHeader
import app.ui.common.TooltipContent
import app.ui.common.tooltipIconColor
import app.ui3.iconButton as TopBarIconButton
import app.ui3.currentTheme as appColors
import app.ui.defaults.HostDefaults
import app.ui.frame.LocalBackHidden
import app.ui.frame.LocalTopBarActions
import app.ui.frame.ScreenFrame
import app.ui.host.ContentHost
import app.ui.modal.ModalScreenContent
import app.resources.DrawableResources
import app.ui.state.ScreenController
import app.ui.text.HeaderState
import app.chart2.StringKey
import app.chart2.localizedString as stringRes
import app.theme.Dimens as Dimen
import app.ui.theme.HostContent
import androidx.core.widget.EdgeEffectCompat
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.graphics.TypefaceCompatUtil
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.datastore.core.DataMigration
import androidx.datastore.core.InitializerApi
import androidx.emoji2.text.flatbuffer.MetadataList
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Locale
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

abstract class CompatHelper {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * This overload does nothing; the Int is ignored and only picks this constructor over the
     * no-argument one.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int)

    /**
     * Returns 0 for any view unless a subclass overrides it.
     */
    open fun getViewOffset(view: View): Int = 0

    /**
     * Abstract edge-effect switches; each concrete subclass decides what enabling and activating
     * mean.
     */
    abstract fun setEdgeEnabled(enabled: Boolean)
    abstract fun setEdgeActive(active: Boolean)

    /**
     * A no-op by default, so a subclass that has nothing to animate need not override it.
     */
    open fun onAnimate(view: View, amount: Int) {
    }

    abstract fun onPull(view: View, deltaX: Float, deltaY: Float)
    abstract fun onAbsorb(view: View, x: Int, y: Int)

    abstract fun canScrollEdge(view: View, edge: Int): Boolean
    abstract fun clampScroll(view: View, requested: Int): Int
    abstract fun getScrollOffset(view: View, axis: Int): Int

    /**
     * Picks the font closest to the requested style: bit 0 of wantedStyle asks for weight 700
     * instead of 400, and bit 1 asks for italic. An empty array returns null.
     */
    fun findBestFontMatch(fonts: Array<FontInfo>, wantedStyle: Int): FontInfo? {
        val wantedWeight = if ((wantedStyle and 0x1) == 0) 400 else 700
        val wantedItalic = (wantedStyle and 0x2) != 0
        var bestMatch: FontInfo? = null
        var bestScore = Integer.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double and an italic mismatch adds only 1, so weight decides
            // almost every choice: for bold italic (style 3), a 700 upright font scores 1 while a
            // 600 italic font scores 200.
            val score = Math.abs(font.weight - wantedWeight) * 2 + (if (font.isItalic == wantedItalic) 0 else 1)
            // The strict comparison keeps the earliest font among equal scores.
            if (bestMatch == null || bestScore > score) {
                bestMatch = font
                bestScore = score
            }
        }
        return bestMatch
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    open fun getMaxFontCount(): Int = 0

    /**
     * The base version always throws IllegalStateException, so this may be called only on a
     * subclass that overrides it.
     */
    open fun createTypefaceWithFallback(
        context: Context,
        fonts: List<Any>,
        weight: Int
    ): Typeface? {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Abstract typeface builders: this one works from FontInfo entries, the next from a
     * FontFamilyFilesResourceEntry plus Resources, and both may return null.
     */
    abstract fun createTypefaceFromFonts(
        context: Context,
        fonts: Array<FontInfo>,
        style: Int
    ): Typeface?

    abstract fun createTypefaceFromFamily(
        context: Context,
        entry: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    open fun loadTypeface(
        context: Context,
        resources: Resources,
        resourceId: Int,
        cookies: String?,
        style: Int
    ): Typeface? {
        // The resource is copied into a temporary file because Typeface.createFromFile takes a
        // path, and every exit below deletes that file first. A missing temp file returns null
        // before anything is copied.
        val tempFile = TypefaceCompatUtil.getTempFile(context) ?: return null
        return try {
            // A failed copy yields null rather than an exception.
            if (!TypefaceCompatUtil.copyToFile(tempFile, resources, resourceId)) {
                tempFile.delete()
                return null
            }
            val typeface = Typeface.createFromFile(tempFile.path)
            tempFile.delete()
            typeface
        } catch (_: RuntimeException) {
            // Runtime failures from copying or decoding become a null result; any other Throwable
            // is rethrown after the same clean-up.
            tempFile.delete()
            null
        } catch (t: Throwable) {
            tempFile.delete()
            throw t
        }
    }

    /**
     * Callbacks for font request outcomes; the base class fixes only their signatures.
     */
    abstract fun onRequestFailed(requestId: Int)
    abstract fun onFontResolved(typeface: Typeface, flag: Boolean)
    abstract fun onFontFailed(reason: Int)

    companion object {

        // Walks an OpenType table directory to the tag-matched metadata table, then to the first
        // matching entry inside it, and returns a MetadataList rooted there. Throws IOException
        // when the directory lists more than 100 tables, when no table matches or when no entry
        // matches.
        @JvmStatic
        @Throws(IOException::class)
        fun readFontTable(fontData: MappedByteBuffer): MetadataList {
            // Works on a duplicate so the caller's buffer keeps its own position, limit and byte
            // order; the duplicate still shares the content.
            val buf = fontData.duplicate()
            // Table directory fields are big-endian.
            buf.order(ByteOrder.BIG_ENDIAN)
            buf.position(buf.position() + 4) // Skip version

            // Header: Read number of tables (numTables)
            val numTables = buf.short.toInt() and 0xFFFF
            // Reading the count as an unsigned short keeps values above 32767 positive, so they
            // reach this limit instead of skipping the loop.
            if (numTables > 100) throw IOException("Cannot read metadata.")

            buf.position(buf.position() + 6) // Skip searchRange, entrySelector, rangeShift

            // Locate the 'meta' table
            var metaOffset = -1L
            // Each directory record is 16 bytes of tag, checksum, offset and length, read or
            // skipped in that order so the next record starts aligned.
            for (i in 0 until numTables) {
                val tableTag = buf.int
                buf.position(buf.position() + 4) // checkSum
                // Offsets are unsigned 32-bit values, so they are masked into a Long to stay
                // non-negative.
                val offset = buf.int.toLong() and 0xFFFFFFFFL
                buf.position(buf.position() + 4) // length

                // The loop stops at the first table whose tag matches, so later tables with the
                // same tag are ignored.
                if (1835365473 == tableTag) {
                    metaOffset = offset
                    break
                }
            }

            if (metaOffset != -1L) {
                // Moves to metaOffset as an absolute index in the buffer; the arithmetic comes to
                // the same as position(metaOffset).
                buf.position(buf.position() + (metaOffset - buf.position()).toInt())
                buf.position(buf.position() + 12) // Skip version, flags, reserved

                // The entry count is unsigned like the offsets; each entry record is 12 bytes of
                // tag, offset and length.
                val entryCount = buf.int.toLong() and 0xFFFFFFFFL
                var i = 0
                // Non-matching entries advance i and move on to the next record; the first
                // matching entry returns and ends the search.
                while (i < entryCount) {
                    val entryTag = buf.int
                    val entryOffset = buf.int.toLong() and 0xFFFFFFFFL
                    // The length is read only to advance past it.
                    buf.getInt() // data length

                    // Only the 'Emji' / 'emji' entries hold the metadata
                    if (1164798569 != entryTag && 1701669481 != entryTag) {
                        i++
                        continue
                    }

                    // Entry offsets are relative to the start of the 'meta' table
                    buf.position((entryOffset + metaOffset).toInt())


                    // From here the entry data is read little-endian. The buffer is handed to the
                    // result in that order, positioned at the entry start.
                    buf.order(ByteOrder.LITTLE_ENDIAN)

                    // The first int at the entry is a relative offset to the root; the table behind
                    // it is read by MetadataList itself.
                    return MetadataList.getRootAsMetadataList(buf)
                }
            }

            // Reached when no table or no entry matched, including a table count of zero.
            throw IOException("Cannot read metadata.")
        }

        // Maps five listed device types to fixed codes; any other type gets null, so callers must
        // handle a missing code.
        @JvmStatic
        fun getTypeCode(type: DeviceType): Int? {
            return when (type) {
                DeviceType.ECLERK_M_RHT -> 0x04
                DeviceType.ECLERK_M_T -> 0x10
                DeviceType.ECLERK_M_K -> 0x1E
                DeviceType.ECLERK_M_2PT -> 0x26
                DeviceType.ECLERK_M_P -> 0x4F
                else -> null
            }
        }

        // Builds a SessionInfo whose second value is count * minB - 1, where minB is twice the
        // channel count (at least 2) and count is the requested capacity clamped so count * minB
        // stays within 1048575. For 2 channels, minB is 4, the cap is 1048575 / 4 = 262143, and
        // capacity 100 gives 399.
        @JvmStatic
        fun createWindow(
            deviceType: DeviceType,
            resolution: Int,
            num: Long,
            capacity: Int
        ): SessionInfo {
            // Capacities below 2 fail with IllegalArgumentException before any sizing.
            require(capacity >= 2)
            val channels = deviceType.channelCount()
            // A channel count below 1 is treated as 1, so minB is at least 2.
            val a = ((if (channels < 1) 1 else channels) * 2).toLong()
            val minB = if (a < 1L) 1L else a
            // coerceAtLeast raises the 1048576 budget only when two steps plus 2 would exceed it,
            // which keeps need at least 2.
            val need = ((1048576L.coerceAtLeast(minB * 2 + 2) - 1) / minB).toInt()
            val maxCapacity = if (need < 2) 2 else need
            // Together with the next line this clamps capacity into 2..maxCapacity.
            val actualCapacity = if (capacity > maxCapacity) maxCapacity else capacity
            val count = if (actualCapacity >= 2) actualCapacity else 2
            val a1 = count.toLong() * minB - 1
            // A resolution below 1 becomes 1.
            val cap = if (resolution < 1) 1 else resolution
            return SessionInfo(0L, a1, num, deviceType, cap, null)
        }

        // Converts an unsigned 64-bit value to a double
        @JvmStatic
        fun unsignedToDouble(value: Long): Double =
            (value ushr 11).toDouble() * 2048 + (value and 0x7FFL)

        // Reverses the unit step of convertForDisplay, turning a value in the user's current unit
        // back into Celsius, hPa or kgf/cm², the units convertForDisplay leaves unchanged. For
        // example 212 °F gives (212 - 32) * 5 / 9 = 100, and 750.06 mmHg gives about 1000 hPa.
        // Unlike convertForDisplay it does no range check, and an index with no channel returns
        // the value unchanged.
        @JvmStatic
        fun toBaseValue(rawValue: Double, type: DeviceType, index: Int): Double {
            val configuration =
                type.channelInfos().getOrNull(index) ?: return rawValue

            // Channel types other than the three unit-bearing ones pass through unchanged.
            return when (configuration.channelType) {
                ChannelType.TEMPERATURE -> when (UnitSettings.getTemperatureUnit()) {
                    TemperatureUnit.CELSIUS -> rawValue
                    TemperatureUnit.FAHRENHEIT -> (rawValue - 32) * 5.0 / 9.0
                }
                // Each divisor matches the multiplier convertForDisplay uses, so dividing here
                // reverses it: 101.325 kPa / 0.1 gives 1013.25 hPa.
                ChannelType.PRESSURE -> rawValue / when (UnitSettings.getPressureUnit()) {
                    PressureUnit.HPA -> 1.0
                    PressureUnit.KPA -> 0.1
                    PressureUnit.MMHG -> 0.75006168270417
                }
                ChannelType.PRESSURE_KGF -> rawValue / when (UnitSettings.getKgfPressureUnit()) {
                    KgfPressureUnit.KGF_PER_CM2 -> 1.0
                    KgfPressureUnit.MPA -> 0.0980665
                    KgfPressureUnit.BAR -> 0.980665
                    KgfPressureUnit.PSI -> 14.2233
                }
                else -> rawValue
            }
        }

        // Builds a file name that always ends in .ecl or .eclerk: a trailing .ecl or .eclerk in
        // any case is removed before sanitizing and put back in lower case, and any other name
        // keeps its text and gains .ecl. So " My:Data.ECLERK " gives My_Data.eclerk and report.txt
        // gives report.txt.ecl.
        @JvmStatic
        fun toSafeFileName(raw: String): String {
            val trimmed = raw.trim()
            // A name without a dot gives an empty extension, so the whole trimmed name stays as
            // the base.
            val extension = trimmed.substringAfterLast('.', "").lowercase(Locale.ROOT)
            val baseName = if (setOf("ecl", "eclerk").contains(extension)) {
                trimmed.substringBeforeLast('.', trimmed)
            } else {
                trimmed
            }

            // Sanitize and strip leading/trailing dots and spaces
            val sanitized = baseName.replace(Regex("[^a-zA-Z0-9._\\- ()]"), "_")
                .trim('.', ' ')

            // The suffix is eclerk when the input ended with .eclerk in any case, and ecl
            // otherwise.
            val ext = if (extension == "eclerk" || extension != "ecl" && trimmed.endsWith(".eclerk", ignoreCase = true)) "eclerk" else "ecl"
            // Each character outside ASCII letters, digits, dot, underscore, hyphen, space and
            // parentheses has already become one underscore, and a base that ends up blank, such
            // as " . ", becomes config, giving config.ecl.
            return (if (sanitized.isBlank()) "config" else sanitized) + "." + ext
        }

        // Returns the unit text for one channel, reading the same settings as convertForDisplay so
        // a label fetched with its number names the unit that number is in. An index with no
        // channel gives an empty string, as does an OTHER channel. Only the MMHG and KGF_PER_CM2
        // labels depend on language: EN gets the Latin form and every other language the Cyrillic
        // one.
        @JvmStatic
        fun getUnitLabel(
            deviceType: DeviceType,
            channelIndex: Int,
            language: Language
        ): String {
            val cConfig: DeviceChannel =
                deviceType.channelInfos().getOrNull(channelIndex) ?: return ""

            // This when has no else, so adding a ChannelType value forces a new branch here before
            // the code compiles.
            return when (cConfig.channelType) {
                ChannelType.TEMPERATURE ->
                    when (UnitSettings.getTemperatureUnit()) {
                        TemperatureUnit.CELSIUS -> "\u00B0C"
                        TemperatureUnit.FAHRENHEIT -> "\u00B0F"
                    }

                // WETNESS and PRESSURE_SIM channels show percent, and the conversion functions
                // leave their values unchanged.
                ChannelType.WETNESS ->
                    "%"

                ChannelType.PRESSURE_SIM ->
                    "%"

                ChannelType.PRESSURE ->
                    when (UnitSettings.getPressureUnit()) {
                        PressureUnit.HPA -> "hPa"
                        PressureUnit.KPA -> "kPa"
                        PressureUnit.MMHG ->
                            if (language == Language.EN) "mmHg" else "мм рт. ст."
                    }

                ChannelType.PRESSURE_KGF ->
                    when (UnitSettings.getKgfPressureUnit()) {
                        KgfPressureUnit.KGF_PER_CM2 ->
                            if (language == Language.EN) "kgf/cm²" else "кгс/см²"
                        KgfPressureUnit.MPA -> "MPa"
                        KgfPressureUnit.BAR -> "bar"
                        KgfPressureUnit.PSI -> "psi"
                    }

                ChannelType.OTHER ->
                    ""
            }
        }

        // Returns the distance EdgeEffectCompat reports on API 31 and above, and 0 on older
        // releases, where no distance is read.
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            var distance = 0.0f
            if (Build.VERSION.SDK_INT >= 31) {
                distance = EdgeEffectCompat.getDistance(effect)
            }
            return distance
        }

        // Fits y as a polynomial in x of degree min(2, count - 1) and writes the coefficients,
        // constant first, into solution, which needs at least degree + 1 slots, while x and y need
        // at least count values. Gram-Schmidt turns the power rows into orthonormal rows Q and an
        // upper-triangular R, and back substitution then solves R·c = Qᵀy. For x = [0, 1] and y =
        // [1, 3], degree is 1 and solution becomes [1, 2], that is y = 1 + 2x.
        @JvmStatic
        fun solveLeastSquares(x: FloatArray, y: FloatArray, count: Int, solution: FloatArray) {
            if (count == 0) throw IllegalArgumentException("At least one point must be provided")

            // One point fits a constant, two a line, three or more a parabola; the fit never goes
            // above degree 2.
            val degree = min(2, count - 1)
            // basis[order][i] holds x[i] raised to order, built by multiplying the row below it by
            // x[i].
            val basis = Array(degree + 1) { FloatArray(count) }
            for (i in 0 until count) {
                basis[0][i] = 1.0f
                for (order in 1..degree) {
                    basis[order][i] = basis[order - 1][i] * x[i]
                }
            }
            val ortho = Array(degree + 1) { FloatArray(count) }
            val orthoCoeffs = Array(degree + 1) { FloatArray(degree + 1) }
            for (i in 0..degree) {
                val vec = ortho[i]
                val base = basis[i]
                base.copyInto(vec, 0, 0, count)
                // Subtracting the projections onto earlier orthonormal rows leaves each row
                // orthogonal to all rows before it.
                for (j in 0 until i) {
                    val prev = ortho[j]
                    val proj = dotProduct(vec, prev)
                    for (k in 0 until count) vec[k] -= proj * prev[k]
                }
                var norm = sqrt(dotProduct(vec, vec))
                // When a power row is almost a combination of earlier ones, as with repeated x
                // values, the norm is floored at 1e-6 so the division below never divides by zero.
                if (norm < 1e-6f) norm = 1e-6f
                val invNorm = 1.0f / norm
                for (k in 0 until count) vec[k] *= invNorm
                val coeffVec = orthoCoeffs[i]
                // orthoCoeffs is R: entries left of the diagonal stay 0, and the rest are the dot
                // products of this unit row with each power row.
                for (k in 0..degree) {
                    coeffVec[k] = if (k < i) 0.0f else dotProduct(vec, basis[k])
                }
            }
            // Back substitution runs from the highest degree down because each coefficient needs
            // the higher ones already in solution. In the two-point example solution[1] = √2 /
            // (1/√2) = 2, then solution[0] = (2√2 - (1/√2)·2) / √2 = 1.
            for (i in degree downTo 0) {
                var v = dotProduct(ortho[i], y)
                val orthoVec = orthoCoeffs[i]
                for (k in degree downTo i + 1) v -= orthoVec[k] * solution[k]
                solution[i] = v / orthoVec[i]
            }
        }

        // Sums over the length of lhs, so rhs must be at least as long; empty arrays give 0.
        @JvmStatic
        fun dotProduct(lhs: FloatArray, rhs: FloatArray): Float {
            var sum = 0.0f
            for (i in lhs.indices) sum += lhs[i] * rhs[i]
            return sum
        }

        // Estimates a typical visible item size as the integer mean of the visible sizes plus one
        // item spacing, or 0 when nothing is visible. Sizes 100, 120 and 130 with spacing 8 give
        // 350 / 3 = 116, plus 8, so 124.
        @JvmStatic
        fun averageOf(layoutInfo: LazyListLayoutInfo): Int {
            val items = layoutInfo.visibleItemsInfo
            if (items.isEmpty()) return 0

            // Sum values
            var sum = 0
            for (index in items.indices) {
                sum += items[index].size
            }
            // The division truncates before the spacing is added.
            return sum / items.size + layoutInfo.mainAxisItemSpacing
        }

        // Writes the low 32 bits of the value in little-endian order
        @JvmStatic
        fun writeLongLE(value: Long, offset: Int, bytes: ByteArray) {
            // Needs offset through offset + 3 inside bytes; 0x12345678 is stored as 0x78, 0x56,
            // 0x34, 0x12.
            bytes[offset] = (value and 0xFF).toByte()
            bytes[offset + 1] = ((value shr 8) and 0xFF).toByte()
            bytes[offset + 2] = ((value shr 16) and 0xFF).toByte()
            bytes[offset + 3] = ((value shr 24) and 0xFF).toByte()
        }

        // Checks a half-open range against size, with bounds errors coming before the order check;
        // start == end is a valid empty range. Start 2 with end 1 on size 3 passes the bounds
        // check and then throws IllegalArgumentException.
        @JvmStatic
        fun checkStartEndIndex(start: Int, end: Int, size: Int) {
            if (start < 0 || end > size) {
                throw IndexOutOfBoundsException("startIndex: $start, endIndex: $end, size: $size")
            }
            if (start > end) {
                throw IllegalArgumentException("startIndex: $start > endIndex: $end")
            }
        }

        // Same rule as checkStartEndIndex, with fromIndex and toIndex wording in the messages.
        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        // Closes a resource as try-with-resources does: with no primary exception a failure from
        // close propagates, and with one the close failure is added to it as suppressed and not
        // thrown, so the caller keeps the primary cause. A null closeable does nothing.
        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, primaryException: Throwable?) {
            if (closeable == null) return

            if (primaryException == null) {
                closeable.close()
                return
            }

            try {
                closeable.close()
            } catch (closeException: Throwable) {
                primaryException.addSuppressed(closeException)
            }
        }

        // Renders a number with a fixed count of decimals, rounding halves away from zero, with a
        // dot separator in every locale. With one decimal 1.25 gives 1.3 and -1.25 gives -1.3;
        // with two, 2.5 gives 2.50.
        @JvmStatic
        fun formatFixed(value: Double, decimals: Int): String {
            val decimals = MathUtils.n(decimals, 1, 2)
            // abs of NaN compares false and abs of an infinity exceeds MAX_VALUE, so both return
            // early as "NaN", "Infinity" or "-Infinity".
            if (!(abs(value) <= Double.MAX_VALUE)) {
                return value.toString()
            }
            // A decimals value of 1 scales by 10, any other by 100.
            val scale = if (decimals == 1) 10.0 else 100.0
            // Rounds the magnitude and reapplies the sign, so halves move away from zero in both
            // directions.
            val scaled = if (value >= 0) floor(value * scale + 0.5) else -floor(-value * scale + 0.5)
            val total = scaled.toLong()
            val absTotal = if (total < 0) -total else total
            val multiplier = if (decimals == 1) 10L else 100L
            // Splitting the absolute total keeps the remainder non-negative: -125 with multiplier
            // 10 gives whole 12 and fraction 5.
            val whole = absTotal / multiplier
            val fraction = (absTotal % multiplier).toInt()
            val sb = StringBuilder(16)
            // The sign comes from the rounded total, so -0.004 with two decimals rounds to 0 and
            // prints 0.00 with no minus sign.
            if (total < 0) {
                sb.append('-')
            }
            sb.append(whole)
            sb.append('.')
            // Two decimals need the zero pad: 7.04 scales to 704, fraction 4, printed as 04.
            if (decimals == 2) {
                if (fraction < 10) sb.append('0')
                sb.append(fraction)
            } else {
                sb.append(fraction)
            }
            return sb.toString()
        }

        // Takes the decimals count from UnitSettings, read anew on each call.
        @JvmStatic
        fun formatNumber(value: Double): String =
            formatFixed(value, MathUtils.n(UnitSettings.getValueDecimals(), 1, 2))

        // Out-of-range readings print as n/a, so the NaN that convertForDisplay returns for them
        // never reaches formatting.
        @JvmStatic
        fun formatForDisplay(rawValue: Double, deviceType: DeviceType, index: Int): String {
            if (isOutOfRange(rawValue, deviceType, index)) {
                return "n/a"
            }
            return formatNumber(convertForDisplay(rawValue, deviceType, index))
        }

        // Turns a raw reading in base units into the user's unit for its channel: 25 °C becomes 25
        // * 9 / 5 + 32 = 77 °F, 1013.25 hPa becomes 101.325 kPa, and 1 kgf/cm² becomes 14.2233
        // psi. Out-of-range input gives NaN, and an index with no channel gives the raw value.
        @JvmStatic
        fun convertForDisplay(rawValue: Double, type: DeviceType, index: Int): Double {
            if (isOutOfRange(rawValue, type, index)) return Double.NaN
            val configuration =
                type.channelInfos().getOrNull(index) ?: return rawValue

            return when (configuration.channelType) {
                ChannelType.TEMPERATURE -> when (UnitSettings.getTemperatureUnit()) {
                    TemperatureUnit.CELSIUS -> rawValue
                    TemperatureUnit.FAHRENHEIT -> rawValue * 9.0 / 5.0 + 32
                }
                ChannelType.PRESSURE -> when (UnitSettings.getPressureUnit()) {
                    PressureUnit.HPA -> rawValue
                    PressureUnit.KPA -> rawValue * 0.1
                    PressureUnit.MMHG -> rawValue * 0.75006168270417
                }
                ChannelType.PRESSURE_KGF -> when (UnitSettings.getKgfPressureUnit()) {
                    KgfPressureUnit.KGF_PER_CM2 -> rawValue
                    KgfPressureUnit.MPA -> rawValue * 0.0980665
                    KgfPressureUnit.BAR -> rawValue * 0.980665
                    KgfPressureUnit.PSI -> rawValue * 14.2233
                }
                else -> rawValue
            }
        }

        // Flags non-finite values for every device, and temperatures above 200 on ECLERK_M_T
        // temperature channels; exactly 200 is still in range. For finite values every other
        // device and channel type, and an index with no channel, is in range.
        @JvmStatic
        fun isOutOfRange(rawValue: Double, type: DeviceType, index: Int): Boolean {
            if (!(abs(rawValue) <= Double.MAX_VALUE)) return true
            // Only ECLERK_M_T has a temperature ceiling; a null here skips the channel lookup.
            val maxTemp = when (type) {
                DeviceType.ECLERK_M_T -> 200.0
                else -> null
            }
            if (maxTemp != null) {
                val c = type.channelInfos().getOrNull(index) ?: return false
                if (c.channelType == ChannelType.TEMPERATURE) {
                    return rawValue > maxTemp
                }
            }
            return false
        }

        // Pops count operands so that the array keeps stack order, with the last popped and
        // deepest value landing at index 0. With count 3 and one item, the first pop succeeds and
        // the next throws reporting 1 operand, and the popped item is not pushed back. A count of
        // 0 returns an empty array.
        @JvmStatic
        fun popOperands(stack: Stack<String>, count: Int): Array<String?> {
            val operands = arrayOfNulls<String>(count)
            for (i in count - 1 downTo 0) {
                if (stack.isEmpty()) {
                    throw IllegalStateException(
                        "Too few arguments supplied to operation. Expected ($count) operands but got (${count - i - 1})"
                    )
                }
                operands[i] = stack.pop()
            }
            return operands
        }

        // Succeeds when the directory exists or mkdirs creates it with any missing parents; an
        // existing non-directory or a failed mkdirs throws IOException naming the path.
        @JvmStatic
        @Throws(IOException::class)
        fun ensureDirectory(file: File) {
            if (file.exists()) {
                if (!file.isDirectory) {
                    throw IOException("$file is not a directory")
                }
            } else if (!file.mkdirs()) {
                throw IOException("Can't create $file")
            }
        }

        // On API 31 and above returns the distance the effect actually consumed; on older releases
        // the effect is pulled and the full delta is reported as consumed.
        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float =
            if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement)
            } else {
                EdgeEffectCompat.onPull(effect, deltaDistance, displacement)
                deltaDistance
            }

        // Wraps the array in a read-only list; asList gives a view backed by the array, so later
        // writes to the array show through.
        @JvmStatic
        fun enumEntries(entries: Array<out Enum<*>>): List<Enum<*>> = java.util.Collections.unmodifiableList(entries.asList())

        // Classifies a reading against an optional min and max: non-finite values give NoData, a
        // disabled filter or one with neither bound gives NoThreshold, and a value past a bound
        // gives BelowMin or AboveMax. With both bounds set, a value in the middle half of the
        // range is Excellent, otherwise Normal: for min 10 and max 30, 15 has ratio 0.25 and is
        // Excellent, 14 has ratio 0.2 and is Normal, and 31 is AboveMax.
        @JvmStatic
        fun evaluateThreshold(
            rawValue: Double,
            filter: ChannelFilter
        ): ThresholdResult {
            if (!(abs(rawValue) <= Double.MAX_VALUE)) return ThresholdResult.NoData
            if (!filter.enabled) return ThresholdResult.NoThreshold

            val minVal = filter.minAsDouble()
            val maxVal = filter.maxAsDouble()

            if (minVal == null && maxVal == null) return ThresholdResult.NoThreshold

            return when {
                // Bound checks run first, so a value past a bound never reaches the ratio, while a
                // value equal to a bound counts as inside.
                minVal != null && rawValue < minVal -> ThresholdResult.BelowMin
                maxVal != null && rawValue > maxVal -> ThresholdResult.AboveMax
                minVal != null && maxVal != null -> {
                    val range = maxVal - minVal
                    // With min equal to max only the value equal to both reaches here, and it
                    // gives Normal.
                    if (range > 0.0) {
                        val ratio = (rawValue - minVal) / range
                        if (ratio in 0.25..0.75) ThresholdResult.Excellent else ThresholdResult.Normal
                    } else {
                        ThresholdResult.Normal
                    }
                }

                else -> ThresholdResult.Normal
            }
        }

        // Waits for a pointer event with the secondary button pressed where every change went down
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitSecondaryDown(): PointerInputChange {
            // Reads events in the Main pass and returns only when one has the secondary button
            // pressed and every change in it is a fresh down, giving back the first change without
            // consuming it. Cancellation of the surrounding coroutine is what ends an unanswered
            // wait.
            var event = awaitPointerEvent(PointerEventPass.Main)
            while (true) {
                val pointerEvent = event
                val changes = pointerEvent.changes
                if (pointerEvent.buttons.isSecondaryPressed) {
                    if (changes.all { it.changedToDown() }) {
                        return changes[0]
                    }
                }
                event = awaitPointerEvent(PointerEventPass.Main)
            }
        }

        // Runs the migrations, then every collected clean-up; the first clean-up failure is
        // thrown with the later ones suppressed
        @JvmStatic
        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, initializer: InitializerApi<T>) {
            // Clean-ups are only collected during the update and run after updateData returns, so
            // they run after the migrated data is stored; if updateData throws, none of them run.
            // Migrations run in list order, each seeing the output of the one before.
            val cleanUps = ArrayList<suspend () -> Unit>()
            initializer.updateData { startingData ->
                var data = startingData
                for (migration in migrations) {
                    // Only migrations that report shouldMigrate contribute a clean-up.
                    if (migration.shouldMigrate(data)) {
                        cleanUps.add { migration.cleanUp() }
                        data = migration.migrate(data)
                    }
                }
                data
            }
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    if (cleanUpFailure == null) {
                        cleanUpFailure = e
                    } else {
                        cleanUpFailure.addSuppressed(e)
                    }
                }
            }
            if (cleanUpFailure != null) {
                throw cleanUpFailure
            }
        }

        // Feeds one pointer change into a velocity tracker with every position shifted by offset,
        // historical samples first and then the current position.
        @JvmStatic
        fun addPointerInputChange(tracker: VelocityTracker, change: PointerInputChange, offset: Offset) {
            val isDown = change.changedToDownIgnoreConsumed()
            val uptime = change.uptimeMillis
            // A new down clears the tracker, so samples from an earlier gesture never mix
            // into this one.
            if (isDown) tracker.resetTracking()
            // An up change adds no position, so the release point itself never enters the
            // estimate.
            if (!change.changedToUpIgnoreConsumed()) {
                val historical = change.historical
                for (i in historical.indices) {
                    val sample = historical[i]
                    tracker.addPosition(sample.uptimeMillis, sample.position + offset)
                }
                tracker.addPosition(uptime, change.position + offset)
            }
            // Reset when the pointer went up long after its previous event
            if (change.changedToUpIgnoreConsumed() && uptime - change.previousUptimeMillis > 40L) {
                // Clearing here leaves no samples from this gesture, so a release after a pause of
                // more than 40 ms does not carry the velocity of the earlier movement.
                tracker.resetTracking()
            }
        }

        // Shows a modal screen inside ScreenFrame, remembering the snackbar host and screen
        // controller so they survive recomposition and reach ModalScreenContent together with the
        // current theme colors.
        @Composable
        @JvmStatic
        fun ModalScreen(onDismiss: () -> Unit, modifier: Modifier) {
            val colors = appColors()
            val snackbarHostState = remember { SnackbarHostState() }
            val controller = remember { ScreenController() }
            ScreenFrame {
                ModalScreenContent(snackbarHostState, onDismiss, modifier, colors, controller)
            }
        }

        // Draws a bubble-shaped surface from a shape spec and tail size, with its content placed
        // at the top start. The outline is rebuilt on each composition, while the layer block is
        // remembered and rebuilt only when elevation or density changes.
        @Composable
        @JvmStatic
        internal fun drawIndicator(
            shape: BubbleSpec,
            surfaceModifier: Modifier,
            innerPadding: PaddingValues,
            tailSize: Dp,
            elevation: Int,
            backgroundColor: Color,
            content: @Composable BoxScope.() -> Unit
        ) {
            val density = LocalDensity.current
            val outline = GenericShape(BubbleOutline(shape, density, tailSize))
            val layerBlock = remember(elevation, density) { BubbleLayer(elevation, density) }
            // The layer, shaped by the bubble outline, comes before the clip, so its shadow is drawn
            // outside the bubble; the clip makes the background follow the outline. The spec
            // padding is applied before contentPadding, and the caller's modifier applies to the
            // inner area.
            Box(
                modifier = Modifier
                    .graphicsLayer { layerBlock(this); this.shape = outline }
                    .clip(outline)
                    .background(backgroundColor, RectangleShape)
                    .padding(start = shape.startPadding, top = shape.topPadding, end = shape.endPadding, bottom = shape.bottomPadding)
                    .padding(innerPadding)
                    .then(surfaceModifier),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }

        // Stacks an optional header above a content area that takes all remaining height through
        // weight(1f), so the content fills the screen whether or not the header is shown. The
        // compact flag comes from LocalCompactHeader on each composition.
        @Composable
        @JvmStatic
        fun HeaderScaffold(
            state: HeaderState,
            modifier: Modifier = Modifier,
            showHeader: Boolean,
            content: @Composable () -> Unit
        ) {
            val compact = LocalCompactHeader.current.value
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (showHeader) {
                    ScreenHeader(state, compact, Modifier.fillMaxWidth())
                }
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
            }
        }

        // Shows a tooltip popup beside an info icon while the icon is held and, after a click,
        // until the popup is dismissed. The popup opens at the press point moved 10 dp right and 8
        // dp down.
        @Composable
        @JvmStatic
        fun InfoTooltip(tooltip: String, enabled: Boolean, modifier: Modifier = Modifier) {
            var pressed by remember { mutableStateOf(false) }
            var shown by remember { mutableStateOf(false) }
            var pressPosition by remember { mutableStateOf(Offset.Zero) }
            val density = LocalDensity.current
            val visible = pressed || shown
            Box(modifier, contentAlignment = Alignment.TopStart) {
                val painter = painterResource(DrawableResources.secondaryDrawable17.value as DrawableResource)
                val tint = tooltipIconColor(enabled).copy(alpha = 0.85f)
                Icon(
                    painter = painter,
                    contentDescription = tooltip,
                    modifier = Modifier
                        .size(22.dp)
                        .semantics(mergeDescendants = false) { contentDescription = tooltip }
                        .pointerInput(tooltip) {
                            // awaitFirstDown and waitForUpOrCancellation leave the events
                            // unconsumed, so the clickable below still sees the tap; keying
                            // pointerInput on tooltip restarts this handler when the text changes.
                            awaitEachGesture {
                                val down = awaitFirstDown(requireUnconsumed = false)
                                pressPosition = down.position
                                pressed = true
                                waitForUpOrCancellation()
                                // Release or cancellation clears only the press flag; a click sets
                                // shown, which keeps the popup open after pressed drops.
                                pressed = false
                            }
                        }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { shown = true },
                    tint = tint
                )
                // visible combines both flags, so holding the icon shows the popup without a
                // click.
                if (visible) {
                    val offsetX = with(density) { 10.dp.roundToPx() }
                    val offsetY = with(density) { 8.dp.roundToPx() }
                    // The popup takes no focus and closes on an outside tap, which clears shown;
                    // it is placed relative to the Box, at the press point plus the dp offsets
                    // converted to pixels.
                    Popup(
                        alignment = Alignment.TopStart,
                        offset = IntOffset(
                            pressPosition.x.roundToInt() + offsetX,
                            pressPosition.y.roundToInt() + offsetY
                        ),
                        onDismissRequest = { shown = false },
                        properties = PopupProperties(focusable = false, dismissOnClickOutside = true)
                    ) {
                        TooltipContent(enabled, tooltip)
                    }
                }
            }
        }

        // Creates a content host for HostDefaults.content, provides it through the given
        // composition local, and renders HostContent with a remembered state that starts as null
        // and, through structural equality, ignores writes of an equal value.
        @Composable
        @JvmStatic
        fun ContentHostProvider(
            modifier: Modifier,
            localHost: ProvidableCompositionLocal<ContentHost>,
            content: @Composable () -> Unit
        ) {
            val current = remember { mutableStateOf<Any?>(null, structuralEqualityPolicy()) }
            val host = rememberContentHost(HostDefaults.content)
            CompositionLocalProvider(localHost provides host) {
                HostContent(modifier, current, content, host)
            }
        }

        // Lays out a back button, unless LocalBackHidden says to hide it, followed by the actions
        // from LocalTopBarActions in a box that takes the remaining width; with no actions that
        // box stays empty.
        @Composable
        @JvmStatic
        fun TopBar(onBack: () -> Unit) {
            val colors = appColors()
            val actions = LocalTopBarActions.current.value
            val backHidden = LocalBackHidden.current
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = Dimen.topBarHeight)
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (!backHidden.value) {
                    TopBarIconButton(
                        painterResource(DrawableResources.getArrowBackIcon()),
                        stringRes(StringKey.COMMON_BACK),
                        onBack,
                        tint = colors.iconColor
                    )
                }
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    actions?.invoke()
                }
            }
        }

        // Keeps one ContentHost per content lambda: a different lambda makes a new host, and the
        // DisposableEffect keyed on the host disposes the old one when it is replaced or when this
        // call leaves composition.
        @Composable
        @JvmStatic
        fun rememberContentHost(content: @Composable () -> Unit): ContentHost {
            val host = remember(content) { ContentHost(content) }
            DisposableEffect(host) { onDispose { host.dispose() } }
            return host
        }
    }
}
