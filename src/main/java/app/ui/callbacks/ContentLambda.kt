/*
 * A single Function1 class whose kind field picks one of thirty behaviours. The behaviours cover
 * placing children, drawing, graphics-layer setup, semantics, menus, selection, accessibility
 * listeners and chart lookups. The two captured values, first and second, are cast to whatever
 * that kind expects, and the call's argument supplies the per-call scope or value. Some kinds
 * return a DisposeAction or a wrapper instead of Unit. Kind 27 builds a new ContentLambda of kind
 * 28, which then runs on each draw.
 */
package app.ui.callbacks

import android.content.Context
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import app.adapters.ListenerAdapters
import app.chart.AxisPair
import app.chart.ChartMath
import app.report.DataRow
import app.collection.KeyedCollection
import app.coroutines.StartMode
import app.coroutines.TaskLauncher
import app.coroutines.TaskScope
import app.items.ListItem
import app.ranges.RangeMath
import app.runtime.FloatState
import app.runtime.StateObserver
import app.runtime.ValueState
import app.tasks.PaneTask
import app.text.AnnotatedRange
import app.text.AnnotatedString
import app.text.LinkAnnotation
import app.text.SpanStyle
import app.text.TextLayoutResult
import app.textmatch.RegexMatch
import app.ui.accessibility.AccessibilityCompat
import app.ui.accessibility.AccessibilityStateObserver
import app.ui.accessibility.AnchorState
import app.ui.animatable.Animatable
import app.ui.animation.AnimationHandle
import app.ui.contextmenu.MenuItem
import app.ui.contextmenu.MenuItemKind
import app.ui.draw.CacheDrawScope
import app.ui.drawing.ContentDrawScope
import app.ui.drawscope.DrawScope
import app.ui.effects.DisposableWrapper
import app.ui.effects.KeyRegistry
import app.ui.effects.PointerSession
import app.ui.effects.SessionSignals
import app.ui.graphics.Brush
import app.ui.graphics.GraphicsLayerScope
import app.ui.graphics.Outline
import app.ui.graphics.Path
import app.ui.graphics.Shape
import app.ui.handlers.ClipboardTask
import app.ui.hover.HoverListener
import app.ui.hover.HoverState
import app.ui.lambdas.LinkStyleLambda
import app.ui.layout.Placeable
import app.ui.layout.PlacementScope
import app.ui.menu.MenuBuilder
import app.ui.platform.ClipboardAccess
import app.ui.platform.TooltipAnchor
import app.ui.selection.ManagerAction
import app.ui.selection.MenuCallback
import app.ui.selection.SelectableInfo
import app.ui.selection.Selection
import app.ui.selection.SelectionManager
import app.ui.selection.SelectionMath
import app.ui.semantics.AccessibilityAction
import app.ui.semantics.SemanticsActions
import app.ui.semantics.SemanticsReceiver
import app.ui.semantics.SemanticsSetup
import app.ui.state.SaveableRegistry
import app.ui.state.SaveableStateHolder
import app.ui.textfield.DrawCacheScope
import app.ui.textfield.PathClip
import app.ui.textfield.PlaceholderHost
import app.ui.textfield.Placeholders
import app.ui.textfield.TextContextMenuItem
import app.ui.textfield.TextFieldConfig
import app.ui.textfield.TextFieldState
import app.ui.textfield.TextSelectionHighlighter
import app.ui.textinput.TextFieldValue
import app.ui.tooltip.TooltipDismissAction
import app.ui.unit.IntOffset
import app.ui.wrappers.DrawLambda
import app.ui2.ColorSource
import app.ui2.PaneState
import app.ui2.ScaleMath
import app.ui2.SheetScaleState
import app.ui2.TooltipState
import app.ui2.ViewCallbackRegistration
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The kind must match the types of first and second; a mismatched pairing fails with
 * ClassCastException on the first invoke.
 */
class ContentLambda(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Takes the arguments in a different order; extra is not stored.
     */
    constructor(extra: Any?, first: Any?, second: Any?, kind: Int) : this(first, kind, second)

    /**
     * Keeps only the tooltip state and anchor, and fixes kind at 21, the semantics case.
     */
    constructor(
        flag: Boolean,
        text: String,
        secondText: String,
        thirdText: String,
        first: TooltipState,
        second: TooltipAnchor,
    ) : this(first, 21, second)

    /**
     * Each branch casts p1 to the scope or value its kind receives. Kinds with no branch of their
     * own fall to the chart lookup in else.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Places at the node's offset, mirrored in RTL when rtlAware
        0 -> {
            // Offsets are held in dp and rounded to whole pixels through the PlacementScope's
            // density before placing.
            val format = first as ExportFormat
            val placeable = second as Placeable
            (p1 as PlacementScope).run {
                if (format.rtlAware) {
                    PlacementScope.placeRelative(this, placeable, roundToPx(format.x), roundToPx(format.y))
                } else {
                    place(placeable, roundToPx(format.x), roundToPx(format.y), 0.0f)
                }
            }
            Unit
        }
        // Offset given as a packed IntOffset: x in the high 32 bits, y in the low 32 bits
        1 -> {
            val position = first as OffsetPxNode
            val placeable = second as Placeable
            (p1 as PlacementScope).run {
                // For example, a packed value of 0x0000000A00000014 places the child at x 10, y
                // 20.
                val packed = (position.offset.invoke(this) as IntOffset).packedValue
                val x = (packed shr 32).toInt()
                val y = (packed and 0xFFFFFFFFL).toInt()
                // Both paths place with a layer; the RTL-aware path mirrors x in right-to-left
                // layouts.
                if (position.rtlAware) PlacementScope.placeRelativeWithLayer(this, placeable, x, y)
                else PlacementScope.placeWithLayer(this, placeable, x, y, null, 12)
            }
            Unit
        }
        2 -> {
            val position = first as PaddingNode
            val placeable = second as Placeable
            (p1 as PlacementScope).run {
                // Only the start and top padding position the child; end and bottom are not used
                // when placing.
                if (position.rtlAware) PlacementScope.placeRelative(this, placeable, roundToPx(position.start), roundToPx(position.top))
                else place(placeable, roundToPx(position.start), roundToPx(position.top), 0.0f)
            }
            Unit
        }
        3 -> {
            val bar = first as ViewTracker
            val inner = second as View
            // Attaches the view right away and returns a DisposeAction holding the same pair.
            bar.attach(inner)
            DisposeAction(bar, 0, inner)
        }
        4 -> {
            val scope = first as TaskScope
            val pane = second as PaneState
            p1 as ListItem
            // The ListItem argument is only cast, not used; each call launches a new PaneTask for
            // the pane.
            TaskLauncher.launch(scope, null, PaneTask(pane, null, 0), 3)
            Unit
        }
        5 -> {
            val owner = first as PointerSession
            val params = second as SessionSignals
            // Cancels and clears the active input, then completes and clears any pending
            // completion. A second call finds both null and does nothing more.
            owner.activeInput?.cancel()
            owner.activeInput = null
            params.completion?.complete(Unit)
            params.completion = null
            Unit
        }
        6 -> {
            val registry = first as KeyRegistry
            // Adds the key now and returns a DisposeAction that keeps the registry and the key.
            registry.keys.add(second)
            DisposeAction(registry, 1, second)
        }
        7 -> {
            val owner = first as SaveableStateHolder
            val textView = second as SaveableRegistry
            val positions = p1 as Map<*, *>
            // Builds a KeyRegistry from the holder, the restored map passed in, and the saveable
            // registry.
            KeyRegistry(owner, positions, textView)
        }
        // Forwards the new value only when it differs from the current one
        8 -> {
            val previous = first as TextFieldValue
            val f = second as Function1<Any?, Any?>
            val which = p1 as TextFieldValue
            if (previous != which) f(which)
            Unit
        }
        9 -> {
            val owner = first as TextFieldState
            val transform = second as Brush
            val t = p1 as ContentDrawScope
            // Content is drawn first, so the rect is painted over it.
            t.drawContent()
            if (owner.cursorVisible.value as Boolean || owner.handleVisible.value as Boolean) {
                // Fills the whole draw area with the brush while either the cursor or the handle
                // is visible.
                DrawScope.drawRect(t, transform, 0L, 0L, 0.0f, null, 126)
            }
            Unit
        }
        10 -> {
            val assets = first as List<*>
            val owner = second as PlaceholderHost
            val g = p1 as PlacementScope
            // A null result places nothing.
            val local = Placeholders.resolve(assets, owner.positions as Function0<*>)
            if (local != null) {
                for (i in local.indices) {
                    val pair = local[i] as Pair<*, *>
                    val uv = pair.first as Placeable
                    val base = pair.second as Function0<*>?
                    PlacementScope.placeAtOffset(g, uv, if (base != null) (base.invoke() as IntOffset).packedValue else 0L)
                }
            }
            Unit
        }
        11 -> {
            val v = first as StateObserver
            val anim = second as AnimationHandle
            // Only wraps the observer and the animation in a DisposeAction; nothing is started
            // here.
            DisposeAction(v, 2, anim)
        }
        // Merges the link's styles for the states enabled in the flags (1, 2, 4)
        12 -> {
            val owner = first as AnnotatedRange
            val params = second as TextFieldConfig
            val flags = params.flags
            val p = p1 as DrawCacheScope
            val html = owner.item as LinkAnnotation
            val baseFrag = html.styles()
            val baseFace = baseFrag?.style
            var color: SpanStyle? = null
            var bgColor: SpanStyle? = null
            // Each state adds its style on top of the ones before it. With flags 3, the base style
            // is merged with the focused style, and the hovered style is merged over that. With no
            // flag set and no base style, primary is null.
            val textC = if ((flags.intValue() and 1) != 0) html.styles() else null
            if (textC != null) bgColor = textC.focusedStyle
            if (baseFace != null) bgColor = baseFace.merge(bgColor)
            val bgC = if ((flags.intValue() and 2) != 0) html.styles() else null
            if (bgC != null) color = bgC.hoveredStyle
            if (bgColor != null) color = bgColor.merge(color)
            var borderColor: SpanStyle? = null
            val borderC = if ((flags.intValue() and 4) != 0) html.styles() else null
            if (borderC != null) borderColor = borderC.pressedStyle
            // The pressed style goes last, so it wins over the hovered and focused values it
            // overlaps.
            val primary = if (color != null) color.merge(borderColor) else borderColor
            val marker = kotlin.jvm.internal.A_2()
            // The merged style is handed to the drawer wrapped in a LinkStyleLambda and stored as
            // the cache result.
            p.result = p.drawer.wrap(LinkStyleLambda(marker, owner, primary, 3))
            Unit
        }
        // Clips the layer to the path of the range, moved so the range starts at the origin
        13 -> {
            val owner = first as TextSelectionHighlighter
            val owner2 = second as AnnotatedRange
            val p = p1 as GraphicsLayerScope
            val box = owner.text
            val value = owner.layoutResult.value as TextLayoutResult?
            var expandedBox: Path? = null
            // The path is built only when the layout still matches the current text; a stale
            // layout leaves no clip.
            if (box == value?.layoutInput?.text) {
                val line = owner.layoutResult.value as TextLayoutResult?
                if (line != null) {
                    val layout = line.multiParagraph
                    // A null clamped range, for example one that falls outside the laid-out text,
                    // leaves no clip.
                    val range = TextSelectionHighlighter.clampRange(owner2, line)
                    if (range != null) {
                        val end = range.end
                        val start = range.start
                        expandedBox = line.getPathForRange(start, end)
                        val startBounds = line.getBoundingBox(start)
                        // end is exclusive, so the last character's box is found at end - 1.
                        val lastIndex = end - 1
                        val endBounds = line.getBoundingBox(lastIndex)
                        val paraStart = layout.getLineForOffset(start)
                        val paraEnd = layout.getLineForOffset(lastIndex)
                        // On a single line the path starts at the leftmost of the first and last
                        // boxes. Across lines it starts at x 0, because later lines begin at the
                        // left edge.
                        val left = if (paraStart == paraEnd) minOf(endBounds.left, startBounds.left) else 0f
                        val top = startBounds.top
                        // Packed (left, top) with both sign bits flipped, i.e. the negated offset
                        expandedBox.translate(
                            ((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xFFFFFFFFL)) xor
                                0x8000000080000000uL.toLong()
                        )
                    }
                }
            }
            val intermediate = if (expandedBox != null) PathClip(expandedBox) else null
            // Without a path the layer keeps its existing shape and clip.
            if (intermediate != null) {
                p.setShape(intermediate)
                p.setClip(true)
            }
            Unit
        }
        14 -> {
            val tiles = first as List<Pair<*, *>>?
            val labels = second as List<Pair<*, *>>?
            val p = p1 as PlacementScope
            // Null lists are skipped. Tiles carry fixed offsets, while labels compute theirs on
            // each placement.
            tiles?.forEach { PlacementScope.placeAtOffset(p, it.first as Placeable, (it.second as IntOffset).packedValue) }
            labels?.forEach { pair ->
                val uv = pair.first as Placeable
                val base = pair.second as Function0<*>?
                PlacementScope.placeAtOffset(p, uv, if (base != null) (base.invoke() as IntOffset).packedValue else 0L)
            }
            Unit
        }
        // Records the first match start once and the end of the latest match
        15 -> {
            val offset = first as Ref.IntRef
            val length = second as Ref.IntRef
            val m = p1 as RegexMatch
            if (offset.element == -1) {
                val start = m.matcher.start()
                val end = m.matcher.end()
                // For a match spanning 3 to 7, until gives 3..6, so the offset becomes 3.
                offset.element = RangeMath.until(start, end).first
            }
            val match = m.matcher.start()
            val end = m.matcher.end()
            // last + 1 of 3..6 is 7, so length holds the exclusive end of the latest match, not
            // its size.
            val replacementLength = RangeMath.until(match, end).last + 1
            length.element = replacementLength
            ""
        }
        16 -> {
            val builder = first as KeyedCollection
            val match = second as Selection
            val v = p1 as SelectableInfo
            // Appends the selectable's whole text, from 0 to its length, with the given selection.
            SelectionMath.appendInfo(builder, match, v, 0, v.textLayoutResult.layoutInput.text.text.length)
            Unit
        }
        17 -> {
            val scope = first as TaskScope
            val url = second as ClipboardAccess
            val text = p1 as AnnotatedString
            val start = StartMode.DEFAULT
            // Launches a ClipboardTask with the annotated text in the given scope.
            TaskLauncher.launch(scope, null, ClipboardTask(url, text, null, 14), 1)
            Unit
        }
        18 -> {
            val owner = first as SelectionManager
            val view = second as Function1<Any?, Any?>
            val state = p1 as Selection
            // The manager is updated before the callback, so the callback sees the new selection
            // already applied.
            owner.updateSelection(state)
            view(state)
            Unit
        }
        // Copy item when there is a selection; select-all item unless every text is fully selected
        19 -> {
            val owner = first as SelectionManager
            val context = second as Context
            val menu = p1 as MenuBuilder
            menu.separate()
            val items = menu.items
            val autofill = TextContextMenuItem.Autofill
            val hasCutOrCopy = owner.hasSelection()
            val onCopy = ManagerAction(owner, 5)
            val resources = context.resources
            val callback = MenuCallback(onCopy, null, 0)
            if (hasCutOrCopy) {
                items.add(
                    MenuItem(
                        MenuItemKind.copy,
                        resources.getString(android.R.string.copy),
                        android.R.attr.actionModeCopyDrawable,
                        callback
                    )
                )
            }
            val autofillAfterCopy = TextContextMenuItem.Autofill
            val sm = owner.registrar
            // The selectables are ordered using the container layout before they are checked.
            val editableSpans = sm.sort(owner.containerLayout())
            val isEntireVisible = run {
                if (editableSpans.isNotEmpty()) {
                    // Texts that are empty are skipped. The first non-empty text whose
                    // subselection is missing, or whose span length differs from the text length,
                    // ends the check with false.
                    editableSpans.forEach { span ->
                        val source = span.currentText()
                        if (source.text.isNotEmpty()) {
                            val y = sm.subselections().get(span.selectableId) as Selection?
                            if (y == null || abs(y.start.offset - y.end.offset) != source.text.length) return@run false
                        }
                    }
                }
                // An empty list counts as fully selected, so no select-all item is added.
                true
            }
            val selectAll = ManagerAction(owner, 6)
            val selectAllCallback = ManagerAction(owner, 7)
            val selectAllResources = context.resources
            val selectAllAction = MenuCallback(selectAllCallback, selectAll, 0)
            // The select-all callback pairs two manager actions, kinds 7 and 6.
            if (!isEntireVisible) {
                items.add(
                    MenuItem(
                        MenuItemKind.selectAll,
                        selectAllResources.getString(android.R.string.selectAll),
                        android.R.attr.actionModeSelectAllDrawable,
                        selectAllAction
                    )
                )
            }
            menu.separate()
            Unit
        }
        20 -> {
            val isHovered = first as HoverState
            val buttons = second as HoverListener
            val flag = p1 as Boolean
            // The hover state is set before the listener is notified, so the listener reads the
            // new value.
            isHovered.hovered.setValue(flag)
            buttons.notifyChanged()
            Unit
        }
        21 -> {
            val gap = p1 as SemanticsReceiver
            // Gives the node a role and a click action that dismisses the tooltip for this anchor.
            SemanticsSetup.applyRole(gap, 6)
            val positionProvider = TooltipDismissAction(first as TooltipState, second as TooltipAnchor)
            gap.set(SemanticsActions.onClick, AccessibilityAction(null, positionProvider))
            Unit
        }
        22 -> {
            val stub = first as View
            val bind = second as Function0<Any?>
            // Registers the callback on the view inside a DisposableWrapper, which is returned as
            // the effect's result.
            DisposableWrapper(ViewCallbackRegistration(stub, bind), 8)
        }
        // Scales the layer by the animated value and moves its pivot by the height
        23 -> {
            val v = first as SheetScaleState
            val container = second as Animatable
            val degree = p1 as GraphicsLayerScope
            val originalWidth = (v.draggable.offsetState as FloatState).floatValue()
            // The low 32 bits of the packed size hold the height as float bits. The guard below
            // stops a division by zero or by NaN.
            val aspectRatio = Float.fromBits((degree.size and 0xFFFFFFFFL).toInt())
            if (!originalWidth.isNaN() && !aspectRatio.isNaN() && aspectRatio != 0f) {
                val w = (container.value() as Number).toFloat()
                val projectedWidth = ScaleMath.scaleX(degree, w)
                degree.setScaleX(projectedWidth)
                val projectedHeight = ScaleMath.scaleY(degree, w)
                degree.setScaleY(projectedHeight)
                // The pivot stays at half the width. Its y is (offset + height) / height; an
                // offset of 100 with a height of 400 gives 1.25.
                val scale = Outline.packTransformOrigin(0.5f, (originalWidth + aspectRatio) / aspectRatio)
                degree.setTransformOrigin(scale)
            }
            Unit
        }
        24 -> {
            val startScope = first as AnchorState
            val endScope = second as AnchorInfo
            val h = p1 as AnchorInfo
            // Builds a range from the fixed start anchor and the new anchor, then publishes it
            // through the state.
            AnchorRange(endScope, h).also { startScope.range.setValue(it) }
            Unit
        }
        25 -> {
            val scale = first as ValueState
            val alpha = second as ValueState
            val rayScope = p1 as GraphicsLayerScope
            // One value scales both axes evenly, and the second sets alpha.
            rayScope.setScaleX((scale.value as Number).toFloat())
            rayScope.setScaleY((scale.value as Number).toFloat())
            rayScope.setAlpha((alpha.value as Number).toFloat())
            Unit
        }
        // On resume, reads the current accessibility state and registers the listeners
        26 -> {
            val v = first as AccessibilityStateObserver
            val a11y = second as AccessibilityManager
            val event = p1 as Lifecycle.Event
            // Every event other than ON_RESUME does nothing.
            if (event == Lifecycle.Event.ON_RESUME) {
                // Each state is filled in before its listener is added, so it holds a current
                // value even if no change event ever arrives.
                v.enabledState.setValue(a11y.isEnabled)
                a11y.addAccessibilityStateChangeListener(v)
                val touchChangeListener = v.touchListener
                if (touchChangeListener != null) {
                    touchChangeListener.enabledState.setValue(a11y.isTouchExplorationEnabled)
                    a11y.addTouchExplorationStateChangeListener(touchChangeListener)
                }
                // The services listener is registered only on API level 33 and above.
                if (Build.VERSION.SDK_INT >= 33) {
                    val recommendedTimeoutChangeListener = v.servicesListener
                    if (recommendedTimeoutChangeListener != null) {
                        recommendedTimeoutChangeListener.servicesState.setValue(AccessibilityStateObserver.servicesEnabled(a11y))
                        recommendedTimeoutChangeListener.feedbackState.setValue(AccessibilityStateObserver.feedbackEnabled(a11y))
                        AccessibilityCompat.addServicesListener(a11y, ListenerAdapters.wrap(recommendedTimeoutChangeListener))
                    }
                }
            }
            Unit
        }
        27 -> {
            val c = first as Shape
            val node = second as ColorSource
            val dp = p1 as CacheDrawScope
            // The outline is built inside the cache scope, so it is rebuilt only when the cache is
            // refreshed, for example on a size or direction change.
            val position = c.createOutline(dp.cacheParams.size(), dp.cacheParams.layoutDirection, dp)
            val callback = ContentLambda(position, 28, node)
            // Draws behind the content through a kind-28 lambda that captures the outline and the
            // color source.
            dp.onDrawBehind(DrawLambda(callback, 23))
        }
        28 -> {
            val target = first as Outline
            val node = second as ColorSource
            // The color is read at each draw, so color changes show without rebuilding the
            // outline.
            Outline.drawOutline(p1 as DrawScope, target, node.color())
            Unit
        }
        // Missing indices read as NaN; non-finite values give NaN
        else -> {
            val entries = first as List<DataRow>
            val grid = second as AxisPair
            val i = p1 as Int
            // An index past the end of entries throws.
            val primary = (entries[i].values.getOrElse(grid.xIndex) { Double.NaN } as Number).toDouble()
            val minPrimary = (entries[i].values.getOrElse(grid.yIndex) { Double.NaN } as Number).toDouble()
            // ChartMath.toPoint is called only when both values are finite.
            if (primary.isFinite() && minPrimary.isFinite()) ChartMath.toPoint(primary, minPrimary) else Double.NaN
        }
    }
}
