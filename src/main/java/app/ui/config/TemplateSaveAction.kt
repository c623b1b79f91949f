package app.ui.config

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.device.DeviceRecord
import org.json.JSONObject as JsonUtil
import app.device.RecordType
import app.device.StartType
/* left out of the build: kind 1's ScanEntry is in no file (README)
import app.scan.ScanEntry
*/
import app.chart2.ChartScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

// kind 0 saves the current settings as a template file, kind 1 selects a scanned entry
class TemplateSaveAction private constructor(
    private val kind: Int,
    private val item: Any,
    private val handler: Any,
    private val inputState: MutableState<*>,
    private val nameState: MutableState<*>,
    private val periodState: MutableState<*>,
    private val typeState: MutableState<*>,
    private val option: Any,
    private val detail: Any,
    private val output: Any,
    private val status: Any,
) : () -> Unit {

    /**
     * Kind 0 layout: startTypeState goes to option, blinkingState to detail, messageState to
     * output, saveState to status. invoke casts by these slots, so the order must match.
     */
    constructor(
        record: DeviceRecord,
        translate: (String, String) -> String,
        nameInput: MutableState<String>,
        templateNameState: MutableState<String>,
        periodState: MutableState<String>,
        recordTypeState: MutableState<RecordType>,
        startTypeState: MutableState<StartType>,
        blinkingState: MutableState<Boolean>,
        messageState: MutableState<String?>,
        saveState: MutableState<Boolean>,
    ) : this(
        0,
        record,
        translate,
        nameInput,
        templateNameState,
        periodState,
        recordTypeState,
        startTypeState,
        blinkingState,
        messageState,
        saveState,
    )

    /* left out of the build: ScanEntry (kind 1's scanned entry) is in no file and nothing constructs kind 1 (README)
    /**
     * Kind 1 layout: scope goes to handler, pendingState to inputState, selectionState to
     * nameState, onAction to option, message to detail, the snackbar host to output, actionLabel
     * to status.
     */
    constructor(
        entry: ScanEntry,
        scope: CoroutineScope,
        pendingState: MutableState<String?>,
        selectionState: MutableState<String>,
        onAction: () -> Unit,
        message: String,
        snackbarHostState: SnackbarHostState,
        actionLabel: String,
        periodState: MutableState<*>,
        typeState: MutableState<*>,
    ) : this(
        1,
        entry,
        scope,
        pendingState,
        selectionState,
        periodState,
        typeState,
        onAction,
        message,
        snackbarHostState,
        actionLabel,
    )
    */

    /**
     * The casts are unchecked; a value in the wrong slot fails with ClassCastException only when
     * it is read or called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 0) {
            val record = item as DeviceRecord
            val translate = handler as (String, String) -> String
            val startTypeState = option as State<StartType>
            val blinkingState = detail as State<Boolean>
            val messageState = output as MutableState<String?>
            val saveState = status as MutableState<Boolean>
            val nameInput = inputState as MutableState<String>
            // Удаляем недопустимые символы
            val rawName = nameInput.value.trim()
            // Matches backslash, slash, colon, star, question mark, double quote, angle brackets
            // and pipe, which are not allowed in file names on common systems.
            val invalid = "[\\\\/:*?\"<>|]".toRegex()
            // For example "a/b" becomes "a_b". Names that differ only in replaced characters map
            // to the same file.
            val safeName = rawName.replace(invalid, "_").take(64)
            // Blank input falls back to "template_" plus the current epoch milliseconds.
            val finalName = safeName.ifEmpty { "template_${System.currentTimeMillis()}" }
            // The JSON name comes from nameState, not the sanitised file name, so the two can
            // differ.
            val displayName = (nameState as State<String>).value
            // Non-numeric text falls back to record.period. Both are masked to 16 bits: 70000
            // becomes 4464 and -1 becomes 65535.
            val period = ((periodState as State<String>).value.toIntOrNull() ?: (record.interval.toInt() and 0xFFFF)) and 0xFFFF
            val recordType = (typeState as State<RecordType>).value.name
            val startType = startTypeState.value.name
            // Boolean.toString gives true or false, which are valid unquoted JSON literals.
            val isBlinking = blinkingState.value.toString()

            val ecl = File(ChartScreen.getTemplatesDirectory(), "$finalName.json")
            // Strings go through JsonUtil.quote; numbers and the boolean are inserted raw. The
            // last field has no trailing comma.
            val json = buildString {
                append("{\n")
                append("  \"name\": ${JsonUtil.quote(displayName)},\n")
                append("  \"period\": $period,\n")
                append("  \"recordType\": ${JsonUtil.quote(recordType)},\n")
                append("  \"startType\": ${JsonUtil.quote(startType)},\n")
                append("  \"isBlinking\": $isBlinking,\n")
                append("  \"hazardLvlLo\": ${record.hazardLow},\n")
                append("  \"hazardLvlHi\": ${record.hazardHigh},\n")
                append("  \"hazardTimeLo\": ${record.hazardLowTime},\n")
                append("  \"hazardTimeHi\": ${record.hazardHighTime}\n")
                append("}")
            }
            // writeText replaces any existing file of the same name and writes UTF-8.
            ecl.writeText(json)

            // The two strings are passed to translate as a pair, with the saved file name placed
            // between them.
            messageState.value = translate("\u0428\u0430\u0431\u043b\u043e\u043d \u00ab", "Template \"") +
                finalName +
                translate("\u00bb \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d", "\" saved")
            // The dialog state resets and the input clears only after the write returns; an I/O
            // exception skips both.
            saveState.value = false
            nameInput.value = ""
        } else {
            /* left out of the build: ScanEntry is in no file; nothing constructs kind 1 (README)
            val entry = item as ScanEntry
            val scope = handler as CoroutineScope
            val onAction = option as () -> Unit
            val message = detail as String
            val snackbarHostState = output as SnackbarHostState
            val actionLabel = status as String
            (inputState as MutableState<String?>).value = null
            val id = entry.device.id
            val selectionState = nameState as MutableState<String>
            selectionState.value = id
            // showSnackbar suspends until the snackbar is dismissed or its action is tapped.
            // onAction runs only for the tap.
            scope.launch {
                val result = snackbarHostState.showSnackbar(message, actionLabel)
                if (result == SnackbarResult.ActionPerformed) {
                    onAction()
                }
            }
            */
        }
    }
}
