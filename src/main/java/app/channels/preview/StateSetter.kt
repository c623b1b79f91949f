/*
 * Implements many small screen callbacks as one function object. Most modes just store the
 * argument into the shared state, while a few toggle set membership, persist a setting, apply a
 * stored function or return disposer objects instead of Unit.
 */
package app.channels.preview

import androidx.compose.runtime.MutableState
import com.russhwolf.settings.Settings
import app.chart3.ResourceReleaser as DisposeAction
import alert2.AlertSoundPlayer as ScreenHooks
import app.preview.FilterStateUpdater as StateCallback
import app.preview.ValueDisposable as StateDisposer
import app.datetime.UnitSettings as DisplayUnitsSettings

// One callback class shared by several screen callbacks; [mode] selects which one this instance is
class StateSetter(
    val state: MutableState<Any?>,
    val mode: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> state.value = p1
            1 -> {
                // The cast throws on a non-Boolean before anything is stored or persisted.
                val scrollable = p1 as Boolean
                state.value = p1
                // Persists the flag, then bumps the DisplayUnitsSettings revision after the write.
                Settings().putBoolean("displayUnits.chartSplitScrollable", scrollable)
                DisplayUnitsSettings.bumpRevision()
            }
            // Modes 2, 3 and 5 hand back a StateDisposer over the same state with different second
            // arguments.
            2 -> return StateDisposer(state, 1)
            3 -> return StateDisposer(state, 0)
            4 -> {
                // Only replace the stored web view when a different instance arrives
                if (state.value !== p1) {
                    state.value = p1
                }
            }
            5 -> return StateDisposer(state, 2)
            6 -> {
                // Toggles the key in the selected set
                val key = p1 as String
                val selected = state.value as Set<String>
                // Example: with a stored set of "a", p1 "a" leaves an empty set and p1 "b" gives
                // "a" and "b"; a new set is always assigned.
                state.value = if (selected.contains(key)) selected - key else selected + key
            }
            7 -> state.value = p1
            8 -> state.value = p1
            9 -> state.value = p1
            10 -> state.value = p1
            11 -> state.value = p1
            12 -> state.value = p1
            13 -> state.value = p1
            14 -> state.value = p1
            15 -> state.value = p1
            16 -> state.value = p1
            17 -> state.value = p1
            18 -> state.value = p1
            19 -> state.value = p1
            20 -> state.value = p1
            21 -> state.value = p1
            22 -> state.value = p1
            23 -> state.value = p1
            24 -> state.value = p1
            25 -> state.value = p1
            // Reads the state as a Float function, applies it to p1 and returns its result; both
            // casts throw on mismatched types.
            26 -> return (state.value as (Float) -> Float).invoke(p1 as Float)
            else -> {
                // Any mode outside 0 to 26, negatives included, installs a new callback on
                // ScreenHooks and returns DisposeAction(2).
                ScreenHooks.callback = StateCallback(state, 25)
                return DisposeAction(2)
            }
        }
        return Unit
    }
}
