package actions

import androidx.compose.runtime.MutableState

/**
 * A threshold field's change (the card's value, humidity and time fields; [kind] is the field's
 * place among the app's merged field lambdas and does not change the work): the field takes the
 * text and the status line is cleared.
 */
class FieldUpdate(
    private val field: MutableState<String>,
    private val status: MutableState<String>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        field.value = text
        status.value = ""
    }
}
