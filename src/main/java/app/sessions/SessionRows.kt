/*
 * Turns a SessionInfo into the two text lines of a session list row: a numbered, dated title and a
 * subtitle with start and end times, measure count and record period.
 */
package app.sessions

import androidx.compose.runtime.Composable
import app.chart2.StringKey
import app.chart2.StringResources
import app.session.SessionInfo
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Форматирование строки списка сеансов: заголовок (номер и дата) и подпись
 * (время начала и конца, число замеров, период записи).
 */
object SessionRows {
    /**
     * Both formatters render instants in the default time zone read when this object is
     * initialised, so a later zone change on the device is not reflected.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault())
    private val timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault())

    @Composable
    fun buildRow(index: Int, session: SessionInfo): Pair<String, String> {
        val d = session.startInstant
        // Row numbers are one-based: index 0 is shown as 1, next to the start date in dd.MM.yyyy.
        val title = StringResources.format(StringKey.SESSION_PICKER_ROW_TITLE_FMT, arrayOf<Any?>(index + 1, dateFormat.format(d)))
        val s = timeFormat.format(d)
        val e = timeFormat.format(session.endInstant)
        val measures = StringResources.format(StringKey.SESSION_PICKER_MEASURES_FMT, arrayOf<Any?>(session.measuresCount))
        val period = StringResources.format(StringKey.SESSION_PICKER_PERIOD_FMT, arrayOf<Any?>(session.recordPeriod))
        // For a session from 09:15:00 to 11:40:12 this gives "09:15:00 — 11:40:12 · " followed by
        // the localized measure-count and period strings, joined by a middle dot.
        val subtitle = buildString {
            append(s).append(" — ").append(e).append(" · ")
            append(measures).append(" · ").append(period)
        }
        return title to subtitle
    }
}
