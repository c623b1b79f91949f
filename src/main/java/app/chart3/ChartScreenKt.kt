/*
 * Builds the chart screen and its controls in Compose by driving the runtime's Composer by hand.
 * Each composable opens a restart group and folds its compared inputs into a dirty bitmask. It
 * then either emits layout nodes or skips to the group's end, and it registers a restart object
 * that re-calls it with the same arguments. ChartScreen collects the app stores' flows and derives
 * display data, channels and a ChartState, keeping reusable copies on the selection model it is
 * given. It launches keyed effects and hosts dialogs, a sessions sheet, a refresh box and a
 * fullscreen dialog whose bodies are lambda objects built from its state. Remembered values are
 * read back by position, so every function must call rememberedValue and changed in the same order
 * on each pass, and each branch opens its own replace group.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:JvmName("ChartScreenKt")

package app.chart3

import app.chart3.FlagSetter as StateAction
import app.chart3.ChartPanelContent as ChartScreenBody
import app.chart3.DeferredPanelAction as ThresholdsDialogRestart
import app.chart3.ChartContentWrapper as ChartTopBarRestart
import app.chart3.ResetStatesCoroutine as ThresholdVisibilityEffect
import app.chart3.SessionsSheetPart as SessionsSheetContent
import app.chart3.ChartEffect as SelectionSyncEffect
import app.chart3.ExportActionHandler as TemplateSelectedAction
import app.chart3.BottomSheetContent as ChartSettingsContent
import app.chart3.ChartContent as SplitChartContent
import app.chart3.SelectionSyncCoroutine as SessionSelectionEffect
import app.dialogs.StateFactory
import actions.ChartStateEffect
import app.settings.AlertHistoryCoroutine as ChartSyncEffect
import actions.DismissAction
import actions.OpenTemplatePicker
import app.chart3.ThresholdEditedAction as N_2
import appstate.AppState
import app.device2.LoadingProgress as Progress
import appstate.Reorderable
import app.chart2.ChartSelectionModel as ChartCache
import app.compose.support.LambdaDispatcher as NoOp
import chart.ChartBuilders
import app.chart2.ChartSeries as ChartChannel
import app.chart2.ChartLayout
import app.chart2.ChartSelectionModel as ChartScreens
import app.chart2.ChartState
import chart.LayoutSelectAction
import app.chart2.DataTableViewModel as RetainedState
import app.chart2.StringKey
import app.chart2.StringResources as Strings
import chartview.ChartContentLambda
import com.russhwolf.settings.Settings
import combined.CombinedCharts
import common.ChartRules
import common.FullscreenDialogs
import common.ProgressTexts
import app.core2.DataTableRangeInput as ThresholdRowState
import kotlinx.coroutines.CoroutineScope as Scope
import app.session.SessionSummary as ChartsDeviceData
import app.session.SessionInfo as Measurement
import app.device.DeviceType
import dialog.DialogProps
import effects.CoachmarkEffect
import kotlinx.coroutines.flow.MutableStateFlow as MutableFlow
import kotlinx.coroutines.flow.StateFlow as ReadOnlyFlow
import androidx.compose.ui.text.font.FontWeight.Companion as Weight
import foundation.Modifiers
import app.chart3.FullscreenChartContent
import graphics.ColorValues as Colors
import androidx.compose.ui.graphics.RectangleShape
import helpers.ComposeHelpers
import icons.Icons
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance as ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import androidx.compose.foundation.layout.Arrangement
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.Paddings as Layouts
import layout.Spacers
import layout.RowPolicies
import layout.SizeCallback
import layout.Sizes as SizeModifiers
import layout.RowWeights
import loaders.LoadEffect
import material.Checkboxes
import androidx.compose.material3.ColorScheme
import material.ColorSchemes
import app.chart3.LayoutSelectorRestart
import material.ProgressIndicators
import androidx.compose.material3.Shapes as ShapeScheme
import material.ShapeSchemes
import androidx.compose.material3.SnackbarHostState as SnackbarHost
import app.chart3.SplitChartRestart
import material.Texts
import material.ThresholdResetAction
import material.Typographies
import androidx.compose.material3.Typography
import androidx.compose.ui.layout.onSizeChanged
import node.NodeSetters
import app.connection.effects.SessionAction as DisplayOptionsRestart
import app.chart3.CoachmarkRestart
import app.chart3.ProgressOverlayRestart
import androidx.tracing.trace
import platform.Locals
import alert2.ActionDispatcher as PreferenceAction
/* left out of the build: PrefsContent and SingletonContent are in no file and nothing calls the three singletons below (README)
import prefs.PrefsContent
*/
import org.jetbrains.compose.resources.DrawableResource
import app.resources.Painters
import app.chart3.ThresholdRowRestart
import androidx.compose.runtime.Composer
import runtime.Composers
import runtime.Effects
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State as ObservableState
/*
import runtime.SingletonContent
*/
import runtime.SyncWheelToggle
import app.chart3.ChartScreenFrame
import screens.ScreenHosts
import screens.ScreenParts
import screens.SnackbarLocal
import selection.SelectionEffect
import sessions.ChartDataEffect
import sessionstore.SessionStore
import app.datetime.Language as AppLang
import app.channels.ChannelKeys
import settings.SettingsLocals
import settings.SettingsStore
import app.datetime.UnitSettings
import androidx.compose.runtime.snapshots.SnapshotStateMap as StateMap
import androidx.compose.runtime.snapshots.SnapshotStateList as StateSet
import snapshot.StateSets
import split.SplitHost
import app.flow.ChartDisposeEffect
import state.ReorderState
import androidx.compose.ui.text.style.TextAlign
import sync.SplitCountEffect
import sync.SyncStatus
import templates.TemplatePicker
import androidx.compose.ui.text.TextStyle
import app.report.ChartAction as ApplySessionsAction
import app.chart3.FlagSetter as CloseAction
import app.report.DerivedHygroConfig as DerivedChannels
import thresholds.DeviceTypes
import app.report.ChartRenderer
import app.report.ThresholdCatalog as ThresholdTemplates
import thresholdstore.ThresholdStore
import tutorial.TutorialLocals
import app.wizard.WizardState as TutorialState
import app.wizard.WizardStep as TutorialTarget
import androidx.compose.ui.Alignment.Companion as Alignments
import androidx.compose.ui.Modifier.Companion as EmptyModifier
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer
import androidx.compose.ui.unit.Density as Metrics
import androidx.compose.ui.unit.IntSize
import utils.Utils
import app.ui.datatable.Destination as DataWorkView
import view.DataWorkViews
import app.ui3.MenuItem
import widgets.NumberFields
import widgets.Widgets

/* left out of the build (see the imports above)
@JvmField
val sharedContent: ComposableLambda = ComposableLambda(801758855, false, SingletonContent(15))

@JvmField
val prefsContent: ComposableLambda = ComposableLambda(135849939, false, PrefsContent(12))

@JvmField
val prefsAltContent: ComposableLambda = ComposableLambda(342902652, false, PrefsContent(13))
*/

fun showChartCoachmark(changed: Int, onDismiss: () -> Unit, composer: Composer, modifier: Modifier) {
    // Opens the restart group that lets this function be re-run on its own; every exit, including
    // both early returns below, has to close it with endRestartGroup and register a restart block.
    composer.startRestartGroup(-999028018)
    // 0x30 marks the second parameter slot (bits 4–6) as static, and nothing here compares the
    // first slot, so skipping rests on the caller's bits: with slot 1 reported same (2), dirty is
    // 0x32, 0x32 and 0x13 is 0x12 = 18, and the body may be skipped.
    val dirty = changed or 0x30
    val dismiss: () -> Unit
    // The body runs when the force bit is set or the masked bits differ from 18, meaning some slot
    // was not reported as same; otherwise skipToGroupEnd keeps what was emitted last time.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        // EMPTY marks a slot that was never written. Each remembered value is created on the first
        // composition and read back afterwards; the dismiss callback (marking the hint seen, then the caller's
        // onDismiss) is also replaced when onDismiss changes.
        val dismissChanged = composer.changedInstance(onDismiss)
        // The first slot of this group holds the wrapped dismiss callback; changedInstance
        // compares onDismiss by identity, so a caller that builds a fresh lambda on each pass
        // rebuilds the wrapper each pass too.
        var dismissValue = composer.rememberedValue()
        val empty = Composers.EMPTY
        if (dismissChanged || dismissValue === empty) {
            dismissValue = { NoOp(2).invoke(); onDismiss() }
            composer.updateRememberedValue(dismissValue)
        }
        dismiss = dismissValue as () -> Unit
        val settingsLocal = SettingsLocals.LOCAL
        // Already seen, or onboarding finished: nothing to show
        if (Settings().getBoolean("chart.display.coachmarkSeen", false)
            || Settings().getBoolean("mobile.onboarding.completed", false)
        ) {
            // The settings are read on every execution, not remembered, so a later recomposition
            // picks up a flag written elsewhere; on this path the visible state and the effect
            // below get no slots at all.
            composer.endRestartGroup()?.updateBlock = CoachmarkRestart(modifier, onDismiss, changed, 3)
            return
        }
        // Starts true and is remembered, so it keeps its value across recompositions; both the
        // launched effect and DismissAction receive the same MutableState and can switch it off.
        var visibleValue = composer.rememberedValue()
        if (visibleValue === empty) {
            visibleValue = Effects.mutableStateOf(true)
            composer.updateRememberedValue(visibleValue)
        }
        val visible = visibleValue as MutableState<Boolean>
        var hideValue = composer.rememberedValue()
        if (hideValue === empty) {
            // Remembered with no key, so this effect object is built once, from the dismiss and
            // visible values present on the first composition.
            hideValue = CoachmarkEffect(dismiss, visible, null, 25)
            composer.updateRememberedValue(hideValue)
        }
        // Keyed on Unit, the coroutine starts when this call first enters composition and is
        // cancelled only when it leaves, not on ordinary recompositions.
        Effects.launchedEffect(hideValue as Function2<*, *, *>, composer, Unit)
        // Once visible is false nothing is drawn; the slots above stay, so the hint comes back
        // only if visible is set true again.
        if (!visible.value) {
            composer.endRestartGroup()?.updateBlock = CoachmarkRestart(modifier, onDismiss, changed, 4)
            return
        }
        val filled = modifier.then(SizeModifiers.FillWholeMaxSize)
        val colorsLocal = ColorSchemes.LOCAL
        // The overlay fills the space given by modifier and is tinted with the scheme's overlay
        // colour at 45% alpha.
        val overlay = Modifiers.background(
            filled,
            Colors.withAlpha((composer.consume(colorsLocal) as ColorScheme).overlay, 0.45f),
            RectangleShape,
        )
        var closeValue = composer.rememberedValue()
        if (closeValue === empty) {
            closeValue = DismissAction(dismiss, 27, visible)
            composer.updateRememberedValue(closeValue)
        }
        // Tapping anywhere on the overlay runs DismissAction, built once from dismiss and visible.
        val clickableOverlay = Modifiers.clickable(overlay, false, null, closeValue as () -> Unit, 15)
        val policy = BoxPolicies.boxMeasurePolicy(Alignments.Center, false)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, clickableOverlay)
        val factory = NodeSetters.CONSTRUCTOR
        // On the first composition (inserting) a new layout node is created from the factory;
        // later passes reuse the existing node, then measure policy, locals, key hash and modifier
        // are pushed to it in that order.
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Effects.updateNode(NodeSetters.SET_MEASURE_POLICY, composer, policy)
        Effects.updateNode(NodeSetters.SET_LOCALS, composer, locals)
        Effects.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
        Effects.applyNodeCallback(NodeSetters.APPLY, composer)
        Effects.updateNode(NodeSetters.SET_MODIFIER, composer, materialized)
        // The hint text is a resource string with no format arguments.
        val hint = Strings.resource(StringKey.CHART_COACHMARK_HINT, arrayOf<Any>(), composer)
        val style = (composer.consume(Typographies.LOCAL) as Typography).body
        val textColor = (composer.consume(colorsLocal) as ColorScheme).hintText
        // Modifiers apply outermost first, so the hint gets 24 of padding outside its rounded
        // background and 16 inside it.
        Texts.text(
            hint,
            Layouts.paddingAll(
                Modifiers.background(
                    Layouts.paddingAll(EmptyModifier, 24f),
                    (composer.consume(colorsLocal) as ColorScheme).hintBackground,
                    (composer.consume(ShapeSchemes.LOCAL) as ShapeScheme).cornerShape,
                ),
                16f,
            ),
            textColor, 0L, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, style, composer, 0, 0, 130040,
        )
        // Closes the box node opened by startNode above.
        composer.end(true)
    } else {
        // When skipping, no slot is read or written and the previous overlay stays on screen.
        composer.skipToGroupEnd()
        dismiss = onDismiss
    }
    // The restart block re-calls this function with the same modifier, onDismiss and changed bits
    // when the group is invalidated.
    composer.endRestartGroup()?.updateBlock = CoachmarkRestart(modifier, onDismiss, changed, 5)
}

/**
 * Renders a titled column and, only when derived channels exist, one toggle each for absolute
 * humidity and dew point.
 */
fun displayUnitOptions(derived: DerivedChannels?, showAh: Boolean, showTd: Boolean, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1574011034)
    // derived is compared by equals and the two flags by value; e.g. only showTd flipping yields
    // 256 in bits 7–9 while the other slots report same (2 and 16).
    val dirty = changed or (if (composer.changed(derived)) 4 else 2) or
        (if (composer.changedBoolean(showAh)) 32 else 16) or
        (if (composer.changedBoolean(showTd)) 256 else 128)
    // 0x93 checks the force bit and three slots; 146 (0x92) means all three were reported same,
    // and only then may the body be skipped.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val colors = Widgets.appColors(composer)
        // Children are stacked with 4 between them and aligned to the start edge.
        val policy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(4f), Alignments.Start, composer, 6)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val base = EmptyModifier
        val materialized = ModifierMaterializer.materialize(composer, base)
        val factory = NodeSetters.CONSTRUCTOR
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Effects.updateNode(NodeSetters.SET_MEASURE_POLICY, composer, policy)
        Effects.updateNode(NodeSetters.SET_LOCALS, composer, locals)
        Effects.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
        Effects.applyNodeCallback(NodeSetters.APPLY, composer)
        Effects.updateNode(NodeSetters.SET_MODIFIER, composer, materialized)
        // Strings.localized receives two literals; which one is shown is decided inside Strings,
        // not here.
        val title = Strings.localized(
            "\u041f\u0430\u0440\u0430\u043c\u0435\u0442\u0440\u044b \u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f",
            "Display options", composer,
        )
        val style = (composer.consume(Typographies.LOCAL) as Typography).sectionTitle
        val weight = Weight.SemiBold
        val titleColor = colors.titleText
        Texts.text(
            title, Layouts.padding(base, 0f, 0f, 0f, 2f, 7), titleColor, 0L, weight, null, 0L, null, null, 0L, 0,
            false, 0, 0, style, composer, 1572912, 0, 131000,
        )
        // Each branch opens its own replace group with a distinct key, so the toggle slots of the
        // non-null branch are never read by the empty branch.
        if (derived != null) {
            composer.startReplaceGroup(1568234420)
            val ahLabel = Strings.localized(
                "\u0410\u0431\u0441\u043e\u043b\u044e\u0442\u043d\u0430\u044f \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u044c (AH)",
                "Absolute humidity (AH)", composer,
            )
            var ahToggle = composer.rememberedValue()
            val empty = Composers.EMPTY
            if (ahToggle === empty) {
                // Remembered with no key, so the same handler instance serves this call site for
                // as long as it stays in composition.
                ahToggle = PreferenceAction(11)
                composer.updateRememberedValue(ahToggle)
            }
            // (dirty and 0x70) passes showAh's slot unchanged into toggleRow's second slot, where
            // the checked value sits, and 0x180 marks the third slot static; e.g. a flipped showAh
            // gives 32, so toggleRow sees its checked value changed.
            Widgets.toggleRow(ahLabel, showAh, ahToggle as Function1<*, *>, false, null, composer, (dirty and 0x70) or 0x180, 24)
            val tdLabel = Strings.localized("\u0422\u043e\u0447\u043a\u0430 \u0440\u043e\u0441\u044b (Td)", "Dew point (Td)", composer)
            var tdToggle = composer.rememberedValue()
            // This rememberedValue reads the next slot after the AH handler, so the two blocks
            // must keep their order.
            if (tdToggle === empty) {
                tdToggle = PreferenceAction(12)
                composer.updateRememberedValue(tdToggle)
            }
            // showTd's slot is bits 7–9; shifting right by 3 moves it into the 0x70 slot: a
            // changed showTd (256) becomes 32 after the shift.
            Widgets.toggleRow(tdLabel, showTd, tdToggle as Function1<*, *>, false, null, composer, (dirty shr 3 and 0x70) or 0x180, 24)
            composer.end(false)
        } else {
            composer.startReplaceGroup(1568909042)
            composer.end(false)
        }
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block re-calls with the same derived and flags whenever this group is
    // invalidated.
    composer.endRestartGroup()?.updateBlock = DisplayOptionsRestart(derived, showAh, showTd, changed, 1)
}

/**
 * Renders the Combined/Split selector for chartState and, in split layout only, the sync-wheel
 * checkbox and the fit-to-screen checkbox.
 */
fun chartLayoutSelector(
    chartState: ChartState,
    cache: ChartCache,
    modifier: Modifier,
    compact: Boolean,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(1639941739)
    // Only chartState and cache are compared here; modifier, compact and the slots after them
    // count only through the bits the caller puts in changed.
    val dirty = changed or (if (composer.changed(chartState)) 4 else 2) or (if (composer.changed(cache)) 32 else 16)
    // 0x2493 checks the force bit and five slots; if the caller passes 0 for compact, its bit
    // stays clear, the result differs from 9362 and the body runs.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        val colors = Widgets.appColors(composer)
        val labelStyle: TextStyle
        // Compact uses a semibold section title for the label, body text for options and the app
        // title colour; the regular form uses label, caption and the scheme's label colour, each
        // choice in its own replace group.
        if (compact) {
            composer.startReplaceGroup(-268974351)
            labelStyle = TextStyle.copyWith(
                (composer.consume(Typographies.LOCAL) as Typography).sectionTitle,
                0L, 0L, Weight.SemiBold, null, 0L, 0L, null, null, 16777211,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(-268969963)
            labelStyle = (composer.consume(Typographies.LOCAL) as Typography).label
            composer.end(false)
        }
        val optionStyle: TextStyle
        if (compact) {
            composer.startReplaceGroup(-268967051)
            optionStyle = (composer.consume(Typographies.LOCAL) as Typography).body
            composer.end(false)
        } else {
            composer.startReplaceGroup(-268963596)
            optionStyle = (composer.consume(Typographies.LOCAL) as Typography).caption
            composer.end(false)
        }
        val labelColor: Long
        if (compact) {
            composer.startReplaceGroup(-268961838)
            composer.end(false)
            labelColor = colors.titleText
        } else {
            composer.startReplaceGroup(-268960588)
            labelColor = (composer.consume(ColorSchemes.LOCAL) as ColorScheme).labelColor
            composer.end(false)
        }
        val filled = SizeModifiers.fillMaxWidth(modifier, 1.0f)
        val startArrangement = Arrangement.Start
        // The column's spacing depends on compact: 8 when compact, 10 otherwise.
        val policy = ColumnPolicies.columnMeasurePolicy(
            Arrangements.spacedBy(if (compact) 8f else 10f), Alignments.Start, composer, 0,
        )
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, filled)
        val factory = NodeSetters.CONSTRUCTOR
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
        Effects.updateNode(setMeasurePolicy, composer, policy)
        val setLocals = NodeSetters.SET_LOCALS
        Effects.updateNode(setLocals, composer, locals)
        val setKeyHash = NodeSetters.SET_KEY_HASH
        Effects.setKeyHash(composer, keyHash, setKeyHash)
        val apply = NodeSetters.APPLY
        Effects.applyNodeCallback(apply, composer)
        val setModifier = NodeSetters.SET_MODIFIER
        Effects.updateNode(setModifier, composer, materialized)
        // Whatever labelStyle was chosen, the heading is drawn with it copied to semibold weight.
        Texts.text(
            Strings.resource(StringKey.CHART_LAYOUT_MODE, arrayOf<Any>(), composer), null, labelColor, 0L, null, null,
            0L, null, null, 0L, 0, false, 0, 0,
            TextStyle.copyWith(labelStyle, 0L, 0L, Weight.SemiBold, null, 0L, 0L, null, null, 16777211),
            composer, 0, 0, 131066,
        )
        // The list order fixes the indexes the selector reports: 0 is combined, 1 is split.
        val options = listOf(
            Strings.localized("\u041e\u0431\u0449\u0438\u0439", "Combined", composer),
            Strings.localized("\u0420\u0430\u0437\u0434\u0435\u043b\u044c\u043d\u043e", "Split", composer),
        )
        // Any layout other than COMBINED shows as index 1.
        val selected = if (chartState.layout() == ChartLayout.COMBINED) 0 else 1
        // chartState's slot equal to 4 means it was reported Different, so the select handler is
        // rebuilt for the new state; 2 (same) keeps the remembered one.
        val stateChanged = (dirty and 0xe) == 4
        var selectValue = composer.rememberedValue()
        val empty = Composers.EMPTY
        if (stateChanged || selectValue === empty) {
            selectValue = LayoutSelectAction(chartState, 14)
            composer.updateRememberedValue(selectValue)
        }
        Widgets.segmentedSelector(options, selected, selectValue as Function1<*, *>, null, composer, 0)
        // The split-only rows sit in their own replace group so their slots vanish cleanly when
        // the layout switches back.
        if (chartState.layout() == ChartLayout.SPLIT) {
            composer.startReplaceGroup(1397988864)
            // The setting is re-read only on first composition or when the collected unit revision
            // changes; a write to the key without a revision change is not seen here until then.
            val revisionChanged = composer.changedLong(
                (Effects.collectAsStateInitial(UnitSettings.revision, 0L, null, composer, 48, 2).value as Number).toLong(),
            )
            var scrollValue = composer.rememberedValue()
            if (revisionChanged || scrollValue === empty) {
                // A missing key reads as false, so the fit-to-screen box starts checked.
                scrollValue = Settings().getBoolean("displayUnits.chartSplitScrollable", false)
                composer.updateRememberedValue(scrollValue)
            }
            val scrollable = scrollValue as Boolean
            val centerVertically = Alignments.CenterVertically
            val rowStart = Arrangement.Start
            val syncRowPolicy = RowPolicies.rowMeasurePolicy(rowStart, centerVertically, composer, 48)
            val syncRowHash = composer.compoundKeyHash.hashCode()
            val syncRowLocals = composer.currentLocalMap()
            val base = EmptyModifier
            val syncRowModifier = ModifierMaterializer.materialize(composer, base)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(setMeasurePolicy, composer, syncRowPolicy)
            Effects.updateNode(setLocals, composer, syncRowLocals)
            ComposeHelpers.updateKeyHash(syncRowHash, composer, setKeyHash, composer, apply)
            Effects.updateNode(setModifier, composer, syncRowModifier)
            // Reading the state's value here subscribes this group, so toggling wheel sync
            // recomposes it.
            val syncWheel = (cache.syncWheel as ObservableState<*>).value as Boolean
            // Bits 0x70 equal to 32 mean the cache was reported Different, so the toggle handler
            // is rebuilt for the new cache object.
            val cacheChanged = (dirty and 0x70) == 32
            var toggleValue = composer.rememberedValue()
            if (cacheChanged || toggleValue === empty) {
                toggleValue = SyncWheelToggle(cache, 4)
                composer.updateRememberedValue(toggleValue)
            }
            Checkboxes.checkbox(syncWheel, toggleValue as Function1<*, *>, null, false, null, composer, 0, 60)
            val syncLabel = Strings.resource(StringKey.ONLINE_SYNC_WHEEL, arrayOf<Any>(), composer)
            val gap = 4f
            Texts.text(
                syncLabel, Layouts.padding(base, gap, 0f, 0f, 0f, 14), 0L, 0L, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, optionStyle, composer, 48, 0, 131068,
            )
            // Closes the sync row node; the fit row that follows is its sibling inside the column.
            composer.end(true)
            val fitRowPolicy = RowPolicies.rowMeasurePolicy(rowStart, centerVertically, composer, 48)
            val fitRowHash = composer.compoundKeyHash.hashCode()
            val fitRowLocals = composer.currentLocalMap()
            val fitRowModifier = ModifierMaterializer.materialize(composer, base)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(setMeasurePolicy, composer, fitRowPolicy)
            Effects.updateNode(setLocals, composer, fitRowLocals)
            ComposeHelpers.updateKeyHash(fitRowHash, composer, setKeyHash, composer, apply)
            Effects.updateNode(setModifier, composer, fitRowModifier)
            // The checkbox shows the inverse of the stored flag: scrollable false means checked.
            val fitToScreen = !scrollable
            var fitToggle = composer.rememberedValue()
            if (fitToggle === empty) {
                // Remembered without keys, so the same handler serves every pass.
                fitToggle = PreferenceAction(13)
                composer.updateRememberedValue(fitToggle)
            }
            Checkboxes.checkbox(fitToScreen, fitToggle as Function1<*, *>, null, false, null, composer, 48, 60)
            Texts.text(
                Strings.resource(StringKey.CHART_SPLIT_FIT, arrayOf<Any>(), composer),
                Layouts.padding(base, gap, 0f, 0f, 0f, 14), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                optionStyle, composer, 48, 0, 131068,
            )
            composer.end(true)
            // Closes the split replace group; 490 then closes the column node.
            composer.end(false)
        } else {
            composer.startReplaceGroup(1399046925)
            composer.end(false)
        }
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    composer.endRestartGroup()?.updateBlock = LayoutSelectorRestart(chartState, cache, modifier, compact, changed, 3)
}

fun chartContent(
    chartState: ChartState,
    chartData: ChartsDeviceData,
    cache: ChartCache,
    modifier: Modifier,
    onChartSize: (Any?) -> Unit,
    onAction: () -> Unit,
    onLoadData: (() -> Unit)?,
    interactive: Boolean,
    showLegend: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    // Kept in local variables so the defaults resolved below can be handed to the restart block.
    var interactiveValue = interactive
    var showLegendValue = showLegend
    // Read before the restart group opens, so the channel list is taken on every call, even when
    // the body is then skipped.
    val channels = chartState.channels
    composer.startRestartGroup(2120184704)
    // chartState, chartData and cache are compared by equals and onLoadData by identity; e.g. a
    // new onLoadData lambda sets 1048576 (bit 20) in its slot.
    var dirty = changed or (if (composer.changed(chartState)) 4 else 2) or
        (if (composer.changed(chartData)) 32 else 16) or
        (if (composer.changed(cache)) 256 else 128) or
        (if (composer.changedInstance(onLoadData)) 1048576 else 524288)
    // A set default bit records its slot as static (0b11), so it never triggers recomposition;
    // otherwise, if the caller left the slot uncertain, the value is compared, here the constant
    // false.
    if ((defaults and 0x80) != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.changedBoolean(false)) 8388608 else 4194304)
    }
    val interactiveDefault = defaults and 0x100
    // With defaults bit 0x100 the interactive slot (bits 25–27) becomes static and the passed
    // value is replaced by true below.
    if (interactiveDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.changedBoolean(interactiveValue)) 67108864 else 33554432)
    }
    val legendDefault = defaults and 0x200
    if (legendDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.changedBoolean(showLegendValue)) 536870912 else 268435456)
    }
    // The mask covers the force bit and ten slots; 306783378 (0x12492492) means every slot
    // reported same, so only then is the body skipped.
    if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        // Defaults are applied only when the body runs: with defaults = 0x100 interactive becomes
        // true even if false was passed.
        if (interactiveDefault != 0) {
            interactiveValue = true
        }
        if (legendDefault != 0) {
            showLegendValue = true
        }
        val colors = Widgets.appColors(composer)
        // An empty selection shows the empty-state panel instead of any chart.
        val noSelection = chartState.selection.isEmpty()
        var loadLabel: String? = null
        if (noSelection) {
            composer.startReplaceGroup(633997539)
            val title = Strings.resource(StringKey.DATA_EMPTY_TITLE, arrayOf<Any>(), composer)
            val hint = Strings.resource(StringKey.CHART_MEASUREMENTS_EMPTY_HINT, arrayOf<Any>(), composer)
            val icon = Painters.painterResource(Icons.chartEmpty(), composer, 0)
            // With no load callback loadLabel stays null; the two branches use keys one apart, so
            // their groups never mix.
            if (onLoadData == null) {
                composer.startReplaceGroup(634227713)
            } else {
                composer.startReplaceGroup(634227714)
                loadLabel = Strings.resource(StringKey.DATA_EMPTY_LOAD, arrayOf<Any>(), composer)
            }
            composer.end(false)
            Widgets.emptyState(
                title, hint, modifier.then(SizeModifiers.FillWholeMaxSize), icon, loadLabel, onLoadData, null, false,
                composer, 0x1000 or (dirty shr 3 and 0x70000), 192,
            )
            composer.end(false)
        } else if (chartState.layout() == ChartLayout.SPLIT) {
            composer.startReplaceGroup(634469204)
            val visible = ArrayList<Int>()
            // Collects indexes of visible channels; e.g. channels A visible, B hidden, C visible
            // give [0, 2].
            channels.forEachIndexed { index, channel ->
                if ((channel as ChartChannel).isVisible()) {
                    visible.add(index)
                }
            }
            // With nothing visible a centred caption explains it instead of an empty split view.
            if (visible.isEmpty()) {
                composer.startReplaceGroup(634628885)
                val filled = modifier.then(SizeModifiers.FillWholeMaxSize)
                val policy = BoxPolicies.boxMeasurePolicy(Alignments.Center, false)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, filled)
                val factory = NodeSetters.CONSTRUCTOR
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Effects.updateNode(NodeSetters.SET_MEASURE_POLICY, composer, policy)
                Effects.updateNode(NodeSetters.SET_LOCALS, composer, locals)
                Effects.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                Effects.applyNodeCallback(NodeSetters.APPLY, composer)
                Effects.updateNode(NodeSetters.SET_MODIFIER, composer, materialized)
                val message = Strings.resource(StringKey.CHART_NO_VISIBLE_CHANNELS, arrayOf<Any>(), composer)
                val style = (composer.consume(Typographies.LOCAL) as Typography).caption
                Texts.text(
                    message, null, colors.mutedText, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style,
                    composer, 0, 0, 131066,
                )
                composer.end(true)
                composer.end(false)
            } else {
                composer.startReplaceGroup(634967653)
                // (dirty and 0x3fe) passes the chartState, chartData and cache slots through,
                // since chartSeriesPanel takes them in the same first three positions; 0x1b6000
                // marks its modifier, onChartSize and onAction slots static, so it does not
                // compare them itself.
                chartSeriesPanel(
                    chartState, chartData, cache, visible, modifier, onChartSize, onAction, composer,
                    (dirty and 0x3fe) or 0x1b6000,
                )
                composer.end(false)
            }
            composer.end(false)
        } else {
            // Combined layout: one chart below an empty header group, sized by a weighted box.
            composer.startReplaceGroup(635445022)
            val visible = ArrayList<Int>()
            for (index in channels.indices) {
                if ((channels[index] as ChartChannel).isVisible()) {
                    visible.add(index)
                }
            }
            val names = ArrayList<String>()
            for (index in visible) {
                val channel = channels.getOrNull(index) as ChartChannel?
                val name = if (channel == null || channel.name.isBlank()) null else channel.name
                if (name != null) {
                    names.add(name)
                }
            }
            names.distinct().size
            val filled = modifier.then(SizeModifiers.FillWholeMaxSize)
            val policy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignments.Start, composer, 0)
            val keyHash = composer.compoundKeyHash.hashCode()
            val locals = composer.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, filled)
            val factory = NodeSetters.CONSTRUCTOR
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
            Effects.updateNode(setMeasurePolicy, composer, policy)
            val setLocals = NodeSetters.SET_LOCALS
            Effects.updateNode(setLocals, composer, locals)
            val setKeyHash = NodeSetters.SET_KEY_HASH
            Effects.setKeyHash(composer, keyHash, setKeyHash)
            val apply = NodeSetters.APPLY
            Effects.applyNodeCallback(apply, composer)
            val setModifier = NodeSetters.SET_MODIFIER
            Effects.updateNode(setModifier, composer, materialized)
            composer.startReplaceGroup(810148491)
            composer.end(false)
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // Weight 1 makes the chart take whatever height the column has left, full width.
            val weighted = SizeModifiers.fillMaxWidth(RowWeights.weight(Modifier, 1.0f, true), 1.0f)
            // The size callback is rebuilt when onChartSize differs by equals.
            val sizeCallbackChanged = composer.changed(onChartSize)
            var sizeValue = composer.rememberedValue()
            if (sizeCallbackChanged || sizeValue === Composers.EMPTY) {
                sizeValue = SizeCallback(3, onChartSize)
                composer.updateRememberedValue(sizeValue)
            }
            // onSizeChanged reports the box's pixel size through the callback whenever that size
            // changes.
            val measured = weighted.onSizeChanged(sizeValue as (IntSize) -> Unit)
            val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TopStart, false)
            val boxHash = composer.compoundKeyHash.hashCode()
            val boxLocals = composer.currentLocalMap()
            val boxModifier = ModifierMaterializer.materialize(composer, measured)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Effects.updateNode(setMeasurePolicy, composer, boxPolicy)
            Effects.updateNode(setLocals, composer, boxLocals)
            ComposeHelpers.updateKeyHash(boxHash, composer, setKeyHash, composer, apply)
            Effects.updateNode(setModifier, composer, boxModifier)
            // dirty shr 18 and 0x380 moves interactive's slot (bits 25–27) into the chart's third
            // slot: a changed interactive (67108864) becomes 256.
            CombinedCharts.chart(
                chartState, null, interactiveValue,
                ComposableLambdas.remember(-873683513, ChartContentLambda(chartState, showLegendValue, 1), composer),
                composer, (dirty and 0xe) or 0x6000 or (dirty shr 18 and 0x380),
            )
            // Closes the chart box, then the column, then the combined replace group, in reverse
            // order of opening.
            composer.end(true)
            composer.end(true)
            composer.end(false)
        }
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block gets the resolved interactive and legend values together with the original
    // defaults bits.
    composer.endRestartGroup()?.updateBlock = ChartContentRestart(
        chartState, chartData, cache, modifier, onChartSize, onAction, onLoadData, interactiveValue, showLegendValue,
        changed, defaults,
    )
}

/**
 * The screen entry point: derives everything shown from the app stores and the selection model
 * screens, launches the keyed effects and places the body host, dialogs, sessions sheet, refresh
 * box and fullscreen dialog.
 */
fun ChartScreen(
    screens: ChartScreens,
    modifier: Modifier,
    dataWorkView: DataWorkView,
    onDataWorkViewChange: (DataWorkView) -> Unit,
    composer: Composer,
    changed: Int,
) {
    // Read before the restart group so the same retained model serves both the body and the
    // thresholds dialog.
    val retained = screens.retained
    composer.startRestartGroup(-2137070539)
    // (changed and 6) == 0 means the caller left the screens slot uncertain, so it is compared
    // here; e.g. changed = 2 (same) skips the comparison and keeps the caller's bits.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(screens)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        // dataWorkView is compared by ordinal, so only a switch to another destination counts as a
        // change.
        dirty = dirty or (if (composer.changedInt(dataWorkView.ordinal)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(onDataWorkViewChange)) 2048 else 1024)
    }
    // 0x493 checks the force bit and four slots; 1170 (0x492) means all four were reported same.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val cache = screens
        val core = AppState.CORE
        val stores = AppState.STORES
        // Each collectAsState subscribes this group to a store flow, so any new value recomposes
        // the whole screen.
        val refreshing = Effects.collectAsState(stores.device.refreshing, composer)
        val chartDataState = Effects.collectAsState(stores.device.chartData, composer)
        val sessionsState = Effects.collectAsState(
            (stores.sessions.store as SessionStore).sessions, composer,
        )
        val thresholdsState = Effects.collectAsState(
            (stores.thresholds.store as ThresholdStore).thresholds as ReadOnlyFlow<*>, composer,
        )
        // A null status leaves syncState null, which counts as no sync running further down.
        val syncStatus = Effects.collectAsState(stores.sync.status as MutableFlow<*>, composer).value as SyncStatus?
        val syncState = syncStatus?.state
        val lang = composer.consume(Strings.LocalLanguage) as AppLang
        (composer.consume(Locals.METRICS) as Metrics).value()
        var scopeValue = composer.rememberedValue()
        val empty = Composers.EMPTY
        if (scopeValue === empty) {
            // Created once and remembered, so the same coroutine scope serves every pass and is
            // handed to the body.
            scopeValue = Effects.createCompositionScope(composer)
            composer.updateRememberedValue(scopeValue)
        }
        val scope = scopeValue as Scope
        val snackbar = composer.consume(SnackbarLocal.LOCAL) as SnackbarHost
        // This and the next four flags open the sessions sheet, settings dialog, thresholds
        // dialog, template picker and fullscreen dialog; all start false and are passed by
        // reference to the lambdas that flip them.
        var showSessionsValue = composer.rememberedValue()
        if (showSessionsValue === empty) {
            showSessionsValue = Effects.mutableStateOf(false)
            composer.updateRememberedValue(showSessionsValue)
        }
        val showSessions = showSessionsValue as MutableState<Boolean>
        var showSettingsValue = composer.rememberedValue()
        if (showSettingsValue === empty) {
            showSettingsValue = Effects.mutableStateOf(false)
            composer.updateRememberedValue(showSettingsValue)
        }
        val showSettings = showSettingsValue as MutableState<Boolean>
        var showThresholdsValue = composer.rememberedValue()
        if (showThresholdsValue === empty) {
            showThresholdsValue = Effects.mutableStateOf(false)
            composer.updateRememberedValue(showThresholdsValue)
        }
        val showThresholds = showThresholdsValue as MutableState<Boolean>
        var showPickerValue = composer.rememberedValue()
        if (showPickerValue === empty) {
            showPickerValue = Effects.mutableStateOf(false)
            composer.updateRememberedValue(showPickerValue)
        }
        val showTemplatePicker = showPickerValue as MutableState<Boolean>
        var fullscreenValue = composer.rememberedValue()
        if (fullscreenValue === empty) {
            fullscreenValue = Effects.mutableStateOf(false)
            composer.updateRememberedValue(fullscreenValue)
        }
        val fullscreen = fullscreenValue as MutableState<Boolean>
        var markerValue = composer.rememberedValue()
        if (markerValue === empty) {
            // Starts null; the same state object goes to both the refresh-box frame and the
            // fullscreen content.
            markerValue = Effects.mutableStateOf(null)
            composer.updateRememberedValue(markerValue)
        }
        val markerState = markerValue as MutableState<Any?>
        var loadValue = composer.rememberedValue()
        if (loadValue === empty) {
            loadValue = LoadEffect(2, null, 7)
            composer.updateRememberedValue(loadValue)
        }
        // Launched once with a Unit key, so it runs when the screen first enters composition and
        // not on later passes.
        Effects.launchedEffect(loadValue as Function2<*, *, *>, composer, Unit)
        var sideValue = composer.rememberedValue()
        if (sideValue === empty) {
            sideValue = NoOp(3)
            composer.updateRememberedValue(sideValue)
        }
        // Registered after each successful composition of this body.
        Effects.sideEffect(sideValue as () -> Unit, composer)

        // Derived channels depend only on the device type
        val derivedType = (chartDataState.value as ChartsDeviceData?)?.deviceType
        // -1 stands for missing data so it differs from every ordinal; only a change of device
        // type rebuilds the derived channels.
        val derivedTypeChanged = composer.changedInt(derivedType?.ordinal ?: -1)
        var derivedValue = composer.rememberedValue()
        if (derivedTypeChanged || derivedValue === empty) {
            val type = (chartDataState.value as ChartsDeviceData?)?.deviceType
            // Derived channels come from the type's channel types; with no data there are none
            // (null).
            derivedValue = if (type != null) ChartRenderer.derivedChannels(type.channelInfos().map { it.channelType }) else null
            composer.updateRememberedValue(derivedValue)
        }
        val derived = derivedValue as DerivedChannels?
        val revision = Effects.collectAsStateInitial(UnitSettings.revision, 0L, null, composer, 48, 2)
        // Read on every execution, not remembered; collecting the unit revision above means a
        // revision change recomposes this body and brings in the new values.
        val showAh = Settings().getBoolean("displayUnits.chartDerivedAbsoluteHumidity", false)
        val showTd = Settings().getBoolean("displayUnits.chartDerivedDewPoint", false)

        // Cache key for the data with derived channels
        val keyData = chartDataState.value as ChartsDeviceData?
        val revisionValue = (revision.value as Number).toLong()
        // Plain or (not ||) evaluates every changed call on each pass, keeping the number of slots
        // read constant; any one of the five inputs changing rebuilds the key.
        val keyChanged = composer.changed(keyData) or composer.changedBoolean(showAh) or
            composer.changedBoolean(showTd) or composer.changed(derived) or composer.changedLong(revisionValue)
        var keyValue = composer.rememberedValue()
        if (keyChanged || keyValue === empty) {
            // E.g. data hashing to 12345 with AH on, Td off and no derived channels yields
            // "12345|true|false|null:null"; no data yields "none".
            val data = chartDataState.value as ChartsDeviceData?
            keyValue = if (data == null) {
                "none"
            } else {
                "${data.hashCode()}|$showAh|$showTd|${derived?.temperatureIndex}:${derived?.humidityIndex}"
            }
            composer.updateRememberedValue(keyValue)
        }
        val cacheKey = keyValue as String
        // The built data is recomputed when the data object or its key changes.
        val dataChanged = composer.changed(chartDataState.value as ChartsDeviceData?) or composer.changed(cacheKey)
        var builtValue = composer.rememberedValue()
        if (dataChanged || builtValue === empty) {
            val data = chartDataState.value as ChartsDeviceData?
            val built: ChartsDeviceData? = if (data == null) {
                null
            } else {
                // The cached copy lives on the selection model passed in, not in a slot, so it is
                // reused even when this call site's slots start empty, as long as the stored key
                // matches.
                val cached = cache.cachedData as ChartsDeviceData?
                if (cached != null && (cache.cacheKey as String?) == cacheKey) {
                    cached
                } else {
                    // The build runs inside a named androidx.tracing section, so its cost shows
                    // under that name in traces.
                    val fresh = trace("ChartPerf.buildChartsDeviceDataWithDerived") {
                        ChartBuilders.buildWithDerived(data, derived, showAh, showTd)
                    } as ChartsDeviceData?
                    cache.cacheKey = cacheKey
                    // Key and data are stored together so a later key match returns exactly this
                    // build.
                    cache.cachedData = fresh
                    fresh
                }
            }
            // A null result is remembered as well, so missing data does not rebuild on every pass.
            composer.updateRememberedValue(built)
            builtValue = built
        }
        val chartData = builtValue as ChartsDeviceData?

        val channelsType = (chartDataState.value as ChartsDeviceData?)?.deviceType
        val channelsRevision = (revision.value as Number).toLong()
        // Channels are rebuilt when the device type, derived channels, language, either derived
        // toggle or the unit revision changes.
        val channelsInputsChanged = composer.changedInt(channelsType?.ordinal ?: -1) or composer.changed(derived) or
            composer.changedInt(lang.ordinal) or composer.changedBoolean(showAh) or composer.changedBoolean(showTd)
        val channelsChanged = composer.changedLong(channelsRevision) or channelsInputsChanged
        var channelsValue = composer.rememberedValue()
        if (channelsChanged || channelsValue === empty) {
            val type = (chartDataState.value as ChartsDeviceData?)?.deviceType
            val built = if (type != null) ChartBuilders.buildChannels(type, derived, showAh, showTd, lang) else null
            composer.updateRememberedValue(built)
            channelsValue = built
        }
        val channels = channelsValue as List<*>?

        // Reuse the cached chart state while the device type and channel set are unchanged
        val stateChanged = composer.changed(chartData) or composer.changed(channels)
        var stateValue = composer.rememberedValue()
        if (stateChanged || stateValue === empty) {
            var state: ChartState? = null
            if (chartData != null && channels != null) {
                // Joins the channels' keys with the record-separator character U+001E; two lists
                // match only with the same keys in the same order, e.g. keys t and h give t,
                // separator, h.
                val signature = channels.joinToString("\u001e", transform = { ChannelKeys.keyOf(it as ChartChannel) })
                val existing = cache.chartState as ChartState?
                if (existing != null && existing.data().deviceType == chartData.deviceType &&
                    existing.channels.joinToString("\u001e", transform = { ChannelKeys.keyOf(it as ChartChannel) }) == signature
                ) {
                    // Same device type and same channel signature: the existing state object is
                    // kept and only its data is swapped, and the split states stay as they are.
                    existing.updateData(chartData)
                    state = existing
                } else {
                    (cache.splitStates as StateMap<*, *>).clear()
                    // Otherwise the split states are cleared first so none belong to the old
                    // channel set, then the new state replaces the one on the cache.
                    state = ChartState(chartData, channels as List<ChartChannel>)
                    cache.chartState = state
                }
            }
            // With no data or no channels the remembered state is null, while cache.chartState
            // keeps whatever it held.
            composer.updateRememberedValue(state)
            stateValue = state
        }
        val chartState = stateValue as ChartState?
        val catalogMode = cache.isCatalogMode()
        // The catalog selection is a snapshot list of indexes; reading it here subscribes this
        // group to its changes.
        val catalogSelection = cache.catalogSelection as StateSet<Int>
        val catalogEmpty = catalogMode && catalogSelection.isEmpty()
        val latestData = chartDataState.value as ChartsDeviceData?
        val noChannels: Boolean =
            if (ChartRules.isUnavailable(latestData, catalogEmpty, emptyList<Any>()) || latestData == null || chartState == null) {
                // Treated as having no channels when the rules report the data unavailable, or
                // when data or state is missing.
                true
            } else {
                // Otherwise true unless some selected index names a measurement with values; e.g.
                // selection {0, 3} with two measurements: index 3 finds nothing, so only
                // measurement 0 decides.
                !chartState.selection.any { index ->
                    val measurement = latestData.measurements.getOrNull((index as Number).toInt()) as Measurement?
                    measurement != null && latestData.hasValues(measurement)
                }
            }
        val landscape = Utils.isLandscape(composer)
        val orientationChanged = composer.changedBoolean(landscape) or composer.changed(chartState) or
            composer.changed(chartData)
        var orientationValue = composer.rememberedValue()
        if (orientationChanged || orientationValue === empty) {
            // Rebuilt and restarted when orientation, chart state or chart data change; it also
            // receives the fullscreen flag.
            orientationValue = OrientationEffect(landscape, chartState, chartData, fullscreen, null)
            composer.updateRememberedValue(orientationValue)
        }
        Effects.launchedEffect3(landscape, chartState, chartData, orientationValue as Function2<*, *, *>, composer)
        val chartStateChanged = composer.changed(chartState)
        var chartStateEffect = composer.rememberedValue()
        if (chartStateChanged || chartStateEffect === empty) {
            chartStateEffect = ChartStateEffect(chartState, null, 10)
            composer.updateRememberedValue(chartStateEffect)
        }
        // Restarted whenever the chart state object changes.
        Effects.launchedEffect(chartStateEffect as Function2<*, *, *>, composer, chartState)
        val sessionSelection = retained.sessionSelection
        var sessionKeyValue = composer.rememberedValue()
        if (sessionKeyValue === empty) {
            sessionKeyValue = PreferenceAction(14)
            composer.updateRememberedValue(sessionKeyValue)
        }
        // Selection entries joined with the default ", " separator through a remembered transform;
        // equal selections give an equal string, so the chart sync effect keyed on it does not
        // restart.
        val sessionKey = sessionSelection.joinToString(transform = sessionKeyValue as (Any?) -> CharSequence)
        val thresholdType = (chartDataState.value as ChartsDeviceData?)?.deviceType
        val thresholdTypeChanged = composer.changedInt(thresholdType?.ordinal ?: -1)
        var specsValue = composer.rememberedValue()
        if (thresholdTypeChanged || specsValue === empty) {
            // An empty list without a device type, so the map below is empty too.
            specsValue = thresholdType?.channelSpecs() ?: emptyList<Any>()
            composer.updateRememberedValue(specsValue)
        }
        val specs = specsValue as List<*>
        val specsChanged = composer.changed(specs)
        var channelMapValue = composer.rememberedValue()
        if (specsChanged || channelMapValue === empty) {
            // Maps each spec's first component to its position; e.g. specs with ids 7 and 2 give
            // {7 → 0, 2 → 1}; a repeated id keeps its last position.
            channelMapValue = specs.mapIndexed { index, spec ->
                Pair(((spec as Pair<*, *>).first as Number).toInt(), index)
            }.toMap()
            composer.updateRememberedValue(channelMapValue)
        }
        val channelMap = channelMapValue as Map<*, *>
        val rowsChanged = composer.changedInt(thresholdType?.ordinal ?: -1) or composer.changed(derived) or
            composer.changedInt(lang.ordinal)
        var rowsValue = composer.rememberedValue()
        if (rowsChanged || rowsValue === empty) {
            // Threshold rows for the type, language and derived channels; an empty list without a
            // type.
            val rows = (if (thresholdType != null) DataWorkViews.thresholdRows(thresholdType, lang, derived) else null)
                ?: emptyList<Any>()
            composer.updateRememberedValue(rows)
            rowsValue = rows
        }
        val rows = rowsValue as List<*>
        // && binds tighter than ||, so this is true when a sync is active or the retained model
        // holds device thresholds.
        val syncing = syncState != null && syncState.isActive() || retained.hasDeviceThresholds()
        val supportsThresholds = thresholdType != null && DeviceTypes.supportsThresholds(thresholdType)
        // E.g. data with channels and a type that does not support thresholds but has two rows:
        // available; the same type with no rows: not available.
        val thresholdsAvailable = !noChannels && thresholdType != null && (supportsThresholds || rows.isNotEmpty())
        val availableChanged = composer.changedBoolean(thresholdsAvailable)
        var visibilityValue = composer.rememberedValue()
        if (availableChanged || visibilityValue === empty) {
            // Keyed on availability, so it restarts whenever thresholds become available or
            // unavailable; it receives the thresholds and picker flags.
            visibilityValue = ThresholdVisibilityEffect(thresholdsAvailable, showThresholds, showTemplatePicker, null, 0)
            composer.updateRememberedValue(visibilityValue)
        }
        Effects.launchedEffect(visibilityValue as Function2<*, *, *>, composer, thresholdsAvailable)
        // Restarts the selection sync whenever rows, the stored thresholds, the channel map, the
        // retained device-threshold flag or availability change.
        val syncKeys = arrayOf(
            rows, thresholdsState.value as List<*>, channelMap, retained.hasDeviceThresholds(), thresholdsAvailable,
        )
        val availableKeyChanged = composer.changedBoolean(thresholdsAvailable)
        val screensBits = dirty and 0xe
        // screensBits == 4 means the caller reported screens Different, which rebuilds the
        // captured screens reference.
        val syncInputsChanged = ((screensBits == 4) or availableKeyChanged or composer.changedInstance(rows)) or
            composer.changed(thresholdsState) or composer.changedInstance(channelMap)
        var syncValue = composer.rememberedValue()
        if (syncInputsChanged || syncValue === empty) {
            syncValue = SelectionSyncEffect(thresholdsAvailable, screens, rows, channelMap, thresholdsState, null, 1)
            composer.updateRememberedValue(syncValue)
        }
        Effects.launchedEffectKeys(syncKeys, syncValue as Function2<*, *, *>, composer)
        val chartSyncChanged = composer.changedBoolean(thresholdsAvailable) or composer.changed(chartState) or
            (screensBits == 4)
        var chartSyncValue = composer.rememberedValue()
        if (chartSyncChanged || chartSyncValue === empty) {
            chartSyncValue = ChartSyncEffect(5, null, chartState, screens, thresholdsAvailable)
            composer.updateRememberedValue(chartSyncValue)
        }
        // Keyed on chart state, session key and availability, so a changed session selection
        // restarts it.
        Effects.launchedEffect3(chartState, sessionKey, thresholdsAvailable, chartSyncValue as Function2<*, *, *>, composer)
        val dataEffectChanged = composer.changed(chartState)
        var dataEffectValue = composer.rememberedValue()
        if (dataEffectChanged || dataEffectValue === empty) {
            dataEffectValue = ChartDataEffect(chartState, null, 19)
            composer.updateRememberedValue(dataEffectValue)
        }
        Effects.launchedEffect(dataEffectValue as Function2<*, *, *>, composer, chartState)
        // rememberUpdatedState gives the export task State objects that follow the latest chart
        // state and sessions without rebuilding the task.
        val updatedChartState = Effects.rememberUpdatedState(chartState, composer)
        val updatedSessions = Effects.rememberUpdatedState(sessionsState.value as List<*>, composer)
        val sessionCount = (sessionsState.value as List<*>).size
        val catalogKey = cache.isCatalogMode()
        val sessionEffectChanged = composer.changed(cache) or composer.changed(sessionsState)
        var sessionEffectValue = composer.rememberedValue()
        if (sessionEffectChanged || sessionEffectValue === empty) {
            sessionEffectValue = SessionSelectionEffect(cache, sessionsState, null, 0)
            composer.updateRememberedValue(sessionEffectValue)
        }
        // Keyed on the session count and catalog mode; the second effect below, with kind 1, is
        // keyed on the session list itself.
        Effects.launchedEffect2(sessionCount, catalogKey, sessionEffectValue as Function2<*, *, *>, composer)
        val sessionsValue = sessionsState.value as List<*>
        val sessionListChanged = composer.changed(sessionsState) or composer.changed(cache)
        var sessionListEffect = composer.rememberedValue()
        if (sessionListChanged || sessionListEffect === empty) {
            sessionListEffect = SessionSelectionEffect(cache, sessionsState, null, 1)
            composer.updateRememberedValue(sessionListEffect)
        }
        Effects.launchedEffect(sessionListEffect as Function2<*, *, *>, composer, sessionsValue)
        val measurementCount = chartData?.measurements?.size
        // The selection effect restarts when the state, measurement count, session list, catalog
        // members or catalog mode change.
        val selectionKeys = arrayOf(
            chartState,
            measurementCount,
            sessionsState.value as List<*>,
            StateSets.readable(catalogSelection).members,
            cache.isCatalogMode(),
        )
        val selectionChanged = composer.changed(chartState) or composer.changed(sessionsState) or composer.changed(cache)
        var selectionValue = composer.rememberedValue()
        if (selectionChanged || selectionValue === empty) {
            selectionValue = SelectionEffect(chartState, cache, sessionsState, null, 10)
            composer.updateRememberedValue(selectionValue)
        }
        Effects.launchedEffectKeys(selectionKeys, selectionValue as Function2<*, *, *>, composer)
        val exportChanged = composer.changed(cache) or composer.changed(updatedChartState) or
            composer.changed(updatedSessions) or (screensBits == 4) or composer.changedInstance(stores)
        var exportValue = composer.rememberedValue()
        if (exportChanged || exportValue === empty) {
            // Rebuilt when the cache, the updated-state holders, screens or stores change.
            exportValue = PngExportTask(cache, updatedChartState, updatedSessions, screens, stores, null)
            composer.updateRememberedValue(exportValue)
        }
        // The launcher returns a pair: whether an export is running and the action that starts
        // one.
        val exportLauncher = Widgets.rememberExportLauncher(exportValue as Function1<*, *>, composer)
        val exporting = exportLauncher.first as Boolean
        val export = exportLauncher.second as () -> Unit
        val body = ChartScreenBody(
            chartState, thresholdsAvailable, dataWorkView, onDataWorkViewChange, cache, sessionsState, scope, lang,
            showThresholds, fullscreen, showSessions, showSettings,
        )
        // The body lambda is remembered under its own key and placed in the screen host.
        val bodyContent = ComposableLambdas.remember(1782373659, body, composer)
        ScreenHosts.host(false, false, bodyContent, composer, 384, 3)
        val disposeChanged = composer.changed(chartState) or composer.changed(chartData) or
            composer.changedInt(lang.ordinal)
        var disposeValue = composer.rememberedValue()
        if (disposeChanged || disposeValue === empty) {
            disposeValue = ChartDisposeEffect(chartState, chartData, lang, 18)
            composer.updateRememberedValue(disposeValue)
        }
        // Disposed and re-run when chart state, chart data or language change, and disposed when
        // the screen leaves composition.
        Effects.disposableEffect3(chartState, chartData, lang, disposeValue as Function1<*, *>, composer)

        // Chart settings dialog
        val settingsVisible = showSettings.value && chartState != null
        // Remembered once from showSettings and used as the dialog's dismiss action.
        var closeSettings = composer.rememberedValue()
        if (closeSettings === empty) {
            closeSettings = CloseAction(showSettings, 28)
            composer.updateRememberedValue(closeSettings)
        }
        val settingsTitle = Strings.localized("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", "Settings", composer)
        val settingsContent = ComposableLambdas.remember(
            261867682, ChartSettingsContent(chartState, cache, derived, showAh, showTd), composer,
        )
        // The settings dialog shows only when its flag is set and a chart state exists.
        Widgets.dialog(
            settingsVisible, closeSettings as () -> Unit, settingsTitle, null, true, true, null, settingsContent,
            composer, 100884528, 200,
        )

        // Thresholds dialog
        val thresholdsVisible = showThresholds.value && thresholdsAvailable
        // The thresholds dialog shows only while its flag is set and thresholds are available.
        val dialogRetained = screens.retained
        var closeThresholds = composer.rememberedValue()
        if (closeThresholds === empty) {
            closeThresholds = CloseAction(showThresholds, 29)
            composer.updateRememberedValue(closeThresholds)
        }
        var openPicker = composer.rememberedValue()
        if (openPicker === empty) {
            openPicker = OpenTemplatePicker(showThresholds, showTemplatePicker, 8)
            composer.updateRememberedValue(openPicker)
        }
        // The reset action is rebuilt when screens, rows, the thresholds state or the channel map
        // change.
        val resetChanged = ((screensBits == 4) or composer.changedInstance(rows)) or composer.changed(thresholdsState) or
            composer.changedInstance(channelMap)
        var resetValue = composer.rememberedValue()
        if (resetChanged || resetValue === empty) {
            resetValue = ThresholdResetAction(screens, rows, channelMap, thresholdsState, 5)
            composer.updateRememberedValue(resetValue)
        }
        // Rebuilt only when screens was reported Different.
        val editedChanged = screensBits == 4
        var editedValue = composer.rememberedValue()
        if (editedChanged || editedValue === empty) {
            editedValue = N_2(screens, 1)
            composer.updateRememberedValue(editedValue)
        }
        thresholdsDialog(
            thresholdsVisible, dialogRetained, thresholdType, lang, derived, syncing, closeThresholds as () -> Unit,
            openPicker as () -> Unit, resetValue as () -> Unit, editedValue as () -> Unit, composer, 14155776,
        )
        // The two branches use keys one apart so the picker's slots exist only while a device type
        // does.
        if (thresholdType == null) {
            composer.startReplaceGroup(-1153028208)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-1153028207)
            // The picker appears only while its flag is set and thresholds are available.
            if (showTemplatePicker.value && thresholdsAvailable) {
                composer.startReplaceGroup(1718273192)
                val templateId = retained.templateId()
                // Rebuilt when screens, type, language, either state holder or stores change.
                val pickChanged = (screensBits == 4) or composer.changedInt(thresholdType.ordinal) or
                    composer.changedInt(lang.ordinal) or composer.changed(chartDataState) or
                    composer.changed(sessionsState) or composer.changedInstance(stores)
                var pickValue = composer.rememberedValue()
                if (pickChanged || pickValue === empty) {
                    pickValue = TemplateSelectedAction(
                        screens, thresholdType, lang, stores, showTemplatePicker, chartDataState, sessionsState,
                    )
                    composer.updateRememberedValue(pickValue)
                }
                var closePicker = composer.rememberedValue()
                if (closePicker === empty) {
                    closePicker = StateAction(showTemplatePicker, 5)
                    composer.updateRememberedValue(closePicker)
                }
                TemplatePicker.picker(
                    thresholdType, templateId, pickValue as Function1<*, *>, closePicker as () -> Unit, composer, 3072,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1718986254)
                composer.end(false)
            }
            composer.end(false)
        }

        // Sessions sheet
        val selectedSessions = catalogSelection.toSet()
        // The sheet shows only when its flag is set and at least one session exists.
        val sessionsVisible = showSessions.value && (sessionsState.value as List<*>).isNotEmpty()
        val sessionsTitle = Strings.localized("\u0421\u0435\u0441\u0441\u0438\u0438", "Sessions", composer)
        val applyLabel = Strings.localized(
            "\u041f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c", "Apply", composer,
        )
        val sessionTotal = (sessionsState.value as List<*>).size
        var closeSessions = composer.rememberedValue()
        if (closeSessions === empty) {
            closeSessions = StateAction(showSessions, 7)
            composer.updateRememberedValue(closeSessions)
        }
        val applyChanged = composer.changed(cache) or (screensBits == 4) or composer.changedInstance(stores) or
            composer.changed(chartState) or composer.changed(sessionsState)
        var applyValue = composer.rememberedValue()
        if (applyChanged || applyValue === empty) {
            // Built from cache, screens, core, chart state, the sheet flag and sessions; rebuilt
            // when any compared input changes.
            applyValue = ApplySessionsAction(cache, screens, core, chartState, showSessions, sessionsState, 1)
            composer.updateRememberedValue(applyValue)
        }
        // The sheet gets two content lambdas built from the same selection snapshot, cache and
        // sessions, told apart by kind 0 and 1.
        Widgets.selectionSheet(
            sessionsVisible, closeSessions as () -> Unit, sessionsTitle, applyLabel, applyValue as () -> Unit, null,
            sessionTotal,
            ComposableLambdas.remember(665300370, SessionsSheetContent(selectedSessions, cache, sessionsState, 0), composer),
            ComposableLambdas.remember(1568474746, SessionsSheetContent(selectedSessions, cache, sessionsState, 1), composer),
            composer, 918552624,
        )
        val refreshingValue = refreshing.value as Boolean
        // The frame content receives the export state and action, availability, stores, cache,
        // chart objects, orientation and every shared flag.
        val frame = ChartScreenFrame(
            exporting, export, noChannels, sessionsState, stores, cache, chartState, chartData, landscape, refreshing,
            showSessions, fullscreen, markerState, showSettings,
        )
        // dirty shr 3 and 0xe moves modifier's slot (bits 4–6) into refreshBox's first slot: a
        // changed modifier (32) becomes 4.
        ScreenParts.refreshBox(
            modifier, refreshingValue, null, ComposableLambdas.remember(-1299720176, frame, composer), composer,
            (dirty shr 3 and 0xe) or 0x6000, 12,
        )
        // The fullscreen dialog is composed only while its flag is set and both chart state and
        // data exist.
        if (fullscreen.value && chartState != null && chartData != null) {
            composer.startReplaceGroup(-1146405119)
            var backValue = composer.rememberedValue()
            if (backValue === empty) {
                backValue = StateAction(fullscreen, 8)
                composer.updateRememberedValue(backValue)
            }
            // The back handler and the dialog's close action are built from the fullscreen flag.
            FullscreenDialogs.backHandler(false, backValue as () -> Unit, composer, 48, 1)
            var closeFullscreen = composer.rememberedValue()
            if (closeFullscreen === empty) {
                closeFullscreen = CloseAction(fullscreen, 27)
                composer.updateRememberedValue(closeFullscreen)
            }
            FullscreenDialogs.dialog(
                closeFullscreen as () -> Unit, DialogProps(3),
                ComposableLambdas.remember(
                    -853636541,
                    FullscreenChartContent(
                        chartState, chartData, cache, sessionsState, markerState, showSettings, showSessions,
                        refreshing, fullscreen,
                    ),
                    composer,
                ),
                composer, 438, 0,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(-1144025683)
            composer.end(false)
        }
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block re-calls the screen with the same four arguments.
    composer.endRestartGroup()?.updateBlock =
        ChartScreenRestart(screens, modifier, dataWorkView, onDataWorkViewChange, changed, 0)
}

/**
 * Writing value goes through snapshot state, so composables that read this state are scheduled to
 * recompose.
 */
fun setMutableFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Lays out one row: the data/work view switcher at the start, a weighted spacer, then an overflow
 * menu with pinned and menu items.
 */
fun chartTopBar(
    dataWorkView: DataWorkView,
    onDataWorkViewChange: (DataWorkView) -> Unit,
    hasSessions: Boolean,
    hasChart: Boolean,
    onOpenSessions: () -> Unit,
    onOpenSettings: () -> Unit,
    onConfigureThresholds: (() -> Unit)?,
    onSavePng: () -> Unit,
    onToggleFullscreen: () -> Unit,
    isFullscreen: Boolean,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(-1937342964)
    // onOpenSettings and onToggleFullscreen are not compared here; their slots count only through
    // the caller's bits.
    val dirty = changed or (if (composer.changedInt(dataWorkView.ordinal)) 4 else 2) or
        (if (composer.changedInstance(onDataWorkViewChange)) 32 else 16) or
        (if (composer.changedBoolean(hasSessions)) 256 else 128) or
        (if (composer.changedBoolean(hasChart)) 2048 else 1024) or
        (if (composer.changedInstance(onOpenSessions)) 16384 else 8192) or
        (if (composer.changedInstance(onConfigureThresholds)) 1048576 else 524288) or
        (if (composer.changedInstance(onSavePng)) 8388608 else 4194304) or
        (if (composer.changedBoolean(isFullscreen)) 536870912 else 268435456)
    // The mask covers the force bit and ten slots; every slot reported same (306783378) allows
    // skipping.
    if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        // The tutorial state may be absent, which only turns off the highlight below.
        val tutorial = composer.consume(TutorialLocals.LOCAL) as TutorialState?
        val base = EmptyModifier
        val filled = SizeModifiers.fillMaxWidth(base, 1.0f)
        val gap = 4f
        // The row is full width with 4 of end padding.
        val rowModifier = Layouts.padding(filled, 0f, 0f, gap, 0f, 11)
        val centerVertically = Alignments.CenterVertically
        val policy = RowPolicies.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, rowModifier)
        val factory = NodeSetters.CONSTRUCTOR
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Effects.updateNode(NodeSetters.SET_MEASURE_POLICY, composer, policy)
        Effects.updateNode(NodeSetters.SET_LOCALS, composer, locals)
        Effects.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
        Effects.applyNodeCallback(NodeSetters.APPLY, composer)
        Effects.updateNode(NodeSetters.SET_MODIFIER, composer, materialized)
        // The first two slots pass straight through from dirty and 0x180 marks the switcher's
        // modifier slot static.
        DataWorkViews.switcher(
            dataWorkView, onDataWorkViewChange, Layouts.padding(base, gap, 0f, 0f, 0f, 14), composer,
            (dirty and 0xe) or 0x180 or (dirty and 0x70),
        )
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        // The weight-1 spacer pushes the menu to the row's end.
        Spacers.spacer(composer, RowWeights.weight(Modifier, 1.0f, true))
        composer.startReplaceGroup(1607741680)
        // Built inside its own replace group so the composable reads in the builder always run in
        // the same group.
        val menuItems = buildList<MenuItem> {
            if (hasChart) {
                composer.startReplaceGroup(900578937)
                // The thresholds item exists only when a callback is given; otherwise the menu
                // holds settings and save only.
                if (onConfigureThresholds == null) {
                    composer.startReplaceGroup(900595149)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(900595150)
                    val icon = Painters.painterResource(Icons.thresholds(), composer, 0)
                    val label = Strings.localized(
                        "\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438",
                        "Configure thresholds", composer,
                    )
                    add(MenuItem(icon, label, onConfigureThresholds, false, TutorialTarget.ChartMenuThresholds, 24))
                    composer.end(false)
                }
                val settingsIcon = Painters.painterResource(Icons.settings(), composer, 0)
                val settingsLabel = Strings.resource(StringKey.CHART_SETTINGS_MENU, arrayOf<Any>(), composer)
                add(MenuItem(settingsIcon, settingsLabel, onOpenSettings, false, TutorialTarget.ChartSettings, 24))
                val saveIcon = Painters.painterResource(Icons.folder(), composer, 0)
                val saveLabel = Strings.localized(
                    "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c PNG", "Save PNG", composer,
                )
                add(MenuItem(saveIcon, saveLabel, onSavePng, false, TutorialTarget.ChartMenuSavePng, 24))
                composer.end(false)
            } else {
                composer.startReplaceGroup(901783070)
                composer.end(false)
            }
        }
        composer.end(false)
        // The menu is limited to a width of at most 208.
        val menuModifier = SizeModifiers.widthIn(base, 0f, 208f, 1)
        // Highlighted only while a tutorial is active; null otherwise.
        val highlight: Boolean? = if (tutorial != null && (tutorial.active.value as Boolean)) true else null
        val overflowTarget = TutorialTarget.ChartOverflowButton
        composer.startReplaceGroup(1607792012)
        // Always two pinned items, fullscreen and sessions, whatever hasChart is.
        val pinnedItems = buildList<MenuItem> {
            val fullscreenIcon = Painters.painterResource(
                if (isFullscreen) Icons.EXIT_FULLSCREEN.value as DrawableResource
                else Icons.FULLSCREEN.value as DrawableResource,
                composer, 0,
            )
            val fullscreenLabel: String
            if (isFullscreen) {
                composer.startReplaceGroup(-52032516)
                fullscreenLabel = Strings.localized(
                    "\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u043f\u043e\u043b\u043d\u043e\u0433\u043e \u044d\u043a\u0440\u0430\u043d\u0430",
                    "Exit fullscreen", composer,
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-51922900)
                fullscreenLabel = Strings.localized(
                    "\u041f\u043e\u043b\u043d\u044b\u0439 \u044d\u043a\u0440\u0430\u043d", "Fullscreen", composer,
                )
                composer.end(false)
            }
            add(MenuItem(fullscreenIcon, fullscreenLabel, onToggleFullscreen, hasChart, isFullscreen, TutorialTarget.ChartFullscreen))
            val sessionsIcon = Painters.painterResource(Icons.folder(), composer, 0)
            val sessionsLabel = Strings.resource(StringKey.DATA_LOAD_SESSIONS, arrayOf<Any>(), composer)
            // The sessions item receives hasSessions as one of its arguments.
            add(MenuItem(sessionsIcon, sessionsLabel, onOpenSessions, hasSessions, TutorialTarget.ChartSessions, 16))
        }
        composer.end(false)
        Widgets.overflowMenu(pinnedItems, menuModifier, menuItems, highlight, overflowTarget, composer, 24624, 0)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    composer.endRestartGroup()?.updateBlock = ChartTopBarRestart(
        dataWorkView, onDataWorkViewChange, hasSessions, hasChart, onOpenSessions, onOpenSettings,
        onConfigureThresholds, onSavePng, onToggleFullscreen, isFullscreen, changed,
    )
}

/**
 * Shows the thresholds dialog; its body is a ThresholdsDialogContent holding the rows, template
 * title and callbacks resolved here.
 */
internal fun thresholdsDialog(
    visible: Boolean,
    retained: RetainedState,
    deviceType: DeviceType?,
    appLang: AppLang,
    derived: DerivedChannels?,
    syncing: Boolean,
    onDismiss: () -> Unit,
    onOpenTemplatePicker: () -> Unit,
    onResetThresholdsFromDevice: () -> Unit,
    onThresholdEdited: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(1038205230)
    // onDismiss and onOpenTemplatePicker are not compared; the device type and language are
    // compared by ordinal, -1 standing for no type.
    val dirty = changed or (if (composer.changedBoolean(visible)) 4 else 2) or
        (if (composer.changed(retained)) 32 else 16) or
        (if (composer.changedInt(deviceType?.ordinal ?: -1)) 256 else 128) or
        (if (composer.changedInt(appLang.ordinal)) 2048 else 1024) or
        (if (composer.changed(derived)) 16384 else 8192) or
        (if (composer.changedBoolean(syncing)) 131072 else 65536) or
        (if (composer.changedInstance(onResetThresholdsFromDevice)) 67108864 else 33554432) or
        (if (composer.changedInstance(onThresholdEdited)) 536870912 else 268435456)
    if (composer.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        val colors = Widgets.appColors(composer)
        var templateTitle: String? = null
        // Rows are rebuilt on every execution of the body, not remembered.
        val rows = (if (deviceType != null) DataWorkViews.thresholdRows(deviceType, appLang, derived) else null)
            ?: emptyList<Any>()
        val templateId = retained.templateId()
        // The title stays null unless a template id is stored and the catalog finds it.
        if (templateId != null) {
            val template = ThresholdTemplates.findById(templateId)
            if (template != null) {
                templateTitle = template.title(appLang)
            }
        }
        Widgets.dialog(
            visible, onDismiss,
            Strings.localized(
                "\u041d\u0430\u0441\u0442\u0440\u043e\u0438\u0442\u044c \u043f\u043e\u0440\u043e\u0433\u0438",
                "Configure thresholds", composer,
            ),
            null, true, false, null,
            ComposableLambdas.remember(
                -1525091103,
                ThresholdsDialogContent(
                    deviceType, onOpenTemplatePicker, templateTitle, syncing, onResetThresholdsFromDevice, retained,
                    colors, rows, onThresholdEdited,
                ),
                composer,
            ),
            composer, (dirty and 0xe) or 0x6006030, 232,
        )
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block re-calls with all ten arguments and the caller's bits.
    composer.endRestartGroup()?.updateBlock = ThresholdsDialogRestart(
        visible, retained, deviceType, appLang, derived, syncing, onDismiss, onOpenTemplatePicker,
        onResetThresholdsFromDevice, onThresholdEdited, changed,
    )
}

/**
 * Lays out the split view for the given visible channel indexes and runs the effects that keep the
 * split charts in step.
 */
fun chartSeriesPanel(
    chartState: ChartState,
    chartData: ChartsDeviceData,
    cache: ChartCache,
    visible: ArrayList<*>,
    modifier: Modifier,
    onChartSize: (Any?) -> Unit,
    onAction: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    composer.startRestartGroup(680110845)
    // Each slot is compared only when the caller left it uncertain; visible is compared by
    // identity, so a new list with equal contents still counts as changed.
    var dirty = if ((changed and 6) == 0) (if (composer.changed(chartState)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(chartData)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(cache)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(visible)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onChartSize)) 131072 else 65536)
    }
    // 0x12493 checks the force bit and six slots; 74898 (0x12492) means all six were reported
    // same.
    if (composer.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        val lang = composer.consume(Strings.LocalLanguage) as AppLang
        val landscape = Utils.isLandscape(composer)
        // Reading the wheel-sync state subscribes this group to it.
        val syncWheel = (cache.syncWheel as ObservableState<*>).value as Boolean
        val splitStates = cache.splitStates as StateMap<*, *>
        val revisionFlow = UnitSettings.revision
        var totalPoints = 0L
        val revisionChanged = composer.changedLong(
            (Effects.collectAsStateInitial(revisionFlow, 0L, null, composer, 48, 2).value as Number).toLong(),
        )
        var scrollValue = composer.rememberedValue()
        val empty = Composers.EMPTY
        // Re-read only on first composition or when the unit revision changes.
        if (revisionChanged || scrollValue === empty) {
            scrollValue = Settings().getBoolean("displayUnits.chartSplitScrollable", false)
            composer.updateRememberedValue(scrollValue)
        }
        val scrollable = scrollValue as Boolean
        val selection = chartState.selection
        val selectedMembers = StateSets.readable(selection).members
        val rowLimit = SettingsStore.visibleRowLimit()
        // Sums points over all measurements; e.g. 100, 250 and 0 points give 350, used below as an
        // effect key.
        for (measurement in chartData.measurements as List<Measurement>) {
            totalPoints += measurement.pointCount
        }
        val layout = chartState.layout()
        val stateBits = dirty and 0xe
        val cacheBits = dirty and 0x380
        // The layout effect is rebuilt when chart state or cache is reported Different or visible
        // is a new list.
        val layoutChanged = (stateBits == 4) or (cacheBits == 256) or composer.changedInstance(visible)
        var layoutValue = composer.rememberedValue()
        if (layoutChanged || layoutValue === empty) {
            layoutValue = SelectionEffect(chartState, cache, visible, null, 9)
            composer.updateRememberedValue(layoutValue)
        }
        // Keyed on the current layout, so switching layout restarts it.
        Effects.launchedEffect(layoutValue as Function2<*, *, *>, composer, layout)
        // The data effect restarts when data, visible list, wheel sync or total point count
        // change.
        val dataKeys = arrayOf(chartData, visible, syncWheel, totalPoints)
        val dataChanged = ((dirty and 0x70) == 32) or (composer.changedBoolean(syncWheel) or (cacheBits == 256)) or
            composer.changedInstance(visible) or (stateBits == 4)
        var dataValue = composer.rememberedValue()
        if (dataChanged || dataValue === empty) {
            dataValue = SelectionSyncEffect(syncWheel, cache.selectionState, chartData, visible, chartState, null, 0)
            composer.updateRememberedValue(dataValue)
        }
        Effects.launchedEffectKeys(dataKeys, dataValue as Function2<*, *, *>, composer)
        val splitCount = splitStates.size
        // Rebuilt when wheel sync or the row limit changes, or the cache was reported Different.
        val countChanged = composer.changedBoolean(syncWheel) or (cacheBits == 256) or composer.changedInt(rowLimit)
        var countValue = composer.rememberedValue()
        if (countChanged || countValue === empty) {
            countValue = SplitCountEffect(syncWheel, cache, rowLimit, null)
            composer.updateRememberedValue(countValue)
        }
        // Keyed on row limit, wheel sync and the number of split states.
        Effects.launchedEffect3(rowLimit, syncWheel, splitCount, countValue as Function2<*, *, *>, composer)
        // Any viewport value, wheel sync or the split-state count changing restarts the viewport
        // effect.
        val viewportKeys = arrayOf(
            chartState.visibleStart(),
            chartState.visibleEnd(),
            chartState.offsetX(),
            chartState.itemWidth(),
            chartState.pinnedTime(),
            chartState.zoom(),
            chartState.anchor(),
            syncWheel,
            splitStates.size,
        )
        val viewportChanged = composer.changedBoolean(syncWheel) or (cacheBits == 256) or (stateBits == 4)
        var viewportValue = composer.rememberedValue()
        if (viewportChanged || viewportValue === empty) {
            viewportValue = ChartSyncEffect(3, null, cache, chartState, syncWheel)
            composer.updateRememberedValue(viewportValue)
        }
        Effects.launchedEffectKeys(viewportKeys, viewportValue as Function2<*, *, *>, composer)
        val membersCount = splitStates.size
        // Rebuilt when wheel sync changes, the cache was reported Different or the selected
        // members object changes.
        val membersChanged = composer.changedBoolean(syncWheel) or (cacheBits == 256) or
            composer.changedInstance(selectedMembers)
        var membersValue = composer.rememberedValue()
        if (membersChanged || membersValue === empty) {
            membersValue = ChartSyncEffect(4, null, cache, selectedMembers, syncWheel)
            composer.updateRememberedValue(membersValue)
        }
        Effects.launchedEffect3(selectedMembers, syncWheel, membersCount, membersValue as Function2<*, *, *>, composer)
        // The split content lambda gets the scroll setting, orientation, visible list, wheel sync
        // and chart objects.
        SplitHost.host(
            48, composer,
            ComposableLambdas.remember(
                619167195,
                SplitChartContent(scrollable, modifier, landscape, visible, syncWheel, chartState, cache, lang, onChartSize),
                composer,
            ),
            syncWheel,
        )
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block keeps onAction even though the body never uses it.
    composer.endRestartGroup()?.updateBlock =
        SplitChartRestart(chartState, chartData, cache, visible, modifier, onChartSize, onAction, changed, 1)
}

/**
 * Has no restart group of its own: its groups and nodes join the caller's group, so the caller
 * decides when it runs.
 */
fun channelTitle(
    chartState: ChartState,
    lang: AppLang,
    onChartSize: ((Any?) -> Unit)?,
    compact: Boolean,
    position: Int,
    channelIndex: Int,
    displayState: ChartState,
    modifier: Modifier,
    reorderState: ReorderState?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    // Defaults bit 0x10 replaces the passed reorder state with null.
    val reorder: ReorderState? = if ((defaults and 0x10) != 0) null else reorderState
    // channelIndex must be a valid index into chartState.channels.
    val channel = chartState.channels[channelIndex] as ChartChannel
    val unitLabel = chartState.unitLabel(channelIndex, lang)
    val filled = SizeModifiers.fillMaxHeight(modifier, 1.0f)
    val policy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignments.Start, composer, 0)
    val keyHash = composer.compoundKeyHash.hashCode()
    val locals = composer.currentLocalMap()
    val materialized = ModifierMaterializer.materialize(composer, filled)
    val factory = NodeSetters.CONSTRUCTOR
    val applier = composer.applier
    composer.startNode()
    if (composer.inserting) {
        composer.createNode(factory)
    } else {
        composer.useNode()
    }
    val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
    Effects.updateNode(setMeasurePolicy, composer, policy)
    val setLocals = NodeSetters.SET_LOCALS
    Effects.updateNode(setLocals, composer, locals)
    val setKeyHash = NodeSetters.SET_KEY_HASH
    Effects.setKeyHash(composer, keyHash, setKeyHash)
    val apply = NodeSetters.APPLY
    Effects.applyNodeCallback(apply, composer)
    val setModifier = NodeSetters.SET_MODIFIER
    Effects.updateNode(setModifier, composer, materialized)
    // E.g. a channel titled Temperature with unit °C gives "Temperature (°C)".
    val title = "${channel.title()} ($unitLabel)"
    val style = (composer.consume(Typographies.LOCAL) as Typography).channelTitle
    val weight = Weight.SemiBold
    val color = channel.color()
    val gap = 2f
    val base = EmptyModifier
    Texts.text(
        title, Layouts.padding(base, gap, 0f, 0f, gap, 6), color, 0L, weight, null, 0L, null, null, 0L, 0, false, 0,
        0, style, composer, 1572912, 0, 131000,
    )
    // Starts empty and only gains a size callback for the first chart.
    var sizeModifier: Modifier = base
    val wide = SizeModifiers.fillMaxWidth(sizeModifier, 1.0f)
    if (!(1.0f > 0.0)) {
        throw IllegalArgumentException("invalid weight; must be greater than zero")
    }
    val weighted = wide.then(RowWeights.weight(Modifier, 1.0f, true))
    // Only the first chart reports its size
    if (position == 0 && onChartSize != null) {
        composer.startReplaceGroup(798525850)
        // The size callback is rebuilt when onChartSize differs by equals.
        val callbackChanged = composer.changed(onChartSize)
        var sizeValue = composer.rememberedValue()
        if (callbackChanged || sizeValue === Composers.EMPTY) {
            sizeValue = SizeCallback(4, onChartSize)
            composer.updateRememberedValue(sizeValue)
        }
        sizeModifier = sizeModifier.onSizeChanged(sizeValue as (IntSize) -> Unit)
        composer.end(false)
    } else {
        composer.startReplaceGroup(798637574)
        composer.end(false)
    }
    // The weighted full-width part comes first, then the optional size callback.
    val chartModifier = weighted.then(sizeModifier)
    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TopStart, false)
    val boxHash = composer.compoundKeyHash.hashCode()
    val boxLocals = composer.currentLocalMap()
    val boxModifier = ModifierMaterializer.materialize(composer, chartModifier)
    composer.startNode()
    if (composer.inserting) {
        composer.createNode(factory)
    } else {
        composer.useNode()
    }
    Effects.updateNode(setMeasurePolicy, composer, boxPolicy)
    Effects.updateNode(setLocals, composer, boxLocals)
    ComposeHelpers.updateKeyHash(boxHash, composer, setKeyHash, composer, apply)
    Effects.updateNode(setModifier, composer, boxModifier)
    // The title comes from chartState, but the cell draws displayState.
    val cell = ComposableLambdas.remember(1107599723, ChannelChartCell(displayState, channelIndex, compact), composer)
    // With a reorder state the cell becomes a reorderable item at position; otherwise it is called
    // inline.
    if (reorder != null) {
        composer.startReplaceGroup(-1019162815)
        Reorderable.item(
            reorder, position, SizeModifiers.FillWholeMaxSize, cell, composer,
            (changed shl 3 and 0x70) or ((changed shr 12 and 0xe) or 0x6d80),
        )
        composer.end(false)
    } else {
        composer.startReplaceGroup(-1018817940)
        cell.invoke(composer, 6)
        composer.end(false)
    }
    // Closes the chart box, then the column.
    composer.end(true)
    composer.end(true)
}

/**
 * Shows a dimming overlay with a spinner, title, detail, subtitle and, when progress is known, a
 * linear bar.
 */
fun progressSection(changed: Int, composer: Composer, modifier: Modifier, visible: Boolean) {
    composer.startRestartGroup(-90368906)
    // visible is compared by value and 0x30 marks the second slot static.
    val dirty = (if (composer.changedBoolean(visible)) 4 else 2) or changed or 0x30
    if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val base = EmptyModifier
        // Hidden: nothing is emitted; the restart group is still closed and a restart block
        // registered before returning.
        if (!visible) {
            composer.endRestartGroup()?.updateBlock = ProgressOverlayRestart(visible, modifier, changed, 1)
            return
        }
        // Subscribes to the device store's progress, so each update recomposes this overlay.
        val progressState = Effects.collectAsState(AppState.STORES.device.progress, composer)
        val colors = Widgets.appColors(composer)
        val progress = progressState.value as Progress
        val message = progress.message
        // A message of only whitespace counts as empty, so no detail line is drawn.
        val detail = if (message.isBlank()) "" else message
        val subtitle = ProgressTexts.subtitle(progressState.value as Progress, composer)
        // The scrim fills the area and uses the surface colour at 55% alpha.
        val scrim = Modifiers.background(
            modifier.then(SizeModifiers.FillWholeMaxSize), Colors.withAlpha(colors.surface, 0.55f), RectangleShape,
        )
        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.Center, false)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, scrim)
        val factory = NodeSetters.CONSTRUCTOR
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
        Effects.updateNode(setMeasurePolicy, composer, boxPolicy)
        val setLocals = NodeSetters.SET_LOCALS
        Effects.updateNode(setLocals, composer, locals)
        val setKeyHash = NodeSetters.SET_KEY_HASH
        Effects.setKeyHash(composer, keyHash, setKeyHash)
        val apply = NodeSetters.APPLY
        Effects.applyNodeCallback(apply, composer)
        val setModifier = NodeSetters.SET_MODIFIER
        Effects.updateNode(setModifier, composer, materialized)
        val centerHorizontally = Alignments.CenterHorizontally
        // The content column is at most 320 wide with 24 of horizontal padding.
        val columnModifier = Layouts.paddingSymmetric(SizeModifiers.widthIn(base, 0f, 320f, 1), 24f, 0f, 2)
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, centerHorizontally, composer, 48)
        val columnHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentLocalMap()
        val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Effects.updateNode(setMeasurePolicy, composer, columnPolicy)
        Effects.updateNode(setLocals, composer, columnLocals)
        ComposeHelpers.updateKeyHash(columnHash, composer, setKeyHash, composer, apply)
        Effects.updateNode(setModifier, composer, columnMaterialized)
        ProgressIndicators.circular(null, colors.progressColor, 0f, 0L, 0, 0f, composer, 0, 61)
        val title = ScreenParts.progressTitle(progressState.value as Progress, composer)
        // Title, detail and subtitle each sit in their own replace group, so any of them can
        // vanish without shifting the others' slots.
        if (!title.isBlank()) {
            composer.startReplaceGroup(643857363)
            val style = (composer.consume(Typographies.LOCAL) as Typography).body
            val weight = Weight.SemiBold
            val titleColor = colors.headlineText
            Texts.text(
                title, Layouts.padding(base, 0f, 12f, 0f, 0f, 13), titleColor, 0L, weight, null, 0L, null,
                TextAlign.Center, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 129976,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(644175888)
            composer.end(false)
        }
        if (!detail.isBlank()) {
            composer.startReplaceGroup(644239593)
            val style = (composer.consume(Typographies.LOCAL) as Typography).caption
            val detailColor = colors.mutedText
            Texts.text(
                detail, Layouts.padding(base, 0f, 6f, 0f, 0f, 13), detailColor, 0L, null, null, 0L, null,
                TextAlign.Center, 0L, 0, false, 0, 0, style, composer, 48, 0, 130040,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(644506224)
            composer.end(false)
        }
        if (subtitle == null) {
            composer.startReplaceGroup(644538835)
            composer.end(false)
        } else {
            composer.startReplaceGroup(644538836)
            val style = (composer.consume(Typographies.LOCAL) as Typography).headline
            val weight = Weight.Bold
            val subtitleColor = colors.progressColor
            Texts.text(
                subtitle, Layouts.padding(base, 0f, 8f, 0f, 0f, 13), subtitleColor, 0L, weight, null, 0L, null,
                TextAlign.Center, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 129976,
            )
            composer.end(false)
        }
        // The linear bar appears only while the progress reports a value.
        if ((progressState.value as Progress).hasProgress()) {
            composer.startReplaceGroup(644934675)
            // The fraction lambda is rebuilt when the progress state object changes.
            val progressChanged = composer.changed(progressState)
            var fractionValue = composer.rememberedValue()
            if (progressChanged || fractionValue === Composers.EMPTY) {
                fractionValue = StateAction(progressState, 9)
                composer.updateRememberedValue(fractionValue)
            }
            val fraction = fractionValue as Function0<*>
            ProgressIndicators.linear(
                fraction, Layouts.padding(SizeModifiers.fillMaxWidth(base, 1.0f), 0f, 12f, 0f, 0f, 13),
                colors.progressColor, colors.trackColor, 0, 0f, null, composer, 48,
            )
            composer.end(false)
        } else {
            composer.startReplaceGroup(645270064)
            composer.end(false)
        }
        // Closes the column, then the scrim box.
        composer.end(true)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    composer.endRestartGroup()?.updateBlock = ProgressOverlayRestart(visible, modifier, changed, 2)
}

/**
 * Renders a row's label and a two-field row for its min and max text.
 */
fun thresholdRangeFields(row: ThresholdRowState, onChanged: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(928054304)
    // row is compared by equals and onChanged by identity.
    val dirty = changed or (if (composer.changed(row)) 4 else 2) or (if (composer.changedInstance(onChanged)) 32 else 16)
    if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val label = row.label
        val style = (composer.consume(Typographies.LOCAL) as Typography).caption
        val weight = Weight.Medium
        val base = EmptyModifier
        Texts.text(
            label, Layouts.padding(base, 0f, 6f, 0f, 2f, 5), 0L, 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
            style, composer, 1572912, 0, 131004,
        )
        val fullWeight = 1.0f
        val filled = SizeModifiers.fillMaxWidth(base, 1.0f)
        // The field row spaces its children by 8 and aligns them to the top.
        val policy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(8f), Alignments.Top, composer, 6)
        val keyHash = composer.compoundKeyHash.hashCode()
        val locals = composer.currentLocalMap()
        val materialized = ModifierMaterializer.materialize(composer, filled)
        val factory = NodeSetters.CONSTRUCTOR
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Effects.updateNode(NodeSetters.SET_MEASURE_POLICY, composer, policy)
        Effects.updateNode(NodeSetters.SET_LOCALS, composer, locals)
        Effects.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
        Effects.applyNodeCallback(NodeSetters.APPLY, composer)
        Effects.updateNode(NodeSetters.SET_MODIFIER, composer, materialized)
        val minText = row.minText.value as String
        val rowBits = dirty and 0xe
        val callbackBits = dirty and 0x70
        // Both handlers are rebuilt when row or onChanged was reported Different.
        val minChanged = (rowBits == 4) or (callbackBits == 32)
        var minValue = composer.rememberedValue()
        val empty = Composers.EMPTY
        if (minChanged || minValue === empty) {
            // Kind 0 is the handler given to the min field, kind 1 the one given to the max field.
            minValue = ThresholdFieldChange(row, onChanged, 0)
            composer.updateRememberedValue(minValue)
        }
        val onMinChange = minValue as Function1<*, *>
        val minLabel = Strings.resource(StringKey.DATA_TABLE_THRESH_MIN, arrayOf<Any>(), composer)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        // Both fields get weight 1, so they split the row's width equally.
        NumberFields.numberField(
            minText, onMinChange, minLabel, RowWeights.weight(Modifier, if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
            composer, 0,
        )
        val maxText = row.maxText.value as String
        val maxChanged = (rowBits == 4) or (callbackBits == 32)
        var maxValue = composer.rememberedValue()
        if (maxChanged || maxValue === empty) {
            maxValue = ThresholdFieldChange(row, onChanged, 1)
            composer.updateRememberedValue(maxValue)
        }
        val onMaxChange = maxValue as Function1<*, *>
        val maxLabel = Strings.resource(StringKey.DATA_TABLE_THRESH_MAX, arrayOf<Any>(), composer)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        NumberFields.numberField(
            maxText, onMaxChange, maxLabel,
            RowWeights.weight(Modifier, if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else fullWeight, true), composer, 0,
        )
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    // The restart block stores changed first, matching this class's own parameter order.
    composer.endRestartGroup()?.updateBlock = ThresholdRowRestart(changed, 9, row, onChanged)
}

/*
 * The restart blocks of the composables above (what the Compose compiler makes for each restartable function):
 * each re-calls its function with the captured arguments and the caller's changed bits marked forced
 * (updateChangedFlags(changed or 1)). The kind numbers are the lowered code's; they pick nothing.
 */
internal class CoachmarkRestart(val modifier: Modifier, val dismiss: () -> Unit, val changed: Int, val kind: Int) :
    (Composer, Int) -> Unit {
    /**
     * Passes changed first, then dismiss, composer and modifier, matching showChartCoachmark's own
     * parameter order; the force argument is ignored.
     */
    override fun invoke(composer: Composer, force: Int) =
        showChartCoachmark(StateFactory.updateChangedFlags(changed or 1), dismiss, composer, modifier)
}

internal class LayoutSelectorRestart(
    val chartState: ChartState, val cache: ChartCache, val modifier: Modifier, val compact: Boolean, val changed: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * Re-calls the selector with the captured arguments and the caller's changed bits plus the
     * force bit.
     */
    override fun invoke(composer: Composer, force: Int) =
        chartLayoutSelector(chartState, cache, modifier, compact, composer, StateFactory.updateChangedFlags(changed or 1))
}

internal class ChartContentRestart(
    val chartState: ChartState, val chartData: ChartsDeviceData, val cache: ChartCache, val modifier: Modifier,
    val onChartSize: (Any?) -> Unit, val onAction: () -> Unit, val onLoadData: (() -> Unit)?, val interactive: Boolean,
    val showLegend: Boolean, val changed: Int, val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * The defaults bits are passed unchanged, so a default-marked value is set to true again on
     * restart.
     */
    override fun invoke(composer: Composer, force: Int) = chartContent(
        chartState, chartData, cache, modifier, onChartSize, onAction, onLoadData, interactive, showLegend, composer,
        StateFactory.updateChangedFlags(changed or 1), defaults,
    )
}

internal class ChartScreenRestart(
    val screens: ChartScreens, val modifier: Modifier, val dataWorkView: DataWorkView,
    val onDataWorkViewChange: (DataWorkView) -> Unit, val changed: Int, val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * Re-calls the screen with the captured arguments and the caller's changed bits plus the force
     * bit.
     */
    override fun invoke(composer: Composer, force: Int) = ChartScreen(
        screens, modifier, dataWorkView, onDataWorkViewChange, composer, StateFactory.updateChangedFlags(changed or 1),
    )
}

internal class SplitChartRestart(
    val chartState: ChartState, val chartData: ChartsDeviceData, val cache: ChartCache, val visible: ArrayList<*>,
    val modifier: Modifier, val onChartSize: (Any?) -> Unit, val onAction: () -> Unit, val changed: Int, val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * Re-calls the split panel with the captured arguments, including onAction.
     */
    override fun invoke(composer: Composer, force: Int) = chartSeriesPanel(
        chartState, chartData, cache, visible, modifier, onChartSize, onAction, composer,
        StateFactory.updateChangedFlags(changed or 1),
    )
}

internal class ProgressOverlayRestart(val visible: Boolean, val modifier: Modifier, val changed: Int, val kind: Int) :
    (Composer, Int) -> Unit {
    /**
     * Arguments follow progressSection's order: changed, composer, modifier, visible.
     */
    override fun invoke(composer: Composer, force: Int) =
        progressSection(StateFactory.updateChangedFlags(changed or 1), composer, modifier, visible)
}

internal class ThresholdRowRestart(val changed: Int, val kind: Int, val row: ThresholdRowState, val onChanged: () -> Unit) :
    (Composer, Int) -> Unit {
    /**
     * Re-calls the range fields for the same row and callback.
     */
    override fun invoke(composer: Composer, force: Int) =
        thresholdRangeFields(row, onChanged, composer, StateFactory.updateChangedFlags(changed or 1))
}

/**
 * The thresholds dialog's content (thresholdsDialog hands it to Widgets.dialog, which invokes it with its
 * ColumnScope): the first commit's PanelContent (app/chart3/PanelContent.kt), its slots in this order: the device type
 * (the template button, where a template applies to it), the picked template's title, [showLoggerThresholds] (the
 * "from the logger" button: thresholdsDialog's flag, a sync running or the logger's thresholds held), the retained
 * model (its threshold rows' min/max fields), the palette and the dialog's rows (the hint when there are none).
 */
internal class ThresholdsDialogContent(
    val deviceType: DeviceType?, val onOpenTemplatePicker: () -> Unit, val templateTitle: String?, val showLoggerThresholds: Boolean,
    val onReset: () -> Unit, val retained: RetainedState, val colors: widgets.ChartColors, val rows: List<*>,
    val onThresholdEdited: () -> Unit,
) : (androidx.compose.foundation.layout.ColumnScope, Composer, Int) -> Unit {
    /**
     * The ColumnScope passed in is used as the receiver for PanelContent, while the changed bits
     * given here are not used.
     */
    override fun invoke(scope: androidx.compose.foundation.layout.ColumnScope, composer: Composer, changed: Int) {
        // The composable body is invoked directly with changed = 1, the force bit, so its content
        // is not skipped on this call.
        val body: @androidx.compose.runtime.Composable () -> Unit = {
            scope.PanelContent(
                deviceType, onOpenTemplatePicker, templateTitle, showLoggerThresholds, onReset, retained, colors.theme, rows,
                onThresholdEdited,
            )
        }
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}
