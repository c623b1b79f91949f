/*
 * Composable building blocks of the date and time pickers: a month header with stepping arrows, a
 * six-week calendar grid, a filled and an outlined button, and the time settings card. Each one
 * takes a dark flag and reads its colours from AccountInfo.of(dark). The header and the grid keep
 * no month or selection of their own. They report a change through onMonthChange or
 * onDateSelected, and the caller passes the new month or date back in. The time card is an object
 * built by the app.report.TimeSettingsContent class and invoked in place.
 */
package app.report

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.StringResources.LocalLanguage
import app.datetime.Language
import app.report.screen.AccountInfo
import app.trace.AppUtils
import app.ui.theme.AppShapes
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

// The date and time pickers' parts that DatePickers calls (their lowered forms: DatePickerContent
// tag 1, TimeSettingsContent.java).

/** "<", the month and year, ">"; an arrow steps one month when enabled. */
@Composable
internal fun CalendarHeader(displayedMonth: YearMonth, onMonthChange: (YearMonth) -> Unit, prevEnabled: Boolean, nextEnabled: Boolean, dark: Boolean) {
    val palette = AccountInfo.of(dark)
    // The month title is formatted in the locale of the language taken from the LocalLanguage
    // composition local.
    val language = LocalLanguage.current
    // clickable(enabled) ignores taps on a disabled arrow, so onMonthChange fires only for enabled
    // arrows. YearMonth.plusMonths rolls the year, so January 2024 with step -1 gives December
    // 2023.
    @Composable
    fun arrow(text: String, enabled: Boolean, step: Long) = Text(
        text,
        Modifier.clip(AppShapes.small).clickable(enabled) { onMonthChange(displayedMonth.plusMonths(step)) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (enabled) palette.textPrimary else palette.textSecondary.copy(alpha = 0.4f),
        style = MaterialTheme.typography.titleLarge,
    )
    // The title has weight(1f) and takes all the width the two arrows leave, so the arrows sit at
    // the edges and the centred text lies between them.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        arrow("<", prevEnabled, -1)
        Text(
            displayedMonth.format(DateTimeFormatter.ofPattern("LLLL yyyy", language.toLocale())),
            Modifier.weight(1f), color = palette.textPrimary, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium,
        )
        arrow(">", nextEnabled, 1)
    }
}

/** Weekday labels (Monday first) and six weeks from the Monday on or before the 1st; days in [minDate, maxDate] are clickable. */
@Composable
internal fun CalendarGrid(
    displayedMonth: YearMonth, selectedDate: LocalDate?, today: LocalDate?, language: Language,
    onDateSelected: (LocalDate) -> Unit, dark: Boolean, minDate: LocalDate, maxDate: LocalDate,
) {
    val palette = AccountInfo.of(dark)
    // Monday-first order must match the grid's columns, because firstDay is always a Monday.
    val weekdays = listOf(
        StringKey.REPORT_WEEKDAY_MON, StringKey.REPORT_WEEKDAY_TUE, StringKey.REPORT_WEEKDAY_WED, StringKey.REPORT_WEEKDAY_THU,
        StringKey.REPORT_WEEKDAY_FRI, StringKey.REPORT_WEEKDAY_SAT, StringKey.REPORT_WEEKDAY_SUN,
    )
    // Recomputed only when displayedMonth changes. For example, March 2024 starts on Friday the
    // 1st, so the grid begins on Monday, 26 February.
    val firstDay = remember(displayedMonth) { displayedMonth.atDay(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) }
    Column {
        Row(Modifier.fillMaxWidth()) {
            for (key in weekdays) {
                Text(
                    StringResources.localized(language, key), Modifier.weight(1f), color = palette.textSecondary,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // Six rows of seven always give 42 cells, which is enough for any month. A 31-day month
        // starting on a Sunday needs all six rows.
        for (week in 0 until 6) {
            Row(Modifier.fillMaxWidth()) {
                for (dayIndex in 0 until 7) {
                    // Cell offset from firstDay; for example, week 1, dayIndex 2 gives firstDay
                    // plus 9 days.
                    val date = firstDay.plusDays((week * 7 + dayIndex).toLong())
                    val inMonth = YearMonth.from(date) == displayedMonth
                    val inRange = !date.isBefore(minDate) && !date.isAfter(maxDate)
                    // Out-of-range takes precedence: a day of this month that is outside [minDate,
                    // maxDate] gets the dimmest colour.
                    val color = when {
                        !inRange -> palette.textSecondary.copy(alpha = 0.35f)
                        !inMonth -> palette.textSecondary.copy(alpha = 0.55f)
                        else -> palette.textPrimary
                    }
                    // In-range days of the neighbouring months are clickable too; selecting one
                    // does not change displayedMonth here.
                    val click = if (inRange) Modifier.clickable { onDateSelected(date) } else Modifier
                    Box(Modifier.weight(1f).height(40.dp).then(click), contentAlignment = Alignment.Center) {
                        // The selected date is filled with full accent even when out of range.
                        // Today gets a faint tint only when in range, and selection wins over
                        // today.
                        val mark = when {
                            date == selectedDate -> palette.accent
                            date == today && inRange -> palette.accent.copy(alpha = if (dark) 0.2f else 0.12f)
                            else -> Color.Transparent
                        }
                        Box(Modifier.size(36.dp).background(mark, CircleShape), contentAlignment = Alignment.Center) {
                            Text(
                                date.dayOfMonth.toString(),
                                color = if (date == selectedDate) Color.White else color,
                                fontWeight = if (date == selectedDate) FontWeight.Bold else null,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Filled button in the accent colours, with text-button padding; ButtonSecondary below is its
 * outlined counterpart.
 */
@Composable
internal fun ButtonPrimary(onClick: () -> Unit, text: String, modifier: Modifier, shape: Shape, dark: Boolean) {
    val palette = AccountInfo.of(dark)
    Button(
        onClick, modifier, shape = shape, contentPadding = ButtonDefaults.TextButtonContentPadding,
        colors = ButtonDefaults.buttonColors(containerColor = palette.accent, contentColor = palette.accentText),
    ) { Text(text) }
}

@Composable
internal fun ButtonSecondary(onClick: () -> Unit, text: String, modifier: Modifier, shape: Shape, dark: Boolean) {
    OutlinedButton(
        onClick, modifier, shape = shape, contentPadding = ButtonDefaults.TextButtonContentPadding,
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AccountInfo.of(dark).textPrimary),
    ) { Text(text) }
}

/** The time picker's card: TimeSettingsContent.java (kind 1) composed with the caller's composer. */
@Composable
internal fun TimeSettingsContent(
    dark: Boolean, hoursState: MutableIntState, minutesState: MutableIntState, secondsState: MutableIntState,
    onDismiss: () -> Unit, onConfirm: (LocalTime) -> Unit, minTime: LocalTime?, maxTime: LocalTime?,
) {
    // The card is rebuilt only when one of these keys changes. The three state holders are not
    // keys, so the card keeps the holders it got when it was last built.
    val card = remember(dark, onDismiss, onConfirm, minTime, maxTime) {
        // The fully qualified name selects the class constructor that takes these nine arguments,
        // not this composable function.
        app.report.TimeSettingsContent(dark, hoursState, minutesState, secondsState, onDismiss, onConfirm, minTime, maxTime, 1)
    }
    // Emits the card into the current composition at this point.
    card.invoke(currentComposer, 0)
}
