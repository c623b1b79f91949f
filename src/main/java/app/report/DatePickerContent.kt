@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.report

import V.L3_2
import V.a1_2
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import app.chart2.ChartScreen
import app.chart2.DataTableViewModel
import app.chart2.DayClickLambda
import app.chart2.StringKey
import app.chart2.StringResources
import app.data.SelectionLambda
import app.datetime.DateTimeUtils
import app.datetime.Language
import app.drawer.DispatchLambda
import app.session.SessionSummary
import app.theme.AppColors
import app.theme.AppShapes
import app.ui.DialogButtons
import app.ui.datatable.DataScreen
import app.ui.datatable.DataTableLambdas
import app.ui.datatable.DataTableState
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale

/**
 * Composable lambda bodies selected by [tag]: 0 is the date picker dialog surface,
 * 1 its content, 2 the data screen.
 */
class DatePickerContent : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    @JvmField val tag: Int
    @JvmField val dark: Boolean
    @JvmField val selectedDate: androidx.compose.runtime.MutableState<Any?>
    @JvmField val canGoBack: Boolean
    @JvmField val displayedMonth: androidx.compose.runtime.MutableState<Any?>
    /**
     * Typed Any? because, depending on tag, this field and the ones below hold either date picker
     * values or data screen values; invoke casts them back per branch.
     */
    @JvmField val language: Any?
    @JvmField val canGoForward: Boolean
    @JvmField val minDate: Any?
    @JvmField val maxDate: Any?
    @JvmField val today: Any?
    @JvmField val onCancel: Any?
    @JvmField val onSelect: kotlin.jvm.functions.Function1<Any?, Any?>

    /**
     * Meant for tag 0 or 1. Any other tag sends invoke to the data screen branch, which casts
     * language to SessionSummary and minDate to DataTableState, so a non-null Language or
     * LocalDate passed with such a tag throws ClassCastException.
     */
    constructor(
        dark: Boolean,
        selectedDate: androidx.compose.runtime.MutableState<Any?>,
        canGoBack: Boolean,
        displayedMonth: androidx.compose.runtime.MutableState<Any?>,
        language: Language?,
        canGoForward: Boolean,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        today: LocalDate?,
        onCancel: kotlin.jvm.functions.Function0<Any?>?,
        onSelect: kotlin.jvm.functions.Function1<Any?, Any?>,
        tag: Int,
    ) {
        this.tag = tag
        this.dark = dark
        this.selectedDate = selectedDate
        this.canGoBack = canGoBack
        this.displayedMonth = displayedMonth
        this.language = language
        this.canGoForward = canGoForward
        this.minDate = minDate
        this.maxDate = maxDate
        this.today = today
        this.onCancel = onCancel
        this.onSelect = onSelect
    }

    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (tag) {
            0 -> {
                val language = this.language as Language?
                val minDate = this.minDate as LocalDate?
                val maxDate = this.maxDate as LocalDate?
                val today = this.today as LocalDate?
                val onCancel = this.onCancel as kotlin.jvm.functions.Function0?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                // The body runs only when T returns true. Its second argument is false when the
                // low two bits of changed equal 2; when T returns false, W() is called instead of
                // emitting anything.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val shape: androidx.compose.foundation.shape.RoundedCornerShape = AppShapes.dialog
                    val color = DatePickerDefaults.SURFACE_COLOR
                    L3_2.a(
                        layout.Paddings.paddingAll(B.M0_2.r(androidx.compose.ui.Modifier, 320f, 400f), 16f), shape, color, 0L, 0f, 6f, null,
                        lambdas.ComposableLambdas.remember(
                            -964317964,
                            DatePickerContent(
                                dark, selectedDate, canGoBack, displayedMonth, language, canGoForward,
                                minDate, maxDate, today, onCancel, onSelect, 1,
                            ),
                            composer,
                        ),
                        composer, 12804534, 72,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            1 -> {
                val language = this.language as Language?
                val minDate = this.minDate as LocalDate?
                val maxDate = this.maxDate as LocalDate?
                val today = this.today as LocalDate?
                val onCancel = this.onCancel as kotlin.jvm.functions.Function0?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val alignTop: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.Top
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val largeGap = 16f
                    val modifierRoot = androidx.compose.ui.Modifier
                    val columnModifier = layout.Paddings.paddingAll(modifierRoot, largeGap)
                    val columnPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = ui.ModifierMaterializer.materialize(composer, columnModifier)
                    val nodeFactory: kotlin.jvm.functions.Function0<Any?> = node.NodeSetters.CONSTRUCTOR
                    // Same node sequence for every row, column and cell in this method: f0, then
                    // either k with the factory when S is true or p0, then the policy, locals, key
                    // hash, h and modifier setters in this order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy: N0.e_2 = node.NodeSetters.SET_MEASURE_POLICY
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy)
                    val setLocals: N0.e_2 = node.NodeSetters.SET_LOCALS
                    app.dialogs.StateFactory.set(setLocals, composer, columnLocals)
                    val keyHash: Int = columnKeyHash
                    val setKeyHash: N0.e_2 = node.NodeSetters.SET_KEY_HASH
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, setKeyHash)
                    val setNodeUpdate: N0.d_2 = node.NodeSetters.APPLY
                    app.dialogs.StateFactory.initNode(setNodeUpdate, composer)
                    val setModifier: N0.e_2 = node.NodeSetters.SET_MODIFIER
                    app.dialogs.StateFactory.set(setModifier, composer, columnMaterialized)

                    val title = StringResources.getText(StringKey.REPORT_PICK_DATE_TITLE, arrayOf(), composer)
                    val localTypography: ProvidableCompositionLocal<Any?> = material.TypographyLocals.LocalTypography
                    val titleStyle: androidx.compose.ui.text.TextStyle = (composer.consume(localTypography) as Typography).labelMedium
                    material.Texts.text(
                        title, null, AppColors.textSecondary(dark), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 131066,
                    )
                    val smallGap = 4f
                    layout.Spacers.spacer(composer, layout.Sizes.height(modifierRoot, smallGap))
                    val selectedDate = this.selectedDate
                    // selectedDate must hold a non-null LocalDate, or this cast throws. The grid
                    // below also treats null as "nothing selected", but it never gets that far.
                    val selectedText = (selectedDate.value as LocalDate).format(DatePickerDefaults.DISPLAY_FMT)
                    val selectedStyle: androidx.compose.ui.text.TextStyle = (composer.consume(localTypography) as Typography).headlineSmall
                    val bold: androidx.compose.ui.text.font.FontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    material.Texts.text(
                        selectedText, null, AppColors.text(dark), 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        selectedStyle, composer, 1572864, 0, 131002,
                    )
                    layout.Spacers.spacer(composer, layout.Sizes.height(modifierRoot, 12f))

                    // Month header: "<", month name, ">"
                    val headerModifier = layout.Sizes.fillMaxWidth(modifierRoot, 1.0f)
                    val alignCenterVertically: androidx.compose.ui.Alignment.Vertical = androidx.compose.ui.Alignment.CenterVertically
                    val headerPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.SpaceBetween, alignCenterVertically, composer, 54)
                    val headerKeyHash = composer.compositeKeyHashCode.hashCode()
                    val headerLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                    val headerMaterialized = ui.ModifierMaterializer.materialize(composer, headerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer, headerPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, headerLocals)
                    s.a_2.m(headerKeyHash, composer, setKeyHash, composer, setNodeUpdate)
                    app.dialogs.StateFactory.set(setModifier, composer, headerMaterialized)
                    val previousStyle: androidx.compose.ui.text.TextStyle = (composer.consume(localTypography) as Typography).titleLarge
                    val canGoBack = this.canGoBack
                    val previousColor: Long
                    if (canGoBack) {
                        // Each branch opens its own c0 key, and the shared p(false) below closes
                        // whichever was opened. Every c0 in this method is paired with exactly one
                        // p(false) on every path.
                        composer.startReplaceGroup(334980429)
                        previousColor = AppColors.text(dark)
                    } else {
                        composer.startReplaceGroup(334981900)
                        previousColor = androidx.compose.ui.graphics.Color.b(AppColors.textSecondary(dark), 0.4f)
                    }
                    composer.endReplaceGroup()
                    val arrowShape: androidx.compose.foundation.shape.RoundedCornerShape = AppShapes.small
                    val previousClip = ui.Clips.clip(modifierRoot, arrowShape)
                    val displayedMonth = this.displayedMonth
                    // A new MonthStepLambda is stored with m0 when f reports a different
                    // displayedMonth or Q returns the empty marker. Otherwise the earlier instance
                    // is reused. This arrow uses tag 0 and the next arrow uses tag 1.
                    val monthChanged = composer.changed(displayedMonth)
                    var previousClick = composer.rememberedValue()
                    val empty: Z.e_2 = androidx.compose.runtime.Composer.Empty
                    if (monthChanged || previousClick === empty) {
                        previousClick = MonthStepLambda(displayedMonth, 0)
                        composer.updateRememberedValue(previousClick)
                    }
                    val previousModifier = foundation.Modifiers.clickable(previousClip, canGoBack, null, previousClick as kotlin.jvm.functions.Function0, 14)
                    val mediumGap = 8f
                    material.Texts.text(
                        "<", B.c_2.B(previousModifier, mediumGap, smallGap), previousColor, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, previousStyle, composer, 6, 0, 131064,
                    )
                    // displayedMonth must hold a YearMonth here and in the grid below.
                    val month = displayedMonth.value as YearMonth
                    val monthText = month.format(
                        DateTimeFormatter.ofPattern(
                            "LLLL yyyy",
                            if (language == Language.EN) Locale.ENGLISH else DateTimeUtils.appLocale,
                        )
                    )
                    val monthStyle: androidx.compose.ui.text.TextStyle = (composer.consume(localTypography) as Typography).titleMedium
                    val semiBold: androidx.compose.ui.text.font.FontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
                    val monthColor = AppColors.text(dark)
                    val rowScope: K0_2 = androidx.compose.foundation.layout.RowScopeInstance
                    material.Texts.text(
                        monthText, rowScope.a(modifierRoot, 1.0f), monthColor, 0L, semiBold, null, 0L, null, j1.k(3), 0L,
                        0, false, 0, 0, monthStyle, composer, 1572864, 0, 129976,
                    )
                    val nextStyle: androidx.compose.ui.text.TextStyle = (composer.consume(localTypography) as Typography).titleLarge
                    val canGoForward = this.canGoForward
                    val nextColor: Long
                    if (canGoForward) {
                        composer.startReplaceGroup(335011117)
                        nextColor = AppColors.text(dark)
                    } else {
                        composer.startReplaceGroup(335012588)
                        nextColor = androidx.compose.ui.graphics.Color.b(AppColors.textSecondary(dark), 0.4f)
                    }
                    composer.endReplaceGroup()
                    val nextClip = ui.Clips.clip(modifierRoot, arrowShape)
                    // Same reuse rule as the previous arrow, keyed on displayedMonth.
                    val monthChangedForNext = composer.changed(displayedMonth)
                    var nextClick = composer.rememberedValue()
                    if (monthChangedForNext || nextClick === empty) {
                        nextClick = MonthStepLambda(displayedMonth, 1)
                        composer.updateRememberedValue(nextClick)
                    }
                    material.Texts.text(
                        ">", B.c_2.B(foundation.Modifiers.clickable(nextClip, canGoForward, null, nextClick as kotlin.jvm.functions.Function0, 14), mediumGap, smallGap),
                        nextColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, nextStyle, composer, 6, 0, 131064,
                    )
                    // Pairs with the f0 at 173 for the month header row.
                    composer.endNode()
                    layout.Spacers.spacer(composer, layout.Sizes.height(modifierRoot, mediumGap))

                    // Weekday labels, Monday first
                    val weekdayModifier = layout.Sizes.fillMaxWidth(modifierRoot, 1.0f)
                    val weekdayPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, alignTop, composer, 0)
                    val weekdayKeyHash = composer.compositeKeyHashCode.hashCode()
                    val weekdayLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                    val weekdayMaterialized = ui.ModifierMaterializer.materialize(composer, weekdayModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer, weekdayPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, weekdayLocals)
                    s.a_2.m(weekdayKeyHash, composer, setKeyHash, composer, setNodeUpdate)
                    app.dialogs.StateFactory.set(setModifier, composer, weekdayMaterialized)
                    composer.startReplaceGroup(424788383)
                    // The labels run Monday to Sunday to match the grid start computed with
                    // previousOrSame(MONDAY).
                    for (label in listOf(
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_MON),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_TUE),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_WED),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_THU),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_FRI),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_SAT),
                        StringResources.localized(language, StringKey.REPORT_WEEKDAY_SUN),
                    )) {
                        val weekdayStyle: androidx.compose.ui.text.TextStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).labelSmall
                        val weekdayColor = AppColors.textSecondary(dark)
                        material.Texts.text(
                            label, rowScope.a(modifierRoot, 1.0f), weekdayColor, 0L, null, null, 0L, null, j1.k(3), 0L,
                            0, false, 0, 0, weekdayStyle, composer, 0, 0, 130040,
                        )
                    }
                    // Closes the c0 at 266, then the weekday row from the f0 at 256.
                    composer.endReplaceGroup()
                    composer.endNode()
                    layout.Spacers.spacer(composer, layout.Sizes.height(modifierRoot, smallGap))

                    // Six week rows starting on the Monday on or before the first of the month
                    val monthChangedForGrid = composer.changed(displayedMonth.value as YearMonth)
                    var gridStart = composer.rememberedValue()
                    if (monthChangedForGrid || gridStart === empty) {
                        gridStart = (displayedMonth.value as YearMonth).atDay(1)
                            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                        composer.updateRememberedValue(gridStart)
                    }
                    val firstDay = gridStart as LocalDate
                    composer.startReplaceGroup(-2106967451)
                    for (week in 0 until 6) {
                        val weekModifier = layout.Sizes.fillMaxWidth(modifierRoot, 1.0f)
                        val weekPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, alignTop, composer, 0)
                        val weekKeyHash = composer.compositeKeyHashCode.hashCode()
                        val weekLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                        val weekMaterialized = ui.ModifierMaterializer.materialize(composer, weekModifier)
                        val weekFactory: kotlin.jvm.functions.Function0<Any?> = node.NodeSetters.CONSTRUCTOR
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(weekFactory)
                        } else {
                            composer.useNode()
                        }
                        app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, weekPolicy)
                        app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, weekLocals)
                        app.dialogs.StateFactory.setCompositeKeyHash(composer, weekKeyHash, node.NodeSetters.SET_KEY_HASH)
                        app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                        app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, weekMaterialized)
                        composer.startReplaceGroup(-1737138638)
                        for (dayIndex in 0 until 7) {
                            val date = firstDay.plusDays((week * 7 + dayIndex).toLong())
                            // Only the month is compared, not the year. The 42 cells never reach
                            // the same month in another year, so this is enough.
                            val inMonth = date.month == (displayedMonth.value as YearMonth).month
                            // minDate and maxDate must be non-null here, because
                            // LocalDate.isBefore and isAfter throw NullPointerException on null.
                            // Both bounds are inclusive, so a date equal to either one counts as
                            // in range.
                            val inRange = !date.isBefore(minDate) && !date.isAfter(maxDate)
                            // A null selection matches no cell.
                            val isSelected = date == (selectedDate.value as LocalDate?)
                            // A null today marks no cell as today.
                            val isToday = date == today
                            if (!(1.0f > 0.0)) {
                                C.a_2.a("invalid weight; must be greater than zero")
                            }
                            // All seven cells in a week are built the same way, each at height 40.
                            val cellBase = layout.Sizes.height(B.o0_2(1.0f, true), 40f)
                            val cellClick: androidx.compose.ui.Modifier
                            // Only in-range dates get a DayClickLambda; out-of-range cells use the
                            // bare modifierRoot.
                            if (inRange) {
                                composer.startReplaceGroup(1983840590)
                                // The lambda is rebuilt when any value it receives changes:
                                // selectedDate, the date, inMonth or displayedMonth.
                                val clickChanged = composer.changed(selectedDate) or composer.changedInstance(date) or
                                    composer.changed(inMonth) or composer.changed(displayedMonth)
                                var dayClick = composer.rememberedValue()
                                if (clickChanged || dayClick === empty) {
                                    dayClick = DayClickLambda(date, inMonth, selectedDate, displayedMonth)
                                    composer.updateRememberedValue(dayClick)
                                }
                                cellClick = foundation.Modifiers.clickable(modifierRoot, false, null, dayClick as kotlin.jvm.functions.Function0, 15)
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(-1737110464)
                                composer.endReplaceGroup()
                                cellClick = modifierRoot
                            }
                            val cellModifier = cellBase.d(cellClick)
                            val alignCenter: n0.j_2 = androidx.compose.ui.Alignment.Center
                            val cellPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.BoxPolicies.boxMeasurePolicy(alignCenter, false)
                            val cellKeyHash = composer.compositeKeyHashCode.hashCode()
                            val cellLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                            val cellMaterialized = ui.ModifierMaterializer.materialize(composer, cellModifier)
                            val cellFactory: kotlin.jvm.functions.Function0<Any?> = node.NodeSetters.CONSTRUCTOR
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(cellFactory)
                            } else {
                                composer.useNode()
                            }
                            val setCellPolicy: N0.e_2 = node.NodeSetters.SET_MEASURE_POLICY
                            app.dialogs.StateFactory.set(setCellPolicy, composer, cellPolicy)
                            val setCellLocals: N0.e_2 = node.NodeSetters.SET_LOCALS
                            app.dialogs.StateFactory.set(setCellLocals, composer, cellLocals)
                            val cellHash: Int = cellKeyHash
                            val setCellHash: N0.e_2 = node.NodeSetters.SET_KEY_HASH
                            app.dialogs.StateFactory.setCompositeKeyHash(composer, cellHash, setCellHash)
                            val setCellUpdate: N0.d_2 = node.NodeSetters.APPLY
                            app.dialogs.StateFactory.initNode(setCellUpdate, composer)
                            val setCellModifier: N0.e_2 = node.NodeSetters.SET_MODIFIER
                            app.dialogs.StateFactory.set(setCellModifier, composer, cellMaterialized)
                            val dayColor: Long
                            // Order matters. An out-of-range date gets factor 0.35 even when it is
                            // also outside the month, an in-range date from a neighbouring month
                            // gets 0.55, and the rest get the full text color.
                            if (!inRange) {
                                composer.startReplaceGroup(1546333027)
                                dayColor = androidx.compose.ui.graphics.Color.b(AppColors.textSecondary(dark), 0.35f)
                                composer.endReplaceGroup()
                            } else if (!inMonth) {
                                composer.startReplaceGroup(1546335875)
                                dayColor = androidx.compose.ui.graphics.Color.b(AppColors.textSecondary(dark), 0.55f)
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(1546338019)
                                dayColor = AppColors.text(dark)
                                composer.endReplaceGroup()
                            }
                            // A selected date takes the accent circle branch, so the today styling
                            // in the else branch never applies to it.
                            if (isSelected) {
                                composer.startReplaceGroup(691964071)
                                val circleModifier = foundation.Modifiers.background(layout.Sizes.size(modifierRoot, 36f), AppColors.accent, androidx.compose.foundation.shape.CircleShape)
                                val circlePolicy: androidx.compose.ui.layout.MeasurePolicy = layout.BoxPolicies.boxMeasurePolicy(alignCenter, false)
                                val circleKeyHash = composer.compositeKeyHashCode.hashCode()
                                val circleLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                                val circleMaterialized = ui.ModifierMaterializer.materialize(composer, circleModifier)
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(cellFactory)
                                } else {
                                    composer.useNode()
                                }
                                app.dialogs.StateFactory.set(setCellPolicy, composer, circlePolicy)
                                app.dialogs.StateFactory.set(setCellLocals, composer, circleLocals)
                                s.a_2.m(circleKeyHash, composer, setCellHash, composer, setCellUpdate)
                                app.dialogs.StateFactory.set(setCellModifier, composer, circleMaterialized)
                                val dayText = date.dayOfMonth.toString()
                                val dayStyle: androidx.compose.ui.text.TextStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).bodyMedium
                                val boldDay: androidx.compose.ui.text.font.FontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                                material.Texts.text(
                                    dayText, null, androidx.compose.ui.graphics.Color.d, 0L, boldDay, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    dayStyle, composer, 1573248, 0, 131002,
                                )
                                // p(true) pairs with the f0 at 388 and p(false) with the c0 at
                                // 382.
                                composer.endNode()
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(692791709)
                                val sizeModifier = layout.Sizes.size(modifierRoot, 36f)
                                val todayBackground: androidx.compose.ui.Modifier
                                // The today background appears only for an in-range date, with
                                // factor 0.2 on dark and 0.12 on light.
                                if (isToday && inRange) {
                                    todayBackground = foundation.Modifiers.background(
                                        modifierRoot,
                                        androidx.compose.ui.graphics.Color.b(AppColors.accent, if (dark) 0.2f else 0.12f),
                                        androidx.compose.foundation.shape.CircleShape,
                                    )
                                } else {
                                    todayBackground = modifierRoot
                                }
                                val dayModifier = sizeModifier.d(todayBackground)
                                val dayPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.BoxPolicies.boxMeasurePolicy(alignCenter, false)
                                val dayKeyHash = composer.compositeKeyHashCode.hashCode()
                                val dayLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                                val dayMaterialized = ui.ModifierMaterializer.materialize(composer, dayModifier)
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(cellFactory)
                                } else {
                                    composer.useNode()
                                }
                                app.dialogs.StateFactory.set(setCellPolicy, composer, dayPolicy)
                                app.dialogs.StateFactory.set(setCellLocals, composer, dayLocals)
                                s.a_2.m(dayKeyHash, composer, setCellHash, composer, setCellUpdate)
                                app.dialogs.StateFactory.set(setCellModifier, composer, dayMaterialized)
                                val dayText = date.dayOfMonth.toString()
                                val dayStyle: androidx.compose.ui.text.TextStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).bodyMedium
                                // Today is drawn bold in the accent color; other days use dayColor
                                // with weight androidx.compose.ui.text.font.FontWeight.Medium.
                                val dayWeight: androidx.compose.ui.text.font.FontWeight = if (isToday && inRange) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Medium
                                material.Texts.text(
                                    dayText, null, if (isToday && inRange) AppColors.accent else dayColor, 0L, dayWeight,
                                    null, 0L, null, null, 0L, 0, false, 0, 0, dayStyle, composer, 0, 0, 131002,
                                )
                                // p(true) pairs with the f0 at 425 and p(false) with the c0 at
                                // 408.
                                composer.endNode()
                                composer.endReplaceGroup()
                            }
                            // Pairs with the cell's f0 at 350.
                            composer.endNode()
                        }
                        // Closes the c0 at 315, then the row started by the f0 at 304.
                        composer.endReplaceGroup()
                        composer.endNode()
                    }
                    // Pairs with the c0 at 296 that wraps all six weeks.
                    composer.endReplaceGroup()
                    layout.Spacers.spacer(composer, layout.Sizes.height(modifierRoot, largeGap))

                    // Cancel and select buttons
                    val buttonsModifier = layout.Sizes.fillMaxWidth(modifierRoot, 1.0f)
                    // Buttons are spaced by mediumGap (8) and each takes weight 1, so they split
                    // the row evenly.
                    val buttonsPolicy: androidx.compose.ui.layout.MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(mediumGap), alignTop, composer, 6)
                    val buttonsKeyHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals: androidx.compose.runtime.CompositionLocalMap = composer.currentCompositionLocalMap
                    val buttonsMaterialized = ui.ModifierMaterializer.materialize(composer, buttonsModifier)
                    val buttonsFactory: kotlin.jvm.functions.Function0<Any?> = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(buttonsFactory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, buttonsPolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, buttonsLocals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, buttonsKeyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, buttonsMaterialized)
                    // onCancel may be null and is passed as is.
                    DialogButtons.SecondaryButton(
                        StringResources.getText(StringKey.SETTINGS_CANCEL, arrayOf(), composer), onCancel, dark,
                        rowScope.a(modifierRoot, 1.0f), false, null, composer, 0,
                    )
                    val selectText = StringResources.getText(StringKey.COMMON_SELECT, arrayOf(), composer)
                    val onSelect = this.onSelect
                    // The confirm lambda a1_2 (tag 3) receives onSelect, both bounds and
                    // selectedDate, and is rebuilt when any of them changes.
                    val selectChanged = composer.changed(onSelect) or composer.changed(selectedDate) or
                        composer.changedInstance(minDate) or composer.changedInstance(maxDate)
                    var selectClick = composer.rememberedValue()
                    if (selectChanged || selectClick === empty) {
                        val confirm = a1_2(onSelect, minDate, maxDate, selectedDate, 3)
                        composer.updateRememberedValue(confirm)
                        selectClick = confirm
                    }
                    DialogButtons.PrimaryButton(
                        selectText, selectClick as kotlin.jvm.functions.Function0, rowScope.a(modifierRoot, 1.0f), false, null, composer, 0,
                    )
                    // Pairs with the f0 at 460 for the button row.
                    composer.endNode()
                    // Pairs with the f0 at 129 for the whole column.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
            else -> {
                val session = this.language as SessionSummary?
                val tableState = this.minDate as DataTableState?
                val viewModel = this.maxDate as DataTableViewModel?
                val pendingState = this.today as androidx.compose.runtime.MutableState?
                val dialogState = this.onCancel as androidx.compose.runtime.MutableState?
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                var enabled = true
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // hasOptionalAction arrives in dark. When it is true, a DispatchLambda over
                    // optionalActionState (stored in displayedMonth) is kept. Only the empty check
                    // guards it, so it is built once for this slot and then reused.
                    val hasOptionalAction = dark
                    val empty: Z.e_2 = androidx.compose.runtime.Composer.Empty
                    val optionalAction: kotlin.jvm.functions.Function0<Any?>?
                    if (hasOptionalAction) {
                        composer.startReplaceGroup(1268231331)
                        var remembered = composer.rememberedValue()
                        if (remembered === empty) {
                            remembered = DispatchLambda(displayedMonth, 17)
                            composer.updateRememberedValue(remembered)
                        }
                        optionalAction = remembered as kotlin.jvm.functions.Function0
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1268299903)
                        composer.endReplaceGroup()
                        optionalAction = null
                    }
                    // The screen is disabled when locked (stored in canGoBack) is true or there is
                    // no session.
                    if (canGoBack || session == null) {
                        enabled = false
                    }
                    val viewModelChanged = composer.changed(viewModel)
                    val selectionState = selectedDate
                    val selectionChanged = viewModelChanged or composer.changed(selectionState)
                    var selectAction = composer.rememberedValue()
                    // Keyed on viewModel and the selection state only. pendingState is passed to
                    // SelectionLambda, but a different pendingState alone keeps the earlier
                    // lambda.
                    if (selectionChanged || selectAction === empty) {
                        selectAction = SelectionLambda(viewModel, selectionState, pendingState, 17)
                        composer.updateRememberedValue(selectAction)
                    }
                    val onSelectAction = selectAction as kotlin.jvm.functions.Function0
                    val viewModelChangedForTable = composer.changed(viewModel)
                    var tableAction = composer.rememberedValue()
                    if (viewModelChangedForTable || tableAction === empty) {
                        tableAction = DataTableLambdas(viewModel, 4)
                        composer.updateRememberedValue(tableAction)
                    }
                    val onTableAction = tableAction as kotlin.jvm.functions.Function0
                    var dialogAction = composer.rememberedValue()
                    // Built once for this slot; a different dialogState afterwards keeps the
                    // earlier lambda.
                    if (dialogAction === empty) {
                        dialogAction = DispatchLambda(dialogState, 18)
                        composer.updateRememberedValue(dialogAction)
                    }
                    val onDialogAction = dialogAction as kotlin.jvm.functions.Function0
                    // onSelect is passed through unchanged; the other actions are the remembered
                    // lambdas above.
                    DataScreen(
                        tableState, onSelect, onSelectAction, onTableAction, onDialogAction, canGoForward, enabled,
                        optionalAction, composer, 24576,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return kotlin.Unit
            }
        }
    }

    /**
     * Builds the data screen variant (tag 2) by storing its values in the date picker's fields.
     * The session goes in language, tableState in minDate, viewModel in maxDate, pendingState in
     * today and dialogState in onCancel. selectionState goes in selectedDate, optionalActionState
     * in displayedMonth, and the three flags in dark, canGoBack and canGoForward. The tag 2 branch
     * of invoke reads them back through these same fields, so this mapping and that branch must
     * change together.
     */
    constructor(
        hasOptionalAction: Boolean,
        locked: Boolean,
        session: SessionSummary?,
        tableState: DataTableState?,
        onSelect: kotlin.jvm.functions.Function1<Any?, Any?>,
        viewModel: DataTableViewModel?,
        selectionState: androidx.compose.runtime.MutableState<Any?>,
        screenOption: Boolean,
        optionalActionState: androidx.compose.runtime.MutableState<Any?>,
        pendingState: androidx.compose.runtime.MutableState<Any?>?,
        dialogState: androidx.compose.runtime.MutableState<Any?>?,
    ) {
        tag = 2
        dark = hasOptionalAction
        canGoBack = locked
        language = session
        minDate = tableState
        this.onSelect = onSelect
        maxDate = viewModel
        selectedDate = selectionState
        canGoForward = screenOption
        displayedMonth = optionalActionState
        today = pendingState
        onCancel = dialogState
    }
}
