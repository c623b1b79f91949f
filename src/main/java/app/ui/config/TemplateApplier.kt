/*
 * Copies a LoggerTemplate into the form states and reports the result in statusMessage. The name
 * is sanitized before it is stored, and the message says whether sanitizing changed it. The code,
 * the reserved mark, both enum selections and the flag are assigned on every call.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.util.sanitizeDeviceName
import app.device.RecordType
import app.device.LoggerTemplate
import app.device.StartType

class TemplateApplier(
    private val localize: (String, String) -> String,
    private val nameState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val isReserved: MutableState<Boolean>,
    private val recordTypeState: MutableState<RecordType>,
    private val startTypeState: MutableState<StartType>,
    private val flagState: MutableState<Boolean>,
    private val statusMessage: MutableState<String>
) : (LoggerTemplate) -> Unit {
    override fun invoke(template: LoggerTemplate) {
        val name = template.component
        val token = template.randomizeCode
        var shortened = false
        // A blank template name leaves nameState as it was and keeps shortened false.
        if (!name.isBlank()) {
            val safe = sanitizeDeviceName(name)
            nameState.value = safe
            // Any change made by sanitizeDeviceName counts as shortening, not only a cut in
            // length.
            shortened = safe != name
        }
        codeState.value = token.toString()
        // codeState receives the full token, but the reserved check uses only its low 16 bits:
        // token 65546 is shown as 65546 and tested as 10.
        isReserved.value = !VALID_INTERVALS_SEC.contains(token and 0xffff)
        // При неизвестном имени перечисления остаётся текущее значение
        recordTypeState.value = runCatching {
                RecordType.valueOf(template.isSelected)
            }.getOrDefault(recordTypeState.value)
        startTypeState.value = runCatching {
                StartType.valueOf(template.onSelected)
            }.getOrDefault(startTypeState.value)
        flagState.value = template.size
        statusMessage.value = if (shortened) {
            localize("Шаблон применён; имя сокращено — превышен лимит символов", "Template applied; name shortened — character limit exceeded")
        } else {
            localize("Шаблон применён", "Template applied")
        }
    }
}
