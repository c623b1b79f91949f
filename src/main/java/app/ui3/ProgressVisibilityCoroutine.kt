package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
/* left out of the build with the mode that uses it (README)
import app.snapshot.SnapshotReader
*/
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Coroutine for progress visibility control.
 */
internal fun progressVisibilityCoroutine(
    targetCount: Int,
    isAnimating: MutableState<Boolean>,
    mode: Int,
): suspend CoroutineScope.() -> Unit = {
    when (mode) {
        0 -> {
            // Staggered delay, capped at 14 steps
            val steps = if (targetCount > 14) 14 else targetCount
            // 20 targets are capped at 14 steps, giving a 504 ms wait; 3 targets wait 108 ms.
            val delayMs = steps * 36L
            delay(delayMs)
            isAnimating.value = true
        }
        else -> {
            /* left out of the build: SnapshotReader and this two-field StateCollector are in no file (README)
            // Other modes collect the snapshot value only when it differs from the last one.
            snapshotFlow(SnapshotReader(targetCount, 1))
                .distinctUntilChanged()
                .collect(StateCollector(isAnimating, 2))
            */
        }
    }
}
