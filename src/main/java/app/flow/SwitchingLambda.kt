/*
 * Bundles many unrelated single-argument callbacks into one Function1 class. A constructor stores
 * up to three captured values and an integer kind, and invoke dispatches on kind to an inline
 * branch or a private helper. That branch casts the captured values and the argument to the types
 * it expects. Kinds 0 to 25 each have their own case; any other kind, including the 26 set by the
 * float-ref constructor, runs the final animated-scroll branch. Callers must pair each kind with
 * captured values of the matching types and order, because a mismatch shows only as a
 * ClassCastException when the function is invoked.
 */
package app.flow

import A4.b0_2
import A4.l0_2
import B.A0_2
import D.t_2
import I.Y_2
import I.s0_2
import L0.S_2
import L0.f0_2
import L0.g0_2
import T.d0_2
import T.m0_2
import T.o0_2
import T.t0_2
import T.w0_2
import V.H2_2
import V.S0_2
import V.V1_2
import V.h4_2
import W.G_2
import Y0.N_2
import Z.X_2
import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ViewGroup
import android.view.textclassifier.TextClassification
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import app.callbacks.SessionLambda
import app.chart2.ChartScreen
import app.chart2.ChartState
import app.chart3.ResourceReleaser
import app.options.ScreenOptions
import app.preview.ErrorCapturingWebClient
import app.preview.XlsxSheetPreviewData
import app.preview.XlsxSheetPreviewState
import app.report2.DateFilter
import app.report2.FileMeta
import app.report2.SavedReportEntry
import app.session.SessionSummary
import java.io.File
import java.time.LocalDate
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import k6.e0_2
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import t.p0_2
import x.D0_2
import x.M0_2
import x.e1_2
import x.u1_2

/** Function object whose behaviour is chosen by [kind]; each kind works on the three captured values. */
class SwitchingLambda(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Always builds kind 0 and stores the state first and the two lists second and third, which is
     * the order branch 0 reads them back.
     */
    constructor(state: X_2<*>, placeables: ArrayList<*>, extraPlaceables: List<*>, flag: Boolean) :
        this(state, placeables, extraPlaceables, 0)

    /**
     * Reorders the arguments so the state always lands in captured1 while the caller picks the
     * kind. Branches 1, 13, 19, 21, 22 and 24 all read captured1 as an X_2.
     */
    constructor(second: Any?, state: X_2<*>, third: Any?, kind: Int) : this(state, second, third, kind)

    /**
     * Same reordering as the previous constructor, for callers that pass the state last; captured2
     * and captured3 keep the order in which second and third are given.
     */
    constructor(second: Any?, third: Any?, state: X_2<*>, kind: Int) : this(state, second, third, kind)

    /**
     * Stores entry before key and fixes kind 20, so registerKey finds the entry in captured2 and
     * the key in captured3.
     */
    constructor(holder: k0.d_2, key: Any?, entry: k0.i_2) : this(holder, entry, key, 20)

    /**
     * Fixes kind 26, which has no case of its own in invoke and so runs the final else branch.
     * That branch reads last value, scroll scope and last velocity in this order.
     */
    constructor(lastValue: Ref.FloatRef, scrollScope: M0_2, lastVelocity: Ref.FloatRef, spec: x.y_2) :
        this(lastValue, scrollScope, lastVelocity, 26)

    /**
     * Fixes kind 25 for cancelScrollAnimation, keeping node, job and animation state in the order
     * that helper casts them.
     */
    constructor(node: x.v_2, bringIntoView: u1_2, job: e0_2, animationState: e1_2) :
        this(node, job, animationState, 25)

    /**
     * Places the captured placeable shifted along one axis only. Horizontal orientation puts the
     * offset on x and Vertical puts it on y. Any other orientation value gives 0 on both axes,
     * because x needs Horizontal and y needs Vertical.
     */
    private fun applyOffset(input: Any?): Any? {
        val measureScope = captured1 as S_2
        val state = captured2 as G_2
        val placeable = captured3 as g0_2
        val scope = input as f0_2
        // The offset comes from one of two reads of state.o, chosen by measureScope.Y(). The first
        // read goes through state.o.i cast to Z.E_2, so that field must hold a Z.E_2 whenever Y()
        // is true.
        val offset = if (measureScope.Y()) {
            state.o.d().d((state.o.i as Z.E_2).value)
        } else {
            state.o.i()
        }
        val orientation = state.q
        val offsetX = if (orientation == D0_2.Horizontal) offset else 0f
        val offsetY = if (orientation != D0_2.Vertical) 0f else offset
        // The scope flag is set around the single placement call and cleared right after, the same
        // pattern branch 0 uses around its two loops.
        scope.a = true
        scope.g(placeable, a6.a_2.h0(offsetX), a6.a_2.h0(offsetY), 0f)
        scope.a = false
        return Unit
    }

    /**
     * Keeps a saved report entry only if every test passes. Its format must not be OTHER, and the
     * format set must be empty or contain that format. Its modified time must lie in the half-open
     * range from (inclusive) to until (exclusive), where a null bound means no limit. Example:
     * from 1000 and until 2000 keep times 1000 through 1999 and drop 2000.
     */
    private fun matchesFilter(input: Any?): Any? {
        val formats = captured1 as Set<FileMeta>
        val from = captured2 as Long?
        val until = captured3 as Long?
        val entry = input as SavedReportEntry
        val time = entry.modifiedMs
        val format = entry.format
        // OTHER is rejected even when the caller's format set names it, because that test comes
        // first in the chain. An empty set accepts every other format.
        return (format != FileMeta.OTHER && (formats.isEmpty() || formats.contains(format)) && (from == null || time >= from) && (until == null || time < until))
    }

    /**
     * Publishes a session callback to ChartScreen.cachedState only when both chart state and
     * summary are non-null. Options may be null and is passed along as it is. If either required
     * value is missing, the cached value is cleared instead, so an earlier value never remains.
     */
    private fun registerEffect(input: Any?): Any? {
        val chartState = captured1 as ChartState?
        val summary = captured2 as SessionSummary?
        val options = captured3 as ScreenOptions?
        if (chartState != null && summary != null) {
            ChartScreen.cachedState = SessionLambda(summary, chartState, options, 14)
        } else {
            ChartScreen.cachedState = null
        }
        // Returns a new ResourceReleaser(0) whichever branch ran, so the caller always gets an
        // object back from this effect.
        return ResourceReleaser(0)
    }

    /**
     * Throws IllegalArgumentException, naming the key, when registry.b(key) is true, so a repeated
     * key stops here before either collection is touched. Otherwise the key is removed from
     * holder.a and registry.m stores the entry under it. The result is a W.b_2 built from holder,
     * key and entry with kind 2.
     */
    private fun registerKey(input: Any?): Any? {
        val holder = captured1 as k0.d_2
        val entry = captured2 as k0.i_2
        val registry = holder.b
        val key = captured3
        if (registry.b(key)) {
            throw IllegalArgumentException("Key $key was used multiple times ")
        }
        holder.a.remove(key)
        registry.m(key, entry)
        return W.b_2(holder, key, entry, 2)
    }

    /**
     * Builds a full-size WebView for the given context and loads the captured file through its
     * file URI. It enables JavaScript, DOM storage, overview mode, wide viewport, built-in zoom
     * without on-screen controls, compatibility mixed content and file access. Page errors go into
     * errorState through ErrorCapturingWebClient. The view is returned even when loading fails.
     */
    private fun createWebView(input: Any?): Any? {
        val errorState = captured1 as X_2<String?>
        val webViewState = captured2 as X_2<WebView?>
        val file = captured3 as File
        val context = input as Context
        val view = WebView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val settings = view.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // File access has to be on here because the page itself is loaded from a file URI built
        // from the captured File.
        settings.allowFileAccess = true
        val webClient = ErrorCapturingWebClient(errorState)
        view.webViewClient = webClient
        view.webChromeClient = WebChromeClient()
        // The view is published before loading starts, so holders of webViewState see it even if
        // loadUrl throws right after.
        webViewState.value = view
        // An exception from loadUrl is not rethrown; its message, which may be null, is written to
        // errorState and the view is still returned.
        runCatching {
            view.loadUrl(file.toURI().toString())
        }.onFailure { errorState.value = it.message }
        return view
    }

    /**
     * Switches the preview's active sheet unless the index is already active or a sheet load is
     * under way; in both of those cases nothing changes. A sheet already in loadedSheets is shown
     * at once with loading and failure flags cleared. Otherwise only the index changes and
     * sheetLoading turns true, which blocks further switches until something else clears it.
     * Example: active 0, map holding only 0, selecting 2 sets activeIndex 2 with sheetLoading
     * true.
     */
    private fun updateSelectedIndex(input: Any?): Any? {
        val state = captured2 as XlsxSheetPreviewState
        val loadedSheets = captured3 as ConcurrentHashMap<Int, XlsxSheetPreviewData>
        val stateHolder = captured1 as X_2<XlsxSheetPreviewState>
        val index = input as Int
        if (index != state.activeIndex && !state.sheetLoading) {
            val sheet = loadedSheets[index]
            stateHolder.value = if (sheet != null) {
                state.copy(data = sheet, activeIndex = index, sheetLoading = false, loadFailed = false)
            } else {
                // keeps the current data until the sheet is loaded
                state.copy(activeIndex = index, sheetLoading = true, loadFailed = false)
            }
        }
        return Unit
    }

    /**
     * Applies a preset and clears both custom dates. The preset callback runs first, then the
     * start and end callbacks each get null, so after a preset neither custom date is passed on as
     * set.
     */
    private fun applyPreset(input: Any?): Any? {
        val onPreset = captured1 as (DateFilter) -> Unit
        val onStartDate = captured2 as (LocalDate?) -> Unit
        val onEndDate = captured3 as (LocalDate?) -> Unit
        val preset = input as DateFilter
        onPreset(preset)
        onStartDate(null)
        onEndDate(null)
        return Unit
    }

    /**
     * Passes the picked date to both callbacks in captured order, then hides the dialog by writing
     * false to its state. The dialog stays open if either callback throws.
     */
    private fun onDateSelected(input: Any?): Any? {
        val onDate = captured2 as (LocalDate?) -> Unit
        val onDateChanged = captured3 as (LocalDate?) -> Unit
        val dialogVisible = captured1 as X_2<Boolean>
        val date = input as LocalDate
        onDate(date)
        onDateChanged(date)
        dialogVisible.value = false
        return Unit
    }

    /**
     * Feeds a scroll delta through the node's logic and the animation's scroll scope, then cancels
     * the captured job when less came back than was asked. The direction sign is reapplied to the
     * result, so the test compares magnitudes in the caller's own direction. Example: delta 10
     * with 4 returned cancels the job with a message naming 4.0 and 10.0; a full 10 leaves it
     * running.
     */
    private fun cancelScrollAnimation(input: Any?): Any? {
        val node = captured1 as x.v_2
        val job = captured2 as e0_2
        val animationState = captured3 as e1_2
        val delta = input as Float
        // direction is 1 when node.q is true and -1 otherwise, so the same input delta can scroll
        // either way.
        val direction = if (node.q) 1f else -1f
        val scrolled = direction * delta
        val logic = node.p
        // logic.h and then logic.e shape the value before scrollScope.c receives it with
        // scrollScope.k and 1. logic.e and then logic.g turn the result back before the sign is
        // reapplied.
        val offset = logic.e(logic.h(scrolled))
        val scrollScope = animationState.a
        val consumed = logic.g(logic.e(scrollScope.c(scrollScope.k, offset, 1))) * direction
        if (abs(consumed) < abs(delta)) {
            val cancellation = CancellationException("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
            // The cause is set explicitly to null on a new exception whose cause was not yet set;
            // Java allows initCause only once per throwable.
            cancellation.initCause(null)
            job.a(cancellation)
        }
        return Unit
    }

    /**
     * Dispatches on kind. Most branches return Unit. The exceptions are branch 3, which returns
     * the range or its replacement, and branches 12 and 17, which return W.b_2 objects. The
     * helpers for 16, 18, 20 and 21 return a Boolean, a ResourceReleaser, a W.b_2 and the WebView.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { // places both lists of children with the placement flag set
            val state = captured1 as X_2<*>
            val placeables = captured2 as ArrayList<*>
            val scope = p1 as f0_2
            // The flag stays set across both loops. The main list is handled first and the extra
            // list second, and each element is cast to t_2 and receives the scope through its b.
            scope.a = true
            val size = placeables.size
            var index = 0
            while (index < size) { (placeables[index] as t_2).b(scope); index++ }
            val extraPlaceables = captured3 as List<*>
            val extraSize = extraPlaceables.size
            var extraIndex = 0
            while (extraIndex < extraSize) { (extraPlaceables[extraIndex] as t_2).b(scope); extraIndex++ }
            scope.a = false
            // The value read here is discarded; this read is the only use of the captured state in
            // this branch.
            state.value
            Unit
        }

        1 -> { // stores the new value and reports changed text
            val onValueChange = captured2 as (String) -> Unit
            val valueState = captured1 as X_2<Any?>
            val lastTextState = captured3 as X_2<Any?>
            val newValue = p1 as d1.w_2
            valueState.value = newValue
            // sameText compares the previously stored text with the new text before lastTextState
            // is overwritten. onValueChange fires only when they differ, so a new value with equal
            // text is stored without a callback. Example: stored "ab" and new "ab" gives no call,
            // while new "abc" calls it with "abc". On the first call the stored text is null, so
            // any text fires the callback.
            val sameText = (lastTextState.value as String?) == newValue.a.b
            val text = newValue.a
            lastTextState.value = text.b
            if (!sameText) onValueChange(text.b)
            Unit
        }

        2 -> { // draws the highlighted range, then the text
            val textState = captured1 as I.f0_2
            val value = captured2 as d1.w_2
            val offsetMapping = captured3 as d1.p_2
            val drawScope = p1 as w0.d_2
            // Nothing is drawn at all while textState.d() returns null, not even the text.
            val layoutProxy = textState.d() ?: return Unit
            val canvas = drawScope.c0().b()
            val selectionRange = (textState.A.value as N_2).a
            val otherRange = (textState.B.value as N_2).a
            val layoutResult = layoutProxy.a
            val paragraph = layoutResult.b
            val layoutInput = layoutResult.a_4
            val paint = textState.y
            val highlightColor = textState.z
            // At most one highlight is drawn per call, chosen in priority order. First comes
            // textState.A's range with highlightColor, then textState.B's range with a faded text
            // color, then the value's own range b with highlightColor. A range for which N_2.c is
            // true is skipped in favour of the next one.
            if (!N_2.c(selectionRange)) {
                paint.r(highlightColor)
                // Both range ends pass through offsetMapping.s before the path is built, and a
                // range whose mapped ends are equal draws no highlight.
                val start = offsetMapping.s(N_2.f(selectionRange))
                val end = offsetMapping.s(N_2.e(selectionRange))
                if (start != end) {
                    canvas.n(layoutResult.i(start, end), paint)
                }
            } else if (!N_2.c(otherRange)) {
                val styleColor = layoutInput.b.b()
                var color: u0.s_2? = u0.s_2(styleColor)
                // A style color of 16L takes the same path as a missing color and falls back to
                // u0.s_2.b. The paint then gets that color with u0.s_2.d of it multiplied by 0.2f,
                // so a value of 1.0 becomes 0.2.
                if (styleColor == 16L) {
                    color = null
                }
                val baseColor = color?.a ?: u0.s_2.b
                paint.r(u0.s_2.b(baseColor, u0.s_2.d(baseColor) * 0.2f))
                val start = offsetMapping.s(N_2.f(otherRange))
                val end = offsetMapping.s(N_2.e(otherRange))
                if (start != end) {
                    canvas.n(layoutResult.i(start, end), paint)
                }
            } else if (!N_2.c(value.b)) {
                paint.r(highlightColor)
                val range = value.b
                val start = offsetMapping.s(N_2.f(range))
                val end = offsetMapping.s(N_2.e(range))
                if (start != end) {
                    canvas.n(layoutResult.i(start, end), paint)
                }
            }
            // Clipping happens only when layoutResult.d() is true and layoutInput.f is not 3.
            // canvas.c() runs before the clip, and canvas.o() runs in the finally block under the
            // same flag, so the pair stays balanced even if text drawing throws.
            val clip = layoutResult.d() && layoutInput.f != 3
            if (clip) {
                val size = layoutResult.c
                // The layout size packs an integer width in the high 32 bits and an integer height
                // in the low 32 bits. Each half is converted to a float and its raw bits are
                // repacked into the same half. Example: width 100 and height 40 become the bits of
                // 100f high and 40f low.
                val bounds = a5.f.d(
                    0L,
                    (((size shr 32).toInt().toFloat().toRawBits().toLong()) shl 32) or
                        ((size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL),
                )
                canvas.c()
                u0.q_2.p(canvas, bounds)
            }
            val spanStyle = layoutInput.b.a
            val decoration = spanStyle.m ?: j1.l_2.b
            val foreground = spanStyle.a
            val shadow = spanStyle.n ?: u0.N_2.d
            val drawStyle = spanStyle.p ?: w0.g_2.a
            // A brush from foreground.c() takes the first call, with foreground.a() as its float
            // argument unless the foreground equals j1.n_2.a, where 1f is used. Without a brush,
            // the color from foreground.b() is used, or u0.s_2.b in that same j1.n_2.a case.
            try {
                val brush = foreground.c()
                if (brush != null) paragraph.j(canvas, brush, if (foreground != j1.n_2.a) foreground.a() else 1f, shadow, decoration, drawStyle)
                else paragraph.i(canvas, if (foreground != j1.n_2.a) foreground.b() else u0.s_2.b, shadow, decoration, drawStyle)
            } finally {
                if (clip) canvas.o()
            }
            Unit
        }

        3 -> { // replaces the style of the range that follows a matching one
            val matchedPrevious = captured1 as Ref.BooleanRef
            val targetRange = captured2 as Y0.e_2<*>
            val replacementStyle = captured3 as Y0.F_2?
            val range = p1 as Y0.e_2<*>
            // Works across successive calls that share matchedPrevious, so only the range directly
            // after one equal to targetRange can change. That range is replaced when its item is a
            // Y0.F_2 and its b and c equal targetRange's. The replacement keeps those bounds and
            // uses replacementStyle, or a Y0.F_2 built from zeros and nulls when replacementStyle
            // is null.
            val result: Y0.e_2<*> = if (matchedPrevious.element) {
                val item = range.a
                val end = range.c
                val start = range.b
                if (item is Y0.F_2 && start == targetRange.b && end == targetRange.c) {
                    Y0.e_2(
                        replacementStyle ?: Y0.F_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535),
                        start,
                        end,
                    )
                } else range
            } else range
            // The flag is updated only after the decision, so each range is judged by the one
            // before it. The comparison uses ==, and therefore targetRange's equals.
            matchedPrevious.element = targetRange == range
            result
        }

        4 -> { // applies edit commands and forwards the new value
            val processor = captured1 as j3.e_2
            val onValueChange = captured2 as (d1.w_2) -> Unit
            val sessionRef = captured3 as Ref.ObjectRef<*>
            val commands = p1 as List<*>
            val session = sessionRef.element as input.commands.C_2?
            val newValue = processor.a(commands)
            session?.a(null, newValue)
            onValueChange(newValue)
            Unit
        }

        5 -> { // runs a key command by its ordinal
            val command = captured1 as Y_2
            val keyInput = captured2 as s0_2
            val handled = captured3 as Ref.BooleanRef
            val selection = p1 as m0_2
            // Dispatches on the command's ordinal. Ordinals 12 and 48 do nothing, and any ordinal
            // without a case throws NoWhenBranchMatchedException. Ordinals 27 to 42 each repeat a
            // move used by an earlier ordinal and then always call selection.p(), even when the
            // move itself was skipped.
            when (command.ordinal) {
                // Clears selection.e.a, and with non-empty text calls selection.i() when
                // N_2.c(selection.f) holds. Otherwise it passes one offset twice to q: N_2.f of
                // the range when selection.f() is true, N_2.e when it is false. Ordinal 1 mirrors
                // this with m() and swaps the two offsets.
                0 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (N_2.c(selection.f)) selection.i() else if (selection.f()) {
                            val start = N_2.f(selection.f)
                            selection.q(start, start)
                        } else {
                            val end = N_2.e(selection.f)
                            selection.q(end, end)
                        }
                    }
                }

                1 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (N_2.c(selection.f)) selection.m() else if (selection.f()) {
                            val end = N_2.e(selection.f)
                            selection.q(end, end)
                        } else {
                            val start = N_2.f(selection.f)
                            selection.q(start, start)
                        }
                    }
                }

                // With non-empty text, selection.f() decides whether the offset comes from d() or
                // e(); ordinal 3 swaps the two. A null offset leaves the selection untouched, and
                // a non-null one is truncated with toInt before being passed twice to q.
                2 -> {
                    val cache = selection.e
                    cache.a = null
                    val annotated = selection.g
                    val text = annotated.b
                    val currentText = annotated.b
                    if (text.length <= 0) Unit
                    else if (selection.f()) {
                        cache.a = null
                        if (currentText.length > 0) {
                            val offset = selection.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                selection.q(position, position)
                            }
                        }
                    } else {
                        cache.a = null
                        if (currentText.length > 0) {
                            val offset = selection.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                selection.q(position, position)
                            }
                        }
                    }
                }

                3 -> {
                    val cache = selection.e
                    cache.a = null
                    val annotated = selection.g
                    val text = annotated.b
                    val currentText = annotated.b
                    if (text.length <= 0) Unit
                    else if (selection.f()) {
                        cache.a = null
                        if (currentText.length > 0) {
                            val offset = selection.e()
                            if (offset != null) {
                                val position = offset.toInt()
                                selection.q(position, position)
                            }
                        }
                    } else {
                        cache.a = null
                        if (currentText.length > 0) {
                            val offset = selection.d()
                            if (offset != null) {
                                val position = offset.toInt()
                                selection.q(position, position)
                            }
                        }
                    }
                }

                // Ordinals 4 to 7 each call one selection method, with no cache clear or text
                // check. Ordinals 8 and 9 clear the cache and, for non-empty text, pick between
                // o() and n() by selection.f(), in opposite ways.
                4 -> selection.j()
                5 -> selection.l()
                6 -> selection.o()
                7 -> selection.n()
                8 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (selection.f()) selection.o() else selection.n()
                    }
                }

                9 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (selection.f()) selection.n() else selection.o()
                    }
                }

                // Ordinals 10 and 11 ask g with selection.c and -1 or 1, and 13 and 14 ask h with
                // selection.i and -1 or 1. Each needs non-empty text and a non-null layout object.
                // Unlike most cases, none of them clears selection.e.a.
                10 -> {
                    if (selection.g.b.length > 0) {
                        val layoutResult = selection.c
                        if (layoutResult != null) {
                            val position = selection.g(layoutResult, -1)
                            selection.q(position, position)
                        }
                    }
                }

                11 -> {
                    if (selection.g.b.length > 0) {
                        val layoutResult = selection.c
                        if (layoutResult != null) {
                            val position = selection.g(layoutResult, 1)
                            selection.q(position, position)
                        }
                    }
                }

                12, 48 -> Unit
                13 -> {
                    if (selection.g.b.length > 0) {
                        val layoutProxy = selection.i
                        if (layoutProxy != null) {
                            val position = selection.h(layoutProxy, -1)
                            selection.q(position, position)
                        }
                    }
                }

                14 -> {
                    if (selection.g.b.length > 0) {
                        val layoutProxy = selection.i
                        if (layoutProxy != null) {
                            val position = selection.h(layoutProxy, 1)
                            selection.q(position, position)
                        }
                    }
                }

                // Ordinals 15 and 16 pass 0 or the text length twice to q. Ordinal 26 passes 0 and
                // the length as its two different arguments. All three act only on non-empty text.
                15 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) selection.q(0, 0)
                }

                16 -> {
                    selection.e.a = null
                    val annotated = selection.g
                    if (annotated.b.length > 0) {
                        val length = annotated.b.length
                        selection.q(length, length)
                    }
                }

                // Ordinals 17 to 19 act only on keyInput.b. Ordinals 20 to 25 ask selection.a for
                // commands built from B.s0_2 with 18 to 23 and forward them to keyInput.a only
                // when the result is not null.
                17 -> keyInput.b.d(false)
                18 -> keyInput.b.p()
                19 -> keyInput.b.f()
                20 -> {
                    val commands = selection.a(B.s0_2(18))
                    if (commands != null) keyInput.a(commands)
                }

                21 -> {
                    val commands = selection.a(B.s0_2(19))
                    if (commands != null) keyInput.a(commands)
                }

                22 -> {
                    val commands = selection.a(B.s0_2(20))
                    if (commands != null) keyInput.a(commands)
                }

                23 -> {
                    val commands = selection.a(B.s0_2(21))
                    if (commands != null) keyInput.a(commands)
                }

                24 -> {
                    val commands = selection.a(B.s0_2(22))
                    if (commands != null) keyInput.a(commands)
                }

                25 -> {
                    val commands = selection.a(B.s0_2(23))
                    if (commands != null) keyInput.a(commands)
                }

                26 -> {
                    selection.e.a = null
                    val annotated = selection.g
                    if (annotated.b.length > 0) selection.q(0, annotated.b.length)
                }

                27 -> {
                    // Unlike ordinals 0 and 1, ordinals 27 and 28 call i() or m() directly, with
                    // no cache clear or text check, before p().
                    selection.i()
                    selection.p()
                }

                28 -> {
                    selection.m()
                    selection.p()
                }

                29 -> {
                    if (selection.g.b.length > 0) {
                        val layoutResult = selection.c
                        if (layoutResult != null) {
                            val position = selection.g(layoutResult, -1)
                            selection.q(position, position)
                        }
                    }
                    selection.p()
                }

                30 -> {
                    if (selection.g.b.length > 0) {
                        val layoutResult = selection.c
                        if (layoutResult != null) {
                            val position = selection.g(layoutResult, 1)
                            selection.q(position, position)
                        }
                    }
                    selection.p()
                }

                31 -> {
                    if (selection.g.b.length > 0) {
                        val layoutProxy = selection.i
                        if (layoutProxy != null) {
                            val position = selection.h(layoutProxy, -1)
                            selection.q(position, position)
                        }
                    }
                    selection.p()
                }

                32 -> {
                    if (selection.g.b.length > 0) {
                        val layoutProxy = selection.i
                        if (layoutProxy != null) {
                            val position = selection.h(layoutProxy, 1)
                            selection.q(position, position)
                        }
                    }
                    selection.p()
                }

                33 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) selection.q(0, 0)
                    selection.p()
                }

                34 -> {
                    selection.e.a = null
                    val annotated = selection.g
                    if (annotated.b.length > 0) {
                        val length = annotated.b.length
                        selection.q(length, length)
                    }
                    selection.p()
                }

                35 -> {
                    val cache = selection.e
                    cache.a = null
                    val annotated = selection.g
                    val text = annotated.b
                    val currentText = annotated.b
                    if (text.length > 0) {
                        if (selection.f()) {
                            cache.a = null
                            if (currentText.length > 0) {
                                val offset = selection.e()
                                if (offset != null) {
                                    val position = offset.toInt()
                                    selection.q(position, position)
                                }
                            }
                        } else {
                            cache.a = null
                            if (currentText.length > 0) {
                                val offset = selection.d()
                                if (offset != null) {
                                    val position = offset.toInt()
                                    selection.q(position, position)
                                }
                            }
                        }
                    }
                    selection.p()
                }

                36 -> {
                    val cache = selection.e
                    cache.a = null
                    val annotated = selection.g
                    val text = annotated.b
                    val currentText = annotated.b
                    if (text.length > 0) {
                        if (selection.f()) {
                            cache.a = null
                            if (currentText.length > 0) {
                                val offset = selection.d()
                                if (offset != null) {
                                    val position = offset.toInt()
                                    selection.q(position, position)
                                }
                            }
                        } else {
                            cache.a = null
                            if (currentText.length > 0) {
                                val offset = selection.e()
                                if (offset != null) {
                                    val position = offset.toInt()
                                    selection.q(position, position)
                                }
                            }
                        }
                    }
                    selection.p()
                }

                37 -> {
                    selection.j()
                    selection.p()
                }

                38 -> {
                    selection.l()
                    selection.p()
                }

                39 -> {
                    selection.o()
                    selection.p()
                }

                40 -> {
                    selection.n()
                    selection.p()
                }

                41 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (selection.f()) selection.o() else selection.n()
                    }
                    selection.p()
                }

                42 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        if (selection.f()) selection.n() else selection.o()
                    }
                    selection.p()
                }

                // Takes the low 32 bits of selection.f as an Int and passes it twice to q.
                // Example: a packed value of (5 shl 32) or 9 gives 9.
                43 -> {
                    selection.e.a = null
                    if (selection.g.b.length > 0) {
                        val range = selection.f
                        val end = (range and 0xffffffffL).toInt()
                        selection.q(end, end)
                    }
                }

                44 -> {
                    // When keyInput.e is false, a newline edit is sent as a one-item command list.
                    // Otherwise handled takes the Boolean returned for keyInput.l, so the caller
                    // learns whether the key was used.
                    if (!keyInput.e) keyInput.a(listOf(d1.a_2("\n", 1)))
                    else {
                        val layoutHolder = keyInput.a.x
                        val imeAction = keyInput.l
                        handled.element = layoutHolder.b.r.t(imeAction)
                    }
                }

                45 -> {
                    // Same split for a tab: with keyInput.e true no tab is inserted and the key is
                    // reported as unhandled.
                    if (!keyInput.e) keyInput.a(listOf(d1.a_2("\t", 1)))
                    else handled.element = false
                }

                46 -> { // undo
                    val undoManager = keyInput.h
                    // First pushes d1.w_2.a(selection.h, selection.g, selection.f, 4), then pops
                    // from manager.a, whose nodes reach older ones through b and hold a d1.w_2 in
                    // c. Undo needs both a current node and an older one. The current value moves
                    // onto chain b, manager.c drops by its text length, and the older value goes
                    // to keyInput.k. Example: c 12 with current text length 5 gives 7.
                    if (undoManager != null) {
                        undoManager.a(d1.w_2.a(selection.h, selection.g, selection.f, 4))
                    }
                    val manager = keyInput.h
                    if (manager != null) {
                        val current = manager.a
                        var restored: d1.w_2? = null
                        val previous = current?.b as R.k?
                        if (current == null || previous == null) Unit else {
                            manager.a = previous
                            manager.c -= (current.c as d1.w_2).a.b.length
                            val undone = current.c as d1.w_2
                            val redoStack = manager.b
                            manager.b = R.k(redoStack, 7, undone)
                            restored = previous.c as d1.w_2
                        }
                        if (restored != null) keyInput.k.invoke(restored)
                    }
                }

                47 -> { // redo
                    val manager = keyInput.h
                    if (manager != null) {
                        val next = manager.b
                        var restored: d1.w_2? = null
                        // Redo moves the head of chain b onto chain a, adds its text length to
                        // manager.c and hands its value to keyInput.k. With chain b empty nothing
                        // changes. Example: c 7 plus a redone text of length 5 gives 12, the
                        // reverse of the undo example.
                        if (next != null) {
                            manager.b = next.b as R.k?
                            val redone = next.c as d1.w_2
                            val undoStack = manager.a
                            manager.a = R.k(undoStack, 7, redone)
                            val length = manager.c
                            manager.c = redone.a.b.length + length
                            restored = next.c as d1.w_2
                        }
                        if (restored != null) keyInput.k.invoke(restored)
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }

        6 -> { // adds the text context menu entries
            val itemsHolder = captured1 as L.c_2
            val context = captured2 as Context?
            val menuState = captured3 as L.g_2
            val menu = p1 as w.d_2
            val items = itemsHolder.a as List<*>
            val size = items.size
            var index = 0
            // Turns each item into a menu entry in list order. L.d_2 items get an icon only when
            // item.c is not 0. L.h_2 items need SDK 28 or later and a non-null context, else they
            // add nothing. L.f adds w.b_2.b straight to menu.a, and any other subtype adds
            // nothing.
            while (index < size) {
                when (val item = items[index] as L.b_2) {
                    is L.d_2 -> {
                        val label = l0_2(item, 11)
                        val icon: h0.e_2?
                        if (item.c != 0) {
                            icon = h0.e_2(-1930700965, true, N.l_2(item, 0))
                        } else {
                            icon = null
                        }
                        w.d_2.b(menu, label, icon, A4.o_2(item, 7, menuState), 6)
                    }

                    is L.h_2 -> {
                        if (Build.VERSION.SDK_INT >= 28 && context != null) {
                            val actionIndex = item.c
                            val classification: TextClassification = item.b
                            // A negative index makes the classification itself the entry, with its
                            // own icon when it has one. Otherwise the action at that index is
                            // used, and its icon shows for index 0 or when shouldShowIcon()
                            // returns true.
                            if (actionIndex < 0) {
                                val label = l0_2(classification, 12)
                                val icon: Drawable? = classification.icon
                                val iconContent = if (icon != null) {
                                    h0.e_2(-1123224187, true, N.l_2(icon, 1))
                                } else null
                                w.d_2.b(menu, label, iconContent, A4.o_2(context, false, classification, 8), 6)
                            } else {
                                val action: RemoteAction = classification.actions[actionIndex]
                                val isFirst = if (actionIndex == 0) 1 else 0
                                val label = l0_2(action, 13)
                                val iconContent = if (isFirst != 0 || action.shouldShowIcon()) {
                                    h0.e_2(-1261173016, true, N.l_2(action, 2))
                                } else null
                                w.d_2.b(menu, label, iconContent, b0_2(action, 13), 6)
                            }
                        }
                    }

                    is L.f -> {
                        menu.a.add(w.b_2.b)
                    }
                }
                index++
            }
            Unit
        }

        7 -> { // consumes the pointer change when the handler accepts it
            val handler = captured1 as T.n_2
            val observer = captured2 as T.z_2
            val consumed = captured3 as Ref.BooleanRef
            val change = p1 as H0.x_2
            // Only when handler.g accepts the change's c with the observer is change.a() called
            // and the shared flag set. A rejected change leaves the flag as it was, so the flag
            // collects results over many changes.
            if (handler.g(change.c, observer)) {
                change.a()
                consumed.element = true
            }
            Unit
        }

        8 -> { // adds the cut, copy, paste, select all and autofill entries
            val manager = captured1 as t0_2
            val scope = captured2 as k6.y_2
            val context = captured3 as Context
            val builder = p1 as K.a_2
            // builder.a() is called before and after filling the items. Entries appear in the
            // fixed order cut, copy, paste, select all, autofill, each only when its condition
            // holds. The wrapped actions are built for every entry, including ones that are not
            // added.
            builder.a()
            val items = builder.a
            // Cut needs N_2.c false on the selection, manager.j() true, manager.f not a d1.q_2 and
            // manager.h set. Copy drops the j() test. Paste needs j(), manager.x true and h set,
            // with no selection test.
            val canCut = if (!N_2.c(manager.n().b) && manager.j() && manager.f !is d1.q_2 && manager.h != null) 1 else 0
            val cutAction = o0_2(manager, null, 1)
            val cutLauncher = A4.o_2(scope, cutAction)
            val resources = context.resources
            val onCut = d0_2(cutLauncher, null, 1)
            if (canCut != 0) {
                val label = resources.getString(android.R.string.cut)
                items.a(L.d_2(L.e_2.a, label, android.R.attr.actionModeCutDrawable, onCut))
            }
            val canCopy = if (!N_2.c(manager.n().b) && manager.f !is d1.q_2 && manager.h != null) 1 else 0
            val copyAction = o0_2(manager, null, 2)
            val copyLauncher = A4.o_2(scope, copyAction)
            val resources1 = context.resources
            val onCopy = d0_2(copyLauncher, null, 1)
            if (canCopy != 0) {
                val label = resources1.getString(android.R.string.copy)
                items.a(L.d_2(L.e_2.b, label, android.R.attr.actionModeCopyDrawable, onCopy))
            }
            val canPaste = if (manager.j() && (manager.x.value as Boolean) && manager.h != null) 1 else 0
            val pasteAction = o0_2(manager, null, 3)
            val pasteLauncher = A4.o_2(scope, pasteAction)
            val resources2 = context.resources
            val onPaste = d0_2(pasteLauncher, null, 1)
            if (canPaste != 0) {
                val label = resources2.getString(android.R.string.paste)
                items.a(L.d_2(L.e_2.c, label, android.R.attr.actionModePasteDrawable, onPaste))
            }
            // Select all appears when N_2.d of the selection differs from the text length.
            // Example: for text of length 10, N_2.d giving 10 hides it and 4 shows it.
            val canSelectAll = if (N_2.d(manager.n().b) != manager.n().a.b.length) 1 else 0
            val selectAllEnabled = w0_2(manager, 0)
            val selectAllAction = w0_2(manager, 1)
            val resources3 = context.resources
            val onSelectAll = d0_2(selectAllAction, selectAllEnabled, 1)
            if (canSelectAll != 0) {
                val label = resources3.getString(android.R.string.selectAll)
                items.a(L.d_2(L.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, onSelectAll))
            }
            val autofill = I.m0_2.Autofill
            // Autofill needs j() true and N_2.c true on the selection, the opposite selection test
            // to cut and copy, so it never appears alongside either of them.
            val canAutofill = if (manager.j() && N_2.c(manager.n().b)) 1 else 0
            val autofillAction = w0_2(manager, 2)
            val resources4 = context.resources
            val onAutofill = d0_2(autofillAction, null, 1)
            if (canAutofill != 0) {
                val key = autofill.a
                val label = resources4.getString(autofill.b)
                val icon = autofill.c
                items.a(L.d_2(key, label, icon, onAutofill))
            }
            builder.a()
            Unit
        }

        9 -> { // launches the animation and runs the callback when it completes
            val scope = captured1 as k6.y_2
            val state = captured2 as H2_2
            val onFinished = captured3 as () -> Unit
            val target = p1 as Float
            // The coroutine launched through k6.A_2.v runs U0.c_2 for the target. S0_2 with the
            // state and the callback is passed to p on the returned object rather than run here,
            // so onFinished is tied to that launch.
            k6.A_2.v(scope, null, U0.c_2(state, target, null, 1), 3).p(S0_2(state, onFinished, 1))
            Unit
        }

        10 -> { // sets the description and, when shown, a dismiss action
            val description = captured1 as String
            val state = captured2 as V.d0_2
            val scope = captured3 as k6.y_2
            val semantics = p1 as V0.A_2
            V0.y_2.d(semantics, description)
            // The dismiss action is added only while state.c() is true; its lambda captures the
            // state, false and the scope. The description is set in every case.
            if (state.c()) {
                val dismiss = A4.o_2(state, false, scope, 17)
                semantics.a(V0.m_2.v, V0.a_2(null, dismiss))
            }
            Unit
        }

        11 -> { // cuts the label area out before drawing the content
            val labelSize = captured1 as W.f0_2
            val padding = captured2 as A0_2
            val alignment = captured3 as n0.d_2
            val scope = p1 as N0.I_2
            // The label size packs the width's float bits in the high 32 bits and the height's in
            // the low 32. With a positive width, a band around the label is passed to p0_2.f
            // before the content is drawn. Otherwise the content is drawn with no band.
            val size = (labelSize.get() as t0.e_2).a
            val labelWidth = Float.fromBits((size shr 32).toInt())
            if (labelWidth > 0f) {
                val gap = scope.Z(V1_2.a)
                val drawScope = scope.a
                val startPadding = scope.Z(padding.c(scope.layoutDirection))
                val endPadding = scope.Z(padding.a(scope.layoutDirection))
                // alignment.a places the label within the width left after both paddings, and the
                // start padding is then added back to give its position in the full width.
                val labelStart = alignment.a(
                    a6.a_2.h0(labelWidth),
                    a6.a_2.h0(Float.fromBits((drawScope.d() shr 32).toInt()) - startPadding - endPadding),
                    scope.layoutDirection,
                ) + startPadding
                // The band is centered on the label, widened by gap on each side, then clamped to
                // 0 and the draw width. Vertically it spans minus half to plus half the label
                // height, centered on y = 0. Example: labelStart 20, width 40, gap 4 and draw
                // width 300 give left 16 and right 64.
                val two = 2f
                val halfWidth = labelWidth / two
                val center = labelStart + halfWidth
                val rawLeft = center - halfWidth - gap
                val left = if (rawLeft < 0f) 0f else rawLeft
                val rawRight = center + halfWidth + gap
                val drawWidth = Float.fromBits((drawScope.d() shr 32).toInt())
                val right = if (rawRight > drawWidth) drawWidth else rawRight
                val labelHeight = Float.fromBits((size and 0xffffffffL).toInt())
                val top = -labelHeight / two
                val bottom = labelHeight / two
                val drawContext = drawScope.b
                // The value read by drawContext.h() is handed to s.a_2.o in the finally block, so
                // it is passed back even if content drawing throws.
                val previousSize = drawContext.h()
                drawContext.b().c()
                try {
                    (drawContext.b as p0_2).f(left, top, right, bottom, 0)
                    scope.b()
                } finally {
                    s.a_2.o(drawContext, previousSize)
                }
            } else {
                scope.b()
            }
            Unit
        }

        12 -> { // observes the lifecycle until disposed
            val owner = captured1 as androidx.lifecycle.u_2
            val onEvent = captured2 as Function1<*, *>
            val onDispose = captured3 as Function0<*>
            // The observer is added to owner.g() before the returned W.b_2 is built from
            // onDispose, owner and observer, so the returned object carries both the owner and
            // that observer.
            val observer = W.a_2(onEvent, 0)
            owner.g().a(observer)
            W.b_2(onDispose, owner, observer, 0)
        }

        13 -> { // launches a coroutine for the focus change
            val scope = captured2 as k6.y_2
            val state = captured1 as X_2<*>
            val hostState = captured3 as h4_2
            val focusState = p1 as s0.y_2
            // The launch is not awaited; the focus state, state and host state go into D2.f with
            // 13, and this branch returns at once.
            k6.A_2.v(scope, null, D2.f(focusState, state, hostState, null, 13), 3)
            Unit
        }

        14 -> { // sets the labelled click action
            val label = captured1 as String
            val scope = captured2 as k6.y_2
            val hostState = captured3 as h4_2
            val semantics = p1 as V0.A_2
            // The click lambda captures the scope and the host state with 21, and the label
            // travels with it in V0.a_2.
            val onClick = A4.o_2(scope, 21, hostState)
            semantics.a(V0.m_2.c, V0.a_2(label, onClick))
            Unit
        }

        15 -> applyOffset(p1)
        16 -> matchesFilter(p1)
        17 -> { // observes the lifecycle and keeps the effect result for disposal
            val owner = captured1 as androidx.lifecycle.u_2
            val effectScope = captured2 as e2.c_2
            val effects = captured3 as Function1<*, *>
            // effectResult starts empty, and the same ref goes to both e2.a_2 and W.b_2, so
            // whatever the observer puts there is reachable from the returned object.
            val effectResult = Ref.ObjectRef<Any?>()
            val observer = e2.a_2(effectScope, effectResult, effects)
            owner.g().a(observer)
            W.b_2(owner, observer, effectResult)
        }

        18 -> registerEffect(p1)
        19 -> { // picks one of the two texts by the flag
            val trueText = captured2 as String
            val falseText = captured3 as String
            val target = captured1 as X_2<Any?>
            val flag = p1 as Boolean
            target.value = if (flag) trueText else falseText
            Unit
        }

        20 -> registerKey(p1)
        21 -> createWebView(p1)
        22 -> updateSelectedIndex(p1)
        23 -> applyPreset(p1)
        24 -> onDateSelected(p1)
        25 -> cancelScrollAnimation(p1)
        else -> { // scrolls by the animated delta and stops when it is not consumed
            val lastValue = captured1 as Ref.FloatRef
            val scrollScope = captured2 as M0_2
            val lastVelocity = captured3 as Ref.FloatRef
            val animation = p1 as t.h_2
            // delta is measured from the last value seen, not from the start, and lastValue is
            // updated after scrolling so the next frame counts only new movement. Example: last 30
            // and animated value 45 give delta 15. If scrollScope.a consumes 14, the unconsumed 1
            // exceeds 0.5 and animation.a() is called.
            val delta = (animation.e.value as Number).toFloat() - lastValue.element
            val consumed = scrollScope.a(delta)
            lastValue.element = (animation.e.value as Number).toFloat()
            // Velocity is stored before the stop test, so the caller keeps the latest velocity
            // even when this frame ends the animation. Gaps of up to 0.5 are tolerated without
            // stopping.
            lastVelocity.element = (animation.b() as Number).toFloat()
            if (abs(delta - consumed) > 0.5f) animation.a()
            Unit
        }
    }
}
