/*
 * Packs many small one-argument callbacks into one class: each instance keeps two captured values,
 * and an integer selects which branch of invoke runs. The argument and both captured values are
 * cast to whatever that branch expects. The branches cover numeric extraction for report charts,
 * row collection, Recomposer shutdown, typeface resolution and caching, DisposableEffect bodies
 * that return DisposeCallback objects, lazy-list content, toggles for table columns, filters and
 * expanded rows, and drag deltas. The class keeps no mutable state of its own; each branch reads
 * and writes only what its captured values point to.
 */
package app.report

import app.chart2.DataTableViewModel
import app.datetime.UnitSettings
import app.editor.input.KeyEventHandler
import app.engagement.EngagementFilter
import app.engagement.engagementFilterOptions
import app.flow.Owner
import app.options.OptionItem
import app.report.model.ReportSummary
import app.report.screen.RowContent
import app.report.screen.RowContentType
import app.report.screen.Sample
import app.trace.AppUtils
import app.ui.callbacks.DisposeCallback
import app.ui.datatable.LocaleEntry
import app.units.UnitContext
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.font.AsyncFontListLoader
import androidx.compose.ui.text.font.DefaultFontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformTypefaces
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import com.russhwolf.settings.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException

/**
 * Function object that runs one of several behaviours, chosen by [kind];
 * [first] and [second] hold the values the behaviour works on.
 */
class LambdaSwitch(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {
    /**
     * Every branch returns a computed value, Unit, or an object the caller keeps, such as a
     * TypefaceResult or a DisposeCallback. If kind does not match the captured types, the first
     * cast throws ClassCastException. Any kind outside 0 to 28 falls through to the last branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0 applies the column's extractor to one row under the given unit context. The
            // extracted value must be a Number, and Int or Float results are widened to Double, so
            // a non-numeric extractor fails here.
            0 -> {
                val column = first as ReportColumn
                val context = second as UnitContext
                val row = p1 as DataRow
                (column.extractor.invoke(row, context) as Number).toDouble()
            }
            // Kind 1 reads the element at index p1 from the captured list and passes it to another
            // LambdaSwitch, whose result must be a Number. An index outside the list throws
            // IndexOutOfBoundsException.
            1 -> {
                ((first as LambdaSwitch).invoke((second as List<*>)[p1 as Int]) as Number).toDouble()
            }
            // Kind 2 collects rows of string cells. Each call appends one row and bumps the shared
            // counter, so after n calls the counter has grown by exactly n, even if rows already
            // held entries.
            2 -> {
                val count = first as Ref.IntRef
                val rows = second as ArrayList<Array<String>>
                val cells = p1 as Array<String>
                count.element++
                rows.add(cells)
                Unit
            }
            // Kind 3 gives the same value to the composition first and then, only when a second
            // target was captured, to that target as well.
            3 -> {
                val composition = first as Z.y_2
                val modifiedValues = second as q.J_2?
                composition.A(p1)
                modifiedValues?.a(p1)
                Unit
            }
            // Kind 4 finishes a Recomposer shutdown. Both fields are written inside stateLock, so
            // a reader holding the same lock never sees ShutDown without the matching closeCause.
            4 -> {
                val recomposer = first as Recomposer
                val effectCause = second as Throwable?
                val runnerCause = p1 as Throwable?
                synchronized(recomposer.stateLock) {
                    var closeCause = effectCause
                    var suppressed = runnerCause
                    // A close cause exists only when the effect failed. The runner's failure is
                    // kept as a suppressed exception unless it is a CancellationException, which
                    // is dropped. Example: an effect IOException plus a runner
                    // IllegalStateException gives closeCause IOException with one suppressed
                    // entry. An effect of null gives closeCause null, whatever the runner threw.
                    if (closeCause != null) {
                        if (suppressed != null) {
                            if (suppressed is CancellationException) {
                                suppressed = null
                            }
                            if (suppressed != null) {
                                closeCause.addSuppressed(suppressed)
                            }
                        }
                    } else {
                        closeCause = null
                    }
                    recomposer.closeCause = closeCause
                    recomposer._state.value = Recomposer.State.ShutDown
                }
                Unit
            }
            // Kind 5 resolves a TypefaceRequest. Families that list concrete fonts go through
            // weight and style matching and the typeface cache below. Any other family is handed
            // to the platform typeface resolver at the end.
            5 -> {
                val resolver = first as FontFamilyResolverImpl
                val request = second as TypefaceRequest
                val onAsyncCompletion = p1 as (TypefaceResult.Immutable) -> Unit
                val adapter = resolver.fontListFontFamilyTypefaceAdapter
                val fontLoader = resolver.platformFontLoader
                val createDefaultTypeface = resolver.createDefaultTypeface
                var result: TypefaceResult? = null
                val fontFamily = request.fontFamily
                if (fontFamily is FontListFontFamily) {
                    val fonts = fontFamily.fonts
                    val requestedWeight = request.fontWeight
                    val requestedStyle = request.fontStyle
                    // Exact weight and style match first
                    var matched = ArrayList<Any?>(fonts.size)
                    // When several fonts share the exact weight and style, all are kept, but only
                    // the first is used later.
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as c1.a_2).b == requestedWeight && font.style == requestedStyle) {
                            matched.add(font)
                        }
                    }
                    // Fallback matching puts style before weight. Fonts of the requested style are
                    // searched when any exist, otherwise all fonts are. The weight rule then
                    // depends on where the requested weight lies relative to W400 and W500.
                    if (matched.isEmpty()) {
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if (font.style == requestedStyle) {
                                sameStyle.add(font)
                            }
                        }
                        val candidates: List<Any?> = if (!sameStyle.isEmpty()) sameStyle else fonts
                        // For requests lighter than W400, lighter tracks the closest weight below
                        // the request and heavier the closest above; an exact weight breaks out
                        // with both set to it. Example: fonts 100 and 300 with request W200 pick
                        // 100. Fonts 300 and 600 with request W200 pick 300, because nothing lies
                        // below.
                        if (requestedWeight.compareTo(FontWeight.W400) < 0) {
                            // Closest weight, preferring lighter ones
                            var lighter: FontWeight? = null
                            var heavier: FontWeight? = null
                            for (i in 0 until candidates.size) {
                                val weight = (candidates[i] as c1.a_2).b
                                val value = weight.weight
                                if (value < requestedWeight.weight) {
                                    if (lighter == null || value > lighter.weight) {
                                        lighter = weight
                                    }
                                } else {
                                    if (value <= requestedWeight.weight) {
                                        lighter = weight
                                        heavier = lighter
                                        break
                                    }
                                    if (heavier == null || value < heavier.weight) {
                                        heavier = weight
                                    }
                                }
                            }
                            if (lighter == null) {
                                lighter = heavier
                            }
                            // Every candidate of the chosen weight is gathered in order. A null
                            // choice, which happens only when there are no candidates, leaves
                            // matched empty.
                            matched = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val font = candidates[i]
                                if ((font as c1.a_2).b == lighter) {
                                    matched.add(font)
                                }
                            }
                        } else {
                            val w500 = FontWeight.W500
                            // Requests heavier than W500 prefer the closest weight above and fall
                            // back to the closest below. Example: fonts 600 and 900 with request
                            // W800 pick 900. Fonts 400 and 600 with request W800 pick 600.
                            if (requestedWeight.compareTo(w500) > 0) {
                                // Closest weight, preferring heavier ones
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (i in 0 until candidates.size) {
                                    val weight = (candidates[i] as c1.a_2).b
                                    val value = weight.weight
                                    if (value < requestedWeight.weight) {
                                        if (lighter == null || value > lighter.weight) {
                                            lighter = weight
                                        }
                                    } else {
                                        if (value <= requestedWeight.weight) {
                                            lighter = weight
                                            heavier = lighter
                                            break
                                        }
                                        if (heavier == null || value < heavier.weight) {
                                            heavier = weight
                                        }
                                    }
                                }
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (i in 0 until candidates.size) {
                                    val font = candidates[i]
                                    if ((font as c1.a_2).b == lighter) {
                                        matched.add(font)
                                    }
                                }
                            } else {
                                // Closest weight not above W500, preferring heavier ones
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (i in 0 until candidates.size) {
                                    val weight = (candidates[i] as c1.a_2).b
                                    // Requests from W400 to W500 inclusive first consider only
                                    // weights up to W500, taking the closest at or above the
                                    // request, else the closest below. Example: fonts 300, 500 and
                                    // 700 with request W400 pick 500. Fonts 300 and 700 with
                                    // request W400 pick 300.
                                    if (weight.weight <= w500.weight) {
                                        val value = weight.weight
                                        if (value < requestedWeight.weight) {
                                            if (lighter == null || value > lighter.weight) {
                                                lighter = weight
                                            }
                                        } else {
                                            if (value <= requestedWeight.weight) {
                                                lighter = weight
                                                heavier = lighter
                                                break
                                            }
                                            if (heavier == null || value < heavier.weight) {
                                                heavier = weight
                                            }
                                        }
                                    }
                                }
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (i in 0 until candidates.size) {
                                    val font = candidates[i]
                                    if ((font as c1.a_2).b == lighter) {
                                        matched.add(font)
                                    }
                                }
                                // Empty only when no candidate weighs W500 or less; the closest
                                // weight from W500 upward is then taken. Example: fonts 600 and
                                // 800 with request W450 pick 600.
                                if (matched.isEmpty()) {
                                    // Then the closest weight from W500 up
                                    val minWeight: FontWeight? = FontWeight.W500
                                    var below: FontWeight? = null
                                    var above: FontWeight? = null
                                    for (i in 0 until candidates.size) {
                                        val weight = (candidates[i] as c1.a_2).b
                                        if (minWeight == null || weight.weight >= minWeight.weight) {
                                            val value = weight.weight
                                            if (value < requestedWeight.weight) {
                                                if (below == null || value > below.weight) {
                                                    below = weight
                                                }
                                            } else {
                                                if (value <= requestedWeight.weight) {
                                                    below = weight
                                                    above = below
                                                    break
                                                }
                                                if (above == null || value < above.weight) {
                                                    above = weight
                                                }
                                            }
                                        }
                                    }
                                    if (above != null) {
                                        below = above
                                    }
                                    matched = ArrayList(candidates.size)
                                    for (i in 0 until candidates.size) {
                                        val font = candidates[i]
                                        if ((font as c1.a_2).b == below) {
                                            matched.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cache = adapter.asyncTypefaceCache
                    val loaded: Pair<List<Font>?, Any>
                    // Only the first matched font is loaded. Matching leaves the list empty only
                    // when the family has no fonts, and that case goes straight to the default
                    // typeface.
                    if (matched.size > 0) {
                        val font = matched[0] as c1.a_2
                        var typeface: Any?
                        val cachedResult = synchronized(cache.cacheLock as k8.a_2) {
                            // resultCache is read before permanentCache, both under cacheLock. Any
                            // non-null entry skips loading, even one whose stored value is null.
                            val key = c1.f(font)
                            var cached = (cache.resultCache as q.t_2).a(key) as c1.e_2?
                            if (cached == null) {
                                cached = (cache.permanentCache as q.I_2).g(key) as c1.e_2?
                            }
                            cached
                        }
                        if (cachedResult != null) {
                            typeface = cachedResult.a
                        } else {
                            // A loader that throws is replaced by the default typeface for this
                            // request, and that default is then stored for the font like any
                            // loaded value.
                            typeface = try {
                                if (font is c1.a_2) {
                                    val context = fontLoader.context
                                    val preloaded: c1.a_2? = if (font is c1.a_2) font else null
                                    if (preloaded != null) {
                                        // Loads at most once per font
                                        if (!preloaded.c && preloaded.d == null) {
                                            preloaded.d = preloaded.a(context)
                                        }
                                        preloaded.c = true
                                        preloaded.d
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                createDefaultTypeface.invoke(request)
                            }
                            val key = c1.f(font)
                            // A null typeface is handed to permanentCache and a non-null one to
                            // resultCache, each wrapped the same way and under the same lock that
                            // guards the lookup.
                            synchronized(cache.cacheLock as k8.a_2) {
                                if (typeface == null) {
                                    (cache.permanentCache as q.I_2).m(key, c1.e_2(null))
                                } else {
                                    (cache.resultCache as q.t_2).b(key, c1.e_2(typeface))
                                }
                            }
                        }
                        // A null typeface, whether loaded or cached, falls back to the default
                        // built from the request. That value then goes to the synthesis step with
                        // the chosen font and the requested weight and style.
                        val resolved = if (typeface == null) createDefaultTypeface.invoke(request) else typeface
                        val synthesized = a5.h_2.Z(request.fontSynthesis, resolved, font, request.fontWeight, request.fontStyle)
                        loaded = Pair(null, synthesized)
                    } else {
                        val fallback = createDefaultTypeface.invoke(request)
                        loaded = Pair(null, fallback)
                    }
                    val fontsToLoad = loaded.first
                    val initialTypeface = loaded.second
                    if (fontsToLoad == null) {
                        // The true argument marks the result cacheable; kind 6 reads this flag
                        // when the request finishes.
                        result = TypefaceResult.Immutable(initialTypeface, true)
                    } else {
                        val asyncLoader = AsyncFontListLoader(
                            fontsToLoad,
                            initialTypeface,
                            request,
                            adapter.asyncTypefaceCache,
                            onAsyncCompletion,
                            fontLoader
                        )
                        adapter.injectedContext.launch(block = D2.g_2(asyncLoader, null, 18))
                        result = TypefaceResult.Async(asyncLoader)
                    }
                }
                // Reached for families that are not font lists. A null family or DefaultFontFamily
                // gets the platform default at the requested weight and style. A GenericFontFamily
                // gets the named typeface, and any other family type ends in
                // IllegalStateException.
                if (result == null) {
                    val typefaces = resolver.platformFamilyTypefaceAdapter.platformTypefaceResolver as PlatformTypefaces
                    val family = request.fontFamily
                    val style = request.fontStyle
                    val weight = request.fontWeight
                    result = if (family != null && family !is DefaultFontFamily) {
                        if (family is GenericFontFamily) {
                            TypefaceResult.Immutable(typefaces.createNamed(family, weight, style), true)
                        } else {
                            null
                        }
                    } else {
                        TypefaceResult.Immutable(typefaces.createDefault(weight, style), true)
                    }
                    if (result == null) {
                        throw IllegalStateException("Could not load font")
                    }
                }
                result
            }
            // Kind 6 runs under the request cache's lock. It passes the request to one of two
            // resultCache calls, chosen by the cacheable flag of the final result; a cacheable
            // result is passed along with it.
            6 -> {
                val requestCache = first as TypefaceRequestCache
                val request = second as TypefaceRequest
                val finalResult = p1 as TypefaceResult
                synchronized(requestCache.lock as k8.a_2) {
                    if (finalResult.cacheable) {
                        (requestCache.resultCache as q.t_2).b(request, finalResult)
                    } else {
                        (requestCache.resultCache as q.t_2).c(request)
                    }
                }
                Unit
            }
            // Kind 7 is a DisposableEffect body. It runs its setup on entry and returns a kind 6
            // DisposeCallback over the same handler and registration, for the effect to run on
            // disposal.
            7 -> {
                val backHandler = first as e.b_2
                val registration = second as d.f
                p1 as DisposableEffectScope
                val callbacks = backHandler.a
                if (callbacks != null) {
                    K2.i_2.c(callbacks, registration.b)
                } else {
                    // When backHandler.a is null, backHandler.b must be present or the branch
                    // throws. This path wraps the registration's callback and adds the wrapper to
                    // the callback's own list before passing it on.
                    val dispatcher = backHandler.b ?: throw IllegalStateException("Unreachable")
                    val callback = registration.a
                    val cancellable = c.w_2(null, callback)
                    val wrapper = c.u_2(callback, cancellable)
                    callback.a.add(wrapper)
                    K2.i_2.c(dispatcher.b, wrapper)
                }
                DisposeCallback(backHandler, 6, registration)
            }
            // Kind 8 builds the report list: first one header item from the summary, then one item
            // per entry.
            8 -> {
                val entries = first as List<*>
                val summary = second as ReportSummary
                val scope = p1 as LazyListScope
                val header = Sample(summary, 1)
                scope.item(null, null, composableLambdaInstance(-1107588378, true, header))
                val keySelector = Owner(10)
                // The key, content-type and content lambdas all capture the same entries list, so
                // index i refers to the same entry in each. The count is read once, so the list
                // should stay unchanged for this pass.
                val count = entries.size
                val itemKey = KeyEventHandler(keySelector, 7, entries)
                val contentType = RowContentType(2, entries)
                val content = RowContent(entries, summary, 1)
                scope.items(count, itemKey, contentType, composableLambdaInstance(802480018, true, content))
                Unit
            }
            // Kind 9 starts a new coroutine in the captured scope for every value received.
            // Nothing here cancels coroutines started by earlier calls.
            9 -> {
                val scope = first as CoroutineScope
                val target = second as D.C_2
                val value = p1 as Float
                scope.launch(block = U0.c_2(target, value, null, 3))
                Unit
            }
            // Kind 10 turns a position into a fraction. The low 32 bits of offset.a are read as a
            // Float and divided by the low 32 bits of the node's y read as an Int, then clamped to
            // 0..1 before reaching the captured callback. Example: 150f over 300 gives 0.5; -20f
            // gives 0 and 450f gives 1.
            10 -> {
                val node = first as H0.B_2
                val offset = p1 as t0.b_2
                (second as Function1<Float, Any?>).invoke(
                    (Float.fromBits((offset.a and 0xffffffffL).toInt())
                            / ((node as H0.T_2).y and 0xffffffffL).toInt()).coerceIn(0.0f, 1.0f)
                )
                Unit
            }
            // Kind 11 toggles a table column's visibility.
            11 -> {
                val viewModel = first as DataTableViewModel
                val column = second as LocaleEntry
                val columnId = column.id
                val enabled = p1 as Boolean
                // Enabling removes the id; disabling adds it only if absent, so repeated toggles
                // never leave duplicate ids in hiddenColumns.
                if (enabled) {
                    viewModel.hiddenColumns.remove(columnId)
                } else if (!viewModel.hiddenColumns.contains(columnId)) {
                    viewModel.hiddenColumns.add(columnId)
                }
                // Only the two derived ids below also persist the choice in Settings, invalidate
                // the UnitSettings cache and report an analytics event. Any other derived or plain
                // column only changes hiddenColumns.
                if (column.isDerived) {
                    if (columnId == "derived:td") {
                        viewModel.showDewPoint.value = enabled
                        Settings().putBoolean("displayUnits.dataDerivedDewPoint", enabled)
                        UnitSettings.invalidateCache()
                        AppUtils.reportAnalyticsEvent(
                            "data_derived_toggle",
                            mapOf(Pair("derived", "td"), Pair("enabled", enabled))
                        )
                    } else if (columnId == "derived:ah") {
                        viewModel.showAbsoluteHumidity.value = enabled
                        Settings().putBoolean("displayUnits.dataDerivedAbsoluteHumidity", enabled)
                        UnitSettings.invalidateCache()
                        AppUtils.reportAnalyticsEvent(
                            "data_derived_toggle",
                            mapOf(Pair("derived", "ah"), Pair("enabled", enabled))
                        )
                    }
                }
                Unit
            }
            // Kind 12 selects an option by its index in the captured list. An out-of-range index
            // throws before the state changes.
            12 -> {
                val options = first as List<*>
                val option = options[p1 as Int] as OptionItem
                (second as MutableState<OptionItem>).value = option
                Unit
            }
            // Kind 13 builds the deletion message. The captured function gets the Russian and
            // English text and returns the piece to use. Example, for English: display name Weekly
            // gives Template "Weekly" deleted.
            13 -> {
                val localized = first as Function2<Any?, Any?, Any?>
                val message = second as MutableState<String>
                val displayName = p1 as String
                val prefix = localized.invoke("Шаблон «", "Template \"")
                val suffix = localized.invoke("» удалён", "\" deleted")
                message.value = prefix.toString() + displayName + suffix.toString()
                Unit
            }
            // Kind 14 is a completion handler. It removes the pending block from the handler-like
            // object whether the job ended normally or with an exception.
            14 -> {
                val dispatcher = first as l6.d_2
                val block = second as Runnable
                p1 as Throwable?
                dispatcher.c.removeCallbacks(block)
                Unit
            }
            // Kind 15 is a DisposableEffect body: it adds the animation, sets the flag to true,
            // and returns a kind 7 DisposeCallback over the same transition and animation.
            15 -> {
                val transition = first as t.G_2
                val animation = second as t.E_2
                p1 as DisposableEffectScope
                transition.a.b(animation)
                transition.b.value = true
                DisposeCallback(transition, 7, animation)
            }
            // Kind 16 launches a coroutine on entry and returns f4.v_2(1) as the effect's disposal
            // result.
            16 -> {
                val scope = first as CoroutineScope
                val transition = second as t.h0_2
                p1 as DisposableEffectScope
                scope.launch(block = U.g_2(transition, null))
                f4.v_2(1)
            }
            // Kind 17 adds the child to the transition's list on entry. The returned kind 8
            // DisposeCallback holds the same pair.
            17 -> {
                val transition = first as t.h0_2
                val child = second as t.h0_2
                p1 as DisposableEffectScope
                transition.j.add(child)
                DisposeCallback(transition, 8, child)
            }
            // Kind 18 does nothing on entry and only returns a kind 9 DisposeCallback over the
            // transition and animation.
            18 -> {
                val transition = first as t.h0_2
                val animation = second as t.d0_2
                p1 as DisposableEffectScope
                DisposeCallback(transition, 9, animation)
            }
            // Kind 19 mirrors kind 17 for animations, returning a kind 10 DisposeCallback.
            19 -> {
                val transition = first as t.h0_2
                val animation = second as t.g0_2
                p1 as DisposableEffectScope
                transition.i.add(animation)
                DisposeCallback(transition, 10, animation)
            }
            // Kind 20, like kind 23, is a completion handler that passes its request to requests.c
            // whether or not a Throwable arrived.
            20 -> {
                val requests = first as z.m_2
                val request = second as z.n_2
                p1 as Throwable?
                requests.c(request)
                Unit
            }
            // Kind 21 draws the captured path with the brush. Kind 22 does the same with the
            // outline's path and identical remaining arguments.
            21 -> {
                val path = first as u0.h_2
                val brush = second as u0.o_2
                val drawScope = p1 as N0.I_2
                drawScope.b()
                w0.d_2.f0(drawScope, path, brush, 0.0f, null, 60)
                Unit
            }
            22 -> {
                val outline = first as u0.E_2
                val brush = second as u0.o_2
                val drawScope = p1 as N0.I_2
                drawScope.b()
                w0.d_2.f0(drawScope, outline.f, brush, 0.0f, null, 60)
                Unit
            }
            23 -> {
                val requests = first as z.m_2
                val request = second as z.k
                p1 as Throwable?
                requests.c(request)
                Unit
            }
            // Kind 24 toggles one filter, picked by index from engagementFilterOptions, and hands
            // a new set to onChange; the captured set is not changed. Example: selected {A};
            // tapping A sends {}, tapping B sends {A, B}.
            24 -> {
                val onChange = first as Function1<Set<EngagementFilter>, Any?>
                val selected = second as Set<EngagementFilter>
                val index = p1 as Int
                val filter = engagementFilterOptions[index] as EngagementFilter
                onChange.invoke(if (selected.contains(filter)) selected - filter else selected + filter)
                Unit
            }
            // Kind 25 does nothing on entry and returns a kind 11 DisposeCallback over the view
            // model and listener.
            25 -> {
                val viewModel = first as DataTableViewModel
                val onChange = second as Function1<*, *>
                p1 as DisposableEffectScope
                DisposeCallback(viewModel, 11, onChange)
            }
            // Kind 26 marks the list as touched on every tap, then toggles the index in expanded.
            // Example: expanded [2]; tapping 2 gives [], tapping 5 gives [2, 5].
            26 -> {
                val expanded = first as SnapshotStateList<Int>
                val touched = second as MutableState<Boolean>
                val index = p1 as Int
                touched.value = true
                if (expanded.contains(index)) {
                    expanded.remove(index)
                } else {
                    expanded.add(index)
                }
                Unit
            }
            // Kind 27 handles a drag delta. The delta is multiplied by -1 when node.j1() is true,
            // otherwise by 1.
            27 -> {
                val node = first as x.k
                val dragScope = second as x.n_2
                val delta = (p1 as x.H_2).a
                val scaled: Long
                if (node.j1()) {
                    scaled = t0.b_2.h(delta, -1.0f)
                } else {
                    scaled = t0.b_2.h(delta, 1.0f)
                }
                // Takes the component along the node's orientation
                val axisValue = Float.fromBits(
                    (if (node.J == Orientation.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                // Only the chosen axis value, after node.I.g, reaches the drag scope; the other
                // component is dropped.
                x.n_2.b(dragScope, node.I.g(axisValue))
                Unit
            }
            // Kind 28 is a completion handler that passes its target on whether or not the job
            // failed.
            28 -> {
                val owner = first as E.m_2
                val target = second as x.t_2
                p1 as Throwable?
                owner.a.k(target)
                Unit
            }
            else -> {
                // Shared by every other kind. Like kind 27, it flips the delta when node.N is true
                // and keeps the low 32 bits for Vertical or the high 32 bits otherwise. Example:
                // with Vertical and no flip, a delta whose low half holds 12f yields 12f.
                val onDelta = first as V.q3_2
                val node = second as x.h0_2
                val delta = (p1 as x.H_2).a
                val scaled: Long
                if (node.N) {
                    scaled = t0.b_2.h(delta, -1.0f)
                } else {
                    scaled = t0.b_2.h(delta, 1.0f)
                }
                val orientation = node.J
                val axisValue = Float.fromBits(
                    (if (orientation == Orientation.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                // onDelta.a chooses the receiver: 0 sends the raw axis value to the captured
                // V.r3_2, and any other value sends target.h of it to W.r_2.a.
                when (onDelta.a) {
                    0 -> (onDelta.b as V.r3_2).b(axisValue)
                    else -> {
                        val target = onDelta.b as Q4.h_2
                        W.r_2.a(target.o as W.r_2, target.h(axisValue))
                    }
                }
                Unit
            }
        }
    }
}
