/*
 * Runs one of three suspending loads, fixed by action at construction, and writes the results into
 * the shared states: a computation on the Default dispatcher, a delayed debounced apply, or a file
 * list fetched on the IO dispatcher.
 */
package app.settings

import app.dialogs.MutableState
import app.dispatch.FileImportCoroutine
import app.ui.datatable.SectionTexts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads data into the given states off the main thread; [action] selects which load runs.
 */
class DebouncedLoadCoroutine(
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val action: Int
) {
    suspend fun run() {
        when (action) {
            0 -> {
                val result = withContext(Dispatchers.Default, CacheCleanupJob(2, null, 1))
                secondState.value = result
                // thirdState turns false only after the result is already stored in secondState.
                thirdState.value = false
            }
            1 -> {
                // The delay is cancellable, so cancelling this coroutine during the 350 ms skips
                // applyDebounced entirely.
                delay(350L)
                SectionTexts.applyDebounced(firstState, secondState, thirdState)
            }
            else -> {
                // Skip loading while the value is 0
                if ((secondState.value as Int) == 0) return
                val files = withContext(Dispatchers.IO, FileImportCoroutine(2, null, 9))
                thirdState.value = files
            }
        }
    }
}
