/*
 * Packs many small two-argument lambda bodies into one class: each instance stores a case number
 * and two captured values, and invoke casts the captured values and both call arguments to the
 * types that case expects before running that body. Most cases are composable bodies that receive
 * a Composer and a changed-flags Int and either emit UI or skip their group. Case 2 launches a
 * coroutine, case 3 routes observer callbacks, case 4 compares table rows, case 10 formats a table
 * cell and the fallback case updates a float offset. A case paired with arguments of other types
 * fails with ClassCastException at the first mismatching cast. The case and captured values are
 * fixed at construction.
 */
package app.flow2

import buttons.IconButtonKt
import app.chart3.ChartScreenKt
import charts.ComposableCloseHandler
import columns.ColumnSpec
import app.core2.MathUtils
import app.ui3.UiComponentsKt
import composition.ComposeNodes
import app.dialogs.Composer
import app.dialogs.ComposerEmpty
import app.dialogs.ComposerScope
import composition.MutableState
import composition.ObserverCallback
import composition.ObserverCallback2
import app.dialogs.RecomposeScope
import composition.SlotWriter
import config.DeviceConfigScreen
import coroutines.ActionEvent
import coroutines.CoroutineHelper
import app.device2.DeviceManager
import dispatch.DispatchHolder
import app.resources.DrawableResources
import ecl.EclFormat
import ecl.library.EclLibraryEntry
import filters.FilterDescriptor
import fonts.ContentAlignment
import format.ValueFormatter
import graphics.ClickHandler
import app.device.Device
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.report.SanpinThresholdTemplate
import icons.ButtonDefaults
import items.ItemContent
import items.ItemScope
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.preview.ReportFilters
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import app.ui.callbacks.BoxLayout
import layouts.BoxMeasurePolicy
import layouts.ModifierExtensions
import app.datetime.Language
import material.OverlayHost
import material.PropertiesLambda
import material.TextBlock
import app.ui2.TextComposable
import app.ui2.Typography
import material.TypographyLocals
import app.coachmark2.MenuState
import menus.OnlineMenuScreen
import modifiers.Alignment
import modifiers.ComposedModifiers
import modifiers.Modifier
import modifiers.ModifierCompanion
import nodes.ComposeNodeUpdater
import app.coachmark2.OnlineMenu
import reports.DataSource
import reports.SavedReportFile
import reportui.ReportRow
import rows.LanguageRow
import app.report2.SavedReportEntry
import savesource.ReportSource
import app.ui.config.ConfigScreensKt
import screens.Row
import screens.SessionManagerUi
import screens.SettingsSection
import app.core2.SettingsSectionHost
import app.ui.callbacks.SizeModifiers
import scrolling.FlowScope
import semantics.LayoutPolicyKt
import app.session.SessionSummary
import app.chart2.DataTableSortState
import app.chart2.StringResources
import tasks.AttachmentSender
import templates.CustomTemplates
import text.StringChecks
import theme.DeviceInfo
import vectors.CallbackSink

/**
 * Dispatches one of several lambda bodies, selected by [caseId].
 */
@Suppress("UNCHECKED_CAST")
class SwitchLambda : (Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke; values 0 to 23 have their own branch, and any other value,
     * negative included, falls to the offset-update branch.
     */
    @JvmField
    val caseId: Int

    /**
     * Both captured fields have no fixed type; each is checked only by the cast in the branch that
     * caseId selects.
     */
    @JvmField
    val capturedFirst: Any?

    @JvmField
    val capturedSecond: Any?

    constructor(ignored: Int, caseId: Int, capturedFirst: Any?, capturedSecond: Any?) {
        // The leading Int parameter is not stored; only the case number and the two captured
        // values are kept.
        this.caseId = caseId
        this.capturedFirst = capturedFirst
        this.capturedSecond = capturedSecond
    }

    /**
     * Sets the same fields as the four-argument constructor, with the first captured value passed
     * ahead of the case number.
     */
    constructor(capturedFirst: Any?, caseId: Int, capturedSecond: Any?) {
        this.caseId = caseId
        this.capturedFirst = capturedFirst
        this.capturedSecond = capturedSecond
    }

    /**
     * Builds a case 13 instance: the tag becomes the overlay's text content and onClick is the
     * action passed to OverlayHost.show.
     */
    constructor(tag: String, onClick: () -> Unit) {
        caseId = 13
        capturedSecond = onClick
        capturedFirst = tag
    }

    /**
     * Every branch returns Unit except case 4, which returns an Int comparison result, and case
     * 10, which returns the cell text as a String.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (caseId) {
        0 -> run {
                val tag = capturedFirst as String
                val content = capturedSecond as ComposableLambda
                val composer = first as Composer
                val changed = second as Int
                // The bit 0 of changed and whether its low two bits differ from 2 feed shouldRun;
                // for example changed = 2 passes 0 and false. When it returns false the group is
                // skipped instead of emitted again.
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val tagChanged = composer.changed(tag)
                    var markerControlKey = composer.rememberedValue()
                    // The modifier lambda is rebuilt only when the tag changed or nothing is
                    // remembered yet, so recomposing with the same tag reuses the stored instance.
                    if (tagChanged || markerControlKey === ComposerEmpty.VALUE) {
                        markerControlKey = PropertiesLambda(tag, 6)
                        composer.updateRememberedValue(markerControlKey)
                    }
                    val mod = LayoutPolicyKt.columnModifier(ModifierCompanion.INSTANCE, false, markerControlKey as (Modifier) -> Modifier)
                    // The box centers its children.
                    val measurePolicy = BoxMeasurePolicy.create(Alignment.Center, false)
                    val currentCompositeKeyHash = composer.currentCompositeKeyHash.hashCode()
                    val currentComposer = composer.currentScope()
                    val density = ComposedModifiers.materialize(composer, mod)
                    val createNode = ComposeNodeUpdater.create
                    // startNode must come first; then a new node is created while inserting, or
                    // the existing one is reused on recomposition, and the updates below apply to
                    // that node.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    ComposeNodes.update(ComposeNodeUpdater.set, composer, measurePolicy)
                    ComposeNodes.update(ComposeNodeUpdater.setScope, composer, currentComposer)
                    val setCompositeKeyHash = ComposeNodeUpdater.setCompositeKeyHash
                    // The composite key hash is written only when inserting or when it differs
                    // from the remembered value.
                    if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                        UiComponentsKt.insertNode(currentCompositeKeyHash, composer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    ComposeNodes.update(ComposeNodeUpdater.setModifier, composer, density)
                    // Content runs after the node's policy, scope, key hash and modifier are set.
                    UiComponentsKt.content(0, composer, content, true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        1 -> run {
                val block = capturedFirst as (ContentScope, Composer, Int) -> Unit
                val content = capturedSecond as ContentScope
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // The captured block receives the captured scope and a fixed changed value of
                    // 6, not the caller's flags.
                    block(content, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        2 -> run {
                val action = capturedFirst as ActionEvent
                val pendingActions = capturedSecond as DataSource
                val update = first as List<*>
                val updateSessions = second as (Any?) -> Unit
                // Launches a coroutine in the captured scope; the captured data source plus the
                // list and callback from the call are handed to AttachmentSender.
                CoroutineHelper.launch(action, null, AttachmentSender(pendingActions, update, updateSessions, null, 14), 3)
                Unit
            }
        3 -> run {
                val setter = capturedFirst as DispatchHolder
                val error = capturedSecond as SlotWriter
                val selectors = first as Int
                // ObserverCallback values go to the holder's CallbackSink; ObserverCallback2
                // values are ignored; a ComposerScope is bound at the given index and then
                // released through the holder; a RecomposeScope is bound and then invalidated; any
                // other value does nothing.
                if (second is ObserverCallback) {
                    (setter.handler as CallbackSink).accept(second)
                } else if (second !is ObserverCallback2) {
                    if (second is ComposerScope) {
                        ComposeNodes.bind(error, selectors, second)
                        setter.release(second)
                    } else if (second is RecomposeScope) {
                        ComposeNodes.bind(error, selectors, second)
                        second.invalidate()
                    }
                }
                Unit
            }
        4 -> run {
                val doubleValueByRow = capturedFirst as DoubleArray
                val currentSort = capturedSecond as DataTableSortState
                // The row indices index the captured array; a null index throws at the !! below,
                // and an index outside the array throws as well.
                val row1 = first as Int?
                val row2 = second as Int?
                // NaN counts as missing; missing values sort last in either direction
                val v1 = doubleValueByRow[row1!!].takeIf { !it.isNaN() }
                val v2 = doubleValueByRow[row2!!].takeIf { !it.isNaN() }
                // The sort direction flips only the comparison of two present values, so for
                // example 2.0 against 5.0 gives -1 ascending and 1 descending, while NaN against
                // 5.0 gives 1 in both directions.
                val asc = currentSort.ascending
                when {
                    // Two missing values compare as equal, so their relative order is left to the
                    // sort.
                    v1 == null && v2 == null -> 0
                    v1 == null -> 1
                    v2 == null -> -1
                    else -> { val cmp = v1.compareTo(v2); if (asc) cmp else -cmp }
                }
            }
        5 -> run {
                val manager = capturedFirst as DeviceManager
                val content = capturedSecond as ComposableLambda
                val composer = first as Composer
                (second as Int)
                // The changed Int is only cast, not forwarded; the callee receives
                // ComposeNodes.key(49), and this branch itself does no skip check.
                SessionManagerUi.show(manager, content, composer, ComposeNodes.key(49))
                Unit
            }
        6 -> run {
                val lambda = capturedFirst as () -> Unit
                val dt = capturedSecond as Language
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // The overlay content is a composable lambda built from LanguageRow for the
                    // captured language; the action is the captured lambda.
                    OverlayHost.show(lambda, null, false, null, null, null, ComposableLambdas.get(363509293, LanguageRow(dt, 11), composer), composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        7 -> run {
                val state = capturedFirst as SavedReportFile
                val animationScale = capturedSecond as () -> Unit
                val composer = first as Composer
                (second as Int)
                ReportRow.show(state, animationScale, composer, ComposeNodes.key(1))
                Unit
            }
        8 -> run {
                val report = capturedFirst as DeviceInfo
                val visibleEntries = capturedSecond as MutableState<Boolean>
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    val closeIcon = ButtonDefaults.buttonColors(DrawableResources.closeIcon(), composer, 0)
                    // The label is chosen by StringResources from a Russian and an English text.
                    val tag = StringResources.get("Закрыть", "Close", composer)
                    val reportId = report.id
                    val modifier = ModifierExtensions.padding(ModifierCompanion.INSTANCE, 40)
                    var obj = composer.rememberedValue()
                    // The close handler is created only when nothing is remembered, so a later
                    // different state object still reaches the first handler.
                    if (obj === ComposerEmpty.VALUE) {
                        obj = ComposableCloseHandler(visibleEntries, 6)
                        composer.updateRememberedValue(obj)
                    }
                    // The report id is wrapped in a ClickHandler and passed with the icon, label
                    // and remembered handler.
                    IconButtonKt.applyButton(closeIcon, tag, obj as () -> Unit, modifier, false, false, ClickHandler(reportId), composer, 3464, 48)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        9 -> run {
                val section = capturedFirst as SettingsSection
                val tab = capturedSecond as () -> Unit
                val composer = first as Composer
                (second as Int)
                // Like the other delegating cases, this one ignores the caller's changed flags.
                ChartScreenKt.showChartCoachmark(section, tab, composer, ComposeNodes.key(1))
                Unit
            }
        10 -> run {
                val summary = capturedFirst as SessionSummary
                val hygroDerivedConfig = capturedSecond as DerivedHygroConfig?
                val row = first as Row
                val col = second as ColumnSpec
                val raw = row
                // Derived columns compute a value from the temperature and relative humidity
                // readings, plain columns read their own raw index, and any missing piece yields
                // an em dash.
                if (col.derived) {
                    // A null column type becomes an empty string, which matches neither "td" nor
                    // "ah" and so yields the dash.
                    val dewIdx = col.type ?: ""
                    // Without a derived config no derived value can be computed.
                    val config = hygroDerivedConfig ?: return@run "—"
                    val tVal = MathUtils.readValue(summary, raw, config.tempRawIdx) ?: return@run "—"
                    val rhVal = MathUtils.readValue(summary, raw, config.rhRawIdx) ?: return@run "—"
                    val dewVal: Double = when (dewIdx) {
                        "td" -> {
                            // Without a pressure column the standard pressure is used; an unusable reading gives no value
                            val pressureIdx = config.pressureRawIdx
                            // A missing reading becomes NaN, which, like infinity, zero or a
                            // negative value, fails the check and turns d into null.
                            val d: Double? = if (pressureIdx != null) {
                                (MathUtils.readValue(summary, raw, pressureIdx) ?: Double.NaN).takeIf { abs(it) <= Double.MAX_VALUE && it > 0.0 }
                            } else {
                                1013.25
                            }
                            if (d == null) return@run "—"
                            // A NaN dew point is shown as the dash instead of a number.
                            ChartRenderer.dewPoint(tVal, rhVal, d).takeIf { !it.isNaN() } ?: return@run "—"
                        }
                        "ah" -> {
                            // Absolute humidity needs only temperature and humidity, not pressure.
                            ChartRenderer.absoluteHumidity(tVal, rhVal).takeIf { !it.isNaN() } ?: return@run "—"
                        }
                        else -> return@run "—"
                    }
                    // Derived values use plain number formatting, without the summary unit.
                    ValueFormatter.formatNumber(dewVal)
                } else {
                    val rawIdx = col.rawIndex ?: return@run "—"
                    val v = MathUtils.readValue(summary, raw, rawIdx) ?: return@run "—"
                    // Plain values are formatted with the summary unit and the column's raw index.
                    ValueFormatter.formatDisplayValue(v, summary.unit, col.rawIndex)
                }
            }
        11 -> run {
                val device = capturedFirst as Device
                val dt = capturedSecond as Language
                val composer = first as Composer
                (second as Int)
                // Delegates the device section to DeviceConfigScreen, with the captured language.
                DeviceConfigScreen.showSection(device, dt, composer, ComposeNodes.key(1))
                Unit
            }
        12 -> run {
                val device = capturedFirst as Device
                val manager = capturedSecond as DeviceManager
                val composer = first as Composer
                (second as Int)
                // Delegates the device panel to DeviceConfigScreen, with the captured manager.
                DeviceConfigScreen.showPanel(device, manager, composer, ComposeNodes.key(1))
                Unit
            }
        13 -> run {
                val lambda = capturedSecond as () -> Unit
                val tag = capturedFirst as String
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Same overlay call as case 6, but the content shows the captured tag through
                    // TextComposable.
                    OverlayHost.show(lambda, null, false, null, null, null, ComposableLambdas.get(-339640885, TextComposable(tag, 9), composer), composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        14 -> run {
                val uri = capturedFirst as String
                val linkId = capturedSecond as DeviceInfo
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // A blank uri still opens a group, with its own key, so both paths start
                    // exactly one group and endGroup below stays balanced.
                    if (StringChecks.isBlankText(uri)) {
                        composer.startGroup(-1471669180)
                        Unit
                    } else {
                        composer.startGroup(-1471731118)
                        // The visible uri is drawn at 15 sp, with the DeviceInfo title as an
                        // argument.
                        val fontSize = SizeModifiers.sp(15)
                        TextBlock.show(uri, null, linkId.title, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)
                    }
                    composer.endGroup(false)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        15 -> run {
                val codeResult = capturedFirst as SanpinThresholdTemplate
                val dt = capturedSecond as Language
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // The template name is localized for the captured language and drawn with the
                    // theme's title typography.
                    val title = codeResult.localizedName(dt)
                    val title1 = (composer.consume(TypographyLocals.LocalTypography) as Typography).title
                    TextBlock.show(title, null, 0L, 0L, ContentAlignment.start, null, 0L, null, null, 0L, 0, false, 0, 0, title1, composer, 1572864, 0, 131006)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        16 -> run {
                val customTemplate = capturedFirst as SanpinThresholdTemplate
                val tab = capturedSecond as () -> Unit
                val composer = first as Composer
                (second as Int)
                CustomTemplates.showTemplateCard(customTemplate, tab, composer, ComposeNodes.key(49))
                Unit
            }
        17 -> run {
                val entry = capturedFirst as EclLibraryEntry
                val linkId = capturedSecond as DeviceInfo
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Used as a value, this when has to cover every EclFormat constant; an unknown
                    // format shows the em dash.
                    val label = when (entry.detectFormat()) {
                        EclFormat.ECL -> ".ecl"
                        EclFormat.ECLERK -> ".eclerk"
                        EclFormat.UNKNOWN -> "—"
                    }
                    // The label uses the theme's caption typography.
                    val caption = (composer.consume(TypographyLocals.LocalTypography) as Typography).caption
                    // Horizontal padding 8 and vertical padding 4.
                    val modifier = BoxLayout.padding(ModifierCompanion.INSTANCE, 8, 4)
                    TextBlock.show(label, modifier, linkId.length, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        18 -> run {
                val state = capturedFirst as ReportSource
                val animationScale = capturedSecond as () -> Unit
                val composer = first as Composer
                (second as Int)
                // Delegates to the save row with the captured report source and callback.
                ConfigScreensKt.showSaveRow(state, animationScale, composer, ComposeNodes.key(1))
                Unit
            }
        19 -> run {
                val row = capturedFirst as FilterDescriptor
                val fn = capturedSecond as () -> Unit
                val composer = first as Composer
                (second as Int)
                // Delegates to the filter row with the captured descriptor and callback.
                ConfigScreensKt.showFilterRow(row, fn, composer, ComposeNodes.key(1))
                Unit
            }
        20 -> run {
                val menuState = capturedFirst as MenuState
                val lambda = capturedSecond as ComposableLambda
                val composer = first as Composer
                (second as Int)
                // Delegates to SettingsSectionHost with the captured menu state and content
                // lambda.
                SettingsSectionHost.show(menuState, lambda, composer, ComposeNodes.key(49))
                Unit
            }
        21 -> run {
                val state = capturedFirst as OnlineMenu
                val onNext = capturedSecond as Modifier
                val composer = first as Composer
                (second as Int)
                // The captured Modifier is passed to the online menu screen.
                OnlineMenuScreen.show(state, onNext, composer, ComposeNodes.key(1))
                Unit
            }
        22 -> run {
                val file = capturedFirst as SavedReportEntry
                val linkId = capturedSecond as DeviceInfo
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    // Same layout as case 17, but the label comes from the saved report's format.
                    val label = ReportFilters.formatLabel(file.format)
                    val caption = (composer.consume(TypographyLocals.LocalTypography) as Typography).caption
                    val modifier = BoxLayout.padding(ModifierCompanion.INSTANCE, 8, 4)
                    TextBlock.show(label, modifier, linkId.length, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, caption, composer, 48, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
                Unit
            }
        23 -> run {
                val range = capturedFirst as ItemContent
                val content = capturedSecond as ItemScope
                val composer = first as Composer
                (second as Int)
                // Renders the captured item content within the captured item scope.
                range.render(content, composer, ComposeNodes.key(1))
                Unit
            }
        else -> run {
                // The first Float is a target; the scroll scope gets the gap between it and the
                // accumulated offset, and its return value is added back, so offset 10 and target
                // 25 pass 15, and a returned 15 gives 25. The second Float is unused.
                val offsetX = capturedFirst as Ref.FloatRef
                val onValueChange = capturedSecond as FlowScope
                val deltaSeconds = first as Float
                (second as Float)
                val oldValue = offsetX.element
                offsetX.element = oldValue + onValueChange.invoke(deltaSeconds - oldValue)
                Unit
            }
    }
}
