/*
 * Acts as a one-argument callback whose behavior is fixed by action at construction: each branch
 * casts the input to the type that action expects, or throws ClassCastException, and then writes
 * to the two shared states. The branches cover a port toggle, route and tab selection with
 * analytics events, emitting lazy-list items, text entry, digit-code entry and time formatting.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.ui.datatable.redirectChartTab
import navigation.MainTab
import navigation.SettingsRoute
import app.trace.AppUtils
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Single callback that applies one of several state updates, selected by [action].
 */
class SettingsActionHandler(
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (action) {
            0 -> {
                // Blank also becomes 587 when switched on; any port other than 465, 587 or blank
                // is left untouched in either direction.
                input as Boolean
                firstState.value = input
                // Move between ports 465 and 587 as the toggle changes
                if (input && (secondState.value == "465" || (secondState.value as String).isBlank())) secondState.value = "587"
                else if (!input && secondState.value == "587") secondState.value = "465"
            }
            1 -> {
                input as SettingsRoute
                firstState.value = null
                secondState.value = redirectChartTab(input)
                AppUtils.reportAnalyticsEvent("tab_select", mapOf("tab" to input.name.lowercase()))
            }
            2 -> {
                input as MainTab
                firstState.value = input
                DrawerHelper.setOpen(secondState, false)
                AppUtils.reportAnalyticsEvent("drawer_open", mapOf("drawer" to input.name.lowercase()))
            }
            // Same as action 1 but reports no analytics event.
            3 -> {
                input as SettingsRoute
                firstState.value = null
                secondState.value = redirectChartTab(input)
            }
            4 -> {
                input as LazyListScope
                val items = firstState.value as List<Any?>
                // firstState must hold a List, and every row gets the same secondState.
                input.items(items, key = { item -> item.hashCode() }) { item ->
                    SettingsListRow(item, secondState)
                }
            }
            // These actions share one rule: store the text and reset secondState to an empty
            // string.
            5, 6, 7, 8, 9, 13 -> {
                input as String
                firstState.value = input
                secondState.value = ""
            }
            10 -> {
                input as String
                val isEncryptionEnabled = firstState.value as Boolean
                // When the flag is false, the input is dropped and secondState keeps its old
                // value.
                if (isEncryptionEnabled) {
                    val digits = buildString {
                        for (char in input) {
                            if (char.isDigit()) {
                                append(char)
                            }
                        }
                    }
                    // For example, "12-34 56a78" keeps only its digits, "12345678", and take(6)
                    // stores "123456"; shorter input is stored whole.
                    secondState.value = digits.take(6)
                }
            }
            11, 12 -> {
                input as LocalTime
                // HH is the 24-hour clock, so 9:05 PM becomes "21:05:00".
                val formatted = input.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                firstState.value = formatted
                secondState.value = false
            }
            else -> {
                // Any unlisted action stores the text and sets secondState to null, not to an
                // empty string.
                input as String
                firstState.value = input
                secondState.value = null
            }
        }
    }
}
