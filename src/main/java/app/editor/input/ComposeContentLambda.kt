/*
 * Runs one of six composable or layout bodies chosen by caseIndex, casting the stored firstArg and
 * secondArg and the three invoke arguments to whatever that body needs. The bodies build a scroll
 * modifier from remembered callback, handler and zoom objects; lay out two weighted dialog
 * buttons; measure and place a single child; build a row with a weighted column showing an
 * optional hint above content; draw a styled text; and show a settings item. Composable bodies
 * first check the incoming Int bits through composer.skipping and skip to the group end when it
 * returns false. Remembered slots are read in a fixed order, so their sequence inside each body
 * must stay stable.
 */
package app.editor.input

import app.channels.preview.StateSetter
import app.chart2.StringKey
import app.chart2.StringResources
import app.checks.ContractChecks
import app.core2.SettingsItem
import app.core2.UiHelpers
import app.compose.node.ComposeNodeCompanion
import app.core2.Alignment
import app.core2.Box
import app.core2.Modifier
import app.core2.ModifierCompanion
import app.dialogs.Buttons
import app.graphics.Colors
import app.report.screen.AccountInfo
import app.interaction.Interaction
import app.layout.Measurable
import app.layout.MeasureScope
import app.platform.LocalLayoutDirection
import app.dialogs.Composer
import app.dialogs.ComposerEmpty
import app.runtime.IntValueState
import app.dialogs.MutableState
import app.dialogs.ReadableState
import app.dialogs.StateFactory
import app.scroll.DeltaScrollHandler
import app.scroll.Orientation
import app.scroll.ScrollHandler
import app.scroll.Scrolling
import app.session.SessionSummary
import app.theme.ColorScheme
import app.trace.HashCombiner
import app.ui.callbacks.Arrangement
import app.ui.callbacks.BoxFactory
import app.ui.callbacks.BoxLayout
import app.ui.callbacks.BoxLayoutFactory
import app.ui.callbacks.ColumnScope
import app.ui.callbacks.DialogButtonScope
import app.ui.callbacks.IndexedCallback
import app.ui.callbacks.IndexedPlacement
import app.ui.callbacks.SizeModifiers
import app.ui.callbacks.WeightModifier
import app.ui2.AppTypography
import app.ui2.Dimensions
import app.ui2.LocalTypography
import app.ui2.TextComposable
import app.units.Constraints
import app.units.ConstraintsKt
import app.units.LayoutDirection

// Several composable lambdas merged into one class; caseIndex selects the body.
class ComposeContentLambda(
    val firstArg: Any?,
    val flag: Boolean,
    val secondArg: Any?,
    val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes caseIndex at 3, so this form always builds the hint-and-content body, with the two
     * strings becoming label and hint.
     */
    constructor(firstArg: String, secondArg: String, flag: Boolean) : this(firstArg, flag, secondArg, 3)

    /**
     * Takes the same four values with flag first and forwards them unchanged; only the argument
     * order differs from the primary constructor.
     */
    constructor(flag: Boolean, firstArg: Any?, secondArg: Any?, caseIndex: Int) : this(firstArg, flag, secondArg, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        var intValue: Int
        when (caseIndex) {
            0 -> {
                val templateInfo = firstArg as TemplateInfo
                val state = templateInfo.orientation
                val modifiers = secondArg as Interaction
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                // The group opened here is closed just before returning, and the three remembered
                // slots below are read in a fixed order inside it; reordering them would hand each
                // lookup another body's stored value.
                composer.startReplaceableGroup(-2137546592)
                val isRtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl
                // True unless the orientation is horizontal and the direction is right-to-left;
                // e.g. Horizontal in RTL gives false, Horizontal in LTR gives true.
                val vertical = (state.value as Orientation) == Orientation.Vertical || !isRtl

                // The callback is rebuilt only when templateInfo changes, then wrapped as state so
                // the handler below always reads the latest one.
                val changed = composer.changed(templateInfo)
                var callback = composer.rememberedValue()
                if (changed || callback == ComposerEmpty.Empty) {
                    callback = IndexedCallback(templateInfo, 8)
                    composer.updateRememberedValue(callback)
                }
                val updatedCallback = StateFactory.collectAsState(callback as Function1<*, *>, composer)

                var stateSetter0 = composer.rememberedValue()
                // Created once and never keyed, because it reaches the callback through the
                // collected state instead of capturing it directly.
                if (stateSetter0 == ComposerEmpty.Empty) {
                    val scrollHandler = DeltaScrollHandler(StateSetter(updatedCallback, 26))
                    composer.updateRememberedValue(scrollHandler)
                    stateSetter0 = scrollHandler
                }
                val handler = stateSetter0 as ScrollHandler

                val changed2 = composer.changed(handler) or composer.changed(templateInfo)
                var zoom = composer.rememberedValue()
                // The zoom object is replaced whenever either the handler or templateInfo changes,
                // so it never holds a stale pair.
                if (changed2 || zoom == ComposerEmpty.Empty) {
                    zoom = ZoomState(handler, templateInfo)
                    composer.updateRememberedValue(zoom)
                }
                val result = Scrolling.scrollModifier(
                    zoom as ZoomState,
                    state.value as Orientation,
                    flag && templateInfo.maximum.floatValue() != 0f,
                    vertical,
                    modifiers
                )
                composer.endReplaceableGroup(false)
                return result
            }
            1 -> {
                val confirmLabel = firstArg as Function0<*>
                val cancelLabel = secondArg as Function0<*>
                val scope = p1 as DialogButtonScope
                val composer = p2 as Composer
                intValue = p3 as Int
                // When bits 1 and 2 are both clear, the scope's change state is added: 4 if it
                // changed, 2 if not. E.g. p3 = 0 with an unchanged scope becomes 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (!composer.changed(scope)) 2 else 4
                }
                // Continuing the example, 2 and 0x13 is 2, not 18, so the second argument is true;
                // an incoming 0x12 gives 18 and false.
                if (composer.skipping(intValue and 1, (intValue and 0x13) != 18)) {
                    val stopLabel = StringResources.get(StringKey.DEVICE_STATUS_CHANGE_CONTINUE_RECORDING, arrayOf<Any>(), composer)
                    val fillModifier = ModifierCompanion
                    // Weights 0.42 and 0.58 sum to 1, so the two buttons share the available space
                    // in that ratio.
                    val modifier = scope.weight(fillModifier, 0.42f)
                    // The firstArg lambda goes to the action button and the secondArg lambda to
                    // the secondary one; flag is passed only to the action button.
                    Buttons.ActionButton(stopLabel, confirmLabel, flag, modifier, false, null, composer, 0)
                    Buttons.SecondaryButton(StringResources.get(StringKey.DEVICE_STATUS_CHANGE_STOP_AND_SAVE, arrayOf<Any>(), composer), cancelLabel, scope.weight(fillModifier, 0.58f), false, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val density = firstArg as IntValueState
                val density2 = secondArg as IntValueState
                val measure = p1 as MeasureScope
                val constraints = p2 as Measurable
                val cons = p3 as Constraints
                val packedConstraints = cons.value
                val spacing = Dimensions.spacing
                // Both IntValueState values are run through the incoming constraints to get the
                // width and height used for measuring.
                val constrainedWidth = ConstraintsKt.constrainWidth(density.intValue(), packedConstraints)
                val packed = cons.value
                val constrainedHeight = ConstraintsKt.constrainHeight(density2.intValue(), packed)
                // With flag set, both bounds are the constrained width. Otherwise they come from
                // the incoming minWidth and maxWidth.
                val firstBound = if (flag) constrainedWidth else Constraints.minWidth(packed)
                val secondBound = if (!flag) Constraints.maxWidth(packed) else constrainedWidth
                // E.g. flag false with minWidth 0 and maxWidth 400 passes bounds 0 and 400; with
                // flag set both bounds equal the constrained width. The height arguments are 0 and
                // the constrained height.
                val placeable = constraints.measure(Constraints.fixed(cons.value, firstBound, secondBound, 0, constrainedHeight, 4))
                val width = placeable.width
                val height = placeable.height
                val block = IndexedPlacement(placeable, 10)
                // The layout takes exactly the measured child's size and places it through
                // IndexedPlacement.
                return measure.layout(width, height, emptyMap(), block)
            }
            3 -> {
                val label = firstArg as String
                val hint = secondArg as String
                val content = p1 as Function2<Composer, Int, Unit>
                val composer = p2 as Composer
                intValue = p3 as Int
                if ((intValue and 6) == 0) {
                    // Same change-bit rule as case 1, but keyed on the content lambda's instance
                    // instead of a scope.
                    intValue = intValue or if (!composer.changedInstance(content)) 2 else 4
                }
                if (composer.skipping(intValue and 1, (intValue and 0x13) != 18)) {
                    // Builds a full-width row node, then a column child inside it that holds the
                    // hint and the content.
                    val baseModifier = BoxLayout.fillMaxWidth(SizeModifiers.fillWidth, 10, 0f, 2)
                    val centerVertically = Alignment.CenterVertically
                    val policy = BoxLayoutFactory.rowPolicy(Arrangement.Start, centerVertically, composer, 48)
                    val hashCode = composer.compositionId.hashCode()
                    val scope = composer.currentScope()
                    val modifier = Box.apply(composer, baseModifier)
                    val factory = ComposeNodeCompanion.Constructor
                    composer.skipCompose()
                    // A node is created only while inserting; otherwise the existing one is
                    // reused. The setters below then update it in a fixed order: measure policy,
                    // scope, hash, apply block, modifier.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateFactory.set(ComposeNodeCompanion.SetMeasurePolicy, composer, policy)
                    StateFactory.set(ComposeNodeCompanion.SetScope, composer, scope)
                    StateFactory.setKeyHash(composer, hashCode, ComposeNodeCompanion.SetHash)
                    StateFactory.applyBlock(ComposeNodeCompanion.ApplyBlock, composer)
                    StateFactory.set(ComposeNodeCompanion.SetModifier, composer, modifier)
                    if (!(1f > 0.0)) {
                        ContractChecks.fail("invalid weight; must be greater than zero")
                    }
                    // The column child gets weight 1f within the row.
                    val fillWeight = WeightModifier(1f, true)
                    val childPolicy = BoxFactory.column(Alignment.Start, false)
                    val childHash = composer.compositionId.hashCode()
                    val childScope = composer.currentScope()
                    val weightedModifier = Box.apply(composer, fillWeight)
                    composer.skipCompose()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    StateFactory.set(ComposeNodeCompanion.SetMeasurePolicy, composer, childPolicy)
                    StateFactory.set(ComposeNodeCompanion.SetScope, composer, childScope)
                    HashCombiner.combine(childHash, composer, ComposeNodeCompanion.SetHash, composer, ComposeNodeCompanion.ApplyBlock)
                    StateFactory.set(ComposeNodeCompanion.SetModifier, composer, weightedModifier)
                    // The hint is shown only while the field is empty.
                    if (label.length == 0 && hint.length > 0) {
                        // E.g. an empty label with a non-empty hint draws the hint at 0.55 alpha
                        // of the flag-selected scheme color, with sizes 10 and 14 converted to
                        // pixels; any other combination draws nothing here.
                        composer.startReplaceableGroup(2078509724)
                        val size10 = UiHelpers.textSizeToPx(10)
                        val size14 = UiHelpers.textSizeToPx(14)
                        TextComposable.invoke(hint, null, Colors.alpha(ColorScheme.of(flag), 0.55f), size10, null, null, 0L, null, null, size14, 2, false, 1, 0, null, composer, 24576, 25008, 239594)
                        composer.endReplaceableGroup(false)
                    } else {
                        // An empty group keeps the group structure the same shape in both
                        // branches.
                        composer.startReplaceableGroup(2078859249)
                        composer.endReplaceableGroup(false)
                    }
                    // Only the bits under mask 0xe are passed on to the content.
                    content.invoke(composer, 0xe and intValue)
                    // The two true calls close the column and then the row groups opened above;
                    // the empty group between them keeps that sequence fixed.
                    composer.endReplaceableGroup(true)
                    composer.startReplaceableGroup(-738056382)
                    composer.endReplaceableGroup(false)
                    composer.endReplaceableGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val stats = firstArg as AccountInfo
                val text = secondArg as String
                val scope = p1 as DialogButtonScope
                val composer = p2 as Composer
                intValue = p3 as Int
                // The mask here is 0x11 against 16, and no change bits are added first.
                if (composer.skipping(intValue and 1, (intValue and 0x11) != 16)) {
                    val textStyle = (composer.consume(LocalTypography) as AppTypography).textStyle
                    // Color follows flag: highlightColor when set, textColor otherwise; the style
                    // comes from the current typography.
                    TextComposable.invoke(text, null, if (flag) stats.highlightColor else stats.textColor, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, textStyle, composer, 0, 24960, 110586)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val summary = firstArg as SessionSummary
                val state: ReadableState = secondArg as MutableState
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                intValue = p3 as Int
                if (composer.skipping(intValue and 1, (intValue and 0x11) != 16)) {
                    val value = state.value as List<*>
                    // An empty state list falls back to summary.sessions; e.g. an empty list shows
                    // the sessions, while a one-item list shows just that item.
                    SettingsItem.invoke(summary, if (value.isEmpty()) summary.sessions else value, flag, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
