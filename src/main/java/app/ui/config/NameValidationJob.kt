/*
 * Reacts to a field value in one of three ways, chosen by mode. Modes 0, 1 and every other value
 * read nameState as a String and act only when it is not blank. Mode 2 reads it as a
 * TextFieldValue and rewrites it to the formatted time. A state that holds the other type makes
 * the cast throw ClassCastException.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.datetime.DateTimeUtils
import app.ui3.Severity
import app.ui3.ToastQueue
import app.ui3.showMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Обработчик значения поля; ветку выбирает mode.
 */
class NameValidationJob(
    private val expectedName: String,
    private val nameState: MutableState<*>,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            mode.toInt() == 0 -> {
                // Mode 0 leaves any comparison with expectedName to showMessage.
                if (!(nameState.value as String).isBlank()) {
                    showMessage(nameState.value as String, expectedName, null)
                }
            }

            mode.toInt() == 1 -> {
                if (!(nameState.value as String).isBlank()) {
                    // An exact match shows a success toast, and any other text shows an error
                    // toast with that same text; the else branch below repeats this behaviour.
                    if (nameState.value as String == expectedName) {
                        ToastQueue.showSuccess(nameState.value as String)
                    } else {
                        ToastQueue.showToast(nameState.value as String, Severity.Error)
                    }
                }
            }

            mode.toInt() == 2 -> {
                // The formatted value comes from expectedName rather than from the field text, so
                // the field is forced to match it.
                val format = DateTimeUtils.formatTimeInput(expectedName, "")
                // The value is written only when the text differs, and the cursor is placed after
                // the last character: a 5-character result gives TextRange(5, 5).
                if ((nameState.value as TextFieldValue).text != format) {
                    val length = format.length
                    (nameState as MutableState<TextFieldValue>).value = TextFieldValue(format, TextRange(length, length))
                }
            }

            else -> {
                if (!(nameState.value as String).isBlank()) {
                    if (nameState.value as String == expectedName) {
                        ToastQueue.showSuccess(nameState.value as String)
                    } else {
                        ToastQueue.showToast(nameState.value as String, Severity.Error)
                    }
                }
            }
        }
    }
}
