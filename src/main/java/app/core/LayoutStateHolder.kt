@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.action.ActionContext
import android.text.Layout
import android.text.TextUtils
/* left out of the build: Compose text-layout internals (private BidiRun, internal getLineForOffset); getCursorX is left out (README)
import bidi.GraphemeHelper
import bidi.Run
*/
import app.drawer.DispatchLambda
import androidx.compose.runtime.collection.mutableVectorOf
/* left out of the build: the text kind is left out (README)
import checks.Errors
*/
import androidx.compose.runtime.collection.MutableVector
/* left out of the build: Compose BroadcastFrameClock internals; runOnce is left out (README)
import disposal.Disposable
import font.FontResolver
import handles.AdjustValues
*/
import app.datetime.Language
import app.datetime.NavCheckpoint
import java.text.Bidi
import java.util.Collections
import app.core.tableRowsUpdate as SettingsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import app.chart2.DataTableFlowCollector
import kotlinx.coroutines.launch
import app.device.Device
import app.device2.DeviceManager
import app.chart2.DataState
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Builder as HttpUrlBuilder
import okhttp3.Request
import okhttp3.RequestBody
import app.core2.AppHelpers
import okhttp3.internal.http.HttpMethod as HttpMethods
/* left out of the build: the text kind is left out (README)
import platform.ParagraphMetrics
*/
import app.report.ChartRenderer
/* left out of the build: SavedStateHandle internals; the saved-state kind is left out (README)
import saved.SnapshotProvider
*/
import app.session.SessionSummary as DeviceSessionSummary
import app.session3.StateHolder
import app.session3.TimeRange
import state.ViolationReport
import java.util.concurrent.atomic.AtomicInteger as AtomicCounter
/* left out of the build: Compose text internals (MultiParagraphIntrinsics) and BroadcastFrameClock awaiters, left out (README)
import sync.Awaiter
import app.session3.Alert
import text.AnnotatedText
import text.NamedSeries
import text.ParagraphStyle
import text.Range
import text.RangeOrder
import text.TextRanges
import androidx.compose.ui.text.TextStyle
import text.WidthProvider
import app.ui2.ColumnLabel
import unit.Density
*/
import app.callback.SharedUtils

/**
 * Each constructor gives the five untyped slots a different meaning, and each method casts them to
 * the types that one constructor stores. Calling a method on an instance built by a different
 * constructor fails with a ClassCastException or NullPointerException.
 */
class LayoutStateHolder /* : NamedSeries, left out with the text kind (README) */ {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    @JvmField var auxiliary: Any? = null

    constructor(
        first: Function<*>?,
        second: Function<*>?,
        third: Function<*>?,
        fourth: Function<*>?,
        extra: Any?
    ) {
        this.primary = first
        this.secondary = second
        this.tertiary = third
        this.quaternary = fourth
        this.auxiliary = extra
    }

    /**
     * Kind 13 sets up a lock object, a packed phase/count counter and two awaiter vectors for
     * runOnce and swapAndDispatch. Kind 14 sets up request defaults: method GET and an empty tag
     * map. Any other kind sets up state flows.
     */
    constructor(kind: Int) {
        when (kind) {
            13 -> {
                primary = Any()
                tertiary = AtomicCounter(0)
                quaternary = mutableVectorOf<Any?>()
                auxiliary = mutableVectorOf<Any?>()
            }
            14 -> {
                auxiliary = LinkedHashMap<Any?, Any?>()
                secondary = "GET"
                tertiary = okhttp3.Headers.Builder()
            }
            else -> {
                primary = MutableStateFlow(0)
                // Slots are aliased here: secondary is the same flow as primary, and quaternary is
                // the same flow as tertiary. So setViolations and setSessions write the same list
                // flow.
                secondary = primary
                tertiary = MutableStateFlow(emptyList<Any?>())
                quaternary = tertiary
                auxiliary = MutableStateFlow<Any?>(null)
            }
        }
    }

/* left out of the build: SavedStateHandle kind: its saved-state provider is a private lambda of the library; nothing constructs this kind (README)
    constructor(initialState: Map<String, Any?>) {
        // toMutableMap copies into a new LinkedHashMap, so putValue never writes into the caller's
        // map. putValue also relies on that LinkedHashMap type.
        this.primary = initialState.toMutableMap()
        this.secondary = LinkedHashMap<String, Any?>()
        this.tertiary = LinkedHashMap<String, Any?>()
        this.quaternary = LinkedHashMap<String, Any?>()
        this.auxiliary = SnapshotProvider(this, 2)
    }
*/

/* left out of the build: Compose MultiParagraphIntrinsics (internal AnnotatedString ranges, AndroidParagraphIntrinsics, ParagraphIntrinsicInfo); nothing constructs this kind (README)
    @Suppress("UNCHECKED_CAST")
    constructor(
        annotatedText: AnnotatedText,
        style: TextStyle,
        placeholders: List<Range>,
        density: Density,
        fontResolver: FontResolver
    ) {
        this.primary = annotatedText
        this.secondary = placeholders
        // LazyThreadSafetyMode.NONE does no locking. Each width is computed on the first read of
        // startOffset or endOffset.
        this.tertiary = lazy(LazyThreadSafetyMode.NONE, WidthProvider(this, 0))
        this.quaternary = lazy(LazyThreadSafetyMode.NONE, WidthProvider(this, 1))

        val paragraphStyle = style.paragraphStyle
        val paragraphRanges = annotatedText.paragraphRanges
        val text = annotatedText.text
        val empty = emptyList<Range>()
        val sortedRanges: List<Range> = if (paragraphRanges != null) {
            paragraphRanges.sortedWith(RangeOrder(1))
        } else {
            empty
        }

        // Split the sorted paragraph ranges into non-overlapping ranges, filling gaps with the default style.
        val merged = ArrayList<Range>()
        // This is a stack of nested open ranges. Ranges must be disjoint or fully nested; a
        // partial overlap throws below. The result is contiguous, non-overlapping ranges with the
        // inner style merged onto the outer one. Example: text length 10, A[0,10) sorted before
        // B[2,5) gives A[0,2), A+B[2,5), A[5,10).
        val openRanges = ArrayDeque<Range>()
        var lastIndex = 0
        for (index in 0 until sortedRanges.size) {
            val range = sortedRanges[index]
            // Every range's style is layered over the overall paragraph style before any nesting
            // merge.
            val current = range.copy(item = paragraphStyle.merge(range.item as ParagraphStyle))
            val currentItem = current.item
            val currentEnd = current.end
            val currentStart = current.start
            // First emit the pieces of open ranges that lie before the current range starts. If
            // the current range starts inside the top range, only the part up to currentStart is
            // emitted, and the top range stays open.
            while (lastIndex < currentStart && !openRanges.isEmpty()) {
                val open = openRanges.last()
                val openEnd = open.end
                val openItem = open.item
                if (currentStart < openEnd) {
                    merged.add(Range(openItem, lastIndex, currentStart))
                    lastIndex = currentStart
                    continue
                }
                merged.add(Range(openItem, lastIndex, openEnd))
                lastIndex = open.end
                // Several nested ranges can end at the same offset, so pop all of them at once.
                while (!openRanges.isEmpty() && lastIndex == openRanges.last().end) {
                    openRanges.removeLast()
                }
            }
            if (lastIndex < currentStart) {
                merged.add(Range(paragraphStyle, lastIndex, currentStart))
                lastIndex = currentStart
            }
            val top = openRanges.lastOrNull()
            if (top != null) {
                val topEnd = top.end
                val topItem = top.item
                val topStart = top.start
                // Two ranges with identical bounds collapse into one range with both styles
                // merged.
                if (topStart == currentStart && topEnd == currentEnd) {
                    openRanges.removeLast()
                    val mergedStyle = (topItem as ParagraphStyle).merge(currentItem as ParagraphStyle)
                    openRanges.addLast(Range(mergedStyle, currentStart, currentEnd))
                } else if (topStart == topEnd) {
                    merged.add(Range(topItem, topStart, topEnd))
                    openRanges.removeLast()
                    openRanges.addLast(Range(currentItem, currentStart, currentEnd))
                } else {
                    // Example: A[0,5) followed by B[3,8) reaches this point with topEnd 5 < 8 and
                    // throws.
                    if (topEnd < currentEnd) {
                        throw IllegalArgumentException()
                    }
                    val mergedStyle = (topItem as ParagraphStyle).merge(currentItem as ParagraphStyle)
                    openRanges.addLast(Range(mergedStyle, currentStart, currentEnd))
                }
            } else {
                openRanges.addLast(Range(currentItem, currentStart, currentEnd))
            }
        }
        // Close the ranges still open at the end of the input. Each one is emitted from lastIndex
        // up to its own end.
        while (lastIndex <= text.length && !openRanges.isEmpty()) {
            val open = openRanges.last()
            val openItem = open.item
            val openEnd = open.end
            merged.add(Range(openItem, lastIndex, openEnd))
            while (!openRanges.isEmpty() && openEnd == openRanges.last().end) {
                openRanges.removeLast()
            }
            lastIndex = openEnd
        }
        if (lastIndex < text.length) {
            val length = text.length
            merged.add(Range(paragraphStyle, lastIndex, length))
        }
        // Empty text with no ranges still yields exactly one empty paragraph, so the infos list is
        // never empty.
        if (merged.isEmpty()) {
            merged.add(Range(paragraphStyle, 0, 0))
        }

        val infos = ArrayList<Alert>(merged.size)
        for (index in 0 until merged.size) {
            val range = merged[index]
            val start = range.start
            val end = range.end
            val paragraphText = if (start != end) text.substring(start, end) else ""
            val spans = TextRanges.localRanges(annotatedText, start, end, ColumnLabel(19)) ?: empty
            val paragraph = AnnotatedText(paragraphText, spans)
            var rangeStyle = range.item as ParagraphStyle
            // A textDirection of 0 means the direction is unset, so the paragraph inherits the
            // overall direction.
            if (rangeStyle.textDirection == 0) {
                rangeStyle = ParagraphStyle(
                    rangeStyle.textAlign,
                    paragraphStyle.textDirection,
                    rangeStyle.lineHeight,
                    rangeStyle.textIndent,
                    rangeStyle.platformStyle,
                    rangeStyle.lineHeightStyle,
                    rangeStyle.lineBreak,
                    rangeStyle.hyphens,
                    rangeStyle.textMotion
                )
            }
            val paragraphTextStyle = TextStyle(style.spanStyle, paragraphStyle.merge(rangeStyle))
            val paragraphSpans = paragraph.spans ?: empty
            val allPlaceholders = secondary as List<Range>
            val localPlaceholders = ArrayList<Range>(allPlaceholders.size)
            for (p in 0 until allPlaceholders.size) {
                val placeholder = allPlaceholders[p]
                val placeholderStart = placeholder.start
                val placeholderEnd = placeholder.end
                // A placeholder that touches a paragraph must lie entirely inside it. Its offsets
                // are rebased to the paragraph start: paragraph [10,20) with placeholder [12,13)
                // gives [2,3).
                if (TextRanges.intersect(start, end, placeholderStart, placeholderEnd)) {
                    if (start > placeholderStart || placeholderEnd > end) {
                        Errors.illegalArgument("placeholder can not overlap with paragraph.")
                    }
                    localPlaceholders.add(
                        Range(placeholder.item, placeholderStart - start, placeholderEnd - start)
                    )
                }
            }
            val metrics = ParagraphMetrics(
                paragraphText,
                paragraphTextStyle,
                paragraphSpans,
                localPlaceholders,
                fontResolver,
                density
            )
            infos.add(Alert(metrics, start, end))
        }
        this.auxiliary = infos
    }
*/

    /**
     * Every slot starts null. The Layout methods expect primary to be a Layout, secondary the
     * ascending run end offsets, tertiary the Bidi cache, quaternary the cache-valid flags and
     * auxiliary a spare CharArray or null.
     */
    constructor()

    // The data-table kind (DataTableViewModel builds it with the empty constructor): its slots by
    // the names the view model uses. refreshAsync and launchUpdate read the same slots.
    internal var deviceManager: DeviceManager
        get() = primary as DeviceManager
        set(value) { primary = value }

    @Suppress("UNCHECKED_CAST")
    internal var mutableDataState: MutableStateFlow<DataState>
        get() = secondary as MutableStateFlow<DataState>
        set(value) { secondary = value }

    @Suppress("UNCHECKED_CAST")
    internal var dataState: StateFlow<DataState>
        get() = tertiary as StateFlow<DataState>
        set(value) { tertiary = value }

    var scope: CoroutineScope
        get() = quaternary as CoroutineScope
        set(value) { quaternary = value }

    var job: Job?
        get() = auxiliary as Job?
        set(value) { auxiliary = value }

    /** Rebuilds the table whenever the manager's session summary or loading flag changes. */
    fun startObserving() {
        scope.launch(block = DataTableFlowCollector(this, 0))
        scope.launch(block = DataTableFlowCollector(this, 1))
    }

/* left out of the build: ParagraphIntrinsics members of the text kind, left out with it (README)
    override fun anyItemActive(): Boolean {
        val items = auxiliary as ArrayList<*>
        for (i in 0 until items.size) {
            val alert = items[i] as Alert
            if (alert.primary.anyItemActive()) return true
        }
        return false
    }

    override val startOffset: Float
        get() {
            val state = tertiary as Lazy<*>
            return (state.value as Number).toFloat()
        }

    override val endOffset: Float
        get() {
            val state = quaternary as Lazy<*>
            return (state.value as Number).toFloat()
        }
*/

/* left out of the build: Compose BroadcastFrameClock internals (private FrameAwaiter); nothing constructs kind 13 or calls this (README)
    @Suppress("UNCHECKED_CAST")
    fun runOnce(lock: Awaiter, operation: (() -> Any?)?): Disposable {
        val targetPhase = kotlin.jvm.internal.C_2()
        targetPhase.a = -1
        var shouldExecute = false

        // Once an error is captured, every later call fails its awaiter immediately and returns
        // app.dialogs.EmptyMarker.NONE without registering it.
        synchronized(primary!!) {
            val capturedError = secondary as Throwable?
            if (capturedError != null) {
                lock.error(capturedError)
                return app.dialogs.EmptyMarker.NONE
            }

            val phase = tertiary as AtomicCounter

            while (true) {
                val oldValue = phase.get()
                val newValue = oldValue + 1

                if (phase.compareAndSet(oldValue, newValue)) {
                    // The low 27 bits count awaiters, the bits above hold the phase.
                    shouldExecute = (newValue and 0x7FFFFFF) == 1
                    targetPhase.a = (newValue ushr 27) and 0xF
                    break
                }
            }

            val vec = quaternary as MutableVector<Any?>
            vec.add(lock)
        }

        // The operation runs outside the lock, so other callers can register while it runs.
        if (shouldExecute && operation != null) {
            try {
                operation.invoke()
            } catch (t: Throwable) {
                // Only the first failure is kept. It is sent to every registered awaiter, and then
                // the phase is advanced with the count reset to 0.
                synchronized(primary!!) {
                    if (secondary as Throwable? == null) {
                        secondary = t

                        val vec = quaternary as MutableVector<Any?>
                        val content = vec.content
                        val count = vec.size
                        for (i in 0 until count) {
                            val consumer = content[i] as Awaiter
                            consumer.error(t)
                        }

                        (quaternary as MutableVector<Any?>).clear()

                        val phase = tertiary as AtomicCounter
                        while (true) {
                            val p = phase.get()
                            val nextP = (p ushr 27) and 0xF
                            // The phase has 4 bits and wraps from 15 to 0.
                            val np = (nextP + 1) and 0xF
                            if (phase.compareAndSet(p, np shl 27)) break
                        }
                    }
                }
            }
        }

        // targetPhase records the phase this caller registered in.
        return AdjustValues(DispatchLambda(lock, this, targetPhase, 16))
    }
*/

    fun getBidiForRun(runIndex: Int): Bidi? {
        val layout = primary as Layout
        @Suppress("UNCHECKED_CAST")
        val runBounds = secondary as ArrayList<Int>
        @Suppress("UNCHECKED_CAST")
        val cachedBidis = tertiary as ArrayList<Bidi?>
        val cacheValid = quaternary as BooleanArray

        // The flag array separates "computed, no Bidi needed" (a cached null) from "not computed
        // yet".
        if (cacheValid[runIndex]) {
            return cachedBidis[runIndex]
        }

        // Run i covers [runBounds[i-1], runBounds[i]), and run 0 starts at 0.
        val runStart = if (runIndex == 0) 0 else runBounds[runIndex - 1]
        val runEnd = runBounds[runIndex]
        val runLen = runEnd - runStart

        var buffer = auxiliary as CharArray?
        if (buffer == null || buffer.size < runLen) {
            buffer = CharArray(runLen)
        }

        TextUtils.getChars(layout.text, runStart, runEnd, buffer, 0)

        var bidi: Bidi? = null
        if (Bidi.requiresBidi(buffer, 0, runLen)) {
            val lineStart = getRunStart(runIndex)
            val lineIndex = layout.getLineForOffset(lineStart)
            val paragraphDir = layout.getParagraphDirection(lineIndex)

            val flags = if (paragraphDir == -1) Bidi.DIRECTION_RIGHT_TO_LEFT else Bidi.DIRECTION_LEFT_TO_RIGHT
            bidi = Bidi(buffer, 0, null, 0, runLen, flags)
            // A single-run Bidi means the run has one direction and needs no reordering, so null
            // is cached instead.
            if (bidi.runCount == 1) {
                bidi = null
            }
        }

        cachedBidis[runIndex] = bidi
        cacheValid[runIndex] = true
        var spare: CharArray? = buffer
        if (bidi != null) {
            // The buffer now backs the cached Bidi, so it must not be reused.
            val current = auxiliary as CharArray?
            spare = if (spare === current) null else current
        }
        auxiliary = spare
        return bidi
    }

    @Suppress("UNCHECKED_CAST")
    fun buildRequest(): Request {
        val url = primary as HttpUrl? ?: throw IllegalStateException("url == null")

        val method = secondary as String
        val headers = (tertiary as okhttp3.Headers.Builder).build()
        val body = quaternary as RequestBody?
        val tags = auxiliary as LinkedHashMap<Any?, Any?>
        val immutableTags: Map<Any?, Any?>
        // The tags are copied, so later changes to this holder do not reach a request that was
        // already built.
        immutableTags = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }

        return Request(url, method, headers, body, immutableTags as Map<Class<*>, Any>)
    }

/* left out of the build: Compose BroadcastFrameClock internals (private FrameAwaiter); nothing calls this (README)
    @Suppress("UNCHECKED_CAST")
    fun swapAndDispatch(action: (Any?) -> Any?) {
        synchronized(primary!!) {
            val pending = quaternary as MutableVector<Any?>
            // Swap the vectors under the lock so that new registrations go to the cleared vector
            // while the pending ones are dispatched.
            quaternary = auxiliary as MutableVector<Any?>

            auxiliary = pending

            val stateVar = tertiary as AtomicCounter
            while (true) {
                val oldState = stateVar.get()
                val newState = (oldState ushr 27) and 0xF
                val newValue = (newState + 1) and 0xF

                // Advance the phase and zero the awaiter count, so the next runOnce call executes
                // the operation again.
                if (stateVar.compareAndSet(oldState, newValue shl 27)) break
            }

            val count = pending.size
            for (i in 0 until count) {
                val item: Any? = pending.get(i)
                // The action runs while the lock is held.
                action.invoke(item)
            }

            pending.clear()
        }
    }
*/

    fun getHorizontalOffset(offsetArg: Int, usePrimary: Boolean): Float {
        val lt = primary as Layout
        var offset = offsetArg

        val lineIndex = lt.getLineForOffset(offset)
        val lineEnd = lt.getLineEnd(lineIndex)

        // Offsets past the line end are clamped to the end of their line before measuring.
        if (offset > lineEnd) {
            offset = lineEnd
        }

        return if (usePrimary) lt.getPrimaryHorizontal(offset) else lt.getSecondaryHorizontal(offset)
    }

/* left out of the build: Compose LayoutHelper internals (private BidiRun, internal getLineForOffset); nothing calls this (README)
    fun getCursorX(offsetArg: Int, usePrimary: Boolean, upstream: Boolean): Float {
        val lt = primary as Layout
        val offset = offsetArg

        // Upstream affinity only matters at a line boundary inside the text. Interior offsets and
        // the text's start and end use the plain horizontal position.
        if (!upstream) {
            return getHorizontalOffset(offset, usePrimary)
        }

        val lineIndex = GraphemeHelper.getLineIndex(lt, offset, upstream)

        val lineStart = lt.getLineStart(lineIndex)
        val lineEnd = lt.getLineEnd(lineIndex)

        if (offset != lineStart && offset != lineEnd) {
            return getHorizontalOffset(offset, usePrimary)
        }

        if (offset == 0 || offset == lt.text.length) {
            return getHorizontalOffset(offset, usePrimary)
        }

        val runIndex = findRunIndex(offset, upstream)
        val lineIndexVal = lt.getLineForOffset(getRunStart(runIndex))
        val dir = lt.getParagraphDirection(lineIndexVal)
        val isRtl = dir == -1

        // Trailing whitespace is excluded from the line's visible extent.
        val visibleEnd = findWordBoundary(lineEnd, lineStart)
        val runStart = getRunStart(runIndex)
        // Bidi offsets are relative to the run start, so the line bounds are rebased onto the run.
        val bidiStart = lineStart - runStart
        val bidiEnd = visibleEnd - runStart

        val paragraphBidi = getBidiForRun(runIndex)

        val lineBidi = paragraphBidi?.createLineBidi(bidiStart, bidiEnd)
        if (lineBidi != null && lineBidi.runCount != 1) {
            val runCount = lineBidi.runCount
            val runs = Array(runCount) { idx ->
                Run(
                    lineBidi.getRunStart(idx) + lineStart,
                    lineBidi.getRunLimit(idx) + lineStart,
                    (lineBidi.getRunLevel(idx) % 2) == 1
                )
            }

            val levelCount = lineBidi.runCount
            var rtl = isRtl

            val levels = ByteArray(levelCount) { lineBidi.getRunLevel(it).toByte() }
            // The runs are reordered into display order, so index 0 is the leftmost run.
            Bidi.reorderVisually(levels, 0, runs, 0, runCount)

            if (offset == lineStart) {
                var idxFinal = 0
                while (idxFinal < runCount && runs[idxFinal].start != offset) {
                    idxFinal++
                }
                if (idxFinal >= runCount) idxFinal = -1

                val run = runs[idxFinal]
                if (usePrimary || rtl == run.isRtl) rtl = !rtl

                return when {
                    // At a visual edge, the line's own left or right bound is used. Otherwise, the
                    // position comes from the start or end of the neighbouring run.
                    idxFinal == 0 && rtl -> lt.getLineLeft(lineIndex)
                    idxFinal == runCount - 1 && !rtl -> lt.getLineRight(lineIndex)
                    rtl -> lt.getPrimaryHorizontal(runs[idxFinal - 1].start)
                    else -> lt.getPrimaryHorizontal(runs[idxFinal + 1].start)
                }
            } else {
                var clampedOffset = offset
                if (clampedOffset > visibleEnd) {
                    clampedOffset = findWordBoundary(clampedOffset, lineStart)
                }

                var idxFinal = 0
                while (idxFinal < runCount && runs[idxFinal].end != clampedOffset) {
                    idxFinal++
                }
                if (idxFinal >= runCount) idxFinal = -1

                val run = runs[idxFinal]
                if (!usePrimary && rtl != run.isRtl) rtl = !rtl

                return when {
                    idxFinal == 0 && rtl -> lt.getLineLeft(lineIndex)
                    idxFinal == runCount - 1 && !rtl -> lt.getLineRight(lineIndex)
                    rtl -> lt.getPrimaryHorizontal(runs[idxFinal - 1].end)
                    else -> lt.getPrimaryHorizontal(runs[idxFinal + 1].end)
                }
            }
        } else {
            var rtl = isRtl
            val rtlOnSide = lt.isRtlCharAt(lineStart)
            // This line has a single direction, so the cursor sits at either the line's left or
            // its right bound.
            if (usePrimary || rtl == rtlOnSide) rtl = !rtl

            val atLeft = if (offset == lineStart) rtl else !rtl
            return if (atLeft) lt.getLineLeft(lineIndex) else lt.getLineRight(lineIndex)
        }
    }
*/

    @Suppress("UNCHECKED_CAST")
    fun findRunIndex(offset: Int, upstream: Boolean): Int {
        val runBounds = secondary as ArrayList<Int>
        val index = runBounds.binarySearch(offset)
        // An offset equal to a bound starts the next run. Example with bounds [5,10]: offset 7 is
        // run 1, and offset 5 is run 1, or run 0 when upstream.
        val resultIdx = if (index < 0) -index - 1 else index + 1

        if (upstream && resultIdx > 0) {
            if (offset == runBounds[resultIdx - 1]) {
                return resultIdx - 1
            }
        }
        return resultIdx
    }

    fun getRunStart(runIndex: Int): Int {
        return if (runIndex == 0) 0 else {
            @Suppress("UNCHECKED_CAST")
            val runBounds = secondary as ArrayList<Int>
            runBounds[runIndex - 1]
        }
    }

    fun setHeader(name: String, value: String) {
        val headerBuilder = tertiary as okhttp3.Headers.Builder
        headerBuilder.set(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun refreshAsync(
        targetDevices: Set<*>,
        paginated: Boolean,
        delayMs: Long
    ) {
        val manager = primary as DeviceManager

        val status = manager.preferState
        // When the status is enabled and already has items, the filter step is skipped and only
        // the update is launched.
        if (status.isEnabled && status.getItems() != null) {
            launchUpdate()
            return
        }

        if (delayMs > 0L) {
            kotlinx.coroutines.delay(delayMs)
        }

        val currentSummary = manager.connectionState.errorState.value as DeviceSessionSummary?
        val summary = currentSummary ?: manager.connectionState.watcher
        // An empty device set is passed to the filter as null.
        val devices = targetDevices.ifEmpty { null }
        val hasSessions = summary != null && summary.sessionOrder.isNotEmpty()
        val mode = TimeRange.Smart

        if (paginated) {
            val filterHolder = manager.filterHolder
            filterHolder.awaitFilter(hasSessions, devices, mode)
        } else {
            val filterHolder = manager.filterHolder
            filterHolder.applyFilter(hasSessions, devices, mode)
        }

        val stateVar = secondary as MutableStateFlow<DataState>
        val currentMeta = stateVar.value

        val isPagedTracks = manager.connectionState.loading.value as Boolean?
        val updatedMeta = currentMeta.copy(isLoading = isPagedTracks == true)

        stateVar.value = updatedMeta
        launchUpdate()
    }

    fun findWordBoundary(offset: Int, limit: Int): Int {
        val lt = primary as Layout
        var i = offset

        // Walk back over whitespace: space, newline, U+1680, U+2000–U+200A except the non-breaking
        // figure space U+2007, U+205F and U+3000. Example: "ab  " with offset 4 and limit 0
        // returns 2.
        while (i > limit) {
            val char = lt.text[i - 1]
            if (char != ' ' && char != '\n' && char != '\u1680' &&
                (char.compareTo('\u2000') < 0 || char.compareTo('\u200a') > 0 || char == '\u2007') &&
                char != '\u205f' && char != '\u3000') {
                break
            }
            i--
        }
        return i
    }

    fun setMethod(method: String, body: RequestBody?) {
        // The method and body are only stored after all checks pass, so a rejected call leaves the
        // previous values in place.
        if (!(method.length > 0)) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }

        if (body == null) {
            // These methods must carry a body. Any method may go without one unless it is listed
            // here.
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT") {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!HttpMethods.permitsRequestBody(method)) {
            val intro = "method $method must not have a request body."
            throw IllegalArgumentException(intro)
        }

        secondary = method
        quaternary = body
    }

    fun setPostBody(body: RequestBody) {
        setMethod("POST", body)
    }

    fun updateReportMessage(lang: Language) {
        val context = auxiliary as ActionContext
        val record = (tertiary as () -> Any?).invoke() as Device?
        val summary = (quaternary as () -> Any?).invoke() as DeviceSessionSummary?
        val reportFlow = (context.owner as StateHolder).selected

        // The report is cleared to null when there is no current record, the record is inactive,
        // or its config has neither a plottable nor a warning.
        val result: Any? = if (record != null) {
            val config = record.record
            if (!config.isActive || (!config.hasFlag4() && !config.hasFlag8())) {
                null
            } else {
                val violation = ChartRenderer.findViolation(config, record.type, summary, record)
                val message = if (violation == null) {
                    null
                } else if (violation.lastSessionIndex < 0) {
                    val deviceName = ChartRenderer.describeViolation(violation, lang == Language.RU)
                    if (lang == Language.RU) {
                        "При записи $deviceName. Загрузите сессии и откройте отчёт для просмотра точек нарушения."
                    } else {
                        "During recording, $deviceName. Load sessions and open the report to review violation points."
                    }
                } else {
                    val sid = violation.lastSessionCatalogNumber
                    val dn = ChartRenderer.describeViolation(violation, lang == Language.RU)
                    if (violation.latchWithoutArchiveViolations) {
                        if (lang == Language.RU) {
                            "При записи $dn. В сессии $sid по архиву точек нарушения не найдено — проверьте настройки границ в конфигурации регистратора."
                        } else {
                            "During recording, $dn. Session $sid has no violation points in the archive — check limit settings in the device configuration."
                        }
                    } else {
                        val count = violation.totalViolationPoints
                        ChartRenderer.formatPeriod(violation.totalViolationSec, lang == Language.RU).let { timeStr ->
                            if (lang == Language.RU) {
                                "При записи $dn. Сессия $sid: $count точек с нарушением, $timeStr."
                            } else {
                                "During recording, $dn. Session $sid: $count violation points, $timeStr."
                            }
                        }
                    }
                }
                ViolationReport(message = message, hasPlottable = config.hasFlag4(), warning = config.hasFlag8())
            }
        } else {
            null
        }

        // A null result is written too, which clears any earlier report.
        reportFlow.value = result
    }

    @Suppress("UNCHECKED_CAST")
    fun putValue(value: Any?, key: String) {
        val map1 = primary as LinkedHashMap<String, Any?>
        map1[key] = value

        val map2 = tertiary as LinkedHashMap<String, MutableStateFlow<Any?>?>
        // A key is always stored in primary. Only flows already registered under that key receive
        // the value.
        map2[key]?.value = value

        val map3 = quaternary as LinkedHashMap<String, MutableStateFlow<Any?>?>
        map3[key]?.value = value
    }

    fun setSessions(sessions: List<Any?>) {
        @Suppress("UNCHECKED_CAST")
        (tertiary as MutableStateFlow<List<Any?>>).value = sessions

        // The count is kept equal to the list size, and the auxiliary flow is reset to null.
        @Suppress("UNCHECKED_CAST")
        (primary as MutableStateFlow<Int>).value = sessions.size

        @Suppress("UNCHECKED_CAST")
        (auxiliary as MutableStateFlow<Any?>).value = null
    }

    fun setViolations(value: List<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val violations = tertiary as MutableStateFlow<List<Any?>>
        violations.value = value
    }

    fun setSessionCount(count: Int) {
        @Suppress("UNCHECKED_CAST")
        val sessionCount = primary as MutableStateFlow<Int>
        sessionCount.value = count
    }

    fun publishConfigs() {
        val context = auxiliary as ActionContext
        val record = (tertiary as () -> Any?).invoke() as Device?
        val holder = context.owner as StateHolder

        // There is nothing to publish without an active current record.
        if (record == null || !record.record.isActive) {
            return
        }

        val config = record.record
        val deviceType = record.type

        val listConfig = SharedUtils.buildLabels(config, deviceType, deviceType.channels())

        val mapped = listConfig.map { item ->
            ChartRenderer.toLabel(item)
        }

        holder.items.value = mapped
    }

    fun launchUpdate() {
        val manager = primary as DeviceManager
        val currentSummary = manager.connectionState.errorState.value as DeviceSessionSummary?
        val summary = currentSummary ?: manager.connectionState.watcher
        val isPaged = manager.connectionState.loading.value as Boolean

        val scope = quaternary as CoroutineScope

        scope.launch(block = SettingsItem(this, summary, isPaged, null))
    }

    fun setUrl(url: String) {
        var urlCopy = url

        // ws: and wss: prefixes are matched case-insensitively and rewritten to http: and https:
        // before parsing. Example: "WSS:" + rest becomes "https:" + rest.
        if (urlCopy.startsWith("ws:", ignoreCase = true)) {
            urlCopy = "http:" + urlCopy.substring(3)
        } else if (urlCopy.startsWith("wss:", ignoreCase = true)) {
            urlCopy = "https:" + urlCopy.substring(4)
        }

        val builder = HttpUrlBuilder()
        builder.parse(null, urlCopy)
        primary = builder.build()
    }

    companion object {
        @JvmStatic
        fun refreshWithDefaults(holder: LayoutStateHolder) {
            holder.updateReportMessage(NavCheckpoint.getLanguage())
        }
    }
}
