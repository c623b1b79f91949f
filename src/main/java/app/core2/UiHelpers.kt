/*
 * Groups unrelated static helpers for Android views, Compose text, semantics and layout, kotlinx
 * channels, TLS sessions and the app's logger thresholds. Most helpers stand alone. The alpha and
 * view-flag helpers share three mutable companion fields, so the first probe of the platform
 * decides how every later call behaves. The composables ProductCatalog, ProductCatalogScreen,
 * OnlineDemoHeader and HeaderBar each compute dirty bits from changed and defaults, then run or
 * skip their body, then register a restart lambda with bit 0 of changed set. The threshold helpers
 * chain by type: buildThresholdMap returns the map that mergeThresholds reads, and mergeThresholds
 * returns the item list that computeStatistics counts against.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
// Library internals this merged helper reaches (LayoutNode semantics, channel and launcher classes, TextUnit parts).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.layout.LayoutWeightElement as o0_2
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.ui.platform.toLegacyClassName
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.Typography
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope as q0_2
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import app.catalog.CatalogProduct
import app.chart2.DataTableViewModel
import app.chart2.StringResources as Localized
import app.datetime.Language
/* left out of the build: screen bodies and tour anchors in no file, used only by the members left out below (README)
import app.details.DetailsContent
*/
import app.device.Device
/* left out of the build: screen bodies and tour anchors in no file, used only by the members left out below (README)
import app.guide.GuideAnchor
*/
import app.guide.GuidePages
/* left out of the build: screen bodies and tour anchors in no file, used only by the members left out below (README)
import app.info.InfoContent
*/
import app.info.InfoLambdas
/* left out of the build: screen bodies and tour anchors in no file, used only by the members left out below (README)
import app.navigation.AppNavigation
import app.navigation.Navigator
import app.overview.OverviewContent
*/
import app.resources.DrawableResources
import app.session.SessionInfo
/* left out of the build: screen bodies and tour anchors in no file, used only by the members left out below (README)
import app.settings.SettingsContent
import app.status.StatusContent
import app.table.DataTableView
*/
import app.report.screen.AccountInfo as AppColors
import app.ui3.UiComponents as AppTheme
import app.report.HazardThreshold
import app.thresholds.ListLambdas
import app.report.ChartRenderer as ThresholdChecks
import app.util.CompatHelper
import app.wizard.WizardStep as WizardPage
import androidx.compose.ui.text.font.FontWeight
import androidx.collection.MutableObjectList
import androidx.compose.ui.unit.TextUnit
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.util.ServiceConfigurationError
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.math.roundToInt
import androidx.compose.ui.autofill.contentHints
import androidx.compose.ui.autofill.dataType
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import app.core2.DataTableRangeInput as ChannelItem
import app.core2.DataTableRow as DataRow
import app.core2.DataTableViolationStats as StatisticsHolder

/**
 * Its instance methods store what they learn about the platform in companion fields, so the
 * outcome of the first probe is shared by every instance and by any other caller of those fields.
 */
abstract class UiHelpers {

    /**
     * Reads transitionAlpha while the shared flag allows it. The first NoSuchMethodError clears
     * the flag for good, so this call and every later one fall back to the plain alpha property.
     */
    fun getViewAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha()
            } catch (noSuchMethodError: NoSuchMethodError) {
                // The error is swallowed instead of rethrown, so no later call repeats the failing
                // lookup; setViewAlpha reads the same flag and also switches to plain alpha.
                transitionAlphaSupported = false
            }
        }
        return view.getAlpha()
    }

    /**
     * Writes transitionAlpha and returns when it works. Otherwise the first NoSuchMethodError
     * clears the shared flag and the value, such as 0.5f, is applied through the plain alpha
     * property instead.
     */
    fun setViewAlpha(view: View, alpha: Float) {
        if (transitionAlphaSupported) {
            try {
                view.transitionAlpha = alpha
                // Returning here keeps plain alpha from also being written when the transition
                // property succeeded.
                return
            } catch (ex: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Overwrites the visibility bits of the view's private flag word through reflection and keeps
     * every other bit. Example: old flags 0x1008 with flagValue 4 give (0x1008 and not 0xc) or 4 =
     * 0x1004. flagValue itself is not masked, so any bits it carries outside 0xc are set too.
     */
    fun setVisibilityFlag(view: View, flagValue: Int) {
        // The lookup runs at most once per process. viewFlagsFetched is set even when the field is
        // missing, after which viewFlagsField stays null and this method does nothing.
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags").also { field ->
                    field.setAccessible(true)
                }
            } catch (ex: NoSuchFieldException) {
                // A missing field is only logged. Later calls see the fetched flag and skip the
                // lookup.
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        // Skipped entirely when reflection found no field; an IllegalAccessException while reading
        // or writing is ignored and leaves the flags unchanged.
        viewFlagsField?.let { field ->
            try {
                val prevFlags = field.getInt(view)
                // Replaces the visibility bits (0xc) of the view flags
                field.setInt(view, flagValue or (prevFlags and 0xc.inv()))
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    companion object {
        /** An information banner (the data screen's demo note): the text on the accent's tint. */
        @JvmStatic
        fun InfoBanner(text: String, modifier: androidx.compose.ui.Modifier?, icon: androidx.compose.ui.graphics.painter.Painter?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) {
            // Builds the banner as a composable lambda: a full-width Text in the theme's
            // textPrimary color over the accent color at 12% alpha, padded 12 dp. A null modifier
            // starts from the empty Modifier.
            val body: @androidx.compose.runtime.Composable () -> Unit = {
                val colors = app.ui3.currentTheme()
                androidx.compose.material3.Text(
                    text,
                    (modifier ?: androidx.compose.ui.Modifier).fillMaxWidth().background(colors.accent.copy(alpha = 0.12f)).padding(12.dp),
                    color = colors.textPrimary,
                )
            }
            // The composable lambda is called through its Function2 form with the caller's
            // composer and 0 as its change flags, so its content is emitted directly into the
            // caller's current group.
            @Suppress("UNCHECKED_CAST")
            (body as Function2<androidx.compose.runtime.Composer, Int, Unit>).invoke(composer, 0)
        }

        /**
         * Starts true and only ever changes to false, on the first NoSuchMethodError in either
         * alpha helper.
         */
        @JvmField
        var transitionAlphaSupported = true

        /**
         * The reflected mViewFlags field, made accessible once. It is null before the lookup and
         * stays null when the field does not exist.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Records that the reflective lookup has run, whether it succeeded or not, so the lookup
         * is never retried.
         */
        @JvmField
        var viewFlagsFetched = false

        /**
         * Resolves a column by name. When the plain lookup returns a negative index it retries
         * with the name wrapped in backticks, and getColumnIndexOrThrow throws
         * IllegalArgumentException if that fails as well. Example: when "id" is not found, "`id`"
         * is tried next.
         */
        @JvmStatic
        fun getColumnIndex(cursor: Cursor, name: String): Int {
            val columnIndex = cursor.getColumnIndex(name)
            if (columnIndex >= 0) {
                return columnIndex
            }
            return cursor.getColumnIndexOrThrow("`" + name + "`")
        }

        /**
         * Returns the path up to its last separator, or null when the path has none. Examples:
         * "a/b/c" gives "a/b", "a/" gives "a", "/x" gives a File with an empty path, and "x" gives
         * null.
         */
        @JvmStatic
        fun parentFile(file: File): File? {
            val path = file.path
            var i = path.length
            // Scans backward from the last character, so the first separator it meets is the last
            // one in the path.
            while (true) {
                --i
                if (i < 0) {
                    return null
                }
                if (path[i] == File.separatorChar) {
                    return File(path.substring(0, i))
                }
            }
        }

        /**
         * Looks up a nested Bundle and throws IllegalArgumentException naming the key when
         * getBundle returns null. That covers an absent key, a stored null and a value of another
         * type.
         */
        @JvmStatic
        fun getRequiredBundle(bundle: Bundle, key: String): Bundle {
            return bundle.getBundle(key) ?: throw IllegalArgumentException("No valid saved state was found for the key '" + key + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
        }

        /**
         * Packs the value as a float with the unit code 4294967296L (1 shl 32) in the high word.
         * Precision beyond a float is lost on the way, e.g. 0.1 is stored as 0.1f.
         */
        @JvmStatic
        fun spFromDouble(value: Double): Long {
            return packTextUnit(4294967296L, value.toFloat())
        }

        /**
         * Packs an Int the same way as spFromDouble. Values above 2^24 can round in the float
         * conversion, e.g. 16777217 becomes 16777216f.
         */
        @JvmStatic
        fun intToSp(value: Int): Long {
            return packTextUnit(4294967296L, value.toFloat())
        }

        /**
         * True when the serial number's string form, once trimmed, is non-empty and not exactly
         * "0". Both " 0 " and "" give false, while "00" gives true.
         */
        @JvmStatic
        fun isNonZeroString(device: Device): Boolean {
            val trim = device.serialNumber.toString().trim()
            return trim.length > 0 && trim != "0"
        }

        /**
         * A threshold counts as set when at least one bound is non-null. computeStatistics uses
         * this test to choose which channels it counts.
         */
        @JvmStatic
        fun hasThreshold(limit: HazardThreshold): Boolean {
            return limit.hi != null || limit.lo != null
        }

        /**
         * Tests membership by ordinal in {0, 3, 4, 17}, so reordering the enum's constants changes
         * the result.
         */
        @JvmStatic
        fun isSpecialKey(btn: WizardPage): Boolean {
            val ordinal = btn.ordinal
            return ordinal == 0 || ordinal == 17 || ordinal == 3 || ordinal == 4
        }

        /**
         * Accepts ordinals 40 to 43 inclusive. Like the other ordinal checks, it depends on the
         * declaration order of the enum's constants.
         */
        @JvmStatic
        fun isKeypadKey(btn: WizardPage): Boolean {
            return when (btn.ordinal) {
                40, 41, 42, 43 -> true
                else -> false
            }
        }

        /**
         * Accepts ordinals 20 to 26 inclusive, which is seven constants.
         */
        @JvmStatic
        fun isLetterKey(btn: WizardPage): Boolean {
            return when (btn.ordinal) {
                20, 21, 22, 23, 24, 25, 26 -> true
                else -> false
            }
        }

        /**
         * Only Language.EN selects enText; every other language value gets ruText.
         */
        @JvmStatic
        fun pickByLanguage(lang: Language, ruText: String, enText: String): String {
            return if (lang == Language.EN) enText else ruText
        }

        /**
         * Scales the overlay color's own alpha by overlayAlpha, then composites the result over
         * the background with ColorUtils. Example: an opaque overlay (alpha 255) with overlayAlpha
         * 0.12 gets alpha round(30.6) = 31 before compositing.
         */
        @JvmStatic
        fun blendColor(backgroundColor: Int, overlayAlpha: Float, overlayColor: Int): Int {
            return androidx.core.graphics.ColorUtils.compositeColors(
                androidx.core.graphics.ColorUtils.setAlphaComponent(
                    overlayColor,
                    Math.round(Color.alpha(overlayColor).toFloat() * overlayAlpha)
                ), backgroundColor
            )
        }

        /**
         * Picks the sessions at the selected positions, in the set's iteration order. Indices
         * outside the list are skipped instead of throwing, and an empty selection returns an
         * empty list. Example: with three sessions and a set iterating 2, 7, 0, the result is
         * [session 2, session 0].
         */
        @JvmStatic
        fun selectByIndices(loaded: List<SessionInfo>, selectedIndices: Set<Int>): List<SessionInfo> {
            if (selectedIndices.isEmpty()) {
                return emptyList()
            }
            val list = ArrayList<SessionInfo>()
            for (i in selectedIndices) {
                val selectedItem = loaded.getOrNull(i)
                if (selectedItem != null) list.add(selectedItem)
            }
            return list
        }

        /**
         * Shrinks a packed text size only for scales below 1. A NaN scale, or one of 1 or more,
         * returns the value unchanged. Example: a size of 20 with scale 0.5 becomes 10 in the same
         * unit, while scale 1.2 leaves 20.
         */
        @JvmStatic
        fun scaleTextSize(value: Long, scale: Float): Long {
            return if (!scale.isNaN() && !(scale >= 1.0f)) (TextUnit(value) * scale).packedValue else value
        }

        /**
         * The parameter named color carries the unit code. ORing is safe because the float bits
         * are masked to 32 bits, so sign extension cannot reach the unit word. Example: 2.0f has
         * raw bits 0x40000000, so with 4294967296L the result is 0x1_4000_0000.
         */
        @JvmStatic
        fun packTextUnit(color: Long, value: Float): Long {
            // Unit type in the high bits, raw float bits in the low 32 bits
            return color or (value.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Fills an autofill ViewStructure for one layout node from its semantics. A first pass
         * reads the node's own properties into locals and writes some directly. A second pass
         * reads a merged copy that includes descendants. The tail then sets id, type, value,
         * hints, bounds, checked state, sensitivity, visibility, text and class name. Later
         * setClassName calls overwrite earlier ones, so the sequence TextView, role class,
         * EditText decides the final class.
         */
        @JvmStatic
        internal fun populateAutofill(
            structure: ViewStructure,
            htmlView: androidx.compose.ui.node.LayoutNode,
            contentKey: AutofillId,
            packageName: String,
            viewPager: androidx.compose.ui.spatial.RectManager
        ) {
            // Locals filled by the first pass; they are applied to the structure only after both
            // passes finish.
            var key2: androidx.compose.ui.autofill.ContentDataType? = null
            var autofillField = false
            var toggleState: androidx.compose.ui.state.ToggleableState? = null
            var key7: androidx.compose.ui.text.AnnotatedString? = null
            /* left out of the build: FillableData, a semantics key of a Compose release not in the build (README)
            var fillableData: o0.f? = null
            */
            var key5: androidx.compose.ui.autofill.ContentType? = null
            var key8: Boolean? = null
            var key3: androidx.compose.ui.semantics.Role? = null
            var keyToggle = false
            // Starts true, so setDataIsSensitive receives true unless the node sets
            // IsSensitiveData to false.
            var key15 = true
            var key13: Int? = null
            // A node without a semantics configuration skips the first pass; the tail still sets
            // its id, bounds and visibility.
            val recordingHtmlView = htmlView.semanticsConfiguration
            val set = recordingHtmlView?.props
            if (set != null) {
                val keys = set.keys
                val values = set.values
                val metadata = set.metadata
                // lastIndex is the index of the final metadata word. Each 64-bit word describes
                // eight slots with one control byte each, and a byte below 0x80 marks a full slot.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    // Walks the occupied slots of the scatter map, eight metadata bytes per group
                    while (true) {
                        var slot = metadata[i]
                        // Quick test for a word with at least one full slot. A word whose every
                        // byte has the high bit set holds only empty or deleted slots and is
                        // skipped whole.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Example: for i below lastIndex, (i - lastIndex).inv() is
                            // non-negative, so ushr 31 gives 0 and count is 8. At i == lastIndex
                            // it is -1, ushr 31 gives 1 and count is 7, which also ends the scan
                            // below.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    // The slot index is the word index times 8 plus the byte
                                    // position, e.g. word 2, byte 3 is slot 19.
                                    val index = (i shl 3) + j
                                    val key = keys[index] as SemanticsPropertyKey<*>
                                    val addViolation = values[index]
                                    // Properties written straight to the structure here (content
                                    // description, focus, click, long click, focus request) come
                                    // from the node alone and never from merged descendants.
                                    when {
                                        key == SemanticsProperties.ContentDataType -> key2 = addViolation as androidx.compose.ui.autofill.ContentDataType
                                        key == SemanticsProperties.ContentDescription -> {
                                            // Only the first description is used; an empty list
                                            // sets nothing.
                                            val text = (addViolation as List<String>).firstOrNull()
                                            if (text != null) {
                                                structure.setContentDescription(text)
                                            }
                                        }
                                        key == SemanticsProperties.ContentType -> key5 = addViolation as androidx.compose.ui.autofill.ContentType
                                        /* left out of the build: FillableData, a semantics key of a Compose release not in the build (README)
                                        key == w_2.s -> fillableData = addViolation as o0.f
                                        */
                                        key == SemanticsProperties.EditableText -> key7 = addViolation as androidx.compose.ui.text.AnnotatedString
                                        key == SemanticsProperties.Focused -> structure.setFocused(addViolation as Boolean)
                                        key == SemanticsProperties.MaxTextLength -> key13 = addViolation as Int
                                        // Only the presence of Password matters; its value is not
                                        // read.
                                        key == SemanticsProperties.Password -> keyToggle = true
                                        key == SemanticsProperties.IsSensitiveData -> key15 = addViolation as Boolean
                                        key == SemanticsProperties.Role -> key3 = addViolation as androidx.compose.ui.semantics.Role
                                        key == SemanticsProperties.Selected -> key8 = addViolation as Boolean
                                        key == SemanticsProperties.ToggleableState -> toggleState = addViolation as androidx.compose.ui.state.ToggleableState
                                        key == SemanticsActions.OnClick -> structure.setClickable(true)
                                        key == SemanticsActions.OnLongClick -> structure.setLongClickable(true)
                                        key == SemanticsActions.RequestFocus -> structure.setFocusable(true)
                                        // SetText marks an editable field. It later selects
                                        // autofill type 1 and the EditText class name.
                                        key == SemanticsActions.SetText -> autofillField = true
                                    }
                                }
                                // The shift brings the next slot's control byte into the low eight
                                // bits.
                                slot = slot shr 8
                            }
                            // A word with fewer than eight slots is the last one, so scanning
                            // stops.
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
            }
            // The second pass works on a copy, so merging children never changes the node's own
            // configuration. A node that does not merge descendants, or that clears semantics, is
            // read as it stands.
            var semantics2 = htmlView.semanticsConfiguration
            if (semantics2 != null && semantics2.isMergingSemanticsOfDescendants && !semantics2.isClearingSemantics) {
                semantics2 = semantics2.copy()
                // Depth-first walk with an explicit stack. A child that merges its own descendants
                // is left out together with its subtree. A child that clears semantics adds its
                // own configuration but not its children's.
                val stack = MutableObjectList<androidx.compose.ui.node.LayoutNode>(htmlView.children.size)
                stack.addAll(htmlView.children)
                while (stack.isNotEmpty()) {
                    val arg0 = stack.removeAt(stack.size - 1)
                    val b3 = arg0.semanticsConfiguration
                    if (b3 != null && !b3.isMergingSemanticsOfDescendants) {
                        semantics2.mergeChild(b3)
                        if (!b3.isClearingSemantics) {
                            stack.addAll(arg0.children)
                        }
                    }
                }
            }
            // Only Disabled and Text are read from the merged configuration, so a disabled
            // descendant disables this structure and descendant text can supply its text.
            var list: List<androidx.compose.ui.text.AnnotatedString>? = null
            val mergedSet = semantics2?.props
            if (mergedSet != null) {
                val keys = mergedSet.keys
                val values = mergedSet.values
                val metadata = mergedSet.metadata
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    val index = (i shl 3) + j
                                    val key = keys[index] as SemanticsPropertyKey<*>
                                    val value = values[index]
                                    if (key == SemanticsProperties.Disabled) {
                                        structure.setEnabled(false)
                                    } else if (key == SemanticsProperties.Text) {
                                        list = value as List<androidx.compose.ui.text.AnnotatedString>
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
            }
            // The semantics id becomes the virtual autofill id only when parentInfo is non-null;
            // otherwise -1 is passed to both setAutofillId and setId.
            val autofillValue: Int? = htmlView.semanticsId
            val autofillId = if (htmlView.parentInfo != null) autofillValue else null
            val autofillType = autofillId ?: -1
            structure.setAutofillId(contentKey, autofillType)
            structure.setId(autofillType, packageName, null, null)
            // Type precedence: an explicit ContentDataType wins, then SetText gives 1 (text), then
            // a toggleable state gives 2 (toggle). With none of these, no type is set.
            val autofillTypeValue: Int? = if (key2 != null) key2.dataType else if (autofillField) 1 else if (toggleState != null) 2 else null
            if (autofillTypeValue != null) {
                structure.setAutofillType(autofillTypeValue)
            }
            if (key7 != null) {
                // The current editable text is offered as the autofill value.
                structure.setAutofillValue(AutofillValue.forText(key7.text))
            }
            /* left out of the build: FillableData, a semantics key of a Compose release not in the build (README)
            if (fillableData != null) {
                structure.setAutofillValue(fillableData.a)
            }
            */
            if (key5 != null) {
                // Hints come from the node's ContentType; a null hint array leaves hints unset.
                val w2 = key5.contentHints
                if (w2 != null) {
                    structure.setAutofillHints(w2)
                }
            }
            // Bounds are looked up by semantics id. The offset is the rect's left and top with
            // zero scroll, and the size is right minus left by bottom minus top, e.g. (10, 20,
            // 110, 70) gives 100 by 50.
            viewPager.rects.withRect(htmlView.semanticsId) { l, t, r, b -> structure.setDimens(l, t, 0, 0, r - l, b - t) }
            if (key8 != null) {
                structure.setSelected(key8)
            }
            // A toggleable state makes the node checkable, and checked only for On. Without one,
            // Selected makes it checkable unless its role is Tab, in which case only setSelected
            // above reports it.
            if (toggleState != null) {
                structure.setCheckable(true)
                structure.setChecked(toggleState == androidx.compose.ui.state.ToggleableState.On)
            } else if (key8 != null && (key3 == null || key3 != androidx.compose.ui.semantics.Role.Tab)) {
                structure.setCheckable(true)
                structure.setChecked(key8)
            }
            // The first hint of ContentType.Password is the marker: a node whose own hints include
            // it is treated as a password field, the same as one with the Password property.
            val wildcard = androidx.compose.ui.autofill.ContentType.Password.contentHints.first()
            val hints = if (key5 != null) key5.contentHints else null
            val autofillOff = hints != null && hints.contains(wildcard)
            val sensitive = keyToggle || autofillOff
            // sensitive alone decides the password input type below, while setDataIsSensitive also
            // honors key15.
            structure.setDataIsSensitive(sensitive || key15)
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a transparent node is reported
            // invisible rather than gone.
            val visibility = if (!htmlView.isTransparent()) 0 else 4
            structure.setVisibility(visibility)
            if (list != null) {
                // Every text item is followed by a newline, the last one included: ["a", "b"]
                // gives "a\nb\n".
                var text = ""
                for (i in 0 until list.size) {
                    text = text + list[i].text + '\n'
                }
                structure.setText(text)
                structure.setClassName("android.widget.TextView")
            }
            // A leaf node with a role replaces the TextView class with the role's legacy class
            // name, when the role has one.
            if (htmlView.children.isEmpty() && key3 != null) {
                val roleName = key3.toLegacyClassName()
                if (roleName != null) {
                    structure.setClassName(roleName)
                }
            }
            // Editable nodes end as EditText, whatever class was set above. setMaxTextLength needs
            // API 28, so older devices skip it.
            if (autofillField) {
                structure.setClassName("android.widget.EditText")
                if (Build.VERSION.SDK_INT >= 28 && key13 != null) {
                    structure.setMaxTextLength(key13)
                }
                if (sensitive) {
                    // 129 is InputType TYPE_CLASS_TEXT (1) ORed with TYPE_TEXT_VARIATION_PASSWORD
                    // (128).
                    structure.setInputType(129)
                }
            }
        }

        /**
         * Remembers an activity-result launcher across recompositions. It keeps a generated key
         * through ComposeCalls.rememberSaveable, creates a holder and launcher once, and runs a
         * disposable effect that registers the contract with the registry and unregisters on
         * dispose. Results are delivered through the State holding the latest onResult.
         */
        @JvmStatic
        fun rememberLauncher(contract: androidx.activity.result.contract.ActivityResultContract<Any?, Any?>, onResult: (Any?) -> Unit, composer: androidx.compose.runtime.Composer, changed: Int): androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?> {
            // Wrapping contract and onResult in updated states lets the launcher and the
            // registered callback use new values without being recreated.
            val currentContract = ComposeCalls.rememberUpdatedState(contract, composer)
            val currentOnResult: androidx.compose.runtime.State<(Any?) -> Unit> = ComposeCalls.rememberUpdatedState(onResult, composer)
            val inputs = arrayOf<Any>()
            // The key factory lambda is created once and kept in the slot table. The key it yields
            // through rememberSaveable is cast to String and used as the registry key.
            var keyFactory = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (keyFactory === empty) {
                keyFactory = { java.util.UUID.randomUUID().toString() }
                composer.updateRememberedValue(keyFactory)
            }
            val key = ComposeCalls.rememberSaveable(inputs, keyFactory as () -> Any, composer) as String
            // Falls back to the Context chain only when the composition supplies no registry
            // owner. The two branches open replace groups with different keys, so the slot table
            // stays aligned whichever branch runs.
            var owner = ComposeCalls.registryOwner(composer)
            if (owner == null) {
                composer.startReplaceGroup(1213380307)
                var context: Context? = composer.consume(LocalContext)
                // Walks the context wrappers up to the registry owner
                while (true) {
                    if (context is ContextWrapper) {
                        if (context !is androidx.activity.result.ActivityResultRegistryOwner) {
                            context = context.baseContext
                            continue
                        }
                    } else {
                        // A context that is not a ContextWrapper ends the walk with null, even if
                        // it implements the owner interface itself.
                        context = null
                    }
                    owner = context as androidx.activity.result.ActivityResultRegistryOwner?
                    break
                }
            } else {
                composer.startReplaceGroup(1213379439)
            }
            composer.endReplaceGroup()
            // Without an owner no launcher can be registered, so composition fails here with
            // IllegalStateException.
            if (owner == null) {
                throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
            }
            val registry = owner.activityResultRegistry
            // Holder and launcher are created on first composition only. The launcher keeps the
            // holder and the contract state, so later contract values reach it through that state.
            var holder = composer.rememberedValue()
            if (holder === empty) {
                holder = ActivityResultLauncherHolder<Any?>()
                composer.updateRememberedValue(holder)
            }
            val launcherHolder = holder as ActivityResultLauncherHolder<Any?>
            var launcher = composer.rememberedValue()
            if (launcher === empty) {
                launcher = androidx.activity.compose.ManagedActivityResultLauncher(launcherHolder, currentContract)
                composer.updateRememberedValue(launcher)
            }
            val result = launcher as androidx.activity.compose.ManagedActivityResultLauncher<Any?, Any?>
            // changedInstance compares by identity, so a new contract object counts as changed
            // even when it is equal to the old one. All five checks run, because or does not
            // short-circuit.
            val invalid = composer.changedInstance(launcherHolder) or composer.changedInstance(registry) or composer.changed(key) or composer.changedInstance(contract) or composer.changed(currentOnResult)
            var effect = composer.rememberedValue()
            // The effect is rebuilt when any of the five inputs reports a change or the slot still
            // holds the empty marker androidx.compose.runtime.Composer.Empty.
            if (invalid || effect === empty) {
                // On enter, the effect registers under the saved key and stores the resulting
                // launcher in the holder. On dispose it unregisters, so a registration lasts
                // exactly as long as its effect.
                effect = { scope: androidx.compose.runtime.DisposableEffectScope -> launcherHolder.launcher = registry.register(key, contract) { currentOnResult.value(it) }; scope.onDispose { launcherHolder.unregister() } }
                composer.updateRememberedValue(effect)
            }
            ComposeCalls.disposableEffect(registry, key, contract, effect as (androidx.compose.runtime.DisposableEffectScope) -> androidx.compose.runtime.DisposableEffectResult, composer)
            return result
        }

        /**
         * Converts a packed text size to pixels relative to defaultGraphicsContext, which is a
         * pixel size. Unit code 4294967296L goes through the density directly while fontScale is
         * at most 1.05, and otherwise as a ratio to that pixel size. Unit code 8589934592L is a
         * plain multiplier. Any other code gives NaN.
         */
        @JvmStatic
        fun textSizeToPx(value: Long, defaultGraphicsContext: Float, density: androidx.compose.ui.unit.Density): Float {
            val builtResource = TextUnit(value).rawType
            val scale: Float
            if (builtResource == 4294967296L) {
                // Example: with fontScale 1.0 and density 2, a size of 14 becomes 14 × 2 = 28 px
                // through toPx.
                if (!(density.fontScale > 1.05)) {
                    return with(density) { TextUnit(value).toPx() }
                }
                // Above 1.05, the reference pixel size is converted to the same unit and the
                // result is scaled from it. Example: if toSp gives 16 for a 40 px reference, a
                // size of 8 yields 8 / 16 × 40 = 20 px.
                val sizeBold = with(density) { defaultGraphicsContext.toSp() }
                scale = TextUnit(value).value / sizeBold.value
            } else {
                if (builtResource != 8589934592L) {
                    return Float.NaN
                }
                // Example: a size of 1.5 with a 20 px reference gives 30 px.
                scale = TextUnit(value).value
            }
            return scale * defaultGraphicsContext
        }

        /**
         * Adds a foreground color span over [start, end) unless the packed color equals 16L; the
         * color is converted to ARGB first. Span flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
         * inserted at either edge is not covered.
         */
        @JvmStatic
        fun applyForegroundColor(spannable: Spannable, color: Long, start: Int, end: Int) {
            if (color != 16L) {
                spannable.setSpan(ForegroundColorSpan(androidx.compose.ui.graphics.Color(color.toULong()).toArgb()), start, end, 33)
            }
        }

        /**
         * Maps the first unit code to an AbsoluteSizeSpan in pixels, rounded to an Int with dip
         * false. The second unit code becomes a RelativeSizeSpan using the raw value as the
         * factor. Any other code adds no span. Example: 14 at density 2 and fontScale 1 gives a 28
         * px span, while 1.5 of the second kind gives a 1.5× span.
         */
        @JvmStatic
        fun applyTextSize(spannable: Spannable, textSize: Long, density: androidx.compose.ui.unit.Density, start: Int, end: Int) {
            val otype = TextUnit(textSize).rawType
            if (otype == 4294967296L) {
                spannable.setSpan(AbsoluteSizeSpan(with(density) { TextUnit(textSize).toPx() }.roundToInt(), false), start, end, 33)
                return
            }
            if (otype == 8589934592L) {
                spannable.setSpan(RelativeSizeSpan(TextUnit(textSize).value), start, end, 33)
            }
        }

        /**
         * Converts each Compose locale to its platform Locale, keeping order, and attaches a
         * single LocaleSpan over [start, end). A null list adds nothing.
         */
        @JvmStatic
        fun applyLocales(spannable: Spannable, localeList: androidx.compose.ui.text.intl.LocaleList?, start: Int, end: Int) {
            if (localeList != null) {
                val locales = (localeList.localeList as List<androidx.compose.ui.text.intl.Locale>).map { it.platformLocale }
                val localeArray = locales.toTypedArray()
                spannable.setSpan(LocaleSpan(LocaleList(*localeArray)), start, end, 33)
            }
        }

        /**
         * Returns true for special keys, for the ordinals listed below, for members of
         * GuidePages.panelPages, and for keypad and letter keys; everything else returns false.
         * Like the helpers it calls, it depends on the declaration order of the enum's constants.
         */
        @JvmStatic
        fun isVisibleInPanel(dashboardPage: WizardPage): Boolean {
            if (!isSpecialKey(dashboardPage)) {
                when (dashboardPage.ordinal) {
                    // Listed ordinals fall through to the final true without further checks.
                    1, 5, 6, 7, 8, 9, 13, 14, 15, 16, 28, 29, 30, 31, 32, 45, 46, 47 -> {
                    }
                    else -> {
                        if (!GuidePages.panelPages.contains(dashboardPage) && !isKeypadKey(dashboardPage) && !isLetterKey(dashboardPage) && !isKeypadKey(dashboardPage)) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        /**
         * Keeps the existing items when no rebuild is forced, the list is non-empty and its keys
         * equal the channel keys in the same order. Otherwise it builds one item per channel from
         * the raw thresholds. Example: existing keys [t, h] with channels [t, h] are returned as
         * they are, while channels [h, t] trigger a full rebuild.
         */
        @JvmStatic
        fun mergeThresholds(
            existing: List<ChannelItem>,
            channels: ArrayList<Pair<String, String>>,
            rawSeriesItems: Map<String, HazardThreshold>,
            forceRebuild: Boolean
        ): List<ChannelItem> {
            val validChannelKeys = channels.map { it.first }
            // Returning the existing items keeps whatever hi and lo text they already hold instead
            // of replacing it from rawSeriesItems.
            if (!forceRebuild && !existing.isEmpty()) {
                val channelItemList = existing.map { it.key }
                if (channelItemList == validChannelKeys) {
                    return existing
                }
            }
            val mergedItems = ArrayList<ChannelItem>(channels.size)
            for (arg0 in channels) {
                val pairTag = arg0.first
                // A channel without a raw threshold gets empty hi and lo text, because
                // formatDoubleOrEmpty maps null to an empty string.
                val rawChannelItem = rawSeriesItems[pairTag] ?: HazardThreshold(null, null)
                mergedItems.add(ChannelItem(pairTag, arg0.second, hiText = formatDoubleOrEmpty(rawChannelItem.hi), loText = formatDoubleOrEmpty(rawChannelItem.lo)))
            }
            return mergedItems
        }

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun OverviewScreen(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(-72442350)
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                OverviewContent.show(modifier, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda calls again with bit 0 of changed set, on the composer it is
                // handed.
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> OverviewScreen(modifier, nextComposer, changed or 1) }
            }
        }
        */

        @JvmStatic
        internal fun tryAttachStackTrace(throwable: Throwable, stackTraceProvider: () -> List<androidx.compose.runtime.tooling.ComposeStackTraceFrame>?): Boolean {
            // Attaches a composition stack trace to a throwable as a suppressed exception, at most
            // once: an existing DiagnosticComposeException among the suppressed exceptions makes
            // it return false at once. It returns true only when the provider yields a non-empty
            // trace.
            val suppressed = throwable.suppressedExceptions
            for (i in 0 until suppressed.size) {
                if (suppressed[i] is androidx.compose.runtime.tooling.DiagnosticComposeException) {
                    return false
                }
            }
            var attached: Throwable? = null
            var result = false
            try {
                val trace = stackTraceProvider()
                if (trace != null && !(trace as Collection<*>).isEmpty()) {
                    result = true
                }
                if (result) {
                    attached = androidx.compose.runtime.tooling.DiagnosticComposeException(trace!!)
                }
            } catch (e: Throwable) {
                // A provider that throws has its own exception attached as suppressed, and the
                // method returns false. A null or empty trace attaches nothing.
                attached = e
            }
            if (attached != null) {
                throwable.addSuppressed(attached)
            }
            return result
        }

        /**
         * Shows a fixed catalog of eleven products in a lazy column that fills the available size,
         * with 16 dp content padding and 12 between items, on the theme background. Every label
         * and description is picked through Localized.text from a pair of strings. Each product
         * gets its specs as label-and-value pairs.
         */
        @JvmStatic
        fun ProductCatalog(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(412906257)
            // When the caller has not set the modifier's bits (changed and 6 is 0), the modifier
            // is compared: 4 means changed, 2 unchanged. A result where (dirty and 3) == 2 is what
            // lets shouldExecute skip the body.
            val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(modifier)) 4 else 2) else changed
            if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
                val colors: AppColors = AppTheme.currentColors(composer)
                val channels = Localized.text("\u041a\u0430\u043d\u0430\u043b\u044b", "Channels", composer)
                val range = Localized.text("\u0414\u0438\u0430\u043f\u0430\u0437\u043e\u043d", "Range", composer)
                val memory = Localized.text("\u041f\u0430\u043c\u044f\u0442\u044c", "Memory", composer)
                val accuracy = Localized.text("\u0422\u043e\u0447\u043d\u043e\u0441\u0442\u044c", "Accuracy", composer)
                val description1 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b \u0432\u043e\u0437\u0434\u0443\u0445\u0430 \u0441\u043e \u0432\u0441\u0442\u0440\u043e\u0435\u043d\u043d\u044b\u043c \u0447\u0443\u0432\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u044b\u043c \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u043e\u043c.",
                    "Air temperature logger with a built-in sensing element.", composer
                )
                // Each image is read from a lazily held resource and cast to DrawableResource; a
                // value of another type throws ClassCastException.
                val image1 = DrawableResources.productTSiteImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs1 = listOf(
                    Pair(channels, "1"),
                    Pair(range, "-40...+55 \u00b0C"),
                    Pair(memory, "520 000"),
                    Pair(accuracy, "\u00b10,5 \u00b0C")
                )
                val parameters1 = Localized.text(
                    "\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b: \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430",
                    "Parameters: temperature", composer
                )
                // The first two products carry a parameters line; products three to eleven pass
                // null for it.
                val product1 = CatalogProduct("EClerk-M-T", description1, image1, specs1, parameters1)
                val description2 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b \u0438 \u043e\u0442\u043d\u043e\u0441\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0439 \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u0438 \u0432\u043e\u0437\u0434\u0443\u0445\u0430.",
                    "Air temperature and relative-humidity logger.", composer
                )
                val image2 = DrawableResources.productRhtImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs2 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-40...+55 \u00b0C; 10...95 %RH"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b"),
                    Pair(accuracy, "\u00b10,5 \u00b0C; \u00b13,5/4,5 %RH")
                )
                val parameters2 = Localized.text(
                    "\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b: \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430, \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u044c",
                    "Parameters: temperature, humidity", composer
                )
                val product2 = CatalogProduct("EClerk-M-RHT", description2, image2, specs2, parameters2)
                val description3 = Localized.text(
                    "\u0414\u0432\u0443\u0445\u0442\u043e\u0447\u0435\u0447\u043d\u044b\u0439 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b \u0434\u043b\u044f Pt1000.",
                    "Two-point temperature logger for Pt1000.", composer
                )
                // Products three and four both use this image resource.
                val twoProbeImage = DrawableResources.productTwoPtSiteImage
                val image3 = twoProbeImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs3 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-75...+200 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b"),
                    Pair(accuracy, "\u043e\u0442 \u00b1(0,2 + 0,001T)")
                )
                val product3 = CatalogProduct("EClerk-M-2Pt", description3, image3, specs3, null)
                val description4 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0434\u043b\u044f \u0442\u0435\u0440\u043c\u043e\u043f\u0430\u0440 \u0442\u0438\u043f\u0430 K \u0438 \u0432\u044b\u0441\u043e\u043a\u0438\u0445 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440.",
                    "Logger for K-type thermocouples and high temperatures.", composer
                )
                val image4 = twoProbeImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs4 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-75...+1200 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b"),
                    Pair(accuracy, "\u00b1(0,5 + 0,002T)")
                )
                val product4 = CatalogProduct("EClerk-M-K", description4, image4, specs4, null)
                val description5 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0441 \u0437\u0430\u043e\u0441\u0442\u0440\u0451\u043d\u043d\u044b\u043c \u0437\u043e\u043d\u0434\u043e\u043c 120 \u043c\u043c \u0438 \u0447\u0451\u0440\u043d\u044b\u043c \u043a\u043e\u0440\u043f\u0443\u0441\u043e\u043c.",
                    "Logger with a 120 mm pointed probe and black enclosure.", composer
                )
                val image5 = DrawableResources.productG2120BkImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs5 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-75...+200 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b")
                )
                val product5 = CatalogProduct("EClerk-M-2Pt-G2-120-B-K", description5, image5, specs5, null)
                val description6 = Localized.text(
                    "\u0413\u0435\u0440\u043c\u0435\u0442\u0438\u0447\u043d\u044b\u0439 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b \u043f\u043e\u0432\u044b\u0448\u0435\u043d\u043d\u043e\u0439 \u0442\u043e\u0447\u043d\u043e\u0441\u0442\u0438.",
                    "Sealed high-precision temperature logger.", composer
                )
                val image6 = DrawableResources.productTwoPtHpImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs6 = listOf(
                    Pair(channels, "1 / 2"),
                    Pair(range, "-75...+200 \u00b0C"),
                    Pair(memory, "500 000")
                )
                val product6 = CatalogProduct("EClerk-M-2Pt-HP", description6, image6, specs6, null)
                val kitName = Localized.text(
                    "\u041a\u043e\u043c\u043f\u043b\u0435\u043a\u0442 EClerk-M-11-2Pt-HP-a-1",
                    "Kit EClerk-M-11-2Pt-HP-a-1", composer
                )
                val description7 = Localized.text(
                    "\u041a\u043e\u043c\u043f\u043b\u0435\u043a\u0442 \u0434\u043b\u044f \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044f \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b \u043f\u0440\u0438 \u043f\u0435\u0440\u0435\u0432\u043e\u0437\u043a\u0435.",
                    "Kit for temperature control during transport.", composer
                )
                val image7 = DrawableResources.productRefrigeratorKitImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs7 = listOf(
                    Pair(channels, "1 / 2"),
                    Pair(range, "-75...+200 \u00b0C"),
                    Pair(memory, "500 000")
                )
                // The kit's display name is localized, unlike the other products, whose model
                // names are literals.
                val product7 = CatalogProduct(kitName, description7, image7, specs7, null)
                val description8 = Localized.text(
                    "\u0413\u0435\u0440\u043c\u0435\u0442\u0438\u0447\u043d\u044b\u0439 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0434\u043b\u044f \u0442\u0435\u0440\u043c\u043e\u043f\u0430\u0440 \u0442\u0438\u043f\u0430 K.",
                    "Sealed logger for K-type thermocouples.", composer
                )
                val image8 = DrawableResources.productKHpImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs8 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-75...+1200 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b")
                )
                val product8 = CatalogProduct("EClerk-M-K-HP", description8, image8, specs8, null)
                val description9 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0438\u0437\u0431\u044b\u0442\u043e\u0447\u043d\u043e\u0433\u043e \u0434\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0438 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u044b.",
                    "Gauge-pressure and temperature logger.", composer
                )
                val image9 = DrawableResources.productPtHpImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs9 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "0...6000 \u043a\u041f\u0430; -40...+120 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b")
                )
                val product9 = CatalogProduct("EClerk-M-PT-HP", description9, image9, specs9, null)
                val description10 = Localized.text(
                    "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u043c\u0438\u043a\u0440\u043e\u043a\u043b\u0438\u043c\u0430\u0442\u0430: \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430, \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u044c \u0438 \u0434\u0430\u0432\u043b\u0435\u043d\u0438\u0435.",
                    "Microclimate logger: temperature, humidity and pressure.", composer
                )
                val image10 = DrawableResources.productRhtpImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs10 = listOf(
                    Pair(channels, "3"),
                    Pair(range, "-40...+55 \u00b0C; 0...98 %RH"),
                    Pair(memory, "170 000/\u043a\u0430\u043d\u0430\u043b")
                )
                val product10 = CatalogProduct("EClerk-M-RHTP", description10, image10, specs10, null)
                val description11 = Localized.text(
                    "\u0414\u0432\u0443\u0445\u0442\u043e\u0447\u0435\u0447\u043d\u044b\u0439 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0441\u0432\u0435\u0440\u0445\u043d\u0438\u0437\u043a\u0438\u0445 \u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440.",
                    "Two-point cryogenic temperature logger.", composer
                )
                val image11 = DrawableResources.productCryoImage.value as org.jetbrains.compose.resources.DrawableResource
                val specs11 = listOf(
                    Pair(channels, "2"),
                    Pair(range, "-196...+200 \u00b0C"),
                    Pair(memory, "260 000/\u043a\u0430\u043d\u0430\u043b")
                )
                val product11 = CatalogProduct("EClerk-M-01-2Pt-C-G3", description11, image11, specs11, null)
                // The order here is the display order in the list.
                val products = listOf(
                    product1, product2, product3, product4, product5, product6,
                    product7, product8, product9, product10, product11
                )
                // The caller's modifier is extended to fill the whole size and painted with the
                // theme background in a rectangle shape.
                val listModifier = foundation.Modifiers.background(modifier.then(layout.Sizes.FillWholeMaxSize), colors.background.value.toLong(), androidx.compose.ui.graphics.RectangleShape)
                val padding = 16f
                val contentPadding = androidx.compose.foundation.layout.PaddingValues(Dp(padding), Dp(padding), Dp(padding), Dp(padding))
                val arrangement: androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical = layout.Arrangements.spacedBy(12f)
                // The content lambda is rebuilt when the colors change or the products list is a
                // different instance; otherwise the remembered lambda is reused.
                val invalid = composer.changed(colors) or composer.changedInstance(products)
                var content = composer.rememberedValue()
                if (invalid || content === androidx.compose.runtime.Composer.Empty) {
                    content = ListLambdas(products, 8, colors)
                    composer.updateRememberedValue(content)
                }
                foundation.LazyColumns.lazyColumn(listModifier, null, contentPadding, arrangement, null, null, false, null, content as Function1<Any?, Unit>, composer, 24960, 490)
            } else {
                composer.skipToGroupEnd()
            }
            // A non-null scope receives a restart lambda. That lambda sets bit 0 with changed or
            // 1, and the rerun hands that bit to shouldExecute as its second argument.
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int -> ProductCatalog(modifier, nextComposer, changed or 1) }
            }
        }

        /**
         * Wraps ProductCatalog in its own restart group and passes 6 as its flags. ProductCatalog
         * then skips comparing the modifier, because 6 and 6 is non-zero, and (6 and 3) == 2 lets
         * it skip its body when the composer allows.
         */
        @JvmStatic
        fun ProductCatalogScreen(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(2043243280)
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                ProductCatalog(modifier, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int -> ProductCatalogScreen(modifier, nextComposer, changed or 1) }
            }
        }

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun DetailsScreen(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(-1447962065)
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                DetailsContent.show(modifier, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> DetailsScreen(modifier, nextComposer, changed or 1) }
            }
        }
        */

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun StatusScreen(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(1825480030)
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                StatusContent.show(modifier, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> StatusScreen(modifier, nextComposer, changed or 1) }
            }
        }
        */

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun ActionScreen(changed: Int, onAction: () -> Unit, onResult: (Any?) -> Unit, composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) {
            composer.startRestartGroup(-127844130)
            val dirty = (if (composer.changedInstance(onAction)) 4 else 2) or changed or (if (composer.changedInstance(onResult)) 32 else 16)
            if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                ActionScreenContent.show(dirty and 0x3fe, onAction, onResult, composer, modifier)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> ActionScreen(changed or 1, onAction, onResult, nextComposer, modifier) }
            }
        }
        */

        @JvmStatic
        fun OnlineDemoHeader(changed: Int, onExitDemo: () -> Unit, composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) {
            // Header for the online demo: a localized title and an exit action, handed to
            // HeaderBar with the modifier tagged by uiTag for WizardPage.OnlineDemoIntro.
            composer.startRestartGroup(-291922298)
            // 4 or 2 records whether onExitDemo changed by instance, and 32 or 16 whether the
            // modifier changed; both are ORed into changed.
            val dirty = (if (composer.changedInstance(onExitDemo)) 4 else 2) or changed or (if (composer.changed(modifier)) 32 else 16)
            // 0x13 picks bit 0 and the low bit of each of the two parameter fields. 18 (0x12)
            // means both fields read unchanged with bit 0 clear, the only case in which skipping
            // is allowed.
            if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                val title = Localized.text(
                    "\u0414\u0435\u043c\u043e Online \u2014 \u0431\u0435\u0437 USB",
                    "Online demo \u2014 no USB", composer
                )
                val page = WizardPage.OnlineDemoIntro
                // (dirty shl 3) and 0x70 moves onExitDemo's field (mask 0xe) into HeaderBar's
                // second slot (mask 0x70), so 4 becomes 32. The title slot stays 0, so HeaderBar
                // compares the title itself, and the final 0 marks every parameter as passed.
                HeaderBar(title, onExitDemo, app.channels.preview.uiTag(modifier, page, false), composer, (dirty shl 3) and 0x70, 0)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int -> OnlineDemoHeader(changed or 1, onExitDemo, nextComposer, modifier) }
            }
        }

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun SettingsScreen(changed: Int, onChange: (Any?) -> Unit, composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) {
            composer.startRestartGroup(1309983993)
            var dirty = if ((changed and 6) == 0) (if (composer.changedInstance(onChange)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
            }
            if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                SettingsContent.show(((dirty shl 3) and 0x70) or ((dirty shr 3) and 0xe), onChange, composer, modifier)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> SettingsScreen(changed or 1, onChange, nextComposer, modifier) }
            }
        }
        */

        /* left out of the build: its screen body class is in no file; no caller (README)
        @JvmStatic
        fun InfoScreen(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
            composer.startRestartGroup(-2071075329)
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                InfoContent.show(modifier, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> InfoScreen(modifier, nextComposer, changed or 1) }
            }
        }
        */

        /* left out of the build: DataTableView and its config type are in no file; no caller in the build (README)
        @JvmStatic
        fun DataTableScreen(
            onSelect: (Any?) -> Unit,
            onClose: () -> Unit,
            viewModel: DataTableViewModel,
            config: s7.d_2?,
            modifier: androidx.compose.ui.Modifier,
            composer: androidx.compose.runtime.Composer,
            changed: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(-649841524)
            var dirty = (if ((changed and 6) == 0) (if (composer.changedInstance(onSelect)) 4 else 2) or changed else changed) or 0x1b0
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(viewModel)) 2048 else 1024)
            }
            val configDefault = defaults and 0x10
            var currentConfig = config
            if (configDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(config)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 131072 else 65536)
            }
            val callback: () -> Unit
            if (composer.shouldExecute((0x12493 and dirty) != 74898, dirty and 1)) {
                var remembered = composer.rememberedValue()
                if (remembered === androidx.compose.runtime.Composer.Empty) {
                    remembered = z0_2(28)
                    composer.updateRememberedValue(remembered)
                }
                callback = remembered as () -> Unit
                // Bit 0x10 in defaults means config was not passed, and null is used in its place.
                if (configDefault != 0) {
                    currentConfig = null
                }
                val shifted3 = dirty shl 3
                val shifted15 = dirty shl 15
                DataTableView.show(
                    modifier, onSelect, false, callback, false, false, false, null, viewModel, currentConfig, composer,
                    ((dirty shr 15) and 0xe) or (shifted3 and 0x70) or (shifted3 and 0x380) or (shifted3 and 0x1c00) or (0xe000000 and shifted15) or (shifted15 and 0x70000000),
                    240
                )
            } else {
                composer.skipToGroupEnd()
                callback = onClose
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> DataTableScreen(onSelect, callback, viewModel, currentConfig, modifier, nextComposer, changed or 1, defaults) }
            }
        }
        */

        /* left out of the build: AppNavigation/Navigator are in no file; no caller (README)
        @JvmStatic
        fun MainNavigation(
            navController: Navigator,
            onLanguageChange: (Language) -> Unit,
            onOpenDemo: () -> Unit,
            onCloseDemo: () -> Unit,
            modifier: androidx.compose.ui.Modifier,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) {
            composer.startRestartGroup(125693969)
            val dirty = (if (composer.changedInstance(onLanguageChange)) 32 else 16) or changed or (if (composer.changedInstance(onOpenDemo)) 256 else 128)
            if (composer.shouldExecute((dirty and 0x2493) != 9362, dirty and 1)) {
                AppNavigation.host(navController, onLanguageChange, onOpenDemo, onCloseDemo, modifier, composer, dirty and 0xfffe)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                scope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int -> MainNavigation(navController, onLanguageChange, onOpenDemo, onCloseDemo, modifier, nextComposer, changed or 1) }
            }
        }
        */

        @JvmStatic
        fun createChannel(capacity: Int, a2: Int, onBufferOverflow: BufferOverflow?): kotlinx.coroutines.channels.Channel<Any?> {
            // Builds a channel from the kotlinx capacity constants: -2 (BUFFERED), -1 (CONFLATED),
            // 0 (RENDEZVOUS), Int.MAX_VALUE (UNLIMITED), and any other value as a fixed buffer
            // size. A non-SUSPEND overflow policy turns a buffered request into a
            // ConflatedBufferedChannel. Bit 1 of a2 replaces the capacity with 0, and bit 2
            // replaces the policy with SUSPEND. A null policy also means SUSPEND.
            var applyFrom = capacity
            var overflow = onBufferOverflow ?: BufferOverflow.SUSPEND
            if ((a2 and 1) != 0) {
                applyFrom = 0
            }
            if ((a2 and 2) != 0) {
                overflow = BufferOverflow.SUSPEND
            }
            return when (applyFrom) {
                -2 -> {
                    if (overflow == BufferOverflow.SUSPEND) {
                        // BUFFERED with SUSPEND uses the library's default capacity; with any
                        // other policy it becomes a one-element conflated buffer.
                        BufferedChannel<Any?>(kotlinx.coroutines.channels.Channel.CHANNEL_DEFAULT_CAPACITY)
                    } else {
                        ConflatedBufferedChannel<Any?>(1, overflow)
                    }
                }
                -1 -> {
                    // CONFLATED accepts only SUSPEND, which becomes DROP_OLDEST on one slot; any
                    // other policy throws.
                    if (overflow != BufferOverflow.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    ConflatedBufferedChannel<Any?>(1, BufferOverflow.DROP_OLDEST)
                }
                0 -> {
                    // A rendezvous with a drop policy still needs a slot to drop into, so it
                    // becomes a one-element conflated buffer.
                    if (overflow == BufferOverflow.SUSPEND) {
                        BufferedChannel<Any?>(0)
                    } else {
                        ConflatedBufferedChannel<Any?>(1, overflow)
                    }
                }
                // An unlimited buffer never overflows, so the policy is not consulted.
                Int.MAX_VALUE -> BufferedChannel<Any?>(Int.MAX_VALUE)
                else -> {
                    // Example: capacity 5 with DROP_LATEST gives ConflatedBufferedChannel(5,
                    // DROP_LATEST), and with SUSPEND gives BufferedChannel(5).
                    if (overflow == BufferOverflow.SUSPEND) {
                        BufferedChannel<Any?>(applyFrom)
                    } else {
                        ConflatedBufferedChannel<Any?>(applyFrom, overflow)
                    }
                }
            }
        }

        /**
         * Wraps eight floats, in argument order, into a Cubic. Cubic reads them as the x and y of
         * its first anchor, its two control points and its last anchor.
         */
        @JvmStatic
        fun createColorMatrix(a1: Float, a2: Float, a3: Float, a4: Float, a5: Float, a6: Float, a7: Float, a8: Float): androidx.graphics.shapes.Cubic {
            return androidx.graphics.shapes.Cubic(floatArrayOf(a1, a2, a3, a4, a5, a6, a7, a8))
        }

        /**
         * Emits a full-width row with space between and vertical centering, padded by
         * layout.Paddings.paddingSymmetric. The title takes the leftover width, and an optional
         * close icon button sits after it.
         */
        @JvmStatic
        fun HeaderBar(title: String, onClose: (() -> Unit)?, modifier: androidx.compose.ui.Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) {
            composer.startRestartGroup(-956748591)
            // The title uses field 0xe, onClose uses 0x70 and modifier uses 0x380. A defaulted
            // parameter gets its field marked (0x30 or 0x180) without being compared.
            var dirty = if ((changed and 6) == 0) (if (composer.changed(title)) 4 else 2) or changed else changed
            val closeDefault = defaults and 2
            var closeAction = onClose
            if (closeDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClose)) 32 else 16)
            }
            val modifierDefault = defaults and 4
            var currentModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
            }
            // 0x93 picks bit 0 and the low bit of each of the three fields. 146 (0x92) means all
            // three read unchanged with bit 0 clear.
            if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                // Bit 2 in defaults leaves onClose unset, so no close button is drawn. Bit 4
                // substitutes androidx.compose.ui.Modifier for the modifier.
                if (closeDefault != 0) {
                    closeAction = null
                }
                if (modifierDefault != 0) {
                    currentModifier = androidx.compose.ui.Modifier
                }
                val colors: AppColors = AppTheme.currentColors(composer)
                val rowModifier = layout.Paddings.paddingSymmetric(layout.Sizes.fillMaxWidth(currentModifier ?: androidx.compose.ui.Modifier, 1.0f), 12f, 0f, 2)
                val measurePolicy: MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceBetween, androidx.compose.ui.Alignment.CenterVertically, composer, 54)
                // The composite key hash, the locals and the materialized modifier are captured
                // first, then written through the setters between startReusableNode and endNode.
                // createNode runs only while inserting; otherwise the existing node is reused.
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = ui.ModifierMaterializer.materialize(composer, rowModifier)
                val factory = node.NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // The setters run in this sequence: measure policy, locals, key hash, node init,
                // modifier.
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap)
                app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH)
                app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                // The title style is the current Typography's labelMedium, drawn in SemiBold with
                // the theme's textPrimary color.
                val textStyle: TextStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).labelMedium
                val fontWeight = FontWeight.SemiBold
                val textColor = colors.textPrimary.value.toLong()
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // o0_2(1.0f, true) gives the title a layout weight of 1 with fill, so it takes all
                // the width the close button leaves.
                material.Texts.text(
                    title, o0_2(1.0f, true), textColor, 0L, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer,
                    (dirty and 0xe) or 0x180000, 0, 131000
                )
                // Each branch opens a replace group with its own key, so switching between having
                // and lacking onClose swaps the group instead of misaligning slots.
                if (closeAction != null) {
                    composer.startReplaceGroup(-1945875596)
                    // (dirty shr 3) and 0xe moves onClose's field from slot 2 to the button's
                    // first slot.
                    material.IconButtons.iconButton(
                        closeAction, null, false, null, null, null, lambdas.ComposableLambdas.remember(-1154704235, InfoLambdas(colors, 8), composer), composer,
                        ((dirty shr 3) and 0xe) or 0x30000000, 510
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1945628619)
                    composer.endReplaceGroup()
                }
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            val scope: q0_2? = composer.endRestartGroup()
            if (scope != null) {
                // The restart call gets the substituted onClose and modifier together with the
                // same defaults, so the defaulted values are substituted again on rerun.
                scope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int -> HeaderBar(title, closeAction, currentModifier, nextComposer, changed or 1, defaults) }
            }
        }

        /**
         * Appends text escaped for XML. The five markup characters become named entities,
         * printable ASCII is copied as is, other allowed characters become hex references, and
         * disallowed ones are dropped. A null text appends nothing. Example: "a<b" gives "a&lt;b".
         */
        @JvmStatic
        fun appendEscapedXml(builder: StringBuilder, text: String?) {
            if (text != null) {
                val length = text.length
                var i = 0
                while (i < length) {
                    // codePointAt joins a surrogate pair into one code point, and stepping by
                    // charCount skips both halves. A lone surrogate (55296 to 57343) is outside
                    // every allowed range and is dropped.
                    val codePoint = text.codePointAt(i)
                    // Characters outside the XML character range are dropped
                    if (codePoint == 9 || codePoint == 10 || codePoint == 13
                        || codePoint >= 32 && codePoint <= 55295 || codePoint >= 57344 && codePoint <= 65533
                        || codePoint >= 65536 && codePoint <= 1114111
                    ) {
                        when (codePoint) {
                            34 -> builder.append("&quot;")
                            60 -> builder.append("&lt;")
                            62 -> builder.append("&gt;")
                            38 -> builder.append("&amp;")
                            39 -> builder.append("&apos;")
                            else -> {
                                // Anything outside printable ASCII becomes a hex reference, e.g.
                                // 'é' (233) is written as "&#xe9;" and DEL (127) as "&#x7f;".
                                if (codePoint <= 126 && codePoint >= 32) {
                                    builder.appendCodePoint(codePoint)
                                } else {
                                    builder.append("&#x")
                                    builder.append(Integer.toHexString(codePoint))
                                    builder.append(";")
                                }
                            }
                        }
                    }
                    i += Character.charCount(codePoint)
                }
            }
        }

        /**
         * Maps each UI channel name to a threshold by translating its raw index through
         * rawToUiIndex and looking the result up in chartThresholds. Channels with a null raw
         * index are left out, and an untranslated or out-of-range index yields an empty threshold.
         * Example: ("T", 3) with {3: 0} takes chartThresholds[0], and ("H", 5) with no entry for 5
         * maps to HazardThreshold(null, null).
         */
        @JvmStatic
        fun buildThresholdMap(
            channelsUi: ArrayList<Pair<String, Int?>>,
            chartThresholds: List<HazardThreshold>,
            rawToUiIndex: Map<Int, Int>
        ): Map<String, HazardThreshold> {
            return buildMap {
                for (pair in channelsUi) {
                    val pairMark = pair.first
                    val rawIndex = pair.second
                    if (rawIndex != null) {
                        val uiIndex = rawToUiIndex[rawIndex]
                        val pairTag = (if (uiIndex != null) chartThresholds.getOrNull(uiIndex) else null) ?: HazardThreshold(null, null)
                        // put overwrites, so a repeated name keeps the last channel's threshold;
                        // buildMap keeps insertion order.
                        put(pairMark, pairTag)
                    }
                }
            }
        }

        /**
         * Counts threshold violations over the rows. Only channels whose threshold has a bound
         * take part. For each row and channel, function5 supplies the value and isOutOfLimits
         * decides whether it violates. A violating row counts once toward violatedIntervalsCount
         * and adds function6(row) to violationCount. The result holds the row total, those two
         * sums, and per-channel below and above counts in threshold order.
         */
        @JvmStatic
        internal fun computeStatistics(
            rows: List<DataRow>,
            thresholds: List<ChannelItem>,
            function5: (DataRow, String) -> Double?,
            function6: (DataRow) -> Int
        ): StatisticsHolder {
            // associateBy keeps the last item for a repeated key, so duplicate keys share one
            // range.
            val linkedHashMap2 = thresholds.associateBy({ it.key }, { it.toRange() })
            // The !! holds because every key was just put into the map.
            val arrayList2 = thresholds.filter { hasThreshold(linkedHashMap2[it.key]!!) }
            val violationMap = LinkedHashMap<String, Int>()
            val violationExceedsMap = LinkedHashMap<String, Int>()
            for (violationChannel in arrayList2) {
                violationMap[violationChannel.key] = 0
                violationExceedsMap[violationChannel.key] = 0
            }
            val iterator = rows.iterator()
            var violatedIntervalsCount = 0
            var violationCount = 0L
            while (iterator.hasNext()) {
                val counter = iterator.next()
                var violationFound = false
                for (violationChannel2 in arrayList2) {
                    val key = violationChannel2.key
                    val seriesThreshold = linkedHashMap2[key]
                    if (seriesThreshold != null) {
                        val rawDouble = function5(counter, key)
                        // A null value from function5 is skipped and never counts as a violation.
                        if (rawDouble != null) {
                            val doubleValue: Double = rawDouble
                            if (ThresholdChecks.isOutOfLimits(seriesThreshold, doubleValue)) {
                                val max = seriesThreshold.hi
                                // A value below lo counts in violationMap, one above hi in
                                // violationExceedsMap.
                                val min = seriesThreshold.lo
                                // Example with lo 2 and hi 8: a value of 1 raises that channel's
                                // below count by one, and 9 raises its above count. The bound
                                // values 2 and 8 raise neither, because the comparisons are
                                // strict.
                                if (min != null && doubleValue < min.toDouble()) {
                                    violationMap[key] = (violationMap[key] ?: 0) + 1
                                }
                                if (max != null && doubleValue > max.toDouble()) {
                                    violationExceedsMap[key] = (violationExceedsMap[key] ?: 0) + 1
                                }
                                violationFound = true
                            }
                        }
                    }
                }
                // Two violating channels in one row still count that row once and add function6
                // once. Example: rows weighing 5, 5 and 10, where the first and last violate, give
                // 2 intervals and 15.
                if (violationFound) {
                    ++violatedIntervalsCount
                    violationCount = violationCount + function6(counter).toLong()
                }
            }
            // The total counts every row, including rows whose values were all null.
            val addViolation = rows.size
            val channelViolationStrings = ArrayList<DataTableViolationChannelStats>(arrayList2.size)
            for (violationChannel3 in arrayList2) {
                val key = violationChannel3.key
                channelViolationStrings.add(
                    DataTableViolationChannelStats(
                        key,
                        violationChannel3.title,
                        violationMap[key] ?: 0,
                        violationExceedsMap[key] ?: 0
                    )
                )
            }
            return StatisticsHolder(addViolation, violatedIntervalsCount, violationCount, channelViolationStrings)
        }

        /**
         * Copies the whole source into dest through file channels; dest is created or truncated as
         * FileOutputStream does. The nested use blocks close channels and streams even when
         * transferTo throws.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(src: File, dest: File) {
            FileInputStream(src).use { fileInputStream ->
                FileOutputStream(dest).use { fileOutputStream ->
                    fileInputStream.channel.use { channel ->
                        fileOutputStream.channel.use { channel2 ->
                            channel.transferTo(0L, channel.size(), channel2)
                        }
                    }
                }
            }
        }

        /**
         * Normalizes a selection against a count. It returns no positions when last is at most 0,
         * every index below last for an empty selection, and otherwise only the indices in [0,
         * last). Example: last 3 with {1, 5, -1} gives {1}, and last 3 with {} gives {0, 1, 2}.
         */
        @JvmStatic
        fun filterIndicesBelow(last: Int, selectedIndices: Set<Int>): Set<Int> {
            if (last <= 0) {
                return emptySet()
            }
            if (selectedIndices.isEmpty()) {
                return (0 until last).toSet()
            }
            return selectedIndices.filter { it >= 0 && it < last }.toSet()
        }

        /* left out of the build: group-key trace records of a Compose runtime release not in the build; no caller (README)
        @JvmStatic
        fun filterRecords(list: m0.a_2): ArrayList<m0.c_2> {
            val type = intArrayOf(201, 202, 204, 206, 207, 125, -127, 126665345, 200)
            val type2 = list.a as List<*>
            val size2 = type2.size
            val strings = ArrayList<m0.c_2>()
            var i2 = 0
            while (i2 < size2) {
                val next = i2 + 1
                val record = type2[i2] as m0.c_2
                // Records whose a is in type are skipped entirely.
                if (!type.contains(record.a)) {
                    // A record with a == 100 removes the last kept record. If the record two
                    // places ahead has a == 1000, the list built so far is returned and the rest
                    // is ignored.
                    if (record.a == 100) {
                        val index = i2 + 2
                        if (index < size2 && (type2[index] as m0.c_2).a == 1000) {
                            return strings
                        }
                        strings.removeLastOrNull()
                    } else {
                        strings.add(record)
                    }
                }
                i2 = next
            }
            return strings
        }
        */

        @JvmStatic
        fun loadTracerManifest(): ru.ok.tracer.base.manifest.TracerManifest? {
            // Collects TracerManifest instances from two iterators into a set. It returns null for
            // none, the single manifest for exactly one, and throws IllegalStateException for
            // more. Any legacy manifest found throws ClassCastException, and an error while
            // creating either iterator is rethrown as ServiceConfigurationError.
            val manifests = buildSet<ru.ok.tracer.base.manifest.TracerManifest> {
                val iterator: Iterator<ru.ok.tracer.base.manifest.TracerManifest> = try {
                    arrayOf<ru.ok.tracer.base.manifest.TracerManifest>().asList().iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                while (iterator.hasNext()) {
                    add(iterator.next())
                }
                val legacyIterator: Iterator<ru.ok.tracer.base.manifest.LegacyTracerManifest> = try {
                    arrayOf<ru.ok.tracer.base.manifest.LegacyTracerManifest>().asList().iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                if (legacyIterator.hasNext()) {
                    legacyIterator.next()
                    throw ClassCastException()
                }
            }
            return when (manifests.size) {
                0 -> null
                1 -> manifests.first()
                else -> throw IllegalStateException("More then one TracerManifest found")
            }
        }

        /**
         * Builds packed Constraints with createConstraints(minWidth, maxWidth, minHeight,
         * maxHeight), where capacity, onBufferOverflow, arg3 and arg4 are min width, max width,
         * min height and max height. Heights are capped at 262142, and the larger the height used,
         * the smaller the cap put on the widths.
         */
        @JvmStatic
        fun bufferSizeForArgs(
            capacity: Int,
            onBufferOverflow: Int,
            arg3: Int,
            arg4: Int
        ): Long {
            val v1 = Math.min(arg3, 262142)
            val v2 = if (arg4 == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(arg4, 262142)
            // The cap is chosen from the max height, or from the min height when the max height is
            // unbounded.
            val n = if (v2 == Int.MAX_VALUE) v1 else v2
            var n2 = 262142
            if (n >= 8191) {
                // Example: a height of 10000 caps widths at 65534, 40000 at 32766 and 100000 at
                // 8190; heights below 8191 leave the cap at 262142.
                n2 = if (n < 32767) 65534 else if (n < 65535) 32766 else if (n < 262143) 8190 else androidx.compose.ui.unit.throwInvalidConstraintsSizeException(n)
            }
            // An unbounded max width stays Int.MAX_VALUE; otherwise it is capped like the min
            // width.
            val n3 = if (onBufferOverflow != Int.MAX_VALUE) Math.min(n2, onBufferOverflow) else Int.MAX_VALUE
            return androidx.compose.ui.unit.createConstraints(Math.min(n2, capacity), n3, v1, v2).value
        }

        /**
         * Same packing with widths first: a1 and a2 are min and max width, capped at 262142, and
         * the width picks the cap applied to a3 and a4 as min and max height. An unbounded a4
         * stays Int.MAX_VALUE. Example: a1 0 with a2 50000 caps heights at 32766.
         */
        @JvmStatic
        fun bufferSizeForReordered(a1: Int, a2: Int, a3: Int, a4: Int): Long {
            val n = Math.min(a1, 262142)
            val n2 = if (a2 == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(a2, 262142)
            val n3 = if (n2 == Int.MAX_VALUE) n else n2
            var n4 = 262142
            if (n3 >= 8191) {
                n4 = if (n3 < 32767) 65534 else if (n3 < 65535) 32766 else if (n3 < 262143) 8190 else androidx.compose.ui.unit.throwInvalidConstraintsSizeException(n3)
            }
            val n5 = Math.min(n4, a3)
            return androidx.compose.ui.unit.createConstraints(n, n2, n5, if (a4 != Int.MAX_VALUE) Math.min(n4, a4) else Int.MAX_VALUE).value
        }

        /**
         * Null becomes an empty string and other values go through CompatHelper.formatNumber, so
         * mergeThresholds shows unset bounds as empty text.
         */
        @JvmStatic
        fun formatDoubleOrEmpty(value: Double?): String {
            if (value == null) {
                return ""
            }
            return CompatHelper.formatNumber(value)
        }

        /**
         * Turns an SSLSession into an okhttp Handshake. Null-cipher suites and the NONE protocol
         * are rejected with IOException, and missing values with IllegalStateException. Peer
         * certificates are read now but handed over through a lambda, and an unverified peer
         * yields an empty list instead of an error.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(session: SSLSession): okhttp3.Handshake {
            val cipherSuite = session.getCipherSuite() ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == " + cipherSuite)
            }
            val a1 = okhttp3.CipherSuite.forJavaName(cipherSuite)
            val protocol = session.getProtocol() ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val a2: okhttp3.TlsVersion = okhttp3.TlsVersion.forJavaName(protocol)
            val list: List<Any?> = try {
                val peerCertificates = session.getPeerCertificates()
                if (peerCertificates != null) {
                    okhttp3.internal.immutableListOf(*peerCertificates)
                } else {
                    emptyList()
                }
            } catch (e: SSLPeerUnverifiedException) {
                emptyList()
            }
            val localCertificates = session.getLocalCertificates()
            val list2: List<Any?> = if (localCertificates != null) okhttp3.internal.immutableListOf(*localCertificates) else emptyList()
            // Handshake takes the TLS version, the cipher suite, the local certificates and a
            // supplier of peer certificates, in that order.
            return okhttp3.Handshake(a2, a1, list2 as List<java.security.cert.Certificate>, { list as List<java.security.cert.Certificate> })
        }

        /**
         * Resolves a theme attribute from the view's context and throws when it is not set; the
         * view's class name is passed for the exception message.
         */
        @JvmStatic
        fun getThemeAttribute(view: View, attribute: Int): Int {
            return com.google.android.material.resources.MaterialAttributes.resolveOrThrow(view.context, attribute, view.javaClass.canonicalName)
        }
    }
}
