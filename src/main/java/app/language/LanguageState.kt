/*
 * Holds the observable state for one device's verification, which LanguageLoader and the init
 * block write. On construction it launches a cache lookup keyed by the serial number string. That
 * lookup fills content and flag only when an entry exists.
 */
package app.language

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.datetime.Language
import app.device.Device
import app.meter.MeterVerificationSummary
import app.meter.VerificationCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LanguageState(
    val repo: Device,
    val appLang: Language,
    internal val scope: CoroutineScope
) {

    internal val loading: MutableState<Boolean> = mutableStateOf(false)
    internal val content: MutableState<MeterVerificationSummary?> = mutableStateOf(null)
    internal val message: MutableState<String?> = mutableStateOf(null)
    /**
     * Stays null until a cached or loaded result sets it.
     */
    internal val flag: MutableState<Boolean?> = mutableStateOf(null)

    init {

        // Show the cached verification, if any, until a fresh one is loaded.
        scope.launch {

            val entry = VerificationCache.get(repo.serialNumber.toString())

            if (entry != null) {
                content.value = entry.summary
                flag.value = entry.isCurrentlyValid
            }
        }
    }
}
