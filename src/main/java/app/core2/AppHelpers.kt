@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.core2

import app.actions.DismissLambda
import app.bars.BarsHost
/* left out of the build: imports of rememberVisibleState, left out below (README)
import app.behavior.InteractionCollector
import app.behavior.InteractionHandler
*/
import app.report.ExportStage
import app.chart2.ChartScreen
import app.chart2.StringKey
import app.chart2.StringResources
/* left out of the build: import of createDeferredHolder, left out below (README)
import app.common.CommonUtils
*/
import app.util.CompatHelper as ValueFormatter
import app.datetime.Language
import app.device.DeviceType
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.MutableState
import app.dialogs.StateFactory
import app.effects.TourStepEffect
import faq.FaqItem as FaqEntry
import app.focus.FocusRequesterModifiers
import androidx.compose.foundation.relocation.BringIntoViewRequester as FocusRequesterRegistry
import androidx.compose.ui.geometry.Rect as RectBounds
import app.groups.GroupErrors
import app.icons.AppIcons
import lambdas.ComposableLambdas
import foundation.LazyColumns as LazyLists
import androidx.compose.ui.text.font.createFontFamilyResolver
import foundation.Modifiers as ModifierExtensions
import node.NodeSetters
/* left out of the build: imports of the polygon helpers, left out below (README)
import app.packing.OffsetPacking
import app.polygon.PathMath
import app.polygon.PolygonPath
import app.polygon.Rounding
*/
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.event.WizardStep as StatisticsRow
/* left out of the build: DeferredHolder (createDeferredHolder, left out below); ExportOutputStream is commons-io CloseShieldOutputStream (README)
import app.sequence.DeferredHolder
import app.serialization.ExportOutputStream
*/
import org.apache.poi.util.GenericRecordUtil
import org.apache.commons.io.output.CloseShieldOutputStream as ExportOutputStream
import org.apache.poi.util.BitField as SchemaField
import org.apache.poi.util.XMLHelper as XmlTransformers
import navigation.MainTab
import navigation.SettingsRoute
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import app.util.CompatHelper
import app.session.SessionSummary
import androidx.compose.ui.text.font.FontWeight
/* left out of the build: import of the per-thread cache, left out below (README)
import app.textlayout.LayoutCache
*/
import app.theme.Dimens
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import app.tour.TourSection as SettingsItem
import app.tour.InstructionTour as TourSectionKey
import app.tourlist.TourListContent
import app.tourui.CardContentLambda
import app.tourui.DialogContentLambda
import androidx.compose.foundation.lazy.LazyListScope
import app.tourui.TourCardLambda
import java.io.OutputStream
import layout.ColumnPolicies as BoxLayout
import androidx.compose.foundation.layout.PaddingValues as EdgePadding
import androidx.compose.foundation.layout.Arrangement as PaddingHelper
import layout.Paddings as PaddingModifiers
import app.core2.DataTableRow
import app.ui2.DividerComposable
import androidx.compose.material3.Typography as TypeScale
import material.TypographyLocals as TypeScaleLocal
import app.ui3.TemplateActionsContent as TopBarLambda
import app.ui3.UiComponents as UiComponentsKt
import androidx.compose.ui.Alignment as Alignments
import java.util.function.ToIntFunction
import ui.ModifierMaterializer
import androidx.compose.ui.Modifier
import app.version.AppVersion
import androidx.compose.ui.graphics.vector.ImageVector as IconAsset
/* left out of the build: imports of currentThemeValues, left out below (README)
import app.visuals.ThemeTracker
import app.visuals.ThemeValues
*/
import app.wizard.NoneStep
import app.wizard.WizardLocals
import app.wizard.WizardState
import app.wizard.WizardStepItem
import app.wizard.WizardStep as WizardStepKey

import java.util.Locale
import java.util.Properties
import java.util.Collections
import java.util.Arrays
import java.util.function.Supplier
import java.io.IOException

import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerException
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import org.w3c.dom.Document

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Layout

import kotlin.math.abs

import okhttp3.Protocol

object AppHelpers {

    /**
     * Filled on the first getSystemProperty call; an empty instance means the system properties
     * could not be read.
     */
    @JvmStatic
    var systemProperties: Properties? = null

    /** Compute ellipsis left offset for text layout. */
    @JvmStatic
    fun getEllipsisLeftOffset(layout: Layout, line: Int, paint: Paint): Float {
        // Only left-to-right lines that are ellipsized and start left of zero get an offset. With
        // width 200, left −10, pos 150 and ellipsis width 10, the result is 10 + 40 = 50, or 10 +
        // 20 = 30 when centered.
        val left = layout.getLineLeft(line)
        /* left out of the build: unused read of a library-internal per-thread cache (README)
        val local = LayoutCache.threadLocal
        */
        return if (layout.getEllipsisCount(line) > 0 &&
            layout.getParagraphDirection(line) == 1) {
            if (left < 0) {
                val ellipsisStart = layout.getEllipsisStart(line)
                val end = layout.getLineStart(line)
                val pos = layout.getPrimaryHorizontal(end + ellipsisStart) - left
                val width = paint.measureText("\u2026")
                return if (layout.getParagraphAlignment(line) == android.text.Layout.Alignment.ALIGN_CENTER)
                    abs(left) + (layout.width - (pos + width)) / 2f
                else
                    abs(left) + (layout.width - (pos + width))
            } else {
                0.0f
            }
        } else {
            0.0f
        }
    }

    /** Compute ellipsis right offset for text layout. */
    @JvmStatic
    fun getEllipsisRightOffset(layout: Layout, line: Int, paint: Paint): Float {
        /* left out of the build: unused read of a library-internal per-thread cache (README)
        val local = LayoutCache.threadLocal
        */
        // Only right-to-left ellipsized lines get an offset, and only those whose right edge
        // passes the layout width. All other cases return 0.
        if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == -1) {
            if (layout.width < layout.getLineRight(line)) {
                var pos = layout.getEllipsisStart(line)
                val start = layout.getLineStart(line)
                val left = layout.getPrimaryHorizontal(pos + start)
                val right = layout.getLineRight(line) - left
                val width = paint.measureText("\u2026")
                // With width 200, lineRight 210, left 60 and ellipsis 10, right is 150, and the
                // result is −10 − 40 = −50, or −10 − 20 = −30 when centered.
                return layout.width - layout.getLineRight(line) - run {
                    if (layout.getParagraphAlignment(line) == android.text.Layout.Alignment.ALIGN_CENTER) {
                        (layout.width - (right + width)) / 2.0f
                    } else {
                        layout.width - (right + width)
                    }
                }
            }
            return 0.0f
        }
        return 0.0f
    }

    /** Create supplier map with 2 entries. */
    @JvmStatic
    fun supplierMapOf2(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    /** Create supplier map with 3 entries. */
    @JvmStatic
    fun supplierMapOf3(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, k3, v3, null, null, null, null, null, null, null, null, null, null, null, null)

    /** Create supplier map with 4 entries. */
    @JvmStatic
    fun supplierMapOf4(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
        k4: String?, v4: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, k3, v3, k4, v4, null, null, null, null, null, null, null, null, null, null)

    /** Create supplier map with 5 entries. */
    @JvmStatic
    fun supplierMapOf5(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
        k4: String?, v4: Supplier<*>?,
        k5: String?, v5: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, null, null, null, null, null, null, null, null)

    /** Create supplier map with 6 entries. */
    @JvmStatic
    fun supplierMapOf6(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
        k4: String?, v4: Supplier<*>?,
        k5: String?, v5: Supplier<*>?,
        k6: String?, v6: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, null, null, null, null, null, null)

    /** Create supplier map with 7 entries. */
    @JvmStatic
    fun supplierMapOf7(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
        k4: String?, v4: Supplier<*>?,
        k5: String?, v5: Supplier<*>?,
        k6: String?, v6: Supplier<*>?,
        k7: String?, v7: Supplier<*>?,
    ): Map<String, Any?> =
        supplierMapOf9(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, k7, v7, null, null, null, null)

    /**
     * Create supplier map with up to 9 entries. Pairs of (key, value); the first null key ends the list.
     * A "base" key merges the map supplied by its supplier.
     */
    @JvmStatic
    fun supplierMapOf9(
        k1: String?, v1: Supplier<*>?,
        k2: String?, v2: Supplier<*>?,
        k3: String?, v3: Supplier<*>?,
        k4: String?, v4: Supplier<*>?,
        k5: String?, v5: Supplier<*>?,
        k6: String?, v6: Supplier<*>?,
        k7: String?, v7: Supplier<*>?,
        k8: String?, v8: Supplier<*>?,
        k9: String?, v9: Supplier<*>?,
    ): Map<String, Any?> {
        val m = linkedMapOf<String, Any?>()
        val ks = arrayOf(k1, k2, k3, k4, k5, k6, k7, k8, k9)
        val vs = arrayOf(v1, v2, v3, v4, v5, v6, v7, v8, v9)
        for (i in ks.indices) {
            // The first null key stops the scan, so any pairs after it are ignored even if set.
            ks[i] ?: break
            @Suppress("UNCHECKED_CAST")
            if (ks[i] == "base") {
                // The "base" supplier must be non-null and must return a Map; otherwise this
                // throws. Its entries are merged at this position, so later keys override them and
                // they override earlier ones.
                m.putAll(vs[i]!!.get() as Map<String, Any?>)
            } else {
                // The Supplier itself is stored, not its result; only the "base" supplier is
                // invoked here.
                m[ks[i]!!] = vs[i]
            }
        }
        // Callers get a read-only view that keeps insertion order.
        return Collections.unmodifiableMap(m)
    }

    /** Safely get a system property, returning null on SecurityException. */
    @JvmStatic
    fun getSystemProperty(name: String): String? {
        // Properties are fetched once and cached. If access is denied, an empty Properties is
        // cached, so this and every later call return null without retrying.
        if (systemProperties == null) {
            try {
                systemProperties = System.getProperties()
            } catch (_: SecurityException) {
                systemProperties = Properties()
                return null
            }
        }
        // Non-string property values are returned through toString().
        return systemProperties!!.get(name)?.toString()
    }

    /** Extract 5 bits from an int at the given offset. */
    @JvmStatic
    fun extractFiveBits(value: Int, offset: Int): Int {
        // For example, 0x160 at offset 5 gives 0b01011 = 11.
        return (value shr offset) and 0x1F
    }

    /** Check if throwable is a fatal error that should not be caught. */
    @JvmStatic
    fun isFatalError(t: Throwable): Boolean =
        t is VirtualMachineError || t is ThreadDeath ||
            t is InterruptedException || t is LinkageError

    /* left out of the build: kotlin's private SequenceBuilderIterator (iterator {}); nothing calls it (README)
    /** Create a deferred task holder. */
    @JvmStatic
    fun createDeferredHolder(block: (Any?, Any?) -> Any?): DeferredHolder =
        DeferredHolder().also {
            it.nextStep = CommonUtils.createCoroutine(it, it, block)
        }
    */

    /** Navigation label for a settings section. */
    @JvmStatic
    fun settingsRouteLabel(route: SettingsRoute, composer: Composer): String {
        // Labels are chosen by ordinal, so reordering SettingsRoute changes the label shown. Each
        // branch opens and closes its own replace group.
        when (route.ordinal) {
            0 -> {
                composer.startReplaceGroup(-1989110503)
                val s = StringResources.stringResource(StringKey.NAV_DEVICE, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            1 -> {
                composer.startReplaceGroup(-1989108871)
                val s = StringResources.stringResource(StringKey.NAV_ONLINE, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            2 -> {
                composer.startReplaceGroup(-1989107301)
                val s = StringResources.localized("\u0414\u0430\u043d\u043d\u044b\u0435", "Data", composer)
                composer.endReplaceGroup()
                return s
            }
            3 -> {
                composer.startReplaceGroup(-1989105640)
                val s = StringResources.stringResource(StringKey.NAV_CHART, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            4 -> {
                composer.startReplaceGroup(-1989104031)
                val s = StringResources.stringResource(StringKey.NAV_REPORT_ARCHIVE, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            else -> throw GroupErrors.unmatchedBranch(-1989111686, composer, false)
        }
    }

    /** Navigation label for a main tab. */
    @JvmStatic
    fun mainTabLabel(tab: MainTab, composer: Composer): String {
        // Labels are chosen by ordinal, so reordering MainTab changes the label shown. Each branch
        // opens and closes its own replace group.
        when (tab.ordinal) {
            0 -> {
                composer.startReplaceGroup(1558114469)
                val s = StringResources.stringResource(StringKey.NAV_AUDIT, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            1 -> {
                composer.startReplaceGroup(1558116393)
                val s = StringResources.stringResource(StringKey.NAV_ECL_FILES, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            2 -> {
                composer.startReplaceGroup(1558118540)
                val s = StringResources.stringResource(StringKey.NAV_PUSH_ARCHIVE, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            3 -> {
                composer.startReplaceGroup(1558120779)
                val s = StringResources.stringResource(StringKey.NAV_INSTRUCTION, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            4 -> {
                composer.startReplaceGroup(1558122888)
                val s = StringResources.stringResource(StringKey.NAV_SETTINGS, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            5 -> {
                composer.startReplaceGroup(1558124875)
                val s = StringResources.stringResource(StringKey.NAV_OUR_DEVICES, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            6 -> {
                composer.startReplaceGroup(1558126984)
                val s = StringResources.stringResource(StringKey.NAV_FEEDBACK, arrayOf<Any?>(), composer)
                composer.endReplaceGroup()
                return s
            }
            else -> throw GroupErrors.unmatchedBranch(1558113253, composer, false)
        }
    }

    /** Linear interpolation between two floats. */
    @JvmStatic
    fun lerp(start: Float, end: Float, fraction: Float): Float = fraction * end + (1 - fraction) * start

    /**
     * The difference is rounded, not truncated, and fraction is not clamped. 10→20 at 0.25 gives
     * 13; at 1.5 it gives 25.
     */
    @JvmStatic
    fun lerpInt(start: Int, end: Int, fraction: Float): Int =
        start + Math.round((end - start).toDouble() * fraction).toInt()

    /** Parse a settings section from string. */
    @JvmStatic
    fun parseSettingsRoute(value: String?): SettingsRoute? {
        if (value != null && !value.isBlank()) {
            // Locale.ROOT keeps lowercasing independent of the device language, so "  Chart "
            // always matches "chart".
            when (value.trim().lowercase(Locale.ROOT)) {
                "device" -> return SettingsRoute.Device
                "online" -> return SettingsRoute.Online
                "report" -> return SettingsRoute.Report
                "data" -> return SettingsRoute.Data
                "chart" -> return SettingsRoute.Chart
            }
            // Unknown names give null, the same as blank input.
            return null
        }
        return null
    }

    /** Parse a version string in "major.minor.patch" or, when [strict], "major.minor.patch.build" format. */
    @JvmStatic
    fun parseVersion(value: String, strict: Boolean): AppVersion? {
        val s = value.trim()
        val parts = s.split('.')
        if (parts.size < 3) return null
        val maj = parts[0].toIntOrNull() ?: return null
        val min = parts[1].toIntOrNull() ?: return null
        val pat = parts[2].toIntOrNull() ?: return null
        val build = if (strict && parts.size >= 4) {
            parts[3].toIntOrNull() ?: 0
        } else 0
        return AppVersion(maj, min, pat, build)
    }

    /** Check if an HTTP method requires a request body. */
    @JvmStatic
    fun requiresRequestBody(method: String): Boolean =
        method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"

    /** Add a packed int pair to a packed float pair stored as Long (upper = x, lower = y). */
    @JvmStatic
    fun addPackedFloatPairs(a: Long, b: Long): Long {
        // The halves of b are read as ints and converted to float, not reinterpreted as float
        // bits. a = (1.5f, 2.0f) plus b = (3, −1) gives (4.5f, 1.0f).
        val x = Float.fromBits((a shr 32).toInt()) + (b shr 32).toInt()
        val y = Float.fromBits((a and 0xFFFFFFFFL).toInt()) + (b and 0xFFFFFFFFL).toInt()
        // The y bits are masked so sign extension of a negative float cannot overwrite the x half.
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /** Rethrow a throwable as an unchecked exception. */
    @JvmStatic
    fun rethrowUnchecked(t: Throwable) {
        when (t) {
            is Error        -> throw t
            is RuntimeException -> throw t
            else            -> throw RuntimeException(t)
        }
    }

    /** Round both coordinates of a packed offset. */
    @JvmStatic
    fun roundPackedOffset(value: Long): Long {
        // Math.round(Float) returns Int, with halves going up: 2.5 gives 3 and −2.5 gives −2. Each
        // half of the result holds an int, not float bits.
        val x = Math.round(Float.fromBits((value shr 32).toInt()))
        // The lower half is masked so a negative y does not sign-extend into x.
        return (Math.round(Float.fromBits((value and 0xFFFFFFFFL).toInt())).toLong() and 0xFFFFFFFFL) or
            (x.toLong() shl 32)
    }

    /** Write an XML Document to an export output with standard formatting. */
    @JvmStatic
    fun writeXmlDocument(document: Document, output: OutputStream): Boolean {
        // Only TransformerException is turned into false; other exceptions reach the caller.
        return try {
            document.xmlStandalone = true
            val tf = XmlTransformers.newTransformer()
            val source = DOMSource(document)
            val result = StreamResult(ExportOutputStream.wrap(output))
            tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
            // No indentation is requested, so no whitespace is added between elements.
            tf.setOutputProperty(OutputKeys.INDENT, "no")
            tf.setOutputProperty(OutputKeys.STANDALONE, "yes")
            tf.transform(source, result)
            true
        } catch (_: TransformerException) { false }
    }

    /* left out of the build: material shape helper on graphics-shapes internals (FloatPi, radialToCartesian, Point); nothing calls it (README)
    /** Create a star-shaped polygon with the given number of points (outer radius 1, inner radius 0.8). */
    @JvmStatic
    fun createCornerPath(
        sides: Int,
        rounding: Rounding,
    ): PolygonPath {
        // Each point takes four floats: an outer vertex at radius 1, then an inner vertex at
        // radius 0.8 halfway to the next. With 4 sides, the outer vertices sit at 0°, 90°, 180°
        // and 270° and the inner ones at 45°, 135° and so on. Zero sides give an empty array;
        // negative counts throw.
        val coords = FloatArray(sides * 4)
        var idx = 0
        for (i in 0 until sides) {
            val angle = PathMath.FLOAT_PI / sides
            val outerCenter = PathMath.polar(1.0f, 2 * angle * i)
            coords[idx++] = PackedOffset.x(outerCenter) + 0.0f
            coords[idx++] = PackedOffset.y(outerCenter) + 0.0f
            val innerCenter = PathMath.polar(0.8f, angle * (i * 2 + 1))
            coords[idx++] = PackedOffset.x(innerCenter) + 0.0f
            coords[idx++] = PackedOffset.y(innerCenter) + 0.0f
        }
        return StatisticsRow.createPath(coords, rounding, null, 0.0f, 0.0f)
    }
    */

    @JvmStatic
    fun createOnboardingSteps(
        language: Language,
        tourTitleKey: StringKey,
        tourBodyKey: StringKey,
    ): List<WizardStepItem> {
        // Mask 120 makes both steps use no section, the standard background and a dimmed app bar,
        // whatever is passed for those arguments.
        return listOf(
            createTourItem(
                WizardStepKey.Celebration,
                StringResources.localized(language, tourTitleKey),
                StringResources.localized(language, tourBodyKey),
                null,
                null,
                120,
            ),
            createTourItem(
                WizardStepKey.Finish,
                StringResources.localized(language, StringKey.ONBOARD_FINISH_TITLE),
                StringResources.localized(language, StringKey.ONBOARD_FINISH_BODY),
                null,
                null,
                120,
            ),
        )
    }

    /** Instruction tour screen: section cards and FAQ entries with a detail dialog. */
    @JvmStatic
    fun showInstructionTour(
        openFalse: Int,
        createScreen: () -> Unit,
        closeScreen: (Any?) -> Unit,
        composer: Composer,
        modifier: Modifier,
    ) {
        composer.startRestartGroup(-1897079463)
        // Each parameter has its own bit group: 0x6 for createScreen, 0x30 for closeScreen and
        // 0x180 for modifier. 4, 32 or 256 mean changed; 2, 16 or 128 mean unchanged. A group is
        // filled in only when the caller left it zero.
        var dirty = if ((openFalse and 6) == 0) {
            (if (composer.changedInstance(createScreen)) 4 else 2) or openFalse
        } else {
            openFalse
        }
        if ((openFalse and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(closeScreen)) 32 else 16)
        }
        if ((openFalse and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        }
        // 0x93 tests bit 0 and the "unchanged" bits of all three parameters (2, 16, 128 = 146).
        // The body is skipped only when every parameter is unchanged and bit 0 is clear.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val lang = composer.consume(StringResources.LocalLanguage) as Language
            val langChanged = composer.changed(lang.ordinal)
            // Each rememberedValue() call reads the next slot in order. Keep the order and number
            // of these calls the same on every composition, or values land in the wrong slot.
            var rememberedFaqItems = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (langChanged || rememberedFaqItems === empty) {
                // The short list keeps the first eight entries and, like the full list below, is
                // rebuilt when the language changes.
                rememberedFaqItems = app.util.buildFaqItems(lang).take(8)
                composer.updateRememberedValue(rememberedFaqItems)
            }
            val faqItems = rememberedFaqItems as List<*>
            // The language is compared a second time because each changedInt call uses its own
            // slot. The first result cannot be reused for the second remembered list.
            val langChangedAgain = composer.changed(lang.ordinal)
            var rememberedFaqGroups = composer.rememberedValue()
            if (langChangedAgain || rememberedFaqGroups === empty) {
                rememberedFaqGroups = app.util.buildFaqItems(lang)
                composer.updateRememberedValue(rememberedFaqGroups)
            }
            val faqGroups = rememberedFaqGroups as List<*>
            var rememberedDialog = composer.rememberedValue()
            // The dialog flag and the selection are created once and survive language changes.
            if (rememberedDialog === empty) {
                rememberedDialog = androidx.compose.runtime.mutableStateOf(false)
                composer.updateRememberedValue(rememberedDialog)
            }
            val dialogState = rememberedDialog as MutableState<Any?>
            var rememberedSelection = composer.rememberedValue()
            if (rememberedSelection === empty) {
                rememberedSelection = androidx.compose.runtime.mutableStateOf(null)
                composer.updateRememberedValue(rememberedSelection)
            }
            val selectedFaqItem = rememberedSelection as MutableState<Any?>
            val typography = UiComponentsKt.currentColors(composer)
            val deviceSection = SettingsItem(
                TourSectionKey.Device,
                StringResources.stringResource(StringKey.NAV_DEVICE, arrayOf<Any?>(), composer),
                StringResources.stringResource(StringKey.INSTR_TOUR_DEVICE_DESC, arrayOf<Any?>(), composer),
                AppIcons.deviceIcon.value as IconAsset,
            )
            val onlineSection = SettingsItem(
                TourSectionKey.Online,
                StringResources.stringResource(StringKey.NAV_ONLINE, arrayOf<Any?>(), composer),
                StringResources.stringResource(StringKey.INSTR_TOUR_ONLINE_DESC, arrayOf<Any?>(), composer),
                AppIcons.onlineIcon(),
            )
            val dataSection = SettingsItem(
                TourSectionKey.Data,
                StringResources.stringResource(StringKey.NAV_DATA, arrayOf<Any?>(), composer),
                StringResources.stringResource(StringKey.INSTR_TOUR_DATA_DESC, arrayOf<Any?>(), composer),
                AppIcons.dataIcon.value as IconAsset,
            )
            val chartSection = SettingsItem(
                TourSectionKey.Chart,
                StringResources.stringResource(StringKey.NAV_CHART, arrayOf<Any?>(), composer),
                StringResources.stringResource(StringKey.INSTR_TOUR_CHART_DESC, arrayOf<Any?>(), composer),
                AppIcons.chartIcon(),
            )
            val reportSection = SettingsItem(
                TourSectionKey.Report,
                StringResources.stringResource(StringKey.NAV_REPORT_ARCHIVE, arrayOf<Any?>(), composer),
                StringResources.stringResource(StringKey.INSTR_TOUR_REPORT_DESC, arrayOf<Any?>(), composer),
                AppIcons.reportIcon(),
            )
            // Plain `or` is used instead of `||` so all five changed() calls always run. Each call
            // consumes a composer slot, and short-circuiting would shift every later slot.
            val sectionsChanged = composer.changed(deviceSection) or composer.changed(onlineSection) or
                composer.changed(dataSection) or composer.changed(chartSection) or composer.changed(reportSection)
            var rememberedSections = composer.rememberedValue()
            if (sectionsChanged || rememberedSections === empty) {
                rememberedSections = listOf(deviceSection, onlineSection, dataSection, chartSection, reportSection)
                composer.updateRememberedValue(rememberedSections)
            }
            val sectionItems = rememberedSections as List<*>
            BarsHost.configure(
                false,
                false,
                lambdas.ComposableLambdas.remember(-1035703117, TopBarLambda(typography, 6), composer),
                composer,
                384,
                3,
            )

            // ── FAQ DETAIL DIALOG ───────────────────────────────────────
            val dialogVisible = (selectedFaqItem.value as FaqEntry?) != null
            // The dismiss callback is created once and stays bound to the selection state, which
            // it is given at creation.
            var rememberedDismiss = composer.rememberedValue()
            if (rememberedDismiss === empty) {
                rememberedDismiss = DismissLambda(selectedFaqItem, 21)
                composer.updateRememberedValue(rememberedDismiss)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = rememberedDismiss as () -> Any?
            val selected = selectedFaqItem.value as FaqEntry?
            UiComponentsKt.dialog(
                dialogVisible,
                onDismiss,
                selected?.question,
                null,
                false,
                false,
                null,
                lambdas.ComposableLambdas.remember(-1778112308, DialogContentLambda(selectedFaqItem, 4), composer),
                composer,
                100663344,
                248,
            )

            // ── SECTION LIST ────────────────────────────────────────────
            val listModifier = ModifierExtensions.background(
                modifier.then(layout.Sizes.FillWholeMaxSize),
                typography.background.value.toLong(),
                RectangleShape,
            )
            val horizontal = Dimens.horizontalPadding
            val vertical = Dimens.verticalPadding
            val contentPadding = EdgePadding(horizontal, vertical, horizontal, vertical)
            val spacing = layout.Arrangements.spacedBy(12)
            // 0xe masks the createScreen group, so a value of 4 means it changed. Likewise (dirty
            // and 0x70) == 32 below means closeScreen changed.
            val createScreenChanged = (dirty and 0xe) == 4
            val contentChanged = composer.changedInstance(sectionItems) or createScreenChanged or
                ((dirty and 0x70) == 32) or composer.changedInstance(faqGroups) or composer.changedInstance(faqItems)
            var rememberedContent = composer.rememberedValue()
            if (contentChanged || rememberedContent === empty) {
                // The list content is rebuilt whenever an input it captures changes, so it never
                // keeps old callbacks or lists.
                val content = TourListContent(
                    createScreen,
                    sectionItems,
                    closeScreen,
                    faqGroups,
                    faqItems,
                    dialogState,
                    selectedFaqItem,
                    2,
                )
                composer.updateRememberedValue(content)
                rememberedContent = content
            }
            @Suppress("UNCHECKED_CAST")
            LazyLists.lazyColumn(
                listModifier,
                null,
                contentPadding,
                spacing,
                null,
                null,
                false,
                null,
                rememberedContent as (LazyListScope) -> Unit,
                composer,
                24960,
                490,
            )
        } else {
            composer.skipToGroupEnd()
        }
        // The restart scope is null when nothing read observable state. Otherwise it reruns this
        // function with the same arguments and the original flags.
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> showInstructionTour(StateFactory.updateChangedFlags(openFalse or 1), createScreen, closeScreen, c, modifier) }
        }
    }

    @JvmStatic
    fun createTourItem(
        key: WizardStepKey,
        welcomeTitle: String,
        welcomeSubtitle: String,
        sectionOverride: SettingsRoute?,
        background: StatisticsRow?,
        mask: Int,
    ): WizardStepItem {
        // Mask bits: 8 drops sectionOverride, 0x10 swaps in NoneStep as the step type, and 0x40
        // sets dimAppBar (the overlay); other bits are ignored. For example, 120 (0x78) gives no section,
        // NoneStep and the overlay.
        val section = if ((mask and 8) != 0) null else sectionOverride
        val resolvedBackground = if ((mask and 0x10) != 0) NoneStep else background
        val dimAppBar = (mask and 0x40) != 0
        return WizardStepItem(key, welcomeTitle, welcomeSubtitle, resolvedBackground, section, dimAppBar)
    }

    /** FAQ row: clickable title followed by a divider. */
    @JvmStatic
    fun showLabeledCard(
        entry: FaqEntry,
        skipClick: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(-1372723796)
        // Here 4 or 2 marks entry as changed or unchanged, and 32 or 16 does the same for
        // skipClick. The body is skipped only when both are unchanged and bit 0 is clear.
        val dirty = changed or (if (composer.changed(entry)) 4 else 2) or
            (if (composer.changedInstance(skipClick)) 32 else 16)
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val colors = UiComponentsKt.currentColors(composer)
            val rowModifier = PaddingModifiers.paddingSymmetric(
                ModifierExtensions.clickable(
                    layout.Sizes.fillMaxWidth(Modifier, 1.0f),
                    false,
                    null,
                    skipClick,
                    15,
                ),
                Dimens.itemPadding.value,
                10, 0,
            )
            val measurePolicy = BoxLayout.columnMeasurePolicy(PaddingHelper.Top, Alignments.Start, composer, 0)
            val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val localMap = composer.currentCompositionLocalMap
            val materialized = ui.ModifierMaterializer.materialize(composer, rowModifier)
            val constructor = node.NodeSetters.CONSTRUCTOR
            composer.startNode()
            // On first composition a new node is created; afterwards the existing one is reused
            // and the setters below update it.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The setters run in a fixed order after startNode and before the text child is
            // emitted.
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
            app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap)
            app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
            app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
            val title = entry.question
            val bodyStyle = (composer.consume(TypeScaleLocal.LocalTypography) as TypeScale).bodyMedium
            val weight = FontWeight.Bold
            material.Texts.text(
                title, null, colors.textPrimary.value.toLong(), 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                bodyStyle, composer, 1572864, 0, 131002,
            )
            // This closes the node started above before the divider is emitted, so the divider
            // becomes a sibling of the row rather than a child.
            composer.endNode()
            DividerComposable.divider(null, 0.0f, colors.divider, composer, 0, 3)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> showLabeledCard(entry, skipClick, c, StateFactory.updateChangedFlags(changed or 1)) }
        }
    }

    /** Full-width card whose content is bound to the [screen] action. */
    @JvmStatic
    fun showActionButton(
        screen: () -> Unit,
        composer: Composer,
        button: Int,
    ) {
        composer.startRestartGroup(133104459)
        val dirty = (if (composer.changedInstance(screen)) 4 else 2) or button
        // The body is skipped only when screen is unchanged (2) and bit 0 is clear.
        if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
            val colors = UiComponentsKt.currentColors(composer)
            UiComponentsKt.card(
                layout.Sizes.fillMaxWidth(Modifier, 1.0f),
                lambdas.ComposableLambdas.remember(-925454307, CardContentLambda(screen, 11, colors), composer),
                composer,
                3078,
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> showActionButton(screen, c, StateFactory.updateChangedFlags(button or 1)) }
        }
    }

    /** Create a RectBounds from a packed top-left offset and a packed size. */
    @JvmStatic
    fun createRectFromPacked(topLeft: Long, bottomRight: Long): RectBounds {
        // The second value holds width and height, which are added to the top-left. (10, 20) with
        // (30, 40) gives the rectangle 10, 20, 40, 60.
        val left = Float.fromBits((topLeft shr 32).toInt())
        val top = Float.fromBits((topLeft and 0xFFFFFFFFL).toInt())
        val right = Float.fromBits((bottomRight shr 32).toInt()) + left
        val bottom = Float.fromBits((bottomRight and 0xFFFFFFFFL).toInt()) + top
        return RectBounds(left, top, right, bottom)
    }

    /** Card for one instruction tour section. */
    @JvmStatic
    fun showTourItemCard(
        device: SettingsItem,
        skipClick: () -> Unit,
        composer: Composer,
        button: Int,
    ) {
        composer.startRestartGroup(585112656)
        val dirty = (if (composer.changed(device)) 4 else 2) or button or
            (if (composer.changedInstance(skipClick)) 32 else 16)
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val colors = UiComponentsKt.currentColors(composer)
            UiComponentsKt.card(
                layout.Sizes.fillMaxWidth(Modifier, 1.0f),
                lambdas.ComposableLambdas.remember(-1665182530, TourCardLambda(skipClick, device, colors, 5), composer),
                composer,
                3078,
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> showTourItemCard(device, skipClick, c, StateFactory.updateChangedFlags(button or 1)) }
        }
    }

    /** Insert a key-value pair at a position in pair array. */
    @JvmStatic
    fun insertPair(arr: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
        // The index must lie between 0 and arr.size; copyInto throws otherwise. Inserting k, v at
        // 0 into [a, b] gives [k, v, a, b].
        val newArr = arrayOfNulls<Any?>(arr.size + 2)
        arr.copyInto(newArr, 0, 0, index)
        arr.copyInto(newArr, index + 2, index, arr.size)
        newArr[index] = key
        newArr[index + 1] = value
        return newArr
    }

    /** Remove two elements (key + value) starting at position. */
    @JvmStatic
    fun removePair(arr: Array<Any?>, index: Int): Array<Any?> {
        // Needs at least two elements and index + 2 ≤ arr.size, or the copy or allocation throws.
        val newArr = arrayOfNulls<Any?>(arr.size - 2)
        arr.copyInto(newArr, 0, 0, index)
        arr.copyInto(newArr, index, index + 2, arr.size)
        return newArr
    }

    /** Remove one element at position. */
    @JvmStatic
    fun removeElementAt(arr: Array<Any?>, index: Int): Array<Any?> {
        // An empty array makes the new size negative and throws.
        val newArr = arrayOfNulls<Any?>(arr.size - 1)
        arr.copyInto(newArr, 0, 0, index)
        arr.copyInto(newArr, index, index + 1, arr.size)
        return newArr
    }

    /** Available settings sections based on device capabilities. */
    @JvmStatic
    fun availableSections(
        hasExternalData: Boolean,
        usbOnlyGuarded: Boolean,
    ): List<SettingsRoute> =
        buildList {
            add(SettingsRoute.Device)
            // Online is left out only when external data exists and usbOnlyGuarded is false. The
            // order is always Device, Online, Data, Report.
            if (!hasExternalData || usbOnlyGuarded) {
                add(SettingsRoute.Online)
            }
            add(SettingsRoute.Data)
            add(SettingsRoute.Report)
        }

    /** Append a value to a StringBuilder with optional per-element function. */
    @JvmStatic
    @Throws(IOException::class)
    fun appendValue(
        sb: StringBuilder,
        element: Any?,
        transform: ((Any?) -> CharSequence)?,
    ) {
        when {
            // The transform takes precedence, and it also receives null elements.
            transform != null -> sb.append(transform(element))
            // A null element is appended as the text "null".
            element == null     -> sb.append(null as CharSequence?)
            element is CharSequence -> sb.append(element)
            // A Char is appended as a character, not as its numeric code.
            element is Char     -> sb.append(element)
            else              -> sb.append(element.toString())
        }
    }

    /* left out of the build: material shape helper on graphics-shapes internals (FloatPi, radialToCartesian, Point); nothing calls it (README)
    /** Create a regular polygon path from index (adapts sides). */
    @JvmStatic
    fun createRegularPolygon(id: Int): PolygonPath {
        // Odd ids give 8 sides; even ids, including 0, give 10.
        val sides = if ((id and 1) != 0) 8 else 10
        // Scaling by 1/cos(π/n) puts the edge midpoints at distance 1, so the polygon encloses the
        // unit circle. For 8 sides the radius is about 1.0824; for 10 it is about 1.0515.
        val radius = 1.0f / Math.cos((PathMath.FLOAT_PI / sides.toFloat()).toDouble()).toFloat()
        val rounding = Rounding(1.0f, 2)
        val coords = FloatArray(sides * 2)
        var i = 0
        repeat(sides) {
            val p = PackedOffset.plus(
                PathMath.polar(radius, PathMath.FLOAT_PI / sides.toFloat() * 2 * it),
                OffsetPacking.pack(0.0f, 0.0f),
            )
            coords[i++] = PackedOffset.x(p)
            coords[i++] = PackedOffset.y(p)
        }
        return StatisticsRow.createPath(coords, rounding, null, 0.0f, 0.0f)
    }
    */

    /** XML whitespace normalization based on type of whitespace handling. */
    @JvmStatic
    fun normalizeWhitespace(value: Int, s: String): String {
        val whitespaceValue = value
        // Modes 0 and 1 return the text untouched. Mode 2 only maps LF, tab and CR to spaces. Any
        // other value also collapses space runs and trims both ends, so "  a  b " becomes "a b".
        if (whitespaceValue == 1 || whitespaceValue == 0) return s
        var text = s
        if (text.indexOf('\n') >= 0) text = text.replace('\n', ' ')
        if (text.indexOf('\t') >= 0) text = text.replace('\t', ' ')
        val replaced = if (text.indexOf('\r') >= 0) text.replace('\r', ' ') else text
        if (whitespaceValue == 2) return replaced
        val len = replaced.length
        if (len == 0) return replaced
        var si: Int
        var di: Int
        if (replaced[0] != ' ') {
            // Look for the first double space or a trailing space; without one there is nothing to collapse.
            si = 2
            while (true) {
                if (si < len) {
                    if (replaced[si] == ' ') {
                        if (replaced[si - 1] == ' ' || si == len - 1) break
                        si++
                        if (replaced[si] == ' ') break
                    }
                    si += 2
                    continue
                }
                if (si != len || replaced[si - 1] != ' ') return replaced
                break
            }
            di = si
        } else {
            si = 0
            while (si + 1 < replaced.length && replaced[si + 1] == ' ') si++
            di = 0
        }
        // Compaction happens inside dst. The write index di never passes the read index si, so
        // characters not yet read are never overwritten.
        val dst = replaced.toCharArray()
        outer@ while (++si < len) {
            if (replaced[si] != ' ') {
                while (true) {
                    val next = di + 1
                    val ahead = si + 1
                    dst[di] = dst[si]
                    if (ahead >= len) {
                        di = next
                        break@outer
                    }
                    val ch = dst[ahead]
                    if (ch == ' ') {
                        di += 2
                        si += 2
                        dst[next] = ch
                        if (si >= len) break@outer
                        if (dst[si] == ' ') break
                    } else {
                        di = next
                        si = ahead
                    }
                }
            }
        }
        // Runs are already collapsed, so at most one trailing space remains, and it is dropped
        // here.
        if (di != 0) {
            val last = di - 1
            if (dst[last] == ' ') di = last
        }
        return String(dst, 0, di)
    }

    /* left out of the build: collectIs*AsState internals (the interaction collector lambda is not in the tree); nothing calls it (README)
    /** Remembers a flag that an effect collecting [interactions] keeps up to date. */
    @JvmStatic
    fun rememberVisibleState(interactions: InteractionHandler, composer: Composer): MutableState<Any?> {
        // The flag starts false, and the collector is created once and remembered after it, in
        // this slot order.
        var rememberedFlag = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        if (rememberedFlag === empty) {
            rememberedFlag = androidx.compose.runtime.mutableStateOf(false)
            composer.updateRememberedValue(rememberedFlag)
        }
        val infLabel = rememberedFlag as MutableState<Any?>
        var rememberedCollector = composer.rememberedValue()
        if (rememberedCollector === empty) {
            rememberedCollector = InteractionCollector(interactions, infLabel, null, 1)
            composer.updateRememberedValue(rememberedCollector)
        }
        @Suppress("UNCHECKED_CAST")
        app.dialogs.StateFactory.set(rememberedCollector as (Any?, Any?) -> Any?, composer, interactions)
        return infLabel
    }
    */

    /** Look up a raw cell value from a DataTableRow for the given column spec. */
    @JvmStatic
    fun lookupCellValue(
        row: SessionSummary,
        column: DataTableRow,
        seriesIndex: Int,
    ): Double? {
        val channels = row.sessionOrder
        // Any out-of-range index or missing map entry yields null instead of throwing.
        val channel = channels.getOrNull(column.sessionIndex) ?: return null
        val blocks = row.channelValues[channel] ?: return null
        val block = blocks.getOrNull(seriesIndex) ?: return null
        val v = block.getOrNull(column.sampleIndex) ?: return null
        // NaN cells are treated as missing.
        return if (v.isNaN()) null else v
    }

    /** Compute a derived column value from formula/base config for a given session and channel. */
    @JvmStatic
    fun computeDerivedValue(
        config: DerivedHygroConfig?,
        row: SessionSummary,
        column: DataTableRow,
        stats: DataTableColumnSpec,
    ): Double? {
        return if (stats.isDerived) {
            // A missing formula becomes "", which matches neither "td" nor "ah", so the result is
            // null.
            val formula = stats.derivedKind ?: ""
            if (config == null) null else {
                // For derived columns, the config indices are used as series indices, and both
                // temperature and humidity must be present.
                val t_raw = lookupCellValue(row, column, config.tempRawIdx) ?: return null
                val rh_raw = lookupCellValue(row, column, config.rhRawIdx) ?: return null
                if (formula == "td") {
                    val pressureIndex = config.pressureRawIdx
                    // Without a pressure channel, the standard 1013.25 hPa is used. With a channel
                    // whose value is missing, NaN or not positive, the result is null rather than
                    // the standard value.
                    val pressure_raw = if (pressureIndex != null)
                        (lookupCellValue(row, column, pressureIndex) ?: Double.NaN)
                            .let { if (it.isFinite() && it > 0) it else null }
                    else 1013.25
                    // A NaN result from the formula is reported as null, the same as missing
                    // input.
                    if (pressure_raw != null) ChartRenderer.dewPoint(t_raw, rh_raw, pressure_raw).let { if (!it.isNaN()) it else null } else null
                } else if (formula == "ah") {
                    ChartRenderer.absoluteHumidity(t_raw, rh_raw).let { if (!it.isNaN()) it else null }
                } else null
            }
        } else {
            // Non-derived columns without a series index yield null.
            val seriesIndex = stats.rawIdx
            if (seriesIndex != null) lookupCellValue(row, column, seriesIndex) else null
        }
    }

    /**
     * Both edges count as inside: x equal to rect.right matches.
     */
    @JvmStatic
    fun rectContains(rect: RectBounds, x: Float, y: Float): Boolean =
        x in rect.left..rect.right && y in rect.top..rect.bottom

    /** Convert a duration [value] from [sourceUnit] to [targetUnit]. */
    @JvmStatic
    fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    /** Convert a duration [value] from [sourceUnit] to [targetUnit]. */
    @JvmStatic
    fun convertTimeUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    /** Multiplies [value] by the millisecond length of [unit], saturating at 4611686018427387903. */
    @JvmStatic
    fun multiplyDurationSaturated(value: Long, unit: DurationUnit): Long {
        // The multiplier is chosen by ordinal, so reordering DurationUnit changes the result.
        // Ordinals outside 2..6 throw.
        val millisMultiplier = when (unit.ordinal) {
            2 -> 1L
            3 -> 1_000L
            4 -> 60_000L
            5 -> 3_600_000L
            6 -> 86_400_000L
            else -> throw IllegalStateException("Wrong unit for millisMultiplier: $unit")
        }
        // The 0 and 1 cases skip the bit count, where numberOfLeadingZeros would make the estimate
        // meaningless.
        if (value == 0L) return 0L
        if (value == 1L) {
            if (millisMultiplier <= 4611686018427387903L) return millisMultiplier
        } else if (millisMultiplier == 1L) {
            if (value <= 4611686018427387903L) return value
        } else {
            // A product of an a-bit and a b-bit number has at most a+b bits. For example, 2 (2
            // bits) times 86_400_000 (27 bits) gives 29 bits, so 172_800_000 is returned directly.
            val bitDiff = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(millisMultiplier)
            if (bitDiff < 63) return value * millisMultiplier
            // At exactly 63 bits the product still fits in a Long but may exceed the cap, so it is
            // compared. Negative values have no leading zeros, give 64 or more, and end at the
            // cap.
            if (bitDiff <= 63) {
                val product = value * millisMultiplier
                if (product <= 4611686018427387903L) return product
            }
        }
        return 4611686018427387903L
    }

    /** Builds the platform info with an SDK-dependent adjustment value. */
    @JvmStatic
    fun createPlatformInfo(context: Context): FontFamily.Resolver {
        // The resolver reads the SDK-dependent font weight adjustment itself (0 below Android S).
        return createFontFamilyResolver(context)
    }

    /**
     * For tour steps 13 to 16, attaches a focus requester registry to [modifier] and starts an effect
     * keyed on the wizard state; other steps return [modifier] unchanged.
     */
    @JvmStatic
    fun applyTourHighlight(
        modifier: Modifier,
        step: WizardStepKey,
        composer: Composer,
    ): Modifier {
        // Both branches end this replace group, so the group is always balanced.
        composer.startReplaceGroup(1284833248)
        when (step.ordinal) {
            // The steps are matched by ordinal, so reordering WizardStepKey changes which steps
            // get the highlight.
            13, 14, 15, 16 -> {
                val wizardState = composer.consume(WizardLocals.LocalWizardState) as WizardState?
                var rememberedRegistry = composer.rememberedValue()
                val empty = androidx.compose.runtime.Composer.Empty
                if (rememberedRegistry === empty) {
                    rememberedRegistry = FocusRequesterRegistry()
                    composer.updateRememberedValue(rememberedRegistry)
                }
                val focusRequesters = rememberedRegistry as FocusRequesterRegistry
                // Without a wizard state, both effect keys are null, so the effect runs once and
                // does not restart.
                val loading = if (wizardState != null) wizardState.isLoading() else null
                val selectedItem = if (wizardState != null) wizardState.selectedStep.value as WizardStepItem? else null
                val selectedKey = selectedItem?.key
                // Both changedInstance calls must run, each for its own slot, so `or` is used
                // rather than `||`.
                val changed = composer.changedInstance(wizardState) or composer.changedInstance(focusRequesters)
                var rememberedEffect = composer.rememberedValue()
                if (changed || rememberedEffect === empty) {
                    val effect = TourStepEffect(wizardState, step, focusRequesters, null, 26)
                    composer.updateRememberedValue(effect)
                    rememberedEffect = effect
                }
                @Suppress("UNCHECKED_CAST")
                StateFactory.launchedEffect(loading, selectedKey, rememberedEffect as (Any?, Any?) -> Any?, composer)
                val highlighted = FocusRequesterModifiers.register(modifier, focusRequesters)
                composer.endReplaceGroup()
                return highlighted
            }
            else -> {
                composer.endReplaceGroup()
                return modifier
            }
        }
    }

    /** Cube root approximation: a bit-level initial guess refined by two Newton steps. */
    @JvmStatic
    fun cubeRootApprox(x: Float): Float {
        val bits = x.toRawBits().toLong()
        val guess = (bits and 0x1FFFFFFFFL)
        // The raw bit pattern divided by 3 plus a fixed offset gives the first guess. Only the two
        // Newton steps below make it accurate.
        val seeded = Float.fromBits((guess / 3 + 709_952_852).toInt())
        // This is a Newton step for y³ = x: y − (y − x/y²)/3. For x = 27 and y = 3.1 it gives
        // about 3.0032.
        val refined = seeded - (seeded - x / (seeded * seeded)) * (1f / 3f)
        return refined - (refined - x / (refined * refined)) * (1f / 3f)
    }

    /** Format a cell double value using col config and device appearance settings. */
    @JvmStatic
    fun formatCellValue(value: Double?, col: DataTableColumnSpec, deviceType: DeviceType): String {
        // Derived columns are formatted before seriesIndex is checked. A null value, or a
        // non-derived column without seriesIndex, shows a dash.
        val numericFormat = col.rawIdx
        if (value != null) {
            if (col.isDerived) return ValueFormatter.formatNumber(value)
            if (numericFormat != null) return ValueFormatter.formatForDisplay(value, deviceType, numericFormat)
        }
        return "\u2014"
    }

    /**
     * Parse a protocol identifier.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parseProtocol(protocol: String): Protocol =
        if (protocol == "http/1.0") Protocol.HTTP_1_0
        else if (protocol == "http/1.1") Protocol.HTTP_1_1
        else if (protocol == "h2_prior_knowledge") Protocol.H2_PRIOR_KNOWLEDGE
        else if (protocol == "h2") Protocol.HTTP_2
        else if (protocol == "spdy/3.1") Protocol.SPDY_3
        else if (protocol == "quic") Protocol.QUIC
        else throw IOException("Unexpected protocol: $protocol")

    /** Create a schema binding from the supplier, the ids of [fields] and [names]. */
    @JvmStatic
    fun createBinding(supplier: Supplier<*>, fields: Array<SchemaField>, names: Array<String?>): Supplier<GenericRecordUtil.AnnotatedFlag> {
        // One id per field, in the same order as fields.
        val ids = Arrays.stream(fields).mapToInt(ToIntFunction<SchemaField> { it.mask }).toArray()
        return GenericRecordUtil.getBitsAsString(supplier as Supplier<Number>, ids, names)
    }

    /* left out of the build: reads a theme local after a tooling marker the tree does not name (ThemeTracker/ThemeValues); nothing calls it (README)
    /** Read the theme values provided through [local]. */
    @JvmStatic
    fun currentThemeValues(local: ProvidableCompositionLocal<Any?>, composer: Composer): ThemeValues {
        ThemeTracker.track(0, composer)
        return composer.consume(local) as ThemeValues
    }
    */
}
