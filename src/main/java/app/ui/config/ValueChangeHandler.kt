package app.ui.config

import alert2.AlertSoundPlayer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.chart2.ChartScreen
import app.compare.EntryComparator
import app.datetime.DateTimeUtils
import app.device.JsonFileFilter
import java.time.LocalDate

/**
 * Shared value-change handler; [variant] selects the behaviour.
 *
 * 0: reloads the sorted list of template files, then forwards the flag.
 * 1: when the text field loses focus and holds at least six digits, normalizes its text.
 * 2: formats newly typed text against the current text.
 * 3, 4: forward the picked date and close the picker.
 * Other: stops the alert sound when switched off, then forwards the flag.
 */
class ValueChangeHandler(
    private val variant: Int,
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>
) : (Any?) -> Unit {

    /**
     * This constructor always selects variant 0, the template-list reload.
     */
    constructor(state: MutableState<Any?>, callback: (Any?) -> Unit) : this(0, callback, state)

    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                val enabled = value as Boolean
                // listFiles gives null when the directory cannot be listed. orEmpty then stores an
                // empty list, so state always receives a list.
                val files = ChartScreen.getTemplatesDirectory()
                    .listFiles(JsonFileFilter(0))
                    ?.map { it.nameWithoutExtension to it }
                    ?.sortedWith(EntryComparator(1))
                    .orEmpty()
                // The list is stored before the callback, so the callback sees the refreshed
                // templates.
                state.value = files
                callback(enabled)
            }
            1 -> {
                val focus = value as FocusState
                if (!focus.isFocused) {
                    val text = (state.value as TextFieldValue).text
                    // Normalization runs only on blur with at least six digits. For example,
                    // "12:3" has three digits and is left as typed.
                    if (text.filter { it.isDigit() }.length >= 6) {
                        val normalized = DateTimeUtils.normalizeTime((state.value as TextFieldValue).text)
                        // State and callback change only when normalization alters the text.
                        if (normalized != (state.value as TextFieldValue).text) {
                            // The selection collapses at the end. For "12:30:00" the cursor sits
                            // at 8.
                            state.value = TextFieldValue(normalized, TextRange(normalized.length, normalized.length))
                            callback(normalized)
                        }
                    }
                }
            }
            2 -> {
                // The previous text is passed along with the new input, so formatting can depend
                // on what was already there.
                val formatted = DateTimeUtils.formatTimeInput(
                    (value as TextFieldValue).text,
                    (state.value as TextFieldValue).text
                )
                // The cursor is moved to the end of the formatted text. The callback receives that
                // formatted string, not the raw input.
                state.value = TextFieldValue(formatted, TextRange(formatted.length, formatted.length))
                callback(formatted)
            }
            3 -> {
                // The date is forwarded before the picker state is cleared.
                callback(value as LocalDate)
                state.value = false
            }
            4 -> {
                callback(value as LocalDate)
                state.value = false
            }
            else -> {
                val enabled = value as Boolean
                if (!enabled) {
                    // The sound stops only when switched off. The callback receives the value in
                    // both cases.
                    AlertSoundPlayer.stop(true)
                    state.value = false
                }
                callback(enabled)
            }
        }
    }
}
