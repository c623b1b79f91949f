/*
 * Shows a threshold value in a single-line outlined text field with a decimal keyboard, built as a
 * composable lambda and invoked at once with the caller's composer.
 */
package widgets

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

/** Facade for the number field ChartScreenKt's threshold rows call: a one-line field with a decimal keyboard. */
@Suppress("UNCHECKED_CAST")
object NumberFields {
    @JvmStatic
    fun numberField(value: String, onValueChange: Function1<*, *>, label: String, modifier: Modifier, composer: Composer, changed: Int) {
        // The field only reports edits through onValueChange and always shows the value passed in,
        // so an edit appears only once the caller stores it and calls again with the new text.
        val body: @Composable () -> Unit = {
            OutlinedTextField(
                value, onValueChange as (String) -> Unit, modifier, label = { Text(label) }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
