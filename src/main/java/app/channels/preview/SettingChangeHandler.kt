/*
 * Handles one settings change: it stores the incoming value in firstState or alphaState, then
 * saves through saveStates. The mode decides the value's type and which saveStates slot firstState
 * fills, so one handler class serves each Boolean switch, the alpha value and the digit text.
 */
package app.channels.preview

import androidx.compose.runtime.MutableState as X_2
import androidx.compose.runtime.MutableFloatState as c0_2

// firstState is the state changed by this handler; the others are passed along when saving
internal class SettingChangeHandler(
    private val firstState: X_2<Any?>,
    private val secondState: X_2<Any?>,
    private val thirdState: X_2<Any?>,
    private val fourthState: X_2<Any?>,
    private val alphaState: c0_2,
    private val floatState: X_2<Any?>,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * Mode 5 overload, told apart from the mode 4 one by alphaState coming last.
     */
    constructor(
        firstState: X_2<Any?>,
        secondState: X_2<Any?>,
        thirdState: X_2<Any?>,
        fourthState: X_2<Any?>,
        floatState: X_2<Any?>,
        alphaState: c0_2,
    ) : this(firstState, secondState, thirdState, fourthState, alphaState, floatState, 5)

    /**
     * Mode 4 overload, which differs only by taking alphaState first.
     */
    constructor(
        alphaState: c0_2,
        firstState: X_2<Any?>,
        secondState: X_2<Any?>,
        thirdState: X_2<Any?>,
        fourthState: X_2<Any?>,
        floatState: X_2<Any?>,
    ) : this(firstState, secondState, thirdState, fourthState, alphaState, floatState, 4)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // A value that is not a Boolean, or is null, throws a ClassCastException here.
                firstState.value = value as Boolean
                saveStates(
                    firstState, secondState, thirdState, fourthState, floatState, alphaState,
                )
            }
            // Modes 0 to 3 put firstState into the slot that matches the mode and shift the other
            // Boolean states to keep their order, so mode 2 puts it third.
            1 -> {
                firstState.value = value as Boolean
                saveStates(
                    secondState, firstState, thirdState, fourthState, floatState, alphaState,
                )
            }
            2 -> {
                firstState.value = value as Boolean
                saveStates(
                    secondState, thirdState, firstState, fourthState, floatState, alphaState,
                )
            }
            3 -> {
                firstState.value = value as Boolean
                saveStates(
                    secondState, thirdState, fourthState, firstState, floatState, alphaState,
                )
            }
            // Mode 4 stores a Float and saves the states in their natural order.
            4 -> {
                alphaState.floatValue = value as Float
                saveStates(
                    firstState, secondState, thirdState, fourthState, floatState, alphaState,
                )
            }
            else -> {
                // Only digits survive, so "a1b2" is stored as "12".
                val textSize = value as String
                firstState.value = buildString {
                    textSize.forEach { char ->
                        if (char.isDigit()) {
                            append(char)
                        }
                    }
                }
                // Here firstState fills the delay slot and floatState takes the fourth Boolean
                // slot.
                saveStates(
                    secondState, thirdState, fourthState, floatState, firstState, alphaState,
                )
            }
        }
    }
}

// saveAlertSettings takes the slots typed: four Boolean states, the delay text and the period.
@Suppress("UNCHECKED_CAST")
private fun saveStates(a: X_2<Any?>, b: X_2<Any?>, c: X_2<Any?>, d: X_2<Any?>, delay: X_2<Any?>, period: c0_2) =
    saveAlertSettings(a as X_2<Boolean>, b as X_2<Boolean>, c as X_2<Boolean>, d as X_2<Boolean>, delay as X_2<String>, period)
