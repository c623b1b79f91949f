/*
 * Reports the outcome of a save, based on the session's connection state, by writing a message
 * into errorState. On success it also refreshes the interval field from the saved record and marks
 * whether that interval is a custom one.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.device.DeviceRecord
import app.device.RecordType
import app.device.StartType
import app.device2.DeviceManager
import app.device2.session
import app.ui3.showMessage
import kotlinx.coroutines.CoroutineScope

class SaveResultJob(
    private val deviceManager: DeviceManager,
    private val defaultMessage: String,
    private val localize: (String, String) -> String,
    private val config: DeviceRecord,
    private val errorState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val recordTypeState: MutableState<RecordType>,
    private val startTypeState: MutableState<StartType>,
    private val flagState: MutableState<Boolean>,
    private val lengthState: MutableState<String>,
    private val customIntervalState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = deviceManager.session
        val success = session.isConnected
        // Message priority is defaultMessage when connected, then the session's lastError, then
        // the localized write-error text.
        val message = if (success) {
            defaultMessage
        } else if (session.lastError != null) {
            session.lastError!!
        } else {
            localize("Ошибка записи", "Write error")
        }
        // The comparison must happen before the assignment, because afterwards the two values
        // would always be equal.
        val unchanged = errorState.value == message
        errorState.value = message
        // Если текст не изменился, сообщение показывается сразу
        if (unchanged) {
            showMessage(message, defaultMessage, null)
        }
        if (success) {
            // Only the low 16 bits count: an extraA of 70000 gives 4464, and -1 gives 65535.
            val interval = config.extraA.toInt() and 0xffff
            lengthState.value = interval.toString()
            // This uses the same VALID_INTERVALS_SEC test as TemplateApplier.
            customIntervalState.value = !VALID_INTERVALS_SEC.contains(interval)
        }
    }
}
