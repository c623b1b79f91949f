package app.ui2

import androidx.compose.runtime.MutableIntState

/** The time picker's wheel callbacks: kind 1 hours, 2 minutes, 3 seconds; each sets its field's state to the picked value. */
class TimeFieldCallback(private val state: MutableIntState, val kind: Int) : (Int) -> Unit {
    override fun invoke(value: Int) {
        state.intValue = value
    }
}
