/*
 * Compose dialogs for choosing a date on a month calendar and a time of day, each kept within
 * optional bounds. DatePicker holds the displayed month and a pending selection in local state and
 * feeds both to CalendarHeader and CalendarGrid. Nothing reaches the caller until the confirm
 * button is pressed, and the result is then clamped again. InstantDatePicker and the invoke
 * operator convert instants to local dates in the system zone before delegating. TimePicker clamps
 * its start value with clampTime and passes hour, minute and second states to TimeSettingsContent.
 * formatDateTime relies on DateTimeFormats using that same system zone.
 */
package app.report

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog as AppDialog
import app.chart2.StringResources.LocalLanguage
import app.report.screen.AccountInfo.Companion.of as rememberThemePalette
import app.theme.Dimens as Spacings
import app.ui.theme.AppShapes as Shapes
import app.ui.theme.AppShapes as ThemeShapes
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DatePickers {
    /**
     * Pattern dd.MM.yyyy, the date half of DateTimeFormats.dateTimeFormatter's pattern.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    /**
     * minDate defaults to null, but maxDate must always be passed, even when it is null. The
     * chosen date leaves only through onDateConfirmed.
     */
    @Composable
    fun DatePicker(
        selectedDate: LocalDate,
        minDate: LocalDate? = null,
        maxDate: LocalDate?,
        dark: Boolean,
        onDismiss: () -> Unit,
        onDateConfirmed: (LocalDate) -> Unit
    ) {
        // Null bounds fall back to a fixed wide span, so the clamp and the month navigation below
        // always have concrete limits.
        val effectiveMin = minDate ?: LocalDate.of(1970, 1, 1)
        val effectiveMax = maxDate ?: LocalDate.of(2100, 12, 31)
        // coerceIn throws if effectiveMin is after effectiveMax, so callers must pass bounds in
        // order.
        val initial = selectedDate.coerceIn(effectiveMin, effectiveMax)
        
        val language = LocalLanguage.current

        // Both states are keyed on initial, so a new selectedDate, or bounds that move the clamped
        // value, restart browsing from that date. Otherwise the user's month and pick survive
        // recompositions.
        var displayedMonth by remember(initial) { mutableStateOf(YearMonth.from(initial)) }
        var selected by remember(initial) { mutableStateOf(initial) }
        // Captured once when first composed and not recomputed on later recompositions.
        val today = remember { LocalDate.now(ZoneId.systemDefault()) }
        // Writes the same values the keyed remember already reset, whenever initial changes.
        LaunchedEffect(initial) { displayedMonth = YearMonth.from(initial); selected = initial }

        // Compares whole months, so navigation stops at the months that contain the bounds. For
        // example, with effectiveMin in March, showing March disables going back, while showing
        // April enables it.
        val canGoPrev = displayedMonth > YearMonth.from(effectiveMin)
        val canGoNext = displayedMonth < YearMonth.from(effectiveMax)

        // Turning off the platform default width lets the Surface size itself instead of taking
        // the platform's dialog width.
        AppDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            val palette = rememberThemePalette(dark)
            Surface(
                shape = RoundedCornerShape(Spacings.sectionSpacing),
                color = palette.cardColor
            ) {
                Column(
                    modifier = Modifier.padding(Spacings.sectionSpacing),
                    verticalArrangement = Arrangement.spacedBy(Spacings.sectionSpacing)
                ) {
                    Spacer(Modifier.height(Spacings.spacing))
                    CalendarHeader(
                        displayedMonth = displayedMonth,
                        onMonthChange = { displayedMonth = it },
                        prevEnabled = canGoPrev,
                        nextEnabled = canGoNext,
                        dark = dark
                    )
                    // Picking a day only updates the local selected state; the caller is not told
                    // until confirm.
                    CalendarGrid(
                        displayedMonth = displayedMonth,
                        selectedDate = selected,
                        today = today,
                        language = language,
                        onDateSelected = { selected = it },
                        dark = dark,
                        minDate = effectiveMin,
                        maxDate = effectiveMax
                    )
                    Row(horizontalArrangement = Arrangement.Start) {
                        // The weighted spacer takes up all free width, pushing both buttons to the
                        // end of the row despite Arrangement.Start.
                        Spacer(Modifier.weight(1f))
                        // Cancel only calls onDismiss; the pending selection is dropped.
                        ButtonSecondary(
                            onClick = onDismiss,
                            text = "Отмена",
                            modifier = Modifier.width(120.dp).height(36.dp),
                            shape = Shapes.button,
                            dark = dark
                        )
                        Spacer(Modifier.width(Spacings.sectionSpacing))
                        // The selection is clamped again so the callback only receives a date
                        // within effectiveMin..effectiveMax, whatever CalendarGrid allowed. This
                        // click does not call onDismiss; closing the dialog is left to the
                        // caller's onDateConfirmed.
                        ButtonPrimary(
                            onClick = {
                                val safeSelected = selected.coerceIn(effectiveMin, effectiveMax)
                                onDateConfirmed(safeSelected)
                            },
                            text = "ОК",
                            modifier = Modifier.width(120.dp).height(36.dp),
                            shape = Shapes.button,
                            dark = dark
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun InstantDatePicker(
        instant: Instant,
        minInstant: Instant,
        maxInstant: Instant,
        dark: Boolean,
        onDismiss: () -> Unit,
        onDateConfirmed: (LocalDate) -> Unit
    ) {
        // Each instant is cut to its local date, so the bounds become whole days. A maxInstant
        // late in the evening still makes that entire day selectable.
        val zone = ZoneId.systemDefault()
        DatePicker(
            selectedDate = instant.atZone(zone).toLocalDate(),
            minDate = minInstant.atZone(zone).toLocalDate(),
            maxDate = maxInstant.atZone(zone).toLocalDate(),
            dark = dark,
            onDismiss = onDismiss,
            onDateConfirmed = onDateConfirmed
        )
    }

    /**
     * A null minTime or maxTime leaves that side unbounded, because clampTime skips null limits.
     */
    @Composable
    fun TimePicker(
        selectedTime: LocalTime,
        minTime: LocalTime?,
        maxTime: LocalTime?,
        dark: Boolean,
        onDismiss: () -> Unit,
        onConfirm: (LocalTime) -> Unit
    ) {
        
        val initialTime = remember(selectedTime, minTime, maxTime) { clampTime(minTime, maxTime, selectedTime) }
        // These states are remembered without keys, so they only take initialTime on first
        // composition. Later changes reach them solely through the LaunchedEffect below.
        val hoursState = remember { mutableIntStateOf(initialTime.hour) }
        val minutesState = remember { mutableIntStateOf(initialTime.minute) }
        val secondsState = remember { mutableIntStateOf(initialTime.second) }
        
        // Recomputes the clamp and overwrites all three fields whenever the input time or either
        // bound changes, replacing any edits made since.
        LaunchedEffect(selectedTime, minTime, maxTime) {
            val clamped = clampTime(minTime, maxTime, selectedTime)
            hoursState.intValue = clamped.hour
            minutesState.intValue = clamped.minute
            secondsState.intValue = clamped.second
        }

        AppDialog(
            onDismissRequest = onDismiss
        ) {
            // The mutable state holders, not plain ints, are handed over along with the raw
            // bounds.
            TimeSettingsContent(
                dark = dark,
                hoursState = hoursState,
                minutesState = minutesState,
                secondsState = secondsState,
                onDismiss = onDismiss,
                onConfirm = onConfirm,
                minTime = minTime,
                maxTime = maxTime
            )
        }
    }

    /**
     * The minimum is applied before the maximum. With 08:00..18:00, 07:30 becomes 08:00 and 19:00
     * becomes 18:00. With inverted bounds 10:00..09:00, 08:00 is first raised to 10:00 and then
     * lowered to 09:00, so the max wins.
     */
    fun clampTime(min: LocalTime?, max: LocalTime?, time: LocalTime): LocalTime {
        var result = time
        if (min != null && result.isBefore(min)) result = min
        if (max != null && result.isAfter(max)) result = max
        return result
    }

    /** Scrollable column of the values in [range] with a caption above it. */
    @Composable
    fun SelectableDateItem(text: String, range: IntRange, index: Int, onSelect: (Int) -> Unit, dark: Boolean) {
        // Turns the selected value into a list position, floored at 0. For range 0..23, index 5
        // gives position 5 and index -1 gives 0.
        val startIndex = (index - range.first).coerceAtLeast(0)
        val lastIndex = range.count() - 1
        // The initial position is also capped at the last item. For range 0..23 and index 30, the
        // list starts at 23.
        val listState = rememberLazyListState(if (startIndex > lastIndex) lastIndex else startIndex)
        // Scrolls again whenever the value or the range changes, so the selected entry is brought
        // to the front of the list.
        LaunchedEffect(index, range) {
            listState.scrollToItem((index - range.first).coerceAtLeast(0))
        }
        Column(
            modifier = Modifier.width(76.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(bottom = 4.dp),
                color = rememberThemePalette(dark).textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
            Box(
                modifier = Modifier
                    .height(200.dp)
                    .fillMaxWidth()
                    .clip(ThemeShapes.selection)
                    .background(rememberThemePalette(dark).surface)
            ) {
                // The 72.dp padding above and below, plus one 56.dp row, adds up to exactly the
                // 200.dp box (72 + 56 + 72). An item scrolled to the front therefore sits in the
                // vertical middle, and the first and last values can reach that middle too.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 72.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // One row per value; a position maps back to its value as range.first +
                    // position.
                    items(range.count()) { position ->
                        val item = range.first + position
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .clickable { onSelect(item) },
                            contentAlignment = Alignment.Center
                        ) {
                            // Values are zero-padded to two digits, so 7 shows as "07", while 100
                            // or more keeps all its digits. Only the entry equal to index gets
                            // textPrimary.
                            Text(
                                text = item.toString().padStart(2, '0'),
                                color = rememberThemePalette(dark).let { if (item == index) it.textPrimary else it.textSecondary },
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The date and time are joined in the system zone, and format2 formats in that same zone, so
     * the output normally shows the same wall-clock values. A local time that falls in a
     * daylight-saving gap is moved later by atZone, so it prints shifted.
     */
    fun formatDateTime(date: LocalDate, time: LocalTime): String {
        val zone = ZoneId.systemDefault()
        return DateTimeFormats.format2(LocalDateTime.of(date, time).atZone(zone).toInstant())
    }

    /** ReportScreens' date step: the day between two instants ([isScanning] is not read: no scan runs beside the wizard). */
    @Composable
    operator fun invoke(initialSelectedDate: Instant, startDate: Instant, endDate: Instant, isScanning: Boolean, dismiss: () -> Unit, onConfirm: (LocalDate) -> Unit) =
        InstantDatePicker(initialSelectedDate, startDate, endDate, app.ui3.currentTheme().isDark, dismiss, onConfirm)

    /**
     * Fully opaque white as an ARGB Color, exposed to Java under the getter name getWhite.
     */
    @get:JvmName("getWhite") val white = Color(0xFFFFFFFF)
}

/** ReportScreens' time step: the time between [startTime] and [endTime] (DatePickers.TimePicker, 24-hour as the settings say). */
@Composable
fun DateTimePickers(initialSelectedTime: LocalTime, startTime: LocalTime, endTime: LocalTime, isScanning: Boolean, dismiss: () -> Unit, onConfirm: (LocalTime) -> Unit) =
    DatePickers.TimePicker(initialSelectedTime, startTime, endTime, app.ui.theme.LocalDarkThemeState.current.value, dismiss, onConfirm)
