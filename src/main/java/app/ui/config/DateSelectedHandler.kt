/*
 * Serves as a date-picker callback. It turns the picked LocalDate into the instant its day starts
 * in zone, stores formatDate's text in textState and hides the picker.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.ZoneId

class DateSelectedHandler(
    val zone: ZoneId,
    val textState: MutableState<String>,
    val visibleState: MutableState<Boolean>,
    val kind: Int,
) : (LocalDate) -> Unit {
    override fun invoke(selected: LocalDate) {
        when (kind) {
            0 -> {
                // On a day whose midnight a clock change skips, atStartOfDay gives the first valid
                // time instead.
                val instant = selected.atStartOfDay(zone).toInstant()
                textState.value = formatDate(instant)
                visibleState.value = false
            }
            else -> {
                val instant = selected.atStartOfDay(zone).toInstant()
                textState.value = formatDate(instant)
                visibleState.value = false
            }
        }
    }
}
