/*
 * Builds either a date picker dialog or a data table screen from one class whose invoke(o1, o2)
 * branches on tag. Tag 0 draws a sized dialog surface and, as its content, passes a new instance
 * carrying the same fields with tag 1. Tag 1 lays out a title, the selected date, a month header
 * with step arrows, weekday labels, a six-row day grid and cancel/select buttons. Any other tag
 * renders DataScreen. The second constructor stores the data table values in the date-named
 * fields, so each branch casts those shared fields back to the types it expects. The Z.X_2 holders
 * selectedDate and displayedMonth are handed to the click lambdas, and every invoke reads their
 * value again.
 */
package app.report

import B.K0_2
import B.M0_2
import V.L3_2
import V.V3_2
import V.a1_2
import V.i4_2
import V.j4_2
import Z.W0_2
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
class DatePickerContent : Y5.e_2 {
    /**
     * Chooses the branch of invoke: 0 and 1 are the dialog pair, and every other value takes the
     * data screen branch. The second constructor always sets 2.
     */
    @JvmField val tag: Int
    /**
     * In tags 0 and 1 this picks the colour set passed to AppColors. In the data screen branch it
     * instead decides whether the optional action is built.
     */
    @JvmField val dark: Boolean
    /**
     * Holder whose value is cast to LocalDate for display, highlighting and the select action. In
     * the data screen branch it is the selection state passed to SelectionLambda.
     */
    @JvmField val selectedDate: Z.X_2
    /**
     * Enables and brightens the "<" arrow in tag 1. In the data screen branch a true value
     * disables the screen.
     */
    @JvmField val canGoBack: Boolean
    /**
     * Holder whose value is cast to YearMonth; it drives the header text, the grid start and the
     * inMonth test. In the data screen branch it holds the optional action state.
     */
    @JvmField val displayedMonth: Z.X_2
    /**
     * Typed Any? because the second constructor stores a SessionSummary here; tags 0 and 1 cast it
     * to Language?.
     */
    @JvmField val language: Any?
    @JvmField val canGoForward: Boolean
    /**
     * Inclusive lower bound for selectable days in tags 0 and 1. The data screen branch stores a
     * DataTableState here, and maxDate likewise holds the view model there.
     */
    @JvmField val minDate: Any?
    @JvmField val maxDate: Any?
    @JvmField val today: Any?
    @JvmField val onCancel: Any?
    @JvmField val onSelect: Y5.c_2

    /**
     * Constructor for the dialog branches; tag must be 0 or 1 for the casts in those branches to
     * match the stored types.
     */
    constructor(
        dark: Boolean,
        selectedDate: Z.X_2,
        canGoBack: Boolean,
        displayedMonth: Z.X_2,
        language: Language?,
        canGoForward: Boolean,
        minDate: LocalDate?,
        maxDate: LocalDate?,
        today: LocalDate?,
        onCancel: Y5.a_2?,
        onSelect: Y5.c_2,
        tag: Int,
    ) {
        // Fields are assigned in a fixed way regardless of tag, so the meaning of each one depends
        // only on which branch later reads it.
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

    /**
     * o1 is cast to the Z.s_2 that every call in the branch receives, and o2 to an Int flag word.
     * Every branch returns K5.G_2.a.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        // Tag 0 wraps tag 1, so a single tag 0 instance produces the whole dialog. Any tag other
        // than 0 or 1 falls to the data screen branch.
        when (tag) {
            0 -> {
                // The casts restore the types the primary constructor accepted; a value stored by
                // the second constructor would not fit them.
                val language = this.language as Language?
                val minDate = this.minDate as LocalDate?
                val maxDate = this.maxDate as LocalDate?
                val today = this.today as LocalDate?
                val onCancel = this.onCancel as Y5.a_2?
                val composer = o1 as Z.s_2
                val changed = o2 as Int
                // The second argument is false only when the low two bits of changed equal 2. For
                // example, changed = 2 gives false, while 0, 1 and 3 give true. When the call
                // returns false, composer.W() runs instead of the body.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val shape: H.e_2 = AppShapes.dialog
                    val color = DatePickerDefaults.SURFACE_COLOR
                    // The modifier chain carries the numbers 320 and 400 together with 16; 6f is
                    // the elevation-like argument after the zeros. The content lambda is a fresh
                    // DatePickerContent with tag 1 and this object's fields, keyed by the fixed
                    // integer passed to h0.j_2.c.
                    L3_2.a(
                        B.c_2.A(M0_2.r(n0.o_2.a, 320f, 400f), 16f), shape, color, 0L, 0f, 6f, null,
                        h0.j_2.c(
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
                    composer.W()
                }
                return K5.G_2.a
            }
            // Lays out the calendar in one column. Each layout node follows the same order: read
            // policy, locals and modifier; call f0; then either k(factory) or p0 depending on
            // composer.S; set policy, locals, key hash, update and modifier; emit children; close
            // with p(true).
            1 -> {
                val language = this.language as Language?
                val minDate = this.minDate as LocalDate?
                val maxDate = this.maxDate as LocalDate?
                val today = this.today as LocalDate?
                val onCancel = this.onCancel as Y5.a_2?
                val composer = o1 as Z.s_2
                val changed = o2 as Int
                val alignTop: n0.i_2 = n0.c_2.j
                // Same flag test as in tag 0.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val largeGap = 16f
                    val modifierRoot = n0.o_2.a
                    val columnModifier = B.c_2.A(modifierRoot, largeGap)
                    val columnPolicy: B.z_2 = B.x_2.a(B.i_2.c, n0.c_2.m, composer, 0)
                    // The hash is read before f0 opens the node, so the value passed to the
                    // key-hash setter belongs to the enclosing position.
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals: Z.l0_2 = composer.l()
                    val columnMaterialized = n0.a_2.c(composer, columnModifier)
                    val nodeFactory: N0.f = N0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy: N0.e_2 = N0.g_2.f_2
                    Z.i_2.L(setMeasurePolicy, composer, columnPolicy)
                    val setLocals: N0.e_2 = N0.g_2.e
                    Z.i_2.L(setLocals, composer, columnLocals)
                    val keyHash: Int = columnKeyHash
                    val setKeyHash: N0.e_2 = N0.g_2.g
                    Z.i_2.A(composer, keyHash, setKeyHash)
                    val setNodeUpdate: N0.d_2 = N0.g_2.h
                    Z.i_2.H(setNodeUpdate, composer)
                    val setModifier: N0.e_2 = N0.g_2.d
                    Z.i_2.L(setModifier, composer, columnMaterialized)

                    // Title text comes from the string table; the selected date below is formatted
                    // with DatePickerDefaults.DISPLAY_FMT.
                    val title = StringResources.getText(StringKey.REPORT_PICK_DATE_TITLE, arrayOf(), composer)
                    val localTypography: W0_2 = j4_2.a
                    val titleStyle: Y0.O_2 = (composer.j(localTypography) as i4_2).n
                    V3_2.b(
                        title, null, AppColors.textSecondary(dark), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 131066,
                    )
                    val smallGap = 4f
                    B.c_2.h(composer, M0_2.g(modifierRoot, smallGap))
                    val selectedDate = this.selectedDate
                    // Reads the current value on every invoke, so a new date stored in the holder
                    // shows on the next pass; a null value would fail this cast.
                    val selectedText = (selectedDate.value as LocalDate).format(DatePickerDefaults.DISPLAY_FMT)
                    val selectedStyle: Y0.O_2 = (composer.j(localTypography) as i4_2).f
                    val bold: c1.v_2 = c1.v_2.h
                    V3_2.b(
                        selectedText, null, AppColors.text(dark), 0L, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        selectedStyle, composer, 1572864, 0, 131002,
                    )
                    B.c_2.h(composer, M0_2.g(modifierRoot, 12f))

                    // Month header: "<", month name, ">"
                    val headerModifier = M0_2.e(modifierRoot, 1.0f)
                    val alignCenterVertically: n0.i_2 = n0.c_2.k
                    // Header row uses the flag value 54 and the centre-vertical alignment; the
                    // month text between the arrows takes weight 1 so the arrows sit at the ends.
                    val headerPolicy: B.I0_2 = B.G0_2.a(B.i_2.f, alignCenterVertically, composer, 54)
                    val headerKeyHash = composer.T.hashCode()
                    val headerLocals: Z.l0_2 = composer.l()
                    val headerMaterialized = n0.a_2.c(composer, headerModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(setMeasurePolicy, composer, headerPolicy)
                    Z.i_2.L(setLocals, composer, headerLocals)
                    // s.a_2.m receives the key hash and update setters in one call, where the
                    // column used separate Z.i_2.A and Z.i_2.H calls.
                    s.a_2.m(headerKeyHash, composer, setKeyHash, composer, setNodeUpdate)
                    Z.i_2.L(setModifier, composer, headerMaterialized)
                    val previousStyle: Y0.O_2 = (composer.j(localTypography) as i4_2).g
                    val canGoBack = this.canGoBack
                    val previousColor: Long
                    // Each branch calls c0 with its own constant, and both close with p(false)
                    // below, so the pairing stays balanced whichever branch runs.
                    if (canGoBack) {
                        composer.c0(334980429)
                        previousColor = AppColors.text(dark)
                    } else {
                        composer.c0(334981900)
                        // A disabled arrow uses textSecondary passed through u0.s_2.b with 0.4,
                        // while an enabled arrow uses the full text colour.
                        previousColor = u0.s_2.b(AppColors.textSecondary(dark), 0.4f)
                    }
                    composer.p(false)
                    val arrowShape: H.e_2 = AppShapes.small
                    val previousClip = r0.g_2.b(modifierRoot, arrowShape)
                    val displayedMonth = this.displayedMonth
                    // The step lambda is reused from composer.Q() unless displayedMonth differs or
                    // Q returned the Z.n_2.a sentinel. Only then is a new one built and passed to
                    // m0.
                    val monthChanged = composer.f(displayedMonth)
                    var previousClick = composer.Q()
                    val empty: Z.e_2 = Z.n_2.a
                    if (monthChanged || previousClick === empty) {
                        // The second argument selects the direction: 0 here for "<", 1 for ">".
                        previousClick = MonthStepLambda(displayedMonth, 0)
                        composer.m0(previousClick)
                    }
                    // canGoBack is passed as the enabled flag beside the click, so the arrow
                    // colour and its clickability follow the same field.
                    val previousModifier = v.m_2.k(previousClip, canGoBack, null, previousClick as Y5.a_2, 14)
                    val mediumGap = 8f
                    V3_2.b(
                        "<", B.c_2.B(previousModifier, mediumGap, smallGap), previousColor, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, previousStyle, composer, 6, 0, 131064,
                    )
                    val month = displayedMonth.value as YearMonth
                    // "LLLL" is the standalone full month name and "yyyy" is the year. Language.EN
                    // forces Locale.ENGLISH; any other value, including null, uses
                    // DateTimeUtils.appLocale.
                    val monthText = month.format(
                        DateTimeFormatter.ofPattern(
                            "LLLL yyyy",
                            if (language == Language.EN) Locale.ENGLISH else DateTimeUtils.appLocale,
                        )
                    )
                    val monthStyle: Y0.O_2 = (composer.j(localTypography) as i4_2).h
                    val semiBold: c1.v_2 = c1.v_2.g
                    val monthColor = AppColors.text(dark)
                    // rowScope.a(modifierRoot, 1.0f) gives the month text, each weekday label and
                    // each button an equal weight within its row.
                    val rowScope: K0_2 = K0_2.a
                    V3_2.b(
                        monthText, rowScope.a(modifierRoot, 1.0f), monthColor, 0L, semiBold, null, 0L, null, j1.k(3), 0L,
                        0, false, 0, 0, monthStyle, composer, 1572864, 0, 129976,
                    )
                    val nextStyle: Y0.O_2 = (composer.j(localTypography) as i4_2).g
                    // Same colour rule as the "<" arrow, driven by canGoForward.
                    val canGoForward = this.canGoForward
                    val nextColor: Long
                    if (canGoForward) {
                        composer.c0(335011117)
                        nextColor = AppColors.text(dark)
                    } else {
                        composer.c0(335012588)
                        nextColor = u0.s_2.b(AppColors.textSecondary(dark), 0.4f)
                    }
                    composer.p(false)
                    val nextClip = r0.g_2.b(modifierRoot, arrowShape)
                    val monthChangedForNext = composer.f(displayedMonth)
                    var nextClick = composer.Q()
                    // Built under the same rule as previousClick but with direction 1.
                    if (monthChangedForNext || nextClick === empty) {
                        nextClick = MonthStepLambda(displayedMonth, 1)
                        composer.m0(nextClick)
                    }
                    V3_2.b(
                        ">", B.c_2.B(v.m_2.k(nextClip, canGoForward, null, nextClick as Y5.a_2, 14), mediumGap, smallGap),
                        nextColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, nextStyle, composer, 6, 0, 131064,
                    )
                    // Closes the header row node opened above.
                    composer.p(true)
                    B.c_2.h(composer, M0_2.g(modifierRoot, mediumGap))

                    // Weekday labels, Monday first
                    val weekdayModifier = M0_2.e(modifierRoot, 1.0f)
                    // Weekday row: seven equal-weight labels, fixed Monday to Sunday to match the
                    // grid, which always starts on a Monday.
                    val weekdayPolicy: B.I0_2 = B.G0_2.a(B.i_2.a, alignTop, composer, 0)
                    val weekdayKeyHash = composer.T.hashCode()
                    val weekdayLocals: Z.l0_2 = composer.l()
                    val weekdayMaterialized = n0.a_2.c(composer, weekdayModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(setMeasurePolicy, composer, weekdayPolicy)
                    Z.i_2.L(setLocals, composer, weekdayLocals)
                    s.a_2.m(weekdayKeyHash, composer, setKeyHash, composer, setNodeUpdate)
                    Z.i_2.L(setModifier, composer, weekdayMaterialized)
                    composer.c0(424788383)
                    // Labels come from ChartScreen.formatLocalized with the field language, while
                    // the title above uses StringResources.getText with the composer.
                    for (label in listOf(
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_MON),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_TUE),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_WED),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_THU),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_FRI),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_SAT),
                        ChartScreen.formatLocalized(language, StringKey.REPORT_WEEKDAY_SUN),
                    )) {
                        val weekdayStyle: Y0.O_2 = (composer.j(j4_2.a) as i4_2).o
                        val weekdayColor = AppColors.textSecondary(dark)
                        V3_2.b(
                            label, rowScope.a(modifierRoot, 1.0f), weekdayColor, 0L, null, null, 0L, null, j1.k(3), 0L,
                            0, false, 0, 0, weekdayStyle, composer, 0, 0, 130040,
                        )
                    }
                    // p(false) closes the c0 group around the label loop, and p(true) closes the
                    // row node.
                    composer.p(false)
                    composer.p(true)
                    B.c_2.h(composer, M0_2.g(modifierRoot, smallGap))

                    // Six week rows starting on the Monday on or before the first of the month
                    val monthChangedForGrid = composer.f(displayedMonth.value as YearMonth)
                    var gridStart = composer.Q()
                    if (monthChangedForGrid || gridStart === empty) {
                        // For a month whose first day is a Friday, previousOrSame(MONDAY) moves
                        // back four days, so grid index 4 is the 1st. For a month starting on a
                        // Monday the start is the 1st itself.
                        gridStart = (displayedMonth.value as YearMonth).atDay(1)
                            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                        composer.m0(gridStart)
                    }
                    val firstDay = gridStart as LocalDate
                    composer.c0(-2106967451)
                    // Six rows of seven make 42 cells. A 31-day month starting on a Sunday needs
                    // index 6 through 36, which still fits within the grid.
                    for (week in 0 until 6) {
                        val weekModifier = M0_2.e(modifierRoot, 1.0f)
                        val weekPolicy: B.I0_2 = B.G0_2.a(B.i_2.a, alignTop, composer, 0)
                        val weekKeyHash = composer.T.hashCode()
                        val weekLocals: Z.l0_2 = composer.l()
                        val weekMaterialized = n0.a_2.c(composer, weekModifier)
                        val weekFactory: N0.f = N0.g_2.b
                        composer.f0()
                        if (composer.S) {
                            composer.k(weekFactory)
                        } else {
                            composer.p0()
                        }
                        Z.i_2.L(N0.g_2.f_2, composer, weekPolicy)
                        Z.i_2.L(N0.g_2.e, composer, weekLocals)
                        Z.i_2.A(composer, weekKeyHash, N0.g_2.g)
                        Z.i_2.H(N0.g_2.h, composer)
                        Z.i_2.L(N0.g_2.d, composer, weekMaterialized)
                        composer.c0(-1737138638)
                        for (dayIndex in 0 until 7) {
                            // The cell index is week * 7 + dayIndex. For example, week 2 and
                            // dayIndex 3 give firstDay plus 17 days.
                            val date = firstDay.plusDays((week * 7 + dayIndex).toLong())
                            // Only the Month is compared, not the year. The 42-day span cannot
                            // reach the same month of another year, so the test matches the
                            // YearMonth.
                            val inMonth = date.month == (displayedMonth.value as YearMonth).month
                            // Both bounds are inclusive: a date equal to minDate or maxDate counts
                            // as in range.
                            val inRange = !date.isBefore(minDate) && !date.isAfter(maxDate)
                            // isSelected and isToday use LocalDate equality, so the time of day
                            // plays no part.
                            val isSelected = date == (selectedDate.value as LocalDate?)
                            val isToday = date == today
                            if (!(1.0f > 0.0)) {
                                C.a_2.a("invalid weight; must be greater than zero")
                            }
                            // Every cell gets weight 1 and height 40, so seven cells share the row
                            // width evenly.
                            val cellBase = M0_2.g(B.o0_2(1.0f, true), 40f)
                            val cellClick: n0.r_2
                            // Only in-range days get a click modifier; out-of-range cells keep the
                            // plain modifierRoot and cannot be tapped.
                            if (inRange) {
                                composer.c0(1983840590)
                                // The day lambda is rebuilt when the selection holder, the date,
                                // the inMonth flag or the month holder differ. Otherwise Q's
                                // stored value is reused.
                                val clickChanged = composer.f(selectedDate) or composer.h(date) or
                                    composer.g(inMonth) or composer.f(displayedMonth)
                                var dayClick = composer.Q()
                                if (clickChanged || dayClick === empty) {
                                    dayClick = DayClickLambda(date, inMonth, selectedDate, displayedMonth)
                                    composer.m0(dayClick)
                                }
                                // DayClickLambda receives inMonth and displayedMonth along with
                                // the date, so a tap on an adjacent-month day has the month holder
                                // available.
                                cellClick = v.m_2.k(modifierRoot, false, null, dayClick as Y5.a_2, 15)
                                composer.p(false)
                            } else {
                                // This empty c0/p(false) pair keeps the same group shape as the
                                // in-range branch.
                                composer.c0(-1737110464)
                                composer.p(false)
                                cellClick = modifierRoot
                            }
                            // The click modifier is chained after the weight and height.
                            val cellModifier = cellBase.d(cellClick)
                            val alignCenter: n0.j_2 = n0.c_2.e
                            val cellPolicy: L0.P_2 = B.q_2.d(alignCenter, false)
                            val cellKeyHash = composer.T.hashCode()
                            val cellLocals: Z.l0_2 = composer.l()
                            val cellMaterialized = n0.a_2.c(composer, cellModifier)
                            val cellFactory: N0.f = N0.g_2.b
                            composer.f0()
                            if (composer.S) {
                                composer.k(cellFactory)
                            } else {
                                composer.p0()
                            }
                            val setCellPolicy: N0.e_2 = N0.g_2.f_2
                            Z.i_2.L(setCellPolicy, composer, cellPolicy)
                            val setCellLocals: N0.e_2 = N0.g_2.e
                            Z.i_2.L(setCellLocals, composer, cellLocals)
                            val cellHash: Int = cellKeyHash
                            val setCellHash: N0.e_2 = N0.g_2.g
                            Z.i_2.A(composer, cellHash, setCellHash)
                            val setCellUpdate: N0.d_2 = N0.g_2.h
                            Z.i_2.H(setCellUpdate, composer)
                            val setCellModifier: N0.e_2 = N0.g_2.d
                            Z.i_2.L(setCellModifier, composer, cellMaterialized)
                            val dayColor: Long
                            // Out-of-range is tested first, so a day that is both outside the
                            // month and out of range gets 0.35 rather than 0.55.
                            if (!inRange) {
                                composer.c0(1546333027)
                                dayColor = u0.s_2.b(AppColors.textSecondary(dark), 0.35f)
                                composer.p(false)
                            } else if (!inMonth) {
                                composer.c0(1546335875)
                                dayColor = u0.s_2.b(AppColors.textSecondary(dark), 0.55f)
                                composer.p(false)
                            } else {
                                composer.c0(1546338019)
                                dayColor = AppColors.text(dark)
                                composer.p(false)
                            }
                            // Selection wins over today: a selected day shows an accent circle of
                            // size 36 with the colour u0.s_2.d and bold text, and the today tint
                            // is not applied.
                            if (isSelected) {
                                composer.c0(691964071)
                                val circleModifier = v.m_2.f(M0_2.m(modifierRoot, 36f), AppColors.accent, H.f.a)
                                val circlePolicy: L0.P_2 = B.q_2.d(alignCenter, false)
                                val circleKeyHash = composer.T.hashCode()
                                val circleLocals: Z.l0_2 = composer.l()
                                val circleMaterialized = n0.a_2.c(composer, circleModifier)
                                composer.f0()
                                if (composer.S) {
                                    composer.k(cellFactory)
                                } else {
                                    composer.p0()
                                }
                                Z.i_2.L(setCellPolicy, composer, circlePolicy)
                                Z.i_2.L(setCellLocals, composer, circleLocals)
                                s.a_2.m(circleKeyHash, composer, setCellHash, composer, setCellUpdate)
                                Z.i_2.L(setCellModifier, composer, circleMaterialized)
                                val dayText = date.dayOfMonth.toString()
                                val dayStyle: Y0.O_2 = (composer.j(j4_2.a) as i4_2).k
                                val boldDay: c1.v_2 = c1.v_2.h
                                V3_2.b(
                                    dayText, null, u0.s_2.d, 0L, boldDay, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    dayStyle, composer, 1573248, 0, 131002,
                                )
                                composer.p(true)
                                composer.p(false)
                            } else {
                                // Unselected days use a 36 box. Today gets an accent tint with
                                // alpha 0.2 in dark mode or 0.12 in light mode, but only while it
                                // is in range.
                                composer.c0(692791709)
                                val sizeModifier = M0_2.m(modifierRoot, 36f)
                                val todayBackground: n0.r_2
                                if (isToday && inRange) {
                                    todayBackground = v.m_2.f(
                                        modifierRoot,
                                        u0.s_2.b(AppColors.accent, if (dark) 0.2f else 0.12f),
                                        H.f.a,
                                    )
                                } else {
                                    todayBackground = modifierRoot
                                }
                                val dayModifier = sizeModifier.d(todayBackground)
                                val dayPolicy: L0.P_2 = B.q_2.d(alignCenter, false)
                                val dayKeyHash = composer.T.hashCode()
                                val dayLocals: Z.l0_2 = composer.l()
                                val dayMaterialized = n0.a_2.c(composer, dayModifier)
                                composer.f0()
                                if (composer.S) {
                                    composer.k(cellFactory)
                                } else {
                                    composer.p0()
                                }
                                Z.i_2.L(setCellPolicy, composer, dayPolicy)
                                Z.i_2.L(setCellLocals, composer, dayLocals)
                                s.a_2.m(dayKeyHash, composer, setCellHash, composer, setCellUpdate)
                                Z.i_2.L(setCellModifier, composer, dayMaterialized)
                                val dayText = date.dayOfMonth.toString()
                                val dayStyle: Y0.O_2 = (composer.j(j4_2.a) as i4_2).k
                                // Today in range gets weight c1.v_2.h and the accent colour; every
                                // other unselected day uses c1.v_2.f_2 and the dayColor worked out
                                // above.
                                val dayWeight: c1.v_2 = if (isToday && inRange) c1.v_2.h else c1.v_2.f_2
                                V3_2.b(
                                    dayText, null, if (isToday && inRange) AppColors.accent else dayColor, 0L, dayWeight,
                                    null, 0L, null, null, 0L, 0, false, 0, 0, dayStyle, composer, 0, 0, 131002,
                                )
                                composer.p(true)
                                composer.p(false)
                            }
                            // Closes the outer cell box opened for this date.
                            composer.p(true)
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    // Closes the c0 group that wraps the week loop.
                    composer.p(false)
                    B.c_2.h(composer, M0_2.g(modifierRoot, largeGap))

                    // Cancel and select buttons
                    val buttonsModifier = M0_2.e(modifierRoot, 1.0f)
                    // The button row spaces its children by mediumGap (8) via B.i_2.g; each button
                    // takes weight 1.
                    val buttonsPolicy: B.I0_2 = B.G0_2.a(B.i_2.g(mediumGap), alignTop, composer, 6)
                    val buttonsKeyHash = composer.T.hashCode()
                    val buttonsLocals: Z.l0_2 = composer.l()
                    val buttonsMaterialized = n0.a_2.c(composer, buttonsModifier)
                    val buttonsFactory: N0.f = N0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(buttonsFactory)
                    } else {
                        composer.p0()
                    }
                    Z.i_2.L(N0.g_2.f_2, composer, buttonsPolicy)
                    Z.i_2.L(N0.g_2.e, composer, buttonsLocals)
                    Z.i_2.A(composer, buttonsKeyHash, N0.g_2.g)
                    Z.i_2.H(N0.g_2.h, composer)
                    Z.i_2.L(N0.g_2.d, composer, buttonsMaterialized)
                    // onCancel may be null and is passed through as is.
                    DialogButtons.SecondaryButton(
                        StringResources.getText(StringKey.SETTINGS_CANCEL, arrayOf(), composer), onCancel, dark,
                        rowScope.a(modifierRoot, 1.0f), false, null, composer, 0,
                    )
                    val selectText = StringResources.getText(StringKey.COMMON_SELECT, arrayOf(), composer)
                    val onSelect = this.onSelect
                    // The confirm lambda is rebuilt when onSelect, the selection holder, minDate
                    // or maxDate differ, so it always captures the current bounds.
                    val selectChanged = composer.f(onSelect) or composer.f(selectedDate) or
                        composer.h(minDate) or composer.h(maxDate)
                    var selectClick = composer.Q()
                    if (selectChanged || selectClick === empty) {
                        // a1_2 receives onSelect, both bounds and the selection holder, with 3 as
                        // the final argument.
                        val confirm = a1_2(onSelect, minDate, maxDate, selectedDate, 3)
                        composer.m0(confirm)
                        selectClick = confirm
                    }
                    DialogButtons.PrimaryButton(
                        selectText, selectClick as Y5.a_2, rowScope.a(modifierRoot, 1.0f), false, null, composer, 0,
                    )
                    // The first p(true) closes the button row and the second closes the outer
                    // column.
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
            else -> {
                // Reads the fields as stored by the second constructor: language holds the
                // session, minDate the table state, maxDate the view model, today the pending
                // state, and onCancel the dialog state.
                val session = this.language as SessionSummary?
                val tableState = this.minDate as DataTableState?
                val viewModel = this.maxDate as DataTableViewModel?
                val pendingState = this.today as Z.X_2?
                val dialogState = this.onCancel as Z.X_2?
                val composer = o1 as Z.s_2
                val changed = o2 as Int
                // Starts true and is cleared below; it is only used when the flag test passes.
                var enabled = true
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // In this branch the dark field carries hasOptionalAction.
                    val hasOptionalAction = dark
                    val empty: Z.e_2 = Z.n_2.a
                    val optionalAction: Y5.a_2?
                    if (hasOptionalAction) {
                        // The optional action is built only the first time Q returns the sentinel
                        // and is never rebuilt on later changes. When the flag is false it is
                        // null.
                        composer.c0(1268231331)
                        var remembered = composer.Q()
                        if (remembered === empty) {
                            remembered = DispatchLambda(displayedMonth, 17)
                            composer.m0(remembered)
                        }
                        optionalAction = remembered as Y5.a_2
                        composer.p(false)
                    } else {
                        composer.c0(1268299903)
                        composer.p(false)
                        optionalAction = null
                    }
                    // The screen is disabled when the locked flag (stored in canGoBack) is true or
                    // no session is present.
                    if (canGoBack || session == null) {
                        enabled = false
                    }
                    // SelectionLambda is rebuilt when the view model or the selection holder
                    // differ; it also captures the pending state.
                    val viewModelChanged = composer.f(viewModel)
                    val selectionState = selectedDate
                    val selectionChanged = viewModelChanged or composer.f(selectionState)
                    var selectAction = composer.Q()
                    if (selectionChanged || selectAction === empty) {
                        selectAction = SelectionLambda(viewModel, selectionState, pendingState, 17)
                        composer.m0(selectAction)
                    }
                    val onSelectAction = selectAction as Y5.a_2
                    val viewModelChangedForTable = composer.f(viewModel)
                    var tableAction = composer.Q()
                    // DataTableLambdas is keyed only on the view model.
                    if (viewModelChangedForTable || tableAction === empty) {
                        tableAction = DataTableLambdas(viewModel, 4)
                        composer.m0(tableAction)
                    }
                    val onTableAction = tableAction as Y5.a_2
                    var dialogAction = composer.Q()
                    // The dialog lambda depends on no key, so the first instance built is reused
                    // for as long as Q keeps returning it.
                    if (dialogAction === empty) {
                        dialogAction = DispatchLambda(dialogState, 18)
                        composer.m0(dialogAction)
                    }
                    val onDialogAction = dialogAction as Y5.a_2
                    // canGoForward carries the screenOption flag here, and onSelect is passed
                    // straight to DataScreen.
                    DataScreen(
                        tableState, onSelect, onSelectAction, onTableAction, onDialogAction, canGoForward, enabled,
                        optionalAction, composer, 24576,
                    )
                } else {
                    composer.W()
                }
                return K5.G_2.a
            }
        }
    }

    /**
     * Constructor for the data screen branch: it always sets tag 2 and stores each argument in a
     * date-named field, as the assignments below show.
     */
    constructor(
        hasOptionalAction: Boolean,
        locked: Boolean,
        session: SessionSummary?,
        tableState: DataTableState?,
        onSelect: Y5.c_2,
        viewModel: DataTableViewModel?,
        selectionState: Z.X_2,
        screenOption: Boolean,
        optionalActionState: Z.X_2,
        pendingState: Z.X_2?,
        dialogState: Z.X_2?,
    ) {
        // Each assignment must match the cast that the data screen branch applies when it reads
        // the field. For example, session goes into language, which is read back as
        // SessionSummary?.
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
