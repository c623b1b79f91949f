/*
 * Writes a callback argument into three shared MutableState holders (a value, a flag and a
 * result), with caseId choosing how. Cases 1, 2, 4 and the fallback handle dates the same way.
 * Case 0 checks a Boolean against valueState, and case 3 refreshes a template list.
 */
package app.settings

import app.report.SanpinTemplateStore
import app.ui.logger.Custom
import java.time.LocalDate

class SettingsStateCallback(
    val caseId: Int,
    val valueState: androidx.compose.runtime.MutableState<Any?>,
    val flagState: androidx.compose.runtime.MutableState<Any?>,
    val resultState: androidx.compose.runtime.MutableState<Any?>
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val value = value as Boolean
                // Only true arriving while valueState holds false goes to writeState on flagState.
                // Example: value true with valueState false takes that path. A false value, or
                // true when valueState is already true, goes straight into resultState.
                if (value && !(valueState.value as Boolean)) {
                    writeState(flagState, true)
                } else {
                    resultState.value = value
                }
            }
            1 -> {
                val date = value as LocalDate
                // The date is stored, then flagState is cleared and resultState set true. A value
                // that is not a LocalDate throws ClassCastException before any write.
                valueState.value = date
                flagState.value = false
                resultState.value = true
            }
            2 -> {
                val date = value as LocalDate
                valueState.value = date
                flagState.value = false
                resultState.value = true
            }
            3 -> {
                val keyword = value as String
                val keywords = SanpinTemplateStore.listTemplates()
                valueState.value = keywords
                val snackbar = Custom(keyword)
                flagState.value = snackbar
                // resultState is reset to null only after the new list and the Custom wrapper
                // around the keyword are stored.
                resultState.value = null
            }
            4 -> {
                val date = value as LocalDate
                valueState.value = date
                flagState.value = false
                resultState.value = true
            }
            else -> {
                val date = value as LocalDate
                valueState.value = date
                flagState.value = false
                resultState.value = true
            }
        }
    }
}
