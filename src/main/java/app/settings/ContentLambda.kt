/*
 * Holds five composable content bodies behind one Function3 and picks the body by variant: a
 * logger time card, bottom navigation items, a stop-recording dialog body, a loading row that
 * triggers a refresh, and dropdown options. Each constructor fixes the variant and stores the
 * captured values in first, second, third and flag, and invoke casts them back to the types its
 * branch expects. Every branch takes the Composer from p2 and the change bits from p3, and only
 * the navigation branch reads p1, as its RowScope. Each branch either emits its UI when
 * shouldExecute allows it or calls skipToGroupEnd to keep the earlier output.
 */
package app.settings

import animation.Animations
import animation.Specs
import buttons.DialogButtons
import checks.Preconditions
import com.russhwolf.settings.Settings
import devices.DeviceInfo
import dialogs.DialogLayout
import font.FontWeight
import graphics.ColorValues
import guide.GuideKeys
import helpers.Tabs
import helpers.Units
import java.time.Instant
import labels.Labels
import lambdas.ComposableLambdas
import layout.Arrangements
import app.ui.callbacks.BoxLayout
import layout.ColumnLayout
import layout.Padding
import layout.RowLayout
import layout.RowScope
import layout.Sizes
import layout.WeightElement
import locale.DateFormatting
import app.datetime.Language
import logger.LoggerViewModel
import material.Buttons
import material.ColorScheme
import material.ColorSchemeLocals
import material.DropdownMenuItems
import material.NavigationBarItems
import material.NavigationItemColors
import material.ProgressIndicators
import material.Texts
import app.ui2.Typography
import material.TypographyLocals
import navigation.AppTab
import node.NodeOps
import runtime.Compose
import app.dialogs.Composer
import runtime.ComposerDefaults
import app.dialogs.MutableState
import runtime.State
import screens.OptionLabel
import screens.ProgressEffect
import screens.SelectTabAction
import screens.TabLabel
import semantics.Tags
import app.chart2.StringKey
import strings.Strings
import support.NodeHelpers
import tasks.TaskScope
import text.AnnotatedStringBuilder
import text.MutableRange
import text.SpanStyle
import theme.AppColors
import theme.Dimens
import tint.Tints
import tour.TourTargets
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer
import util.StringJoin

/**
 * Instances are fixed once built, so a branch sees the same captured values on every
 * recomposition, and only the Composer and change bits vary per call.
 */
class ContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 logger card, 1 navigation items, 2 dialog body, 3 loading
     * row, and any other value the dropdown options, which the list constructor reaches by storing
     * 4.
     */
    @JvmField
    val variant: Int

    /**
     * Meaning depends on the variant: logger time state, selected tab, device, item list or option
     * list, cast back inside the matching branch.
     */
    @JvmField
    val first: Any?

    @JvmField
    val flag: Boolean

    /**
     * Typed Any? so one field serves every variant, even though the general constructor only
     * accepts a Function0 here.
     */
    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, flag: Boolean, second: Function0<*>, third: Any?, variant: Int) {
        // Only this constructor can produce variants 2 and 3, so the caller must pass a value
        // whose types match that branch's casts or invoke throws ClassCastException.
        this.variant = variant
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
    }

    /**
     * Stores 4, which no case in invoke names, so these instances always fall into the else
     * branch.
     */
    constructor(options: List<*>, onSelect: Function1<*, *>, flag: Boolean, expanded: MutableState<*>) {
        variant = 4
        first = options
        second = onSelect
        this.flag = flag
        third = expanded
    }

    /**
     * Here flag decides whether the second logger button is enabled and whether the blocked hint
     * appears below the buttons.
     */
    constructor(flag: Boolean, loggerTime: State<*>, scope: TaskScope, controller: LoggerViewModel) {
        variant = 0
        this.flag = flag
        first = loggerTime
        second = scope
        third = controller
    }

    // The second flag is not read; the demo state comes from the settings instead.
    constructor(flag: Boolean, secondFlag: Boolean, selectedTab: AppTab, colors: AppColors, onTabSelected: Function1<*, *>) {
        // Here flag is passed to Tabs.visibleTabs together with the demo setting to choose which
        // tabs are listed.
        variant = 1
        this.flag = flag
        first = selectedTab
        second = colors
        third = onTabSelected
    }

    /**
     * p1 is read only by variant 1, where it must be a RowScope; every branch returns Unit after
     * emitting or skipping.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // Logger time card with its two actions
                val loggerTime = first as State<*>
                val scope = second as TaskScope
                val controller = third as LoggerViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                // Traced: with changed = 16 the low bit is 0 and 16 and 0x11 gives 16, so both
                // arguments say nothing changed; with changed = 17 the low bit is 1 and the body
                // runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val cardPadding = Dimens.cardPadding
                    val modifier = BaseModifier.INSTANCE
                    val paddedModifier = Padding.padding(modifier, cardPadding)
                    val spacing = 8f
                    // Column children sit 8 apart and start-aligned; the same spacing value is
                    // reused for the button row below.
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, paddedModifier)
                    val factory = NodeOps.factory
                    // Creates a layout node on first composition and reuses the existing one
                    // afterwards, so the setters that follow must run in both cases to keep the
                    // node current.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    // Measure policy, local map, key hash and modifier are all pushed into the
                    // node before any child is emitted, so children measure under the column
                    // policy.
                    Compose.set(setMeasurePolicy, composer, columnPolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    Compose.set(setLocalMap, composer, localMap)
                    val setKeyHash = NodeOps.setKeyHash
                    Compose.setCompositeKeyHash(composer, keyHash, setKeyHash)
                    val applyOnReuse = NodeOps.applyOnReuse
                    Compose.applyUpdate(applyOnReuse, composer)
                    val setModifier = NodeOps.setModifier
                    Compose.set(setModifier, composer, materialized)
                    val title = Strings.pick(
                        "\u0412\u0440\u0435\u043c\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430",
                        "Logger time", composer
                    )
                    val typographyLocal = TypographyLocals.localTypography
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleSmall
                    val titleWeight = FontWeight.medium
                    var timeText: String? = null
                    Texts.text(title, null, 0L, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0,
                        131006)
                    // Null and non-positive epoch seconds are both treated as no time:
                    // Instant.EPOCH gives epochSecond 0, so it shows the placeholder text instead
                    // of a formatted date.
                    var time = loggerTime.value as Instant?
                    if (time != null) {
                        if (time.epochSecond <= 0L) {
                            time = null
                        }
                        if (time != null) {
                            timeText = DateFormatting.formatDateTime(time)
                        }
                    }
                    // The two branches open groups with different keys, so switching between
                    // placeholder and formatted time replaces the group content rather than
                    // reusing slots built for the other case.
                    if (timeText == null) {
                        composer.startReplaceGroup(-1129724601)
                        timeText = Strings.pick("\u2014", "\u2014", composer)
                    } else {
                        composer.startReplaceGroup(-1129727546)
                    }
                    // Closes whichever replace group was opened just above; the second Text is
                    // emitted outside it in both cases.
                    composer.end(false)
                    Texts.text(timeText, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).bodyMedium, composer, 0, 0, 131070)
                    // The button row is a node nested inside the column and uses vertically
                    // centered children with the same 8 gap.
                    val rowPolicy = RowLayout.rowMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.centerVertically, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocalMap = composer.currentLocalMap()
                    val rowModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Compose.set(setMeasurePolicy, composer, rowPolicy)
                    Compose.set(setLocalMap, composer, rowLocalMap)
                    NodeHelpers.updateKeyHashAndApply(rowKeyHash, composer, setKeyHash, composer, applyOnReuse)
                    Compose.set(setModifier, composer, rowModifier)
                    // Remembered values are read from slots in call order, so the first and second
                    // actions must stay in this order; each is rebuilt only when scope or
                    // controller is a different instance.
                    val firstInvalid = composer.changedInstance(scope) or composer.changedInstance(controller)
                    var firstAction = composer.rememberedValue()
                    val empty = ComposerDefaults.empty
                    if (firstInvalid || firstAction === empty) {
                        firstAction = LoggerTimeAction(scope, controller, 0)
                        composer.updateRememberedValue(firstAction)
                    }
                    val onFirstClick = firstAction as Function0<*>
                    val weight = 1.0f
                    // Weight must be positive for WeightElement; 1.0 passes and is kept as 1.0,
                    // since only values above Float.MAX_VALUE are clamped.
                    if (!(weight > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    Buttons.button(onFirstClick, WeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true), false, null,
                        null, null, null, ButtonContents.leftButtonContent, composer, 805306368, 508)
                    val secondInvalid = composer.changedInstance(scope) or composer.changedInstance(controller)
                    var secondAction = composer.rememberedValue()
                    if (secondInvalid || secondAction === empty) {
                        secondAction = LoggerTimeAction(scope, controller, 1)
                        composer.updateRememberedValue(secondAction)
                    }
                    val onSecondClick = secondAction as Function0<*>
                    if (!(weight > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val secondWeight = WeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    val secondContent = ButtonContents.rightButtonContent
                    // Only the second button depends on flag; the first button's enabled argument
                    // is the literal false passed with its mask.
                    val enabled = flag
                    Buttons.button(onSecondClick, secondWeight, enabled, null, null, null, null, secondContent, composer, 805306368, 504)
                    // Closes the row node, so the hint text below becomes a column child under the
                    // buttons rather than a third row item.
                    composer.end(true)
                    // The hint shows only when the second button is disabled, and each state gets
                    // its own replace group key so toggling flag swaps content cleanly.
                    if (!enabled) {
                        composer.startReplaceGroup(-660800616)
                        val blockedText = Strings.stringResource(StringKey.DEVICE_TIME_SYNC_BLOCKED_RECORDING, emptyArray<Any>(), composer)
                        val hintStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                        Texts.text(blockedText, null, (composer.consume(ColorSchemeLocals.localColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 131066)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-660513432)
                        composer.end(false)
                    }
                    // Closes the column node opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Bottom navigation items
                val selectedTab = first as AppTab
                val colors = second as AppColors
                val onTabSelected = third as Function1<*, *>
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // When the caller leaves the scope bits (mask 6) at zero, they are filled in here:
                // 4 if rowScope changed, else 2; traced with changed = 16 and an unchanged scope,
                // dirty becomes 18 and 18 and 0x13 gives 18, so the body may be skipped.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(rowScope)) 4 else 2) else changed
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // A new Settings object is read on every run of the body with false as
                    // default, so a stored change takes effect only when this lambda recomposes.
                    val demoActive = Settings().getBoolean("online_demo_active", false)
                    for (item in Tabs.visibleTabs(flag, demoActive)) {
                        val tab = item as AppTab
                        val selected = selectedTab == tab
                        // The selected icon animates to 1.1 scale and others return to 1.0 on a
                        // spring with damping 0.5 and stiffness 1500.
                        val iconScale = Animations.animateFloat(if (selected) 1.1f else 1.0f, Specs.spring(0.5f, 1500.0f, null, 4),
                            "bottom-nav-icon-scale", composer, 3120, 20)
                        // Tags are built from the enum name, so renaming a tab constant changes
                        // its test tag.
                        val tag = "nav_tab_" + tab.name
                        val taggedModifier = Tags.testTag(BaseModifier.INSTANCE, tag)
                        val itemModifier = TourTargets.target(taggedModifier, GuideKeys.tabKey(tab), false, composer, 6)
                        val selectedColor = colors.accent
                        var indicatorColor = colors.accentContainer
                        var unselectedColor = colors.textMuted
                        val unspecified = ColorValues.unspecified
                        val defaults = Buttons.navigationItemColors(composer.consume(ColorSchemeLocals.localColorScheme) as ColorScheme)
                        // 16L is the raw value of an unspecified color; such colors fall back to the defaults
                        val selectedIconColor = if (selectedColor != 16L) selectedColor else defaults.selectedIconColor
                        val selectedTextColor = if (selectedColor != 16L) selectedColor else defaults.selectedTextColor
                        if (indicatorColor == 16L) {
                            indicatorColor = defaults.selectedIndicatorColor
                        }
                        val unselectedIconColor = if (unselectedColor != 16L) unselectedColor else defaults.unselectedIconColor
                        if (unselectedColor == 16L) {
                            unselectedColor = defaults.unselectedTextColor
                        }
                        val disabledIconColor = if (unspecified != 16L) unspecified else defaults.disabledIconColor
                        val disabledTextColor = if (unspecified != 16L) unspecified else defaults.disabledTextColor
                        val itemColors = NavigationItemColors(selectedIconColor, selectedTextColor, indicatorColor, unselectedIconColor,
                            unselectedColor, disabledIconColor, disabledTextColor)
                        // The click action is cached per item slot and rebuilt when the callback
                        // changes or the tab at that slot differs, compared by ordinal.
                        val clickInvalid = composer.changed(onTabSelected) or composer.changedInt(tab.ordinal)
                        var clickAction = composer.rememberedValue()
                        if (clickInvalid || clickAction === ComposerDefaults.empty) {
                            clickAction = SelectTabAction(onTabSelected, tab, 0)
                            composer.updateRememberedValue(clickAction)
                        }
                        // The low scope bits of dirty are forwarded and the rest of the mask is
                        // fixed, so the item learns whether rowScope changed.
                        NavigationBarItems.navigationBarItem(rowScope, selected, clickAction as Function0<*>,
                            ComposableLambdas.rememberLambda(-51919725, TabIcon(tab, 8, iconScale), composer), itemModifier, false,
                            ComposableLambdas.rememberLambda(-1625393168, TabLabel(tab, 0), composer), itemColors, composer,
                            (dirty and 0xe) or 0xd80c00)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Dialog body asking to stop the recording
                val device = first as DeviceInfo
                val onConfirm = second as Function0<*>
                val onDismiss = third as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                // Same skip check as the logger card: the body runs when the low bit is set or the
                // masked bits differ from 16.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Message and button row are stacked with a 14 gap.
                    val columnPolicy = ColumnLayout.columnMeasurePolicy(Arrangements.spacedBy(14f), Alignments.start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, BaseModifier.INSTANCE)
                    val factory = NodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Compose.set(NodeOps.setMeasurePolicy, composer, columnPolicy)
                    Compose.set(NodeOps.setLocalMap, composer, localMap)
                    Compose.setCompositeKeyHash(composer, keyHash, NodeOps.setKeyHash)
                    Compose.applyUpdate(NodeOps.applyOnReuse, composer)
                    Compose.set(NodeOps.setModifier, composer, materialized)
                    // The device label is built for the current Language taken from the
                    // composition, so a language change recomposes it.
                    val deviceName = Labels.deviceLabel(device, composer.consume(Strings.localLanguage) as Language)
                    composer.startReplaceGroup(-36646854)
                    val builder = AnnotatedStringBuilder()
                    val prefix = Strings.stringResource(StringKey.DEVICE_STATUS_CHANGE_STOP_RECORDING_PREFIX, emptyArray<Any>(), composer)
                    val text = builder.text
                    text.append(prefix)
                    composer.startReplaceGroup(-36644099)
                    val boldStyle = SpanStyle(0L, 0L, FontWeight.semiBold, null, null, null, null, 0L, null, null, null, 0L, null,
                        null, 65531)
                    // The bold span starts at the current text length, which is the end of the
                    // prefix, so only the quoted name is styled.
                    val range = MutableRange(boldStyle, text.length, 0, 12)
                    val spans = builder.spans
                    spans.add(range)
                    builder.styleStack.add(range)
                    val styleIndex = spans.size - 1
                    // The pop sits in finally so the style stack is unwound even if building the
                    // quoted name throws; the span index recorded above tells pop which span to
                    // close.
                    val appended = try {
                        val open: String
                        val close: String
                        // Language.EN gets one pair of quote marks and every other language gets
                        // another pair.
                        if (composer.consume(Strings.localLanguage) === Language.EN) {
                            open = "\u201c"
                            close = "\u201d"
                        } else {
                            open = "\u00ab"
                            close = "\u00bb"
                        }
                        text.append(StringJoin.join(open, deviceName, close))
                    } finally {
                        builder.pop(styleIndex)
                    }
                    composer.end(false)
                    // The suffix is appended after the span was popped, so it keeps the plain
                    // style.
                    appended.append(Strings.stringResource(StringKey.DEVICE_STATUS_CHANGE_STOP_RECORDING_SUFFIX, emptyArray<Any>(), composer))
                    val message = builder.toAnnotatedString()
                    composer.end(false)
                    val messageStyle = (composer.consume(TypographyLocals.localTypography) as Typography).bodyMedium
                    val enabled = flag
                    // Text color follows flag through Tints.contentColor, and the line height is
                    // fixed at 22 sp.
                    Texts.annotatedText(message, null, Tints.contentColor(enabled), 0L, 0L, Units.sp(22), 0, false, 0, 0, null, null,
                        messageStyle, composer, 0)
                    // Buttons are spaced 10 apart and receive the same flag, so the message and
                    // the buttons show the same enabled state.
                    DialogLayout.buttonRow(null, Arrangements.spacedBy(10f),
                        ComposableLambdas.rememberLambda(180586973, DialogButtons(onConfirm, enabled, onDismiss, 1), composer), composer, 432)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Loading item that refreshes while shown
                val items = first as List<*>
                val onRefresh = second as Function0<*>
                val colors = third as AppColors
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = BaseModifier.INSTANCE
                    // Full width with 12 of vertical padding only, and the spinner centered in it.
                    val boxModifier = Padding.paddingSymmetric(Sizes.fillMaxWidth(modifier, 1.0f), 0.0f, 12f, 1)
                    val boxPolicy = BoxLayout.boxMeasurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val factory = NodeOps.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Compose.set(NodeOps.setMeasurePolicy, composer, boxPolicy)
                    Compose.set(NodeOps.setLocalMap, composer, localMap)
                    Compose.setCompositeKeyHash(composer, keyHash, NodeOps.setKeyHash)
                    Compose.applyUpdate(NodeOps.applyOnReuse, composer)
                    Compose.set(NodeOps.setModifier, composer, materialized)
                    // A 28 spinner in the accent color with stroke width 3.
                    ProgressIndicators.circularProgressIndicator(Sizes.size(modifier, 28f), colors.accent, 3f, 0L, 0, 0.0f, composer, 390, 56)
                    composer.end(true)
                    // The list size serves only as an effect key, so adding or removing items
                    // relaunches the refresh effect while the box itself is unchanged.
                    val count = items.size
                    val enabled = flag
                    // The effect object is rebuilt when flag or onRefresh changes, but the
                    // relaunch is tied to the keys count and enabled given below.
                    val effectInvalid = composer.changedBoolean(enabled) or composer.changed(onRefresh)
                    var effect = composer.rememberedValue()
                    if (effectInvalid || effect === ComposerDefaults.empty) {
                        effect = ProgressEffect(enabled, onRefresh, null, 6)
                        composer.updateRememberedValue(effect)
                    }
                    // Keys are count and enabled: for example a list growing from 20 to 40 items
                    // changes the first key and restarts the effect.
                    Compose.launchedEffectForKeys(count, enabled, effect as Function2<*, *, *>, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Dropdown menu options
                val options = first as List<*>
                val onSelect = second as Function1<*, *>
                val expanded = third as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Each option is a String and gets one menu item in list order; a non-String
                    // entry throws ClassCastException at the cast.
                    options.forEachIndexed { index, option ->
                        val label = option as String
                        // The label content is remembered under one fixed key, and the per-item
                        // slot order keeps the option labels apart.
                        val labelContent = ComposableLambdas.rememberLambda(1928247325, OptionLabel(label, 18), composer)
                        // The select action is rebuilt only when onSelect changes or the index at
                        // this slot differs, so a stable list reuses cached callbacks.
                        val selectInvalid = composer.changed(onSelect) or composer.changedInt(index)
                        var selectAction = composer.rememberedValue()
                        if (selectInvalid || selectAction === ComposerDefaults.empty) {
                            // The cached action captures index, onSelect and expanded, so it uses
                            // the index of its own slot.
                            selectAction = kotlinx.serialization.internal.a_2(index, onSelect, expanded)
                            composer.updateRememberedValue(selectAction)
                        }
                        // Every item shares flag as its enabled state, so the whole menu is
                        // enabled or disabled together.
                        DropdownMenuItems.dropdownMenuItem(labelContent, selectAction as Function0<*>, null, null, flag, null, null, composer,
                            6, 476)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
