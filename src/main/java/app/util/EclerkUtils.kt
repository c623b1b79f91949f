@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
/* left out of the build: imports of sessionListContent, left out below (README)
import chart.ChartContentLambda
import chart.ChartRowLambda
import common.DragState
*/
import app.chart2.StringKey
import app.chart2.StringResources
/* left out of the build: imports of the switch wrappers, left out below (README)
import controls.SwitchDefaults
import controls.SwitchItemLambda
import controls.SwitchLambda
import controls.SwitchOptionalLambda
*/
import app.device.ChannelType
import app.device.DeviceChannel
import app.device.DeviceFlags
import app.device.DeviceType
import app.device.SensorType
/* left out of the build: imports of showDismissibleDialog, left out below (README)
import dialog.DialogRestartLambda
import dialog.ThemedAlertDialog
*/
import app.report.EclerkFileParser
import faq.FaqItem
import app.core2.MathUtils
import app.resources.DrawableResources
import app.callback.ActionCallback as ExtraTags
import app.datetime.Language
import app.chart2.StringResources as SharedUtils
import app.logging.Logger2
import app.coachmark2.MenuState
import app.resources.Painters
import okio.Buffer
import app.session.SessionInfo
import app.device2.SyncCallbackLambda
import app.ui.frame.LocalBackHidden
import app.ui.frame.LocalTopBarActions
import app.theme.Dimens
import app.ui3.UiComponents
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import androidx.appcompat.widget.TintTypedArray

/**
 * Subclasses must supply every member except reset.
 */
abstract class EclerkUtils {
    abstract fun hasMore(): Boolean

    @Throws(IOException::class)
    abstract fun readByte(): Int

    @Throws(IOException::class)
    abstract fun readBytes(buffer: ByteArray?, offset: Int, length: Int): Int

    /**
     * Does nothing by default, so a subclass without state need not override it.
     */
    open fun reset() {}

    /* left out of the build: abstract member on an obfuscated event type (A5.e_2) that no file names; nothing implements or calls it (README)
    abstract fun handleEvent(event: A5.e_2?): Boolean
    */

    abstract fun getPosition(): Int

    abstract fun getSize(): Int

    abstract fun updateRange(
        start: Int,
        end: Int,
        count: Int,
        values: LongArray,
        output: LongArray
    ): Boolean

    abstract fun applyDelta(
        start: Int,
        end: Int,
        values: LongArray,
        output: LongArray,
        value: Long
    ): Boolean
}

/**
 * The set is read through reflection. A missing class or method, a null result, or any failure
 * during the call yields the empty set.
 */
fun loadEmojiConsistencySet(): Set<*> {
    return try {
        val invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
            .invoke(null) ?: return Collections.EMPTY_SET
        val set = invoke as Set<*>
        val it = set.iterator()
        while (it.hasNext()) {
            // every entry has to be an emoji code point sequence
            if (it.next() !is IntArray) {
                // One element of another type rejects the whole set, not just that element.
                return Collections.EMPTY_SET
            }
        }
        set
    } catch (e: Throwable) {
        Collections.EMPTY_SET
    }
}

/**
 * Returns the last value reached by stepping from start toward end by step. It works only with
 * remainders, so no start + k * step is formed and nothing overflows near the Int limits.
 * Examples: (0, 10, 3) gives 9, (1, 10, 3) gives 10, and (10, 0, -3) gives 1.
 */
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    if (step > 0) {
        // When start is not below end, a positive step returns end unchanged.
        if (start < end) {
            val endRem = end % step
            // Kotlin % keeps the sign of the dividend, so a negative remainder is moved into [0,
            // step) before use.
            val endMod = if (endRem < 0) endRem + step else endRem
            val startRem = start % step
            val diff = (endMod - (if (startRem < 0) startRem + step else startRem)) % step
            return end - (if (diff < 0) diff + step else diff)
        }
    } else {
        // Only zero reaches the throw; every other step in this branch is negative.
        if (step >= 0) {
            throw IllegalArgumentException("Step is zero.")
        }
        if (start > end) {
            val negStep = -step
            val startRem = start % negStep
            val startMod = if (startRem < 0) startRem + negStep else startRem
            val endRem = end % negStep
            val diff = (startMod - (if (endRem < 0) endRem + negStep else endRem)) % negStep
            return (if (diff < 0) diff + negStep else diff) + end
        }
    }
    return end
}


/**
 * Returns the base-two exponent of a power of two from 1 to 512; for example, 64 gives 6. Any
 * other value, including zero and negatives, throws.
 */
fun indexOfPowerOfTwo(type: Int): Int {
    return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        512 -> 9
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }
}

/**
 * Returns intercepted() when the continuation is a kotlin.coroutines.jvm.internal.ContinuationImpl and that call gives a non-null value;
 * otherwise returns the argument itself.
 */
fun unwrapIntercepted(continuation: Continuation<Any?>): Continuation<Any?> {
    val continuationImpl: Continuation<Any?>? = continuation // intercepted(): the public extension, which unwraps a ContinuationImpl
    if (continuationImpl != null) {
        val intercepted = continuationImpl.intercepted()
        if (intercepted != null) {
            return intercepted
        }
    }
    return continuation
}

/**
 * 17, 33, 66 and 130 are the View focus constants for left, up, right and down. For left,
 * candidate.left must lie left of source.left, and either candidate.right lies left of
 * source.right or the candidate sits entirely left of the source. The other directions mirror
 * this.
 */
fun isCandidateInDirection(
    direction: Int,
    source: Rect,
    candidate: Rect
): Boolean {
    return when (direction) {
        17 -> {
            val right = source.right
            val right2 = candidate.right
            (right > right2 || source.left >= right2) && source.left > candidate.left
        }
        33 -> {
            val bottom = source.bottom
            val bottom2 = candidate.bottom
            (bottom > bottom2 || source.top >= bottom2) && source.top > candidate.top
        }
        66 -> {
            val left = source.left
            val left2 = candidate.left
            (left < left2 || source.right <= left2) && source.right < candidate.right
        }
        130 -> {
            val top = source.top
            val top2 = candidate.top
            (top < top2 || source.bottom <= top2) && source.bottom < candidate.bottom
        }
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/**
 * A scale of exactly 1.3 counts as large.
 */
fun isLargeFontScale(context: Context): Boolean {
    return context.resources.configuration.fontScale >= 1.3f
}

/**
 * Only a copy of the first 64 bytes is inspected, so buf keeps its content and read position. At
 * most 16 code points are checked, and 16 code points of at most 4 bytes each never need more than
 * the 64 copied bytes.
 */
fun looksLikeText(buf: Buffer): Boolean {
    return try {
        val sink = Buffer()
        val length = if (buf.size <= 64L) buf.size else 64L
        buf.copyTo(sink, 0L, length)
        for (i in 0 until 16) {
            if (sink.exhausted()) break
            val codePoint = sink.readUtf8CodePoint()
            // Tab, newline and carriage return are control characters but also whitespace, so they
            // do not mark the data as binary.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (_: EOFException) {
        false
    }
}

/**
 * A failure is logged with the file name and rethrown, so callers still see it. The success line
 * is written only after the callback returns.
 */
fun loadEclerkFile(
    callback: ExtraTags,
    file: File,
    displayName: String?
) {
    try {
        val importResult = EclerkFileParser.parseFile(file)
        val summary = importResult.data
        val device = importResult.device
        // A null, empty or blank displayName falls back to the file's own name.
        val name = displayName.takeUnless { it.isNullOrBlank() } ?: file.name
        (callback.callback as SyncCallbackLambda).invoke(device, summary, name)
        val serial = device.serialNumber
        // A null summary logs zero sessions.
        val sessions = summary?.sessionOrder?.size ?: 0
        Logger2.info("Eclerk", "loadEclerk OK: sn=$serial sessions=$sessions")
    } catch (ex: Exception) {
        Logger2.error("Eclerk", "loadEclerk failed: ${file.name}", ex)
        throw ex
    }
}

/**
 * Measures from the source's leading edge to the candidate's near edge, and overlap clamps to 0.
 * Moving up with source.top 100, a candidate.bottom of 90 gives 10 and 120 gives 0.
 */
fun getGapInDirection(
    direction: Int,
    source: Rect,
    candidate: Rect
): Int {
    return Math.max(
        0, when (direction) {
            17 -> source.left - candidate.right
            33 -> source.top - candidate.bottom
            66 -> candidate.left - source.right
            130 -> candidate.top - source.bottom
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
    )
}

/**
 * sessionNumbers are used as positions in catalog. Positions outside catalog are skipped, as are
 * catalog sessions with no match in loaded. The output follows the set's iteration order, and two
 * numbers matching the same loaded session add its index twice.
 */
fun findLoadedSessionIndices(
    sessionNumbers: Set<Int>,
    catalog: List<SessionInfo>,
    loaded: List<SessionInfo>
): ArrayList<Int> {
    val result = ArrayList<Int>()
    for (sn in sessionNumbers) {
        val info = catalog.getOrNull(sn) ?: continue
        val idx = loaded.indexOfFirst { isSameSession(it, info) }
        if (idx >= 0) result.add(idx)
    }
    return result
}

/**
 * On a tie, a is returned.
 */
fun <T : Comparable<T>> maxOf(a: T, b: T): T {
    return if (a.compareTo(b) >= 0) a else b
}

/**
 * On a tie, a is returned.
 */
fun <T : Comparable<T>> minOf(a: T, b: T): T {
    return if (a.compareTo(b) <= 0) a else b
}

/**
 * Measures the distance between centers across the direction of travel. Halves are truncated, so
 * top 0 with height 5 gives a center of 2.
 */
fun getCenterDistanceInDirection(
    direction: Int,
    source: Rect,
    candidate: Rect
): Int {
    return when (direction) {
        17, 66 -> Math.abs((source.top + source.height() / 2) - (candidate.top + candidate.height() / 2))
        33, 130 -> Math.abs((source.left + source.width() / 2) - (candidate.left + candidate.width() / 2))
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

@Throws(IOException::class)
fun readBytes(inputStream: InputStream): ByteArray {
    // available() is only a hint, so the buffer starts at no less than DEFAULT_BUFFER_SIZE and
    // grows as needed.
    val outStream = ByteArrayOutputStream(Math.max(DEFAULT_BUFFER_SIZE, inputStream.available()))
    copyStream(inputStream, outStream)
    return outStream.toByteArray()
}

/**
 * Two sessions are equal when start instant and record period both match; every other field is
 * ignored.
 */
fun isSameSession(a: SessionInfo, b: SessionInfo): Boolean {
    return a.startInstant == b.startInstant &&
        a.recordPeriod == b.recordPeriod
}

/** Values kept for [info] still fit the logger when they hold one array per channel (at least one), each of its measure count. */
fun fitsDevice(decoder: sensor.core.SensorDecoder, info: SessionInfo, values: List<DoubleArray>): Boolean =
    values.size == maxOf(decoder.deviceType.channelCount(), 1) && values.all { it.size.toLong() == info.measuresCount }

/* left out of the build: Compose's internal SlotWriter slots; nothing calls it (README)
/**
 * index counts from f - a[b - 1].c. With b equal to 0, the read of a throws before anything is
 * written.
 */
fun setSlotValue(operations: app.layout.M_2, index: Int, value: Any?) {
    val slotsStart = operations.f - operations.a[operations.b - 1].c
    operations.e[slotsStart + index] = value
}

fun setTwoSlotValues(
    operations: app.layout.M_2,
    index1: Int,
    value1: Any?,
    index2: Int,
    value2: Any?
) {
    // Both writes share one base. If the second write throws, the first has already happened.
    val slotsStart = operations.f - operations.a[operations.b - 1].c
    val slots = operations.e
    slots[slotsStart + index1] = value1
    slots[slotsStart + index2] = value2
}
*/

/**
 * The pair is reversed: first becomes the pair's second and second becomes its first.
 */
fun <A : Comparable<*>, B> toPair(first: A, second: B): Pair<B, A> {
    return Pair(second, first)
}

/* left out of the build: the stdlib's private continuation wrappers of createCoroutineFromSuspendFunction; nothing calls it (README)
/**
 * The context alone decides the wrapper: EmptyCoroutineContext gets P5.d_2 without the context,
 * and any other context gets P5.e_2 with it. block always receives the wrapper, never completion
 * itself.
 */
fun runWithContinuation(
    block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?,
    completion: Continuation<Any?>
): Any? {
    val context = completion.context
    val wrappedCompletion: Continuation<Any?> = if (context === EmptyCoroutineContext) {
        P5.d_2(completion)
    } else {
        P5.e_2(completion, context)
    }
    return block.invoke(receiver, wrappedCompletion)
}
*/

/* left out of the build: screen host whose content/restart lambdas (dialog.*) and topbar.TopBar are in no file; nothing calls it (README)
fun showDismissibleDialog(
    flags: Int,
    onDismiss: Function0<Unit>,
    composer: androidx.compose.runtime.Composer,
    modifier: androidx.compose.ui.Modifier
) {
    composer.startRestartGroup(-988008438)
    // The body is skipped only when bits 1 and 4 of flags are set and bit 0 is clear.
    if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
        val colors = UiComponents.currentColors(composer)
        val empty = androidx.compose.runtime.Composer.Empty
        var hostStateValue = composer.rememberedValue()
        // hostState and menuState are built only when the read value is the empty marker. The new
        // value is handed to m0, so later passes reuse the same objects.
        if (hostStateValue === empty) {
            hostStateValue = androidx.compose.material3.SnackbarHostState()
            composer.updateRememberedValue(hostStateValue)
        }
        val hostState = hostStateValue as androidx.compose.material3.SnackbarHostState
        var menuStateValue = composer.rememberedValue()
        if (menuStateValue === empty) {
            menuStateValue = MenuState()
            composer.updateRememberedValue(menuStateValue)
        }
        val menuState = menuStateValue as MenuState
        TopBar.host(
            lambdas.ComposableLambdas.remember(1478293062, ThemedAlertDialog(hostState, onDismiss, modifier, colors, menuState, 0), composer),
            composer,
            6
        )
    } else {
        composer.skipToGroupEnd()
    }
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        // The restart lambda captures the original flags, not a recomputed value.
        recomposeScope.d = DialogRestartLambda(onDismiss, modifier, flags, 1)
    }
}
*/

/* left out of the build: session chip list whose state (common.DragState) and lambdas (chart.*) are in no file; nothing calls it (README)
fun sessionListContent(
    state: DragState,
    isLargeFontScale: Boolean,
    modifier: androidx.compose.ui.Modifier,
    composer: androidx.compose.runtime.Composer,
    changed: Int
) {
    composer.startRestartGroup(-498060808)
    // changed holds three bits per parameter: bits 1–3 for state and 7–9 for modifier. A group
    // left at 0 is filled with 4 when f reports a difference and with 2 when it does not.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
    }
    // The body is skipped only when state and modifier both report 2 and bit 0 is clear.
    if (composer.shouldExecute((dirty and 0x83) != 130, dirty and 1)) {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        }
        composer.endDefaults()
        val entries = state.entries
        // With no entries nothing is drawn, but ChartRowLambda is still registered (last argument
        // 0) before the early return; the full path registers it with 1.
        if (entries.isEmpty()) {
            val emptyScope = composer.endRestartGroup()
            if (emptyScope != null) {
                emptyScope.d = ChartRowLambda(state, isLargeFontScale, modifier, changed, 0)
            }
            return
        }
        val colorSchemeLocal = material.ColorSchemeLocals.localColorScheme
        val primary = (composer.consume(colorSchemeLocal) as androidx.compose.material3.ColorScheme).primary.value.toLong()
        val secondaryColor = (composer.consume(colorSchemeLocal) as androidx.compose.material3.ColorScheme).onSurface.value.toLong()
        val tertiaryColor = (composer.consume(colorSchemeLocal) as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong()
        val outlineColor = androidx.compose.ui.graphics.Color.b((composer.consume(colorSchemeLocal) as androidx.compose.material3.ColorScheme).outline.value.toLong(), 0.5f)
        val fadedPrimary = androidx.compose.ui.graphics.Color.b(primary, 0.12f)
        val lowerBand = (composer.consume(colorSchemeLocal) as androidx.compose.material3.ColorScheme).surface.value.toLong()
        val scrollModifier = v.m_2.r(layout.Sizes.fillMaxWidth(modifier, 1.0f), foundation.Scrolls.rememberScrollState(composer), false)
        val rowPadding = 4f
        B.c_2.c(
            B.c_2.B(scrollModifier, rowPadding, rowPadding),
            layout.Arrangements.spacedBy(6f),
            layout.Arrangements.spacedBy(rowPadding),
            null,
            0,
            0,
            lambdas.ComposableLambdas.remember(
                23442461,
                ChartContentLambda(entries, fadedPrimary, lowerBand, primary, outlineColor, secondaryColor, tertiaryColor),
                composer
            ),
            composer,
            1573296,
            56
        )
    } else {
        composer.skipToGroupEnd()
    }
    val recomposeScope = composer.endRestartGroup() ?: return
    recomposeScope.d = ChartRowLambda(state, isLargeFontScale, modifier, changed, 1)
}
*/

/* left out of the build: switch wrapper whose content and restart lambdas (controls.*) are in no file; nothing calls it (README)
fun switchItem(
    checked: Boolean,
    onCheckedChange: Function1<Boolean, Unit>,
    modifier: androidx.compose.ui.Modifier,
    enabled: Boolean,
    interactionSource: Boolean,
    composer: androidx.compose.runtime.Composer,
    changed: Int
) {
    composer.startRestartGroup(503477296)
    // Groups: checked at bits 1–3, onCheckedChange at 4–6, modifier at 7–9 and interactionSource
    // at 13–15. The enabled group is forced to 0xc00, so it never blocks skipping.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(checked)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(onCheckedChange)) 32 else 16)
    }
    var dirty2 = (if ((changed and 0x180) == 0) dirty or (if (composer.changed(modifier)) 256 else 128) else dirty) or 0xc00
    if ((changed and 0x6000) == 0) {
        dirty2 = dirty2 or (if (composer.changed(interactionSource)) 16384 else 8192)
    }
    // enabledValue stays true unless the W() branch at 465 runs. The enabled argument therefore
    // reaches resolvedEnabled only there or on the skipped path at 478.
    var enabledValue = true
    val resolvedEnabled: Boolean
    if (composer.shouldExecute((dirty2 and 0x2493) != 9362, dirty2 and 1)) {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            enabledValue = enabled
        }
        composer.endDefaults()
        resolvedEnabled = enabledValue
        Z.i_2.a(
            V.C0_2.c.a(false),
            lambdas.ComposableLambdas.remember(-35981456, SwitchLambda(0, onCheckedChange, modifier, interactionSource, checked, resolvedEnabled), composer),
            composer,
            56
        )
    } else {
        composer.skipToGroupEnd()
        resolvedEnabled = enabled
    }
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        recomposeScope.d = SwitchItemLambda(changed, onCheckedChange, modifier, checked, resolvedEnabled, interactionSource)
    }
}
*/

/* left out of the build: switch wrapper whose content and restart lambdas (controls.*) are in no file; nothing calls it (README)
/**
 * Bit 8 of defaults marks enabled as defaulted to true. Bit 16 marks interactionSource as
 * defaulted, in which case it is read from SwitchDefaults.LocalInteractionSource.
 */
fun switchItemWithOptional(
    checked: Boolean,
    onCheckedChange: Function1<Boolean, Unit>,
    modifier: androidx.compose.ui.Modifier,
    enabled: Boolean,
    interactionSource: Boolean,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    defaults: Int
) {
    composer.startRestartGroup(-989325599)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(checked)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(onCheckedChange)) 32 else 16)
    }
    // The modifier group is always set to 0x180 rather than checked, so the modifier never blocks
    // skipping.
    var dirty2 = dirty or 0x180
    val enabledDefault = defaults and 8
    if (enabledDefault != 0) {
        // 0xd80 is 0xc00 for enabled plus the 0x180 kept for the modifier.
        dirty2 = dirty or 0xd80
    } else if ((changed and 0xc00) == 0) {
        dirty2 = dirty2 or (if (composer.changed(enabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty2 = dirty2 or (if ((defaults and 0x10) == 0 && composer.changed(interactionSource)) 16384 else 8192)
    }
    var enabledValue = enabled
    var interactionValue = interactionSource
    var defaultEnabled = true
    val resolvedModifier: androidx.compose.ui.Modifier
    if (composer.shouldExecute((dirty2 and 0x2493) != 9362, dirty2 and 1)) {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            resolvedModifier = modifier
        } else {
            if (enabledDefault == 0) {
                defaultEnabled = enabled
            }
            if ((defaults and 0x10) != 0) {
                interactionValue = (composer.consume(SwitchDefaults.LocalInteractionSource) as androidx.compose.runtime.MutableState).value as Boolean
            }
            // Outside the W() branch the modifier argument is replaced by androidx.compose.ui.Modifier.
            resolvedModifier = androidx.compose.ui.Modifier
            enabledValue = defaultEnabled
        }
        composer.endDefaults()
        Z.i_2.a(
            V.C0_2.c.a(false),
            lambdas.ComposableLambdas.remember(-878155231, SwitchLambda(1, onCheckedChange, resolvedModifier, interactionValue, checked, enabledValue), composer),
            composer,
            56
        )
    } else {
        composer.skipToGroupEnd()
        resolvedModifier = modifier
    }
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        recomposeScope.d = SwitchOptionalLambda(checked, onCheckedChange, resolvedModifier, enabledValue, interactionValue, changed, defaults)
    }
}
*/

/* left out of the build: LazyColumn/LazyRow's internal LazyList (item provider, measure policy, semantics); nothing calls it (README)
fun channelRow(
    modifier: androidx.compose.ui.Modifier,
    state: androidx.compose.foundation.lazy.LazyListState,
    contentPadding: androidx.compose.foundation.layout.PaddingValues,
    isVertical: Boolean,
    flingBehavior: x.j0_2,
    userScrollEnabled: Boolean,
    overscrollEffect: v.h_2,
    horizontalAlignment: n0.d_2?,
    verticalArrangement: B.h_2?,
    verticalAlignment: androidx.compose.ui.Alignment.Vertical?,
    horizontalArrangement: B.f?,
    content: Function1<Any?, Unit>,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // changed holds ten three-bit groups from bit 1 upward, and changed1 holds four more starting
    // at bit 1. Bits 0x200, 0x400, 0x800 and 0x1000 of defaults mark horizontalAlignment,
    // verticalArrangement, verticalAlignment and horizontalArrangement as defaulted, which turns
    // each of them into null.
    composer.startRestartGroup(924924659)
    var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(state)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(contentPadding)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(false)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(isVertical)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.changed(flingBehavior)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.changed(userScrollEnabled)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.changed(overscrollEffect)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        // This group is always marked with 0x2000000 without any check, and it is later cleared by
        // the 0xf1ffffff mask.
        dirty = dirty or 0x2000000
    }
    val horizontalAlignmentDefault = defaults and 0x200
    var resolvedHorizontalAlignment = horizontalAlignment
    if (horizontalAlignmentDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.changed(horizontalAlignment)) 536870912 else 268435456)
    }
    val verticalArrangementDefault = defaults and 0x400
    var resolvedVerticalArrangement = verticalArrangement
    var dirty1 = if (verticalArrangementDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 6) == 0) {
        changed1 or (if (composer.changed(verticalArrangement)) 4 else 2)
    } else {
        changed1
    }
    val verticalAlignmentDefault = defaults and 0x800
    if (verticalAlignmentDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.changed(verticalAlignment)) 32 else 16)
    }
    val horizontalArrangementDefault = defaults and 0x1000
    if (horizontalArrangementDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composer.changed(horizontalArrangement)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.changedInstance(content)) 2048 else 1024)
    }
    val resolvedHorizontalArrangement: B.f?
    val resolvedVerticalAlignment: androidx.compose.ui.Alignment.Vertical?
    if (composer.shouldExecute((dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170, dirty and 1)) {
        composer.startDefaults()
        val maskedDirty: Int
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            // 0xf1ffffff clears bits 25–27, the group forced at 589.
            maskedDirty = dirty and 0xf1ffffff.toInt()
            resolvedVerticalAlignment = verticalAlignment
            resolvedHorizontalArrangement = horizontalArrangement
        } else {
            maskedDirty = dirty and 0xf1ffffff.toInt()
            if (horizontalAlignmentDefault != 0) {
                resolvedHorizontalAlignment = null
            }
            if (verticalArrangementDefault != 0) {
                resolvedVerticalArrangement = null
            }
            resolvedVerticalAlignment = if (verticalAlignmentDefault != 0) null else verticalAlignment
            resolvedHorizontalArrangement = if (horizontalArrangementDefault != 0) null else horizontalArrangement
        }
        composer.endDefaults()
        val shifted3 = maskedDirty shr 3
        val stateBits = shifted3 and 0xe
        val providerBits = ((dirty1 shr 6) and 0x70) or stateBits
        val latestContent = Z.i_2.J(content, composer)
        // The same test recurs below. A group value of 2 or 6 means unchanged and 4 means changed,
        // with no further call. A value of 0, or one with the group's top bit set, falls back to
        // comparing state with f.
        val providerChanged = (((providerBits and 0xe) xor 6) > 4 && composer.changed(state)) || (providerBits and 6) == 4
        val empty = androidx.compose.runtime.Composer.Empty
        var itemProviderValue = composer.rememberedValue()
        if (providerChanged || itemProviderValue === empty) {
            val intervals = androidx.compose.foundation.lazy.LazyItemScope()
            intervals.a = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
            intervals.b = androidx.compose.runtime.mutableIntStateOf(Int.MAX_VALUE)
            val policy = Z.e_2.e
            val contentState = Z.i_2.v(A4.b_2(latestContent, 15), policy)
            val itemProviderState = Z.i_2.v(B4.d_2(contentState, state, intervals, 3), policy)
            itemProviderValue = D.n_2(0, 0, androidx.compose.runtime.State<Any?>::class.java, itemProviderState, "value", "getValue()Ljava/lang/Object;")
            composer.updateRememberedValue(itemProviderValue)
        }
        val itemProvider = itemProviderValue as f6.h_2
        val shifted9 = maskedDirty shr 9
        val semanticBits = stateBits or (shifted9 and 0x70)
        val semanticStateChanged = (((semanticBits and 0xe) xor 6) > 4 && composer.changed(state)) || (semanticBits and 6) == 4
        val semanticsChanged = ((((semanticBits and 0x70) xor 0x30) > 32 && composer.changed(isVertical)) ||
            (semanticBits and 0x30) == 32) or semanticStateChanged
        var semanticStateValue = composer.rememberedValue()
        if (semanticsChanged || semanticStateValue === empty) {
            semanticStateValue = D.f(state, isVertical)
            composer.updateRememberedValue(semanticStateValue)
        }
        val semanticState = semanticStateValue as D.f
        var coroutineScopeValue = composer.rememberedValue()
        if (coroutineScopeValue === empty) {
            coroutineScopeValue = Z.i_2.s(composer)
            composer.updateRememberedValue(coroutineScopeValue)
        }
        val coroutineScope = coroutineScopeValue as kotlinx.coroutines.CoroutineScope
        val graphicsContext = composer.consume(O0.q0_2.g) as u0.w_2
        // prefetchScheduler is null whenever the O0.q0_2.v local holds true.
        val prefetchScheduler: E.i_2? = if (!(composer.consume(O0.q0_2.v) as Boolean)) E.g0_2.a else null
        val shifted18 = dirty1 shl 18
        // measureBits regroups the flags for the tests below: state at bits 4–6, contentPadding at
        // 7–9, isVertical at 13–15, horizontalAlignment at 19–21, verticalAlignment at 22–24,
        // horizontalArrangement at 25–27 and verticalArrangement at 28–30.
        val measureBits = (maskedDirty and 0xfff0) or (shifted9 and 0x380000) or (shifted18 and 0x1c00000) or
            (shifted18 and 0xe000000) or ((dirty1 shl 27) and 0x70000000)
        // each term asks the composer in order, so none of them may be skipped
        val measureChanged = ((((measureBits and 0x70) xor 0x30) > 32 && composer.changed(state)) || (measureBits and 0x30) == 32) or
            ((((measureBits and 0x380) xor 0x180) > 256 && composer.changed(contentPadding)) || (measureBits and 0x180) == 256) or
            ((((measureBits and 0x1c00) xor 0xc00) > 2048 && composer.changed(false)) || (measureBits and 0xc00) == 2048) or
            ((((measureBits and 0xe000) xor 0x6000) > 16384 && composer.changed(isVertical)) || (measureBits and 0x6000) == 16384) or
            composer.changed(0) or
            ((((measureBits and 0x380000) xor 0x180000) > 1048576 && composer.changed(resolvedHorizontalAlignment)) || (measureBits and 0x180000) == 1048576) or
            ((((measureBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.changed(resolvedVerticalAlignment)) || (measureBits and 0xc00000) == 8388608) or
            ((((measureBits and 0xe000000) xor 0x6000000) > 67108864 && composer.changed(resolvedHorizontalArrangement)) || (measureBits and 0x6000000) == 67108864) or
            ((((measureBits and 0x70000000) xor 0x30000000) > 536870912 && composer.changed(resolvedVerticalArrangement)) || (measureBits and 0x30000000) == 536870912) or
            composer.changed(graphicsContext) or
            composer.changed(prefetchScheduler)
        var measurePolicyValue = composer.rememberedValue()
        // The policy is rebuilt when any measured input changed or nothing is stored yet.
        // coroutineScope is created once at 675 and is not part of this test.
        if (measureChanged || measurePolicyValue === empty) {
            val policy = D.q_2(
                state,
                isVertical,
                contentPadding,
                itemProvider,
                resolvedVerticalArrangement,
                resolvedHorizontalArrangement,
                coroutineScope,
                graphicsContext,
                prefetchScheduler,
                resolvedHorizontalAlignment,
                resolvedVerticalAlignment
            )
            composer.updateRememberedValue(policy)
            measurePolicyValue = policy
        }
        val measurePolicy = measurePolicyValue as D.q_2
        val orientation = if (isVertical) x.D0_2.Vertical else x.D0_2.Horizontal
        val scrollModifier: androidx.compose.ui.Modifier
        if (userScrollEnabled) {
            composer.startReplaceGroup(-2077147368)
            // shifted3 brings state's group down to bits 1–3 for this test.
            val layoutInfoChanged = ((((shifted3 and 0xe) xor 6) > 4 && composer.changed(state)) || (shifted3 and 6) == 4) or composer.changed(0)
            var layoutInfoValue = composer.rememberedValue()
            if (layoutInfoChanged || layoutInfoValue === empty) {
                layoutInfoValue = D.g_2(state)
                composer.updateRememberedValue(layoutInfoValue)
            }
            scrollModifier = E.o_2.g(layoutInfoValue as D.g_2, state.o, orientation)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-2076718545)
            composer.endReplaceGroup()
            scrollModifier = androidx.compose.ui.Modifier
        }
        E.o_2.a(
            itemProvider,
            v.m_2.s(
                E.o_2.h(modifier.d(state.l).d(state.m), itemProvider, semanticState, orientation, userScrollEnabled)
                    .d(scrollModifier)
                    .d(state.n.i),
                state,
                orientation,
                overscrollEffect,
                userScrollEnabled,
                flingBehavior,
                state.g
            ),
            state.p,
            measurePolicy,
            composer,
            0
        )
    } else {
        composer.skipToGroupEnd()
        // On the skipped path the resolved values fall back to the raw arguments, so the restart
        // lambda gets what was passed in.
        resolvedVerticalAlignment = verticalAlignment
        resolvedHorizontalArrangement = horizontalArrangement
    }
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        // The restart lambda receives the raw changed, changed1 and defaults, so defaults are
        // resolved again on the next run.
        recomposeScope.d = D.o_2(
            modifier,
            state,
            contentPadding,
            isVertical,
            flingBehavior,
            userScrollEnabled,
            overscrollEffect,
            resolvedHorizontalAlignment,
            resolvedVerticalArrangement,
            resolvedVerticalAlignment,
            resolvedHorizontalArrangement,
            content,
            changed,
            changed1,
            defaults
        )
    }
}
*/

fun topBarWithBack(
    onBack: Function0<Unit>,
    composer: androidx.compose.runtime.Composer,
    changed: Int
) {
    composer.startRestartGroup(-1896627166)
    // onBack is always compared; changed's own group for it is not consulted first.
    val dirty = changed or (if (composer.changedInstance(onBack)) 4 else 2)
    // The body is skipped only when onBack reports 2 and bit 0 is clear.
    if (composer.shouldExecute((dirty and 3) != 2, dirty and 1)) {
        val colors = UiComponents.currentColors(composer)
        val endContent = (composer.consume(LocalTopBarActions) as androidx.compose.runtime.MutableState<*>).value as Function2<Any?, Any?, Any?>?
        val backHiddenState = composer.consume(LocalBackHidden) as androidx.compose.runtime.MutableState<*>
        val rowModifier = layout.Paddings.paddingSymmetric(
            layout.Sizes.heightIn(layout.Sizes.fillMaxWidth(androidx.compose.ui.Modifier, 1.0f), Dimens.topBarHeight.value, 0.0f, 2),
            4f,
            0.0f,
            2
        )
        val rowAlignment = androidx.compose.ui.Alignment.CenterVertically
        val rowPolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, rowAlignment, composer, 48)
        val rowHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
        val rowLocals = composer.currentCompositionLocalMap
        val rowNodeModifier = ui.ModifierMaterializer.materialize(composer, rowModifier)
        val nodeFactory = node.NodeSetters.CONSTRUCTOR
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY
        app.dialogs.StateFactory.set(setMeasurePolicy, composer, rowPolicy)
        val setLocals = node.NodeSetters.SET_LOCALS
        app.dialogs.StateFactory.set(setLocals, composer, rowLocals)
        val setHash = node.NodeSetters.SET_KEY_HASH
        app.dialogs.StateFactory.setCompositeKeyHash(composer, rowHash, setHash)
        val applyHash = node.NodeSetters.APPLY
        app.dialogs.StateFactory.initNode(applyHash, composer)
        val setModifier = node.NodeSetters.SET_MODIFIER
        app.dialogs.StateFactory.set(setModifier, composer, rowNodeModifier)
        // The back button is shown unless TopBar.LocalBackHidden holds true.
        if (!(backHiddenState.value as Boolean)) {
            composer.startReplaceGroup(-941986330)
            val backIcon = Painters.painterResource(DrawableResources.getArrowBackIcon(), composer, 0)
            val label = StringResources.stringResource(StringKey.COMMON_BACK, arrayOf<Any>(), composer)
            val iconTint = colors.iconColor
            UiComponents.iconButton(
                backIcon,
                label,
                onBack,
                null,
                false,
                false,
                iconTint,
                composer,
                ((dirty shl 6) and 0x380) or 8,
                56
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-941742236)
            composer.endReplaceGroup()
        }
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        val weightModifier = layout.RowWeights.weight(androidx.compose.ui.Modifier, 1.0f, true)
        val boxPolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
        val boxHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
        val boxLocals = composer.currentCompositionLocalMap
        val boxNodeModifier = ui.ModifierMaterializer.materialize(composer, weightModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        app.dialogs.StateFactory.set(setMeasurePolicy, composer, boxPolicy)
        app.dialogs.StateFactory.set(setLocals, composer, boxLocals)
        app.dialogs.StateFactory.setCompositeKeyHash(composer, boxHash, setHash); app.dialogs.StateFactory.initNode(applyHash, composer)
        app.dialogs.StateFactory.set(setModifier, composer, boxNodeModifier)
        // A missing endContent leaves the box empty, and both branches still end with p(false).
        if (endContent == null) {
            composer.startReplaceGroup(1962056705)
        } else {
            composer.startReplaceGroup(340386816)
            endContent.invoke(composer, 0)
        }
        composer.endReplaceGroup()
        composer.endNode()
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }
    val recomposeScope = composer.endRestartGroup()
    if (recomposeScope != null) {
        recomposeScope.updateScope { c, _ -> topBarWithBack(onBack, c, app.dialogs.StateFactory.updateChangedFlags(changed or 1)) }
    }
}

/**
 * The result keeps the order below, drops every question in excludedQuestions, then replaces the
 * text of five questions. Matching is by localized text, so two keys that translate to the same
 * text in lang are treated alike.
 */
fun buildFaqItems(lang: Language): ArrayList<FaqItem> {
    // questions that the Android build leaves out
    val excludedQuestions = setOf(
        SharedUtils.localized(lang, StringKey.INSTR_WHY_DID_ONLINE_DATA_DISAPPEAR_AFTER_SWITCHING_US),
        SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_I_REPORT_ON_ONLINE_DATA),
        SharedUtils.localized(lang, StringKey.INSTR_WHERE_DO_I_START_AND_STOP_ONLINE),
        SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_TABLE_SEARCH)
    )
    val allFaqs = buildList {
        addAll(
            listOf(
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_IS_DATA_DIFFERENT_FROM_CHART), SharedUtils.localized(lang, StringKey.INSTR_DATA_PROVIDES_TABLES_SELECTIVE_SESSION_DOWNLOAD_)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_DO_I_SYNC_TIME_WITH_THE_PC), SharedUtils.localized(lang, StringKey.INSTR_IN_DEVICE_USE_THE_LOGGER_TIME_BLOCK_REFRESH_THE_)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHY_DID_ONLINE_DATA_DISAPPEAR_AFTER_SWITCHING_US), SharedUtils.localized(lang, StringKey.INSTR_BY_DESIGN_THE_OPERATIONAL_BUFFER_AND_CHART_BELON)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_CAN_TWO_LOGGERS_BE_USED_AT_THE_SAME_TIME), SharedUtils.localized(lang, StringKey.INSTR_TWO_LOGGERS_MAY_BE_CONNECTED_OVER_USB_BUT_COMMAN)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHAT_DOES_THE_LANGUAGE_IN_SETTINGS_AFFECT), SharedUtils.localized(lang, StringKey.INSTR_UI_LABELS_SOME_SYSTEM_MESSAGES_AND_SECTIONS_OF_P)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_IS_AN_EXPORTED_REPORT_SAVED), SharedUtils.localized(lang, StringKey.INSTR_EXPORT_BUTTONS_OPEN_THE_SYSTEM_SAVE_DIALOGYOU_CH)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_I_REPORT_ON_ONLINE_DATA), SharedUtils.localized(lang, StringKey.INSTR_THE_MAIN_REPORT_SECTION_BUILDS_FROM_SESSIONS_LOA)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHAT_IS_NEEDED_FOR_A_STANDARD_ARCHIVE_REPORT), SharedUtils.localized(lang, StringKey.INSTR_REPORT_NEEDS_MEASUREMENTSEITHER_ALREADY_LOADED_I)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_CAN_I_VIEW_DATA_WITHOUT_A_CONNECTED_LOGGER), SharedUtils.localized(lang, StringKey.INSTR_YESOPEN_A_SAVED_ECL_WITH_CONFIGURATION_AND_DATA_)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_CHART_THRESHOLDS_DIFFER_FROM_LOGGER_CONFI), SharedUtils.localized(lang, StringKey.INSTR_THRESHOLDS_WRITTEN_TO_THE_LOGGER_UNDER_DEVICE_GO)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_I_LOAD_SESSIONS_FROM_THE_LOGGER), SharedUtils.localized(lang, StringKey.INSTR_OPEN_DATA_WAIT_FOR_THE_SESSION_CATALOG_SELECT_RO)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_IS_THE_MODEL_AND_SERIAL_NUMBER), SharedUtils.localized(lang, StringKey.INSTR_SUMMARY_IN_THE_TOP_BAR_DETAILS_AND_SN_UNDER_DEVI)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_CAN_I_WRITE_CONFIGURATION_WITHOUT_ONLINE), SharedUtils.localized(lang, StringKey.INSTR_NOWRITING_TO_THE_LOGGER_NEEDS_A_STABLE_USB_LINK_)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_DO_I_START_AND_STOP_ONLINE), SharedUtils.localized(lang, StringKey.INSTR_UNDER_ONLINE_START_BEGINS_POLLING_STOP_ENDS_AND)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHY_IS_THE_CHART_EMPTY), SharedUtils.localized(lang, StringKey.INSTR_USUALLY_NO_MEASUREMENTS_ARE_LOADED_IN_DATA_YET_L)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_ARE_LANGUAGE_THEME_AND_DISPLAY_UNITS), SharedUtils.localized(lang, StringKey.INSTR_OPEN_SETTINGS_LANGUAGE_AND_THEME_ARE_GLOBAL_CHAN)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_IS_THE_ACTION_HISTORY), SharedUtils.localized(lang, StringKey.INSTR_USE_EVENT_LOG_IN_THE_SIDEBAR_EXPORT_TO_CSV_IF_NE)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_I_PREVIEW_A_REPORT_BEFORE_PDF), SharedUtils.localized(lang, StringKey.INSTR_IN_REPORT_GENERATE_HTML_FIRST_FOR_A_QUICK_CHECK_)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_ARE_CHART_ONLY_HIGHLIGHT_THRESHOLDS), SharedUtils.localized(lang, StringKey.INSTR_USE_THE_CHANNEL_PANEL_IN_CHART_FOR_ONLINE_USE_TH)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_HOW_DO_I_OPEN_AN_ARCHIVE_FROM_ANOTHER_PC), SharedUtils.localized(lang, StringKey.INSTR_USE_A_SAVED_ECL_SNAPSHOT_FROM_THE_WELCOME_SCREEN)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHAT_IF_THE_TOP_BAR_IS_NOT_ONLINE), SharedUtils.localized(lang, StringKey.INSTR_CHECK_USB_CABLEPORT_WITHOUT_A_HUB_CONFIRM_THE_RI)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_WHERE_DO_I_PICK_THE_REPORT_INTERVAL_AND_CHANNELS), SharedUtils.localized(lang, StringKey.INSTR_UNDER_REPORT_INTERVAL_FIELDS_PLUS_CHANNEL_AND_SE))
            )
        )
        addAll(
            listOf(
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_OTG), SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_OTG_ANS)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_REPORTS), SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_REPORTS_ANS)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_OFFLINE_ECL), SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_OFFLINE_ECL_ANS)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_THERMO_PDF), SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_THERMO_PDF_ANS)),
                FaqItem(SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_TABLE_SEARCH), SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_TABLE_SEARCH_ANS))
            )
        )
    }
    // Filtering runs first, so the replacements below are matched against the original question
    // text.
    val filteredFaqs = allFaqs.filterNot { faqItem -> faqItem.question in excludedQuestions }
    return filteredFaqs.mapTo(ArrayList(filteredFaqs.size)) { faqItem ->
        when (faqItem.question) {
            SharedUtils.localized(lang, StringKey.INSTR_HOW_IS_DATA_DIFFERENT_FROM_CHART) -> FaqItem(
                SharedUtils.localized(lang, StringKey.INSTR_HOW_IS_DATA_DIFFERENT_FROM_CHART),
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_DATA_VS_CHART_ANS)
            )
            SharedUtils.localized(lang, StringKey.INSTR_CAN_I_WRITE_CONFIGURATION_WITHOUT_ONLINE) -> FaqItem(
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_WRITE_CONFIG_Q),
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_WRITE_CONFIG_ANS)
            )
            SharedUtils.localized(lang, StringKey.INSTR_WHAT_IF_THE_TOP_BAR_IS_NOT_ONLINE) -> FaqItem(
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_NO_LINK_Q),
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_NO_LINK_ANS)
            )
            // This entry keeps its question and replaces only the answer.
            SharedUtils.localized(lang, StringKey.INSTR_WHERE_ARE_CHART_ONLY_HIGHLIGHT_THRESHOLDS) -> FaqItem(
                faqItem.question,
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_CHART_THRESHOLDS_ANS)
            )
            SharedUtils.localized(lang, StringKey.INSTR_WHERE_DO_I_SYNC_TIME_WITH_THE_PC) -> FaqItem(
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_FAQ_SYNC_TIME_Q),
                SharedUtils.localized(lang, StringKey.INSTR_ANDROID_SYNC_TIME_PHONE)
            )
            else -> faqItem
        }
    }
}

/**
 * Bounds are checked only by the arrays themselves, so a range outside either array throws
 * ArrayIndexOutOfBoundsException. A byteCount of zero or less returns true.
 */
fun regionMatchesBytes(
    a: ByteArray,
    aOffset: Int,
    bOffset: Int,
    b: ByteArray,
    byteCount: Int
): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
            return false
        }
    }
    return true
}

/**
 * True means target, which lies in the source's beam for this direction, beats candidate, which
 * does not. If candidate is also in the beam, or target is not, the result is false.
 */
fun isBestCandidate(
    direction: Int,
    source: Rect,
    target: Rect,
    candidate: Rect
): Boolean {
    val sourceOverlapsTarget = overlapsInDirection(direction, source, target)
    if (!overlapsInDirection(direction, source, candidate) && sourceOverlapsTarget) {
        val candidateIsAhead = when (direction) {
            17 -> source.left < candidate.right
            33 -> source.top < candidate.bottom
            66 -> source.right > candidate.left
            130 -> source.bottom > candidate.top
            else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }
        // A candidate that does not lie wholly past the source in the direction of travel loses to
        // target at once.
        if (candidateIsAhead) {
            return true
        }
        // For left and right, being in the beam is enough. For up and down, target wins only when
        // its gap is smaller than the distance to candidate's far edge, taken as at least 1.
        // Example moving up with source.top 100: target.bottom 90 gives a gap of 10 and
        // candidate.top 50 gives 50, so target wins; target.bottom 40 gives a gap of 60 and target
        // loses.
        if (direction != 17 && direction != 66) {
            val targetGap = getGapInDirection(direction, source, target)
            val candidateFarEdge = when (direction) {
                17 -> source.left - candidate.left
                33 -> source.top - candidate.top
                66 -> candidate.right - source.right
                130 -> candidate.bottom - source.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            if (targetGap >= Math.max(1, candidateFarEdge)) {
                return false
            }
        }
        return true
    }
    return false
}

/**
 * Both comparisons are inclusive, so touching edges count as overlap.
 */
fun overlapsInDirection(
    direction: Int,
    source: Rect,
    candidate: Rect
): Boolean {
    when (direction) {
        17, 66 -> return candidate.bottom >= source.top && candidate.top <= source.bottom
        33, 130 -> return candidate.right >= source.left && candidate.left <= source.right
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
}

/* left out of the build: Modifier.Node ancestor traversal (internal NodeChain, LayoutNode, BringIntoView parent); nothing calls it (README)
/**
 * Walks from node toward the root and calls g only on the first S0.a_2 found under the 0x80000
 * flag, then stops. It returns COROUTINE_SUSPENDED when that call suspends. In every other case it
 * returns Unit, including an unattached node or no match, and a non-suspended result of g is
 * dropped.
 */
fun visitAncestorNodes(
    node: N0.j_2,
    visitor: Function0<*>,
    continuation: kotlin.coroutines.jvm.internal.ContinuationImpl
): Any? {
    val modifierNode = node as n0.q_2
    val attached = modifierNode.a_4.n
    if (attached) {
        if (!attached) {
            K0.a_2.b("visitAncestors called on an unattached node")
        }
        var current: n0.q_2? = modifierNode.a_4.e
        var layoutNode: N0.G_2? = N0.l_2.v(node)
        outer@ while (true) {
            var found: n0.q_2? = null
            search@ do {
                if (layoutNode != null) {
                    if (((layoutNode.G.g as n0.q_2).d and 0x80000) != 0) {
                        while (current != null) {
                            if ((current.c and 0x80000) != 0) {
                                found = current
                                var pending: b0.e_2? = null
                                while (found != null) {
                                    if (found is S0.a_2) {
                                        break@search
                                    }
                                    if ((found.c and 0x80000) != 0 && found is N0.k) {
                                        var delegate: n0.q_2? = found.p
                                        var delegateCount = 0
                                        while (delegate != null) {
                                            if ((delegate.c and 0x80000) != 0) {
                                                // A single matching delegate is followed directly.
                                                // With two or more, all of them go into pending,
                                                // which is created on first need with an array of
                                                // 16.
                                                delegateCount++
                                                if (delegateCount == 1) {
                                                    found = delegate
                                                } else {
                                                    if (pending == null) {
                                                        pending = b0.e_2(arrayOfNulls<n0.q_2>(16))
                                                    }
                                                    if (found != null) {
                                                        pending.b(found)
                                                        found = null
                                                    }
                                                    pending.b(delegate)
                                                }
                                            }
                                            delegate = delegate.f_2
                                        }
                                        if (delegateCount == 1) {
                                            continue
                                        }
                                    }
                                    found = N0.l_2.e(pending)
                                }
                            }
                            current = current.e
                        }
                    }
                    // Once one layout node's chain is exhausted, the search moves to the node from
                    // v() and restarts at f of its G.
                    layoutNode = layoutNode.v()
                    if (layoutNode != null) {
                        val nodes = layoutNode.G
                        if (nodes != null) {
                            current = nodes.f as N0.B0_2
                            continue@outer
                        }
                    }
                    current = null
                    continue@outer
                }
            } while (false)
            val responder = found as S0.a_2? ?: break
            val owner = N0.l_2.u(node)
            val result = responder.g(owner, H0.d_2(visitor, 6, owner), continuation)
            if (result === COROUTINE_SUSPENDED) {
                return result
            }
            break
        }
    }
    return Unit
}
*/

/**
 * Returns the first catalog position matching session under isSameSession, or -1.
 */
fun indexOfSession(
    session: SessionInfo,
    catalog: List<SessionInfo>
): Int {
    for ((index, catalogSession) in catalog.withIndex()) {
        if (isSameSession(catalogSession, session)) return index
    }
    return -1
}

/**
 * A channel whose trimmed name starts with T, RH or P and whose type matches gets a shared label;
 * the match is case-sensitive. English looks in englishStrings, then defaultStrings; other
 * languages look only in defaultStrings. A missing string shows the key name, and all other
 * channels keep their untrimmed name.
 */
fun getChannelLabel(
    ch: DeviceChannel,
    lang: Language
): String {
    val normalized = ch.channelName.trim()
    return when {
        ch.channelType == ChannelType.TEMPERATURE && normalized.startsWith("T") ->
            if (lang == Language.EN)
                StringResources.englishStrings[StringKey.ONLINE_DERIVED_TEMP_LABEL]
                    ?: StringResources.defaultStrings[StringKey.ONLINE_DERIVED_TEMP_LABEL]
                    ?: "ONLINE_DERIVED_TEMP_LABEL"
            else
                StringResources.defaultStrings[StringKey.ONLINE_DERIVED_TEMP_LABEL] ?: "ONLINE_DERIVED_TEMP_LABEL"
        ch.channelType == ChannelType.WETNESS && normalized.startsWith("RH") ->
            if (lang == Language.EN)
                StringResources.englishStrings[StringKey.ONLINE_DERIVED_RH_LABEL]
                    ?: StringResources.defaultStrings[StringKey.ONLINE_DERIVED_RH_LABEL]
                    ?: "ONLINE_DERIVED_RH_LABEL"
            else
                StringResources.defaultStrings[StringKey.ONLINE_DERIVED_RH_LABEL] ?: "ONLINE_DERIVED_RH_LABEL"
        (ch.channelType == ChannelType.PRESSURE || ch.channelType == ChannelType.PRESSURE_KGF) &&
            normalized.startsWith("P") ->
            if (lang == Language.EN)
                StringResources.englishStrings[StringKey.CHANNEL_DISPLAY_PRESSURE]
                    ?: StringResources.defaultStrings[StringKey.CHANNEL_DISPLAY_PRESSURE]
                    ?: "CHANNEL_DISPLAY_PRESSURE"
            else
                StringResources.defaultStrings[StringKey.CHANNEL_DISPLAY_PRESSURE] ?: "CHANNEL_DISPLAY_PRESSURE"
        else -> ch.channelName
    }
}

/**
 * (offset or byteCount) is negative whenever either value is, so one test covers both. Comparing
 * bufferSize - offset against byteCount avoids the overflow that offset + byteCount could hit.
 * Example: size 10, offset 4, byteCount 7 throws because 6 < 7.
 */
fun checkBounds(bufferSize: Long, offset: Long, byteCount: Long) {
    if ((offset or byteCount) < 0 || offset > bufferSize || bufferSize - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$bufferSize offset=$offset byteCount=$byteCount")
    }
}

/**
 * When size equals step, the message names the value only once.
 */
fun requireSizeAndStep(size: Int, step: Int) {
    if (size <= 0 || step <= 0) {
        throw IllegalArgumentException(
            if (size == step) {
                "size $size must be greater than zero."
            } else {
                "Both size $size and step $step must be greater than zero."
            }.toString()
        )
    }
}

/**
 * null sorts before any value. Two nulls, or the same instance, compare as 0 without calling
 * compareTo.
 */
fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
    return if (a === b) {
        0
    } else if (a == null) {
        -1
    } else if (b == null) {
        1
    } else {
        a.compareTo(b)
    }
}


/**
 * A read of 0 bytes writes nothing and the loop continues; only -1 ends it. The total is a Long,
 * so counts past Int.MAX_VALUE are kept. Neither stream is closed here.
 */
@Throws(IOException::class)
fun copyStream(inputStream: InputStream, outputStream: OutputStream): Long {
    val buffer = ByteArray(8192)
    var bytesRead = inputStream.read(buffer)
    var totalBytes = 0L
    while (bytesRead >= 0) {
        outputStream.write(buffer, 0, bytesRead)
        totalBytes += bytesRead.toLong()
        bytesRead = inputStream.read(buffer)
    }
    return totalBytes
}

/**
 * A Q5.a_2 builds its own coroutine through create. Any other function is wrapped, with the
 * context passed along only when it is not EmptyCoroutineContext.
 */
fun createCoroutineFrom(
    initialResult: Continuation<Any?>,
    completion: Continuation<Any?>,
    function: Function2<Any?, Continuation<Any?>, Any?>
): Continuation<Unit> {
    /* left out of the build: the stdlib's own body of createCoroutineUnintercepted (internal BaseContinuationImpl, private wrappers); handed on to it below (README)
    if (function is Q5.a_2) {
        return function.create(initialResult, completion)
    }
    val context = completion.context
    if (context === EmptyCoroutineContext) {
        return P5.b_2(completion, initialResult, function)
    }
    return P5.c_2(completion, context, function, initialResult)
    */
    return unchecked<suspend Any?.() -> Unit>(function).createCoroutineUnintercepted(initialResult, completion)
}

/* left out of the build: DataStore preferences edit {} (its transform lambda and the preferences artifact are not in the build); nothing calls it (README)
fun executeRequest(
    store: S1.e_2,
    request: Function2<Any?, Continuation<Any?>, Any?>,
    continuation: Continuation<Any?>
): Any? {
    return store.a(W1.c_2(request, null, 1), continuation)
}
*/

/**
 * A value that refers to a resource goes through MathUtils.colorStateList first.
 * TypedArray.getColorStateList is the fallback when there is no resource id or that lookup gives
 * null, and it returns null for an undefined attribute.
 */
fun getColorStateListAttr(
    context: Context,
    a: TypedArray,
    index: Int
): ColorStateList? {
    if (!a.hasValue(index)) return a.getColorStateList(index)
    val resourceId = a.getResourceId(index, 0)
    return if (resourceId != 0) {
        MathUtils.colorStateList(context, resourceId) ?: a.getColorStateList(index)
    } else {
        a.getColorStateList(index)
    }
}

/**
 * Follows the same rule as getColorStateListAttr, with tintArray.c(index) as the fallback.
 */
fun getColorStateListWrapped(
    context: Context,
    tintArray: TintTypedArray,
    index: Int
): ColorStateList? {
    val typedArray = tintArray.wrappedTypeArray
    if (!typedArray.hasValue(index)) return tintArray.getColorStateList(index)
    val resourceId = typedArray.getResourceId(index, 0)
    return if (resourceId != 0) {
        MathUtils.colorStateList(context, resourceId) ?: tintArray.getColorStateList(index)
    } else {
        tintArray.getColorStateList(index)
    }
}

/**
 * Follows the same rule, using MathUtils.drawable and getDrawable.
 */
fun getDrawableAttr(
    context: Context,
    a: TypedArray,
    index: Int
): Drawable? {
    if (!a.hasValue(index)) return a.getDrawable(index)
    val resourceId = a.getResourceId(index, 0)
    return if (resourceId != 0) {
        MathUtils.drawable(context, resourceId) ?: a.getDrawable(index)
    } else {
        a.getDrawable(index)
    }
}


/** An unchecked cast (no function-arity check): a lowered suspend function handed on as a suspend function type. */
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any): T = value as T