@file:Suppress("UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.runtime.ExperimentalComposeApi::class)

package app.report.screen

/* left out of the build: the imports of the kinds left out below (README)
import alarms.Alarm
import alarmui.AlarmIconContent
import alarmui.AlarmViews
import checks.Preconditions
import common.ScopeAction
import common.StateAction
import common.StateContent
import common.StateLambda
import common.TwoStateLambda
import data.RecordEntry
import data.RecordGroup
import devices.DeviceSingletons
import dialogs.Dialogs
import draw.DrawModifiers
import drawing.DrawCallback
import font.FontFamily
import font.FontWeight
import foundation.Backgrounds
import graphics.ColorValues
import graphics.GraphicsShapes
import hardware.Device
import helpers.InlineHelpers
import i18n.Localized
import icons.AlarmIcons
import input.KeyboardSettings
import lambdas.ComposableContent
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import app.ui.callbacks.PaddingValues
import layout.Paddings
import layout.RowPolicies
import layout.Sizes
import layout.WeightModifier
import material.Buttons
import material.ClickActions
import material.ColorScheme
import material.ColorSchemes
import material.ContainerStyle
import material.IconViews
import material.Shapes
import material.TextFields
import material.Texts
import material.Themes
import app.ui2.Typography
import material.TypographyLocal
import node.NodeSetters
import painters.Painters
import panels.OverlayContent
import prompts.PromptActions
import records.RecordDialogs
import records.RecordSingletons
import rows.RecordRows
import runtime.ComposeHelpers
import app.dialogs.Composer
import runtime.ComposerImpl
import runtime.SnapshotState
import runtime.ValueState
import semantics.ModifierTags
import settings.Mode
import shapes.ShapeSupport
import storage.Attachment
import strings.Strings
import styles.TextStyle
import support.Helpers
import tasks.TaskScope
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierMaterializer
import units.TextUnits
import util.StateCallback
*/
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.MutableState as SnapshotState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.chart2.StringResources
import app.report.screen.AccountInfo as AppColors
import app.dialogs.StateFactory as ComposeHelpers
import layout.Arrangements
import layout.ColumnPolicies
import layout.Paddings
import material.Texts
import material.TypographyLocals
import node.NodeSetters
import ui.ModifierMaterializer

import java.io.File
import java.time.Instant

/**
 * Shared composable body; [tag] selects which screen fragment is emitted.
 */
class ReportScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val tag: Int,
) : Function2<Any?, Any?, Any?> {

    /* left out of the build: the constructors of kinds 0-12, left out below (README)
    /**
     * The arguments are stored in slot order first=style, second=padding, third=state,
     * fourth=content, which is what branch 3 casts them back from.
     */
    constructor(state: SnapshotState<*>, style: ContainerStyle, padding: PaddingValues, content: ComposableContent) :
        this(style, padding, state, content, 3)

    /**
     * The attachment is stored second and the colors first, matching the casts in branch 12.
     */
    constructor(attachment: Attachment, colors: AppColors, textState: SnapshotState<*>, errorState: SnapshotState<*>) :
        this(colors, attachment, textState, errorState, 12)

    /**
     * The state is stored third and the name fourth, the reverse of the parameter order, matching
     * branch 8.
     */
    constructor(file: File, onResult: Function1<Any?, Unit>, name: String, state: SnapshotState<*>) :
        this(file, onResult, state, name, 8)

    // The first int is not used; the second one selects the body.
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, unusedFlag: Int, tag: Int) :
        this(first, second, third, fourth, tag)

    */
    /**
     * The slot order differs from the parameter order: colors goes to first, period to second,
     * reports to third and type to fourth. Tag 13 has no case of its own and runs the `else`
     * branch, which reads the slots in that order.
     */
    constructor(period: String, colors: AppColors, type: String, reports: SnapshotState<*>) :
        this(colors, period, reports, type, 13)

    /* left out of the build: the constructor of kind 1, left out below (README)
    /**
     * The overlay is stored second and the visible state third, matching branch 1.
     */
    constructor(modifier: Modifier, visible: SnapshotState<*>, content: ComposableContent, overlay: OverlayContent) :
        this(modifier, overlay, visible, content, 1)

    */
    /**
     * p1 is the composer and p2 the changed flags. Each branch casts the four slots to the types
     * its tag expects, so a slot holding another type throws ClassCastException. Any tag without
     * its own case, including 13, runs the `else` branch.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Branches that receive no modifier build on this one.
        val modifier: Modifier = Modifier
        // `rememberedValue` returns this sentinel for a slot that holds nothing yet. It is
        // compared by identity, so the lambdas are built only on first composition and reused
        // afterwards.
        val empty = Composer.Empty
        when (tag) {
            /* left out of the build: kinds 0-12 (the theme, an overlay panel, alarm cards and dialogs, record rows, an attachment dialog: alarms, alarmui, data, records, rows, storage, panels, prompts, dialogs, hardware, tasks, settings, i18n, common and the renamed Compose dialect are in no file); nothing constructs them (README)
            0 -> {
                val colors = first as AppColors
                val fontFamily = second as FontFamily
                val darkTheme = third as SnapshotState<*>
                val content = fourth as ComposableContent
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // The body runs unless the low two bits of `changed` equal 2 and the composer
                // allows skipping. When it is skipped, `skipToGroupEnd` keeps the previous output
                // of this group.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The scheme is chosen again from the current state value each time this body
                    // runs. Dark uses `primaryBright` where light uses `primary` as the primary
                    // colour.
                    val colorScheme: ColorScheme = if (darkTheme.value as Boolean) {
                        ColorSchemes.dark(
                            colors.primaryBright, ColorValues.white, colors.primaryContainer, colors.primaryBright,
                            colors.primary, ColorValues.white, colors.primaryContainer, colors.primaryBright,
                            colors.tertiary, ColorValues.black, colors.tertiaryContainer, colors.tertiary,
                            colors.background, colors.textPrimary, colors.surface, colors.textPrimary,
                            colors.surfaceVariant, colors.textSecondary, colors.error, colors.onError,
                            colors.errorContainer, colors.error, colors.outline, colors.outlineVariant,
                            ColorValues.black, colors.inverseSurface, colors.inverseOnSurface, colors.inverseOnSurface,
                            colors.surface, colors.background,
                        )
                    } else {
                        // The light scheme takes two extra trailing int arguments that the dark
                        // call does not; keep them with this call.
                        ColorSchemes.light(
                            colors.primary, ColorValues.white, colors.primaryContainer, colors.primaryDeep,
                            colors.primary, ColorValues.white, colors.primaryContainer, colors.primaryDeep,
                            colors.tertiary, ColorValues.white, colors.tertiaryContainer, colors.tertiary,
                            colors.background, colors.textPrimary, colors.surface, colors.textPrimary,
                            colors.surfaceVariant, colors.textSecondary, colors.error, ColorValues.white,
                            colors.errorContainer, colors.onError, colors.outline, colors.outlineVariant,
                            ColorValues.black, colors.inverseSurface, colors.inverseOnSurface, colors.inverseOnSurface,
                            colors.inverseSurface, colors.surface,
                            540540944, 65528,
                        )
                    }
                    // All nine styles share `fontFamily`, and each line height is a few sp above
                    // its size, for example 29sp text on a 35sp line and 12sp on 15sp.
                    Themes.theme(
                        colorScheme,
                        null,
                        Typography(
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(29), FontWeight.bold, 0L, null, 0, TextUnits.sp(35), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(18), FontWeight.semiBold, 0L, null, 0, TextUnits.sp(23), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(16), FontWeight.semiBold, 0L, null, 0, TextUnits.sp(21), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(18), FontWeight.medium, 0L, null, 0, TextUnits.sp(23), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(16), FontWeight.medium, 0L, null, 0, TextUnits.sp(21), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(13), FontWeight.medium, 0L, null, 0, TextUnits.sp(17), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(15), FontWeight.normal, 0L, null, 0, TextUnits.sp(19), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(13), FontWeight.normal, 0L, null, 0, TextUnits.sp(17), 16646137), fontFamily),
                            FontStyles.withFamily(TextStyle(0L, TextUnits.sp(12), FontWeight.normal, 0L, null, 0, TextUnits.sp(15), 16646137), fontFamily),
                            63,
                        ),
                        ComposableLambdas.remember(-1764473170, ThemeContentLambda(colors, content, 0), composer),
                        composer,
                        3072,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val boxModifierBase = first as Modifier
                val visible = third as SnapshotState<*>
                val content = fourth as ComposableContent
                val overlay = second as OverlayContent
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Remembered values come back in the order they were stored. The read here and
                    // the one for the dismiss action must keep their relative order on every
                    // execution, or each would get the other's slot.
                    var semanticsAction = composer.rememberedValue()
                    if (semanticsAction === empty) {
                        semanticsAction = StateLambda(visible, 21)
                        composer.updateRememberedValue(semanticsAction)
                    }
                    val boxModifier = ModifierTags.semantics(boxModifierBase, semanticsAction as Function1<Any?, Unit>)
                    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, true)
                    // The key hash, locals and materialized modifier are all taken before the node
                    // is started, then written through the setters.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val factory = NodeSetters.constructor
                    // When composition is inserting, a new node is created from the factory;
                    // otherwise the existing node at this position is reused. The setters that
                    // follow then update it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(NodeSetters.setMeasurePolicy, composer, measurePolicy)
                    ComposeHelpers.set(NodeSetters.setLocals, composer, locals)
                    ComposeHelpers.setKeyHash(composer, keyHash, NodeSetters.setKeyHash)
                    ComposeHelpers.applyUpdate(NodeSetters.applyModifier, composer)
                    ComposeHelpers.set(NodeSetters.setModifier, composer, materialized)
                    // Content is emitted before the overlay, so the overlay is the later child of
                    // the box and sits above it.
                    content.invoke(composer, 0)
                    var dismiss = composer.rememberedValue()
                    if (dismiss === empty) {
                        dismiss = StateAction(visible, 21)
                        composer.updateRememberedValue(dismiss)
                    }
                    // The overlay's dismiss action is built from the same visible state as the
                    // semantics action, and it is created only once per slot.
                    overlay.show(dismiss as Function0<Unit>, composer, 6)
                    // This closes the box node opened by `startReusableNode`; both children above
                    // must already be emitted.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val colorScheme = first as ColorScheme
                val shapes = second as Shapes
                val typography = third as Typography
                val content = fourth as ComposableContent
                val composer = p1 as ComposerImpl
                // The incoming flags are only checked to be an Int. The call below gets a fixed
                // value passed through `updateChangedFlags` instead, and the same holds in
                // branches 5, 7, 9 and 10.
                p2 as Int
                Themes.theme(colorScheme, shapes, typography, content, composer, ComposeHelpers.updateChangedFlags(3073))
            }
            3 -> {
                val state = third as SnapshotState<*>
                val style = first as ContainerStyle
                val padding = second as PaddingValues
                val content = fourth as ComposableContent
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val tagged = ModifierTags.layoutId(modifier, "Container")
                    // A property reference is handed to the draw callback instead of the value.
                    // The state is then read when drawing happens, not when this body runs.
                    val valueRef = state::value
                    val shape = ShapeSupport.shapeOf(style)
                    val drawn = DrawModifiers.drawBehind(tagged, DrawCallback(valueRef, padding, shape, 11))
                    val measurePolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, true)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, drawn)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(NodeSetters.setMeasurePolicy, composer, measurePolicy)
                    ComposeHelpers.set(NodeSetters.setLocals, composer, locals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only on insertion or when it differs from the stored
                    // one, so an unchanged node is not touched.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        InlineHelpers.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeHelpers.set(NodeSetters.setModifier, composer, materialized)
                    // This runs the content inside the box and then closes the node, so no `end`
                    // call follows here.
                    InlineHelpers.invokeContentAndEnd(0, composer, content, true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val mode = first as Mode
                val scope = second as TaskScope
                val firstState = third as SnapshotState<*>
                val secondState = fourth as SnapshotState<*>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The two state callbacks capture only their state and are created once; the
                    // mode action is the only one rebuilt.
                    var onFirst = composer.rememberedValue()
                    if (onFirst === empty) {
                        onFirst = StateCallback(firstState, 26)
                        composer.updateRememberedValue(onFirst)
                    }
                    val firstAction = onFirst as Function0<Unit>
                    // Both checks use the non-short-circuit `or`, so `changed` and
                    // `changedInstance` always run and each consumes its slot. With `||`, a true
                    // first check would skip the second, and the slots read later would no longer
                    // line up between executions.
                    val invalid = composer.changed(mode.ordinal) or composer.changedInstance(scope)
                    var onMode = composer.rememberedValue()
                    if (invalid || onMode === empty) {
                        onMode = ScopeAction(mode, scope)
                        composer.updateRememberedValue(onMode)
                    }
                    val modeAction = onMode as Function0<Unit>
                    var onSecond = composer.rememberedValue()
                    if (onSecond === empty) {
                        onSecond = StateCallback(secondState, 21)
                        composer.updateRememberedValue(onSecond)
                    }
                    PromptActions.actionRow(firstAction, modeAction, onSecond as Function0<Unit>, composer, 390)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val alarm = first as Alarm
                val onDismiss = second as Function0<Unit>
                val onMute = third as Function0<Unit>
                val cardModifier = fourth as Modifier
                val composer = p1 as ComposerImpl
                p2 as Int
                AlarmViews.alarmCard(alarm, onDismiss, onMute, cardModifier, composer, ComposeHelpers.updateChangedFlags(3505))
            }
            6 -> {
                val colors = first as AppColors
                val alarm = second as Alarm
                val onClose = third as Function0<Unit>
                val onMute = fourth as Function0<Unit>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The background is the error colour at 6% alpha behind the whole card, with
                    // 10 of padding inside it.
                    val cardModifier = Paddings.paddingAll(
                        Backgrounds.background(modifier, ColorValues.withAlpha(colors.error, 0.06f), GraphicsShapes.rectangle),
                        10f,
                    )
                    // This one spacing is reused for the column gap, the title's start padding and
                    // the action row gap.
                    val spacing = 8f
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, cardModifier)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    ComposeHelpers.set(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = NodeSetters.setLocals
                    ComposeHelpers.set(setLocals, composer, locals)
                    val setKeyHash = NodeSetters.setKeyHash
                    ComposeHelpers.setKeyHash(composer, keyHash, setKeyHash)
                    val applyModifier = NodeSetters.applyModifier
                    ComposeHelpers.applyUpdate(applyModifier, composer)
                    val setModifier = NodeSetters.setModifier
                    ComposeHelpers.set(setModifier, composer, materialized)

                    // Header row: icon, title and close button.
                    val centerVertically = Alignments.centerVertically
                    // The header row shares the factory and setters read for the column above.
                    val headerPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48)
                    val headerKeyHash = composer.compoundKeyHash.hashCode()
                    val headerLocals = composer.currentCompositionLocalMap()
                    val headerModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(setMeasurePolicy, composer, headerPolicy)
                    ComposeHelpers.set(setLocals, composer, headerLocals)
                    Helpers.updateNode(headerKeyHash, composer, setKeyHash, composer, applyModifier)
                    ComposeHelpers.set(setModifier, composer, headerModifier)
                    // The warning icon uses the error colour, like the title next to it.
                    IconViews.icon(Painters.painter(AlarmIcons.warning(), composer, 0), null, null, colors.error, composer, 56, 4)
                    val titleColor = colors.error
                    val titleWeight = FontWeight.semiBold
                    val titleSize = TextUnits.sp(14)
                    // The weight below is the constant 1.0, so this check passes. A weight of zero
                    // or less would reach `Preconditions.fail`.
                    if (!(1.0f > 0.0)) {
                        Preconditions.fail("invalid weight; must be greater than zero")
                    }
                    // The weighted title takes the width left in the row, which keeps the close
                    // button at its end. The weight is capped at Float.MAX_VALUE.
                    Texts.text(
                        "\u0422\u0440\u0435\u0432\u043e\u0433\u0430",
                        Paddings.paddingWithDefaults(
                            WeightModifier(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                            spacing, 0f, 0f, 0f, 14,
                        ),
                        titleColor, titleSize, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 1597440, 0, 262056,
                    )
                    Buttons.iconButton(
                        onClose, null, false, null, null, null,
                        ComposableLambdas.remember(1588265025, AlarmIconContent(colors, 0), composer),
                        composer, 1572864, 62,
                    )
                    // This closes the header row, so the message text below becomes a child of the
                    // column.
                    composer.end(true)

                    Texts.text(
                        alarm.message, null, colors.textMuted, TextUnits.sp(12), null, null, 0L, null, null, 0L,
                        2, false, 3, 0, null, composer, 24576, 24960, 241642,
                    )

                    // Action row with the mute button.
                    val actionsPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.top, composer, 6)
                    val actionsKeyHash = composer.compoundKeyHash.hashCode()
                    val actionsLocals = composer.currentCompositionLocalMap()
                    val actionsModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(setMeasurePolicy, composer, actionsPolicy)
                    ComposeHelpers.set(setLocals, composer, actionsLocals)
                    Helpers.updateNode(actionsKeyHash, composer, setKeyHash, composer, applyModifier)
                    ComposeHelpers.set(setModifier, composer, actionsModifier)
                    val muteLabel = Localized.text("\u0417\u0430\u0433\u043b\u0443\u0448\u0438\u0442\u044c", "Mute", composer)
                    // Same weight rule as the title: the constant 1.0 passes, and a weight of zero
                    // or less would fail.
                    if (!(1.0f > 0.0)) {
                        Preconditions.fail("invalid weight; must be greater than zero")
                    }
                    AlarmViews.actionButton(
                        muteLabel, onMute,
                        WeightModifier(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        false, 0f, composer, 0, 24,
                    )
                    // An empty group is opened and closed right away. The three `end` calls close,
                    // in order, this group, the action row and the column.
                    composer.startReplaceGroup(-310834854)
                    composer.end(false)
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val title = first as String
                val message = second as String
                // The slots are forwarded to the dialog in their stored order.
                val onConfirm = third as Function0<Unit>
                val onDismiss = fourth as Function0<Unit>
                val composer = p1 as ComposerImpl
                p2 as Int
                Dialogs.confirmDialog(title, message, onConfirm, onDismiss, composer, ComposeHelpers.updateChangedFlags(385))
            }
            8 -> {
                val file = first as File
                val onResult = second as Function1<Any?, Unit>
                val name = fourth as String
                val state = third as SnapshotState<*>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // `or` rather than `||` keeps all three change checks running every time. The
                    // click action is rebuilt when the file instance, the callback or the name
                    // changes; the captured state is not one of the keys.
                    val invalid = composer.changedInstance(file) or composer.changed(onResult) or composer.changed(name)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        // The new action is both stored in the slot and used directly for this
                        // execution.
                        val action = ClickActions(file, state, onResult, name, 10)
                        composer.updateRememberedValue(action)
                        onClick = action
                    }
                    Buttons.textButton(
                        onClick as Function0<Unit>, null, false, null, null, null, RecordSingletons.buttonLabel,
                        composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val instant = first as Instant
                val entry = second as RecordEntry
                val onConfirm = third as Function0<Unit>
                val onDismiss = fourth as Function0<Unit>
                val composer = p1 as ComposerImpl
                p2 as Int
                RecordDialogs.entryDialog(instant, entry, onConfirm, onDismiss, composer, ComposeHelpers.updateChangedFlags(1))
            }
            10 -> {
                val group = first as RecordGroup
                val label = second as String
                val onSelect = third as Function1<Any?, Unit>
                val onClick = fourth as Function0<Unit>
                val composer = p1 as ComposerImpl
                p2 as Int
                RecordRows.row(group, label, onSelect, onClick, composer, ComposeHelpers.updateChangedFlags(3073))
            }
            11 -> {
                val scope = first as TaskScope
                val device = second as Device
                val state = third as SnapshotState<*>
                val valueState = fourth as ValueState
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The action is rebuilt only when the scope or device instance changes, and
                    // both checks always run because `or` does not short-circuit.
                    val invalid = composer.changedInstance(scope) or composer.changedInstance(device)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = ClickActions(scope, device, state, valueState, 13)
                        composer.updateRememberedValue(onClick)
                    }
                    Buttons.textButton(
                        onClick as Function0<Unit>, null, false, null, null, null, DeviceSingletons.buttonLabel,
                        composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val attachment = second as Attachment
                val colors = first as AppColors
                val textState = third as SnapshotState<*>
                val errorState = fourth as SnapshotState<*>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(8f), Alignments.start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(NodeSetters.setMeasurePolicy, composer, columnPolicy)
                    ComposeHelpers.set(NodeSetters.setLocals, composer, locals)
                    ComposeHelpers.setKeyHash(composer, keyHash, NodeSetters.setKeyHash)
                    ComposeHelpers.applyUpdate(NodeSetters.applyModifier, composer)
                    ComposeHelpers.set(NodeSetters.setModifier, composer, materialized)
                    // Only the file name is shown here, not the path.
                    val name = attachment.file.name
                    // The small body style comes from the current typography local, so it follows
                    // the enclosing theme.
                    val bodySmall = (composer.consume(TypographyLocal.key) as Typography).bodySmall
                    Texts.text(
                        name, null, colors.textSecondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall,
                        composer, 0, 0, 131066,
                    )
                    // The text state must hold a String; any other value, null included, makes
                    // this cast throw.
                    val value = textState.value as String
                    val fieldModifier = Sizes.fillMaxWidth(modifier, 1.0f)
                    // Any non-null error string puts the field into its error state. A null error
                    // value clears it.
                    val isError = (errorState.value as String?) != null
                    // The change handler captures both the text and the error state and is created
                    // only once for this slot.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = TwoStateLambda(textState, errorState, 15)
                        composer.updateRememberedValue(onValueChange)
                    }
                    TextFields.outlinedTextField(
                        value, onValueChange as Function1<Any?, Unit>, fieldModifier, false, false, null,
                        KeyboardSettings.text, null, null,
                        ComposableLambdas.remember(-1895671664, StateContent(errorState, 24), composer),
                        isError, null, null, null, true, 0, 0, null, null,
                        composer, 1573296, 12583296, 0, 8245176,
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            */
            else -> {
                val period = second as String
                val colors = first as AppColors
                val type = fourth as String
                val reports = third as SnapshotState<*>
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The padding is 14 horizontally and 10 vertically, around a column with a gap
                    // of 4.
                    val padded = Paddings.paddingSymmetric(modifier, 14f, 10f, 0)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(4f), Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeHelpers.set(NodeSetters.SET_MEASURE_POLICY, composer, columnPolicy)
                    ComposeHelpers.set(NodeSetters.SET_LOCALS, composer, locals)
                    ComposeHelpers.setCompositeKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    ComposeHelpers.initNode(NodeSetters.APPLY, composer)
                    ComposeHelpers.set(NodeSetters.SET_MODIFIER, composer, materialized)
                    // The period is appended to both label variants passed to `Localized.text`.
                    val periodText = StringResources.localized("\u041f\u0435\u0440\u0438\u043e\u0434: " + period, "Period: " + period, composer)
                    val typographyKey = TypographyLocals.LocalTypography
                    val bodyMedium = (composer.consume(typographyKey) as Typography).bodyMedium
                    val normal = FontWeight.Normal
                    Texts.text(
                        periodText, null, colors.textPrimary.value.toLong(), 0L, normal, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium,
                        composer, 1572864, 0, 131002,
                    )
                    val typeText = StringResources.localized("\u0422\u0438\u043f: " + type, "Type: " + type, composer)
                    val bodySmall = (composer.consume(typographyKey) as Typography).bodySmall
                    Texts.text(
                        typeText, null, colors.textMuted.value.toLong(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall,
                        composer, 0, 0, 131066,
                    )
                    // The same list size goes into both variants. For example, with 3 reports the
                    // second variant reads "Reports found: 3".
                    val countText = StringResources.localized(
                        "\u041d\u0430\u0439\u0434\u0435\u043d\u043e \u043e\u0442\u0447\u0451\u0442\u043e\u0432: " + (reports.value as List<*>).size,
                        "Reports found: " + (reports.value as List<*>).size,
                        composer,
                    )
                    val countStyle = (composer.consume(typographyKey) as Typography).bodySmall
                    val semiBold = FontWeight.SemiBold
                    // An empty list shows the count in `textSecondary`, and any other size in
                    // `primaryDeep`.
                    Texts.text(
                        countText, null,
                        (if ((reports.value as List<*>).isEmpty()) colors.textSecondary else colors.primaryDeep).value.toLong(),
                        0L, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, countStyle,
                        composer, 1572864, 0, 131002,
                    )
                    // This closes the column started above; all three texts are its children.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The result is always Unit; every branch works through the composer.
        return Unit
    }
}
