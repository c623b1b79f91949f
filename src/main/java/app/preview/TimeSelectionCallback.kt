/*
 * Turns a picked time into a date-time string for the fixed date, hands it to callback, then
 * clears errorState and resets selectionState to null.
 */
package app.preview

import androidx.compose.runtime.MutableState
import app.report.DatePickers
import java.time.LocalDate
import java.time.LocalTime

class TimeSelectionCallback(
    private val callback: (String) -> Unit,
    private val date: LocalDate,
    private val errorState: MutableState<Boolean>,
    private val selectionState: MutableState<Any?>,
    private val kind: Int,
) : (LocalTime) -> Unit {
    override fun invoke(p1: LocalTime) {
        when (kind) {
            0 -> {
                val formatted = DatePickers.formatDateTime(date, p1)
                // callback runs before the two state writes, so during the call it still sees the
                // previous errorState and selectionState values.
                callback.invoke(formatted)
                errorState.value = false
                selectionState.value = null
            }

            else -> {
                val formatted = DatePickers.formatDateTime(date, p1)
                callback.invoke(formatted)
                errorState.value = false
                selectionState.value = null
            }
        }
    }
}
