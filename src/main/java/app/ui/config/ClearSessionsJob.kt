/*
 * Clears the device's sessions and, only if that succeeds, hands the draft record and every form
 * state to applyDeviceConfig. The clear call runs on Dispatchers.Default. A failure stops the job
 * after writing an error text into draftState. On every exit path cleanState ends as false.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.device.DeviceRecord
import app.device2.DeviceManager
import app.device2.session
import app.device.RecordType as LoggingMode
import app.device.StartType as StartMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own: each constructor argument goes either to the clear step, to the final
 * reset, or unchanged to applyDeviceConfig, and the instance runs as a suspend lambda that takes a
 * CoroutineScope.
 */
class ClearSessionsJob(
    private val config: DeviceManager,
    private val localize: (String, String) -> String,
    private val draftState: MutableState<String>,
    private val draft: DeviceRecord,
    private val clearAll: Boolean,
    private val scope: CoroutineScope,
    private val nameState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val hiddenState: MutableState<LoggingMode>,
    private val typeState: MutableState<StartMode>,
    private val startState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val lengthState: MutableState<String>,
    private val validState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val busyState: MutableState<String>,
    private val messageState: MutableState<String>,
    private val templateName: String,
    private val resultState: MutableState<Boolean>,
    private val cleanState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(jobScope: CoroutineScope) {
        try {
            val session = config.session
            // clearSessions is moved to Dispatchers.Default so it does not run on the caller's
            // dispatcher, and its Boolean result alone picks the branch below.
            val result = withContext(Dispatchers.Default) { session.clearSessions() }
            if (!result) {
                val message = config.session.lastError
                // A null lastError falls back to the localized generic text, and returning here
                // means applyDeviceConfig is never reached after a failed clear.
                draftState.value = message ?: localize("Не удалось очистить сессии на регистраторе", "Failed to clear sessions on device")
                return
            }
            applyDeviceConfig(
                config,
                draft,
                clearAll,
                scope,
                nameState,
                codeState,
                hiddenState,
                typeState,
                startState,
                flagState,
                lengthState,
                validState,
                errorState,
                busyState,
                messageState,
                templateName,
                localize,
                draftState,
                resultState
            )
        } finally {
            // Runs after success, after the early return, and after an exception or cancellation,
            // so the flag is reset however the job ends.
            cleanState.value = false
        }
    }
}
