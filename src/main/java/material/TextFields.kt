package material

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Facade for lowered material3 OutlinedTextField calls (value, onValueChange, modifier, enabled, readOnly, textStyle,
 * label, ...) with the composer, three changed words and the default mask (bit i set = argument i takes its default).
 * The callers give the value, the change callback, the modifier and the label; a few give a trailing icon, a visual
 * transformation, keyboard options and single-line (bits 9, 14, 15 and 17); the rest take their defaults.
 */
object TextFields {
    @JvmStatic
    fun outlinedTextField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, readOnly: Boolean,
        textStyle: Any?, label: Function2<Composer, Int, Any?>?, placeholder: Any?, trailingIcon: Any?, supportingText: Any?,
        isError: Boolean, visualTransformation: Any?, keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, interactionSource: Any?, colors: Any?,
        composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val labelContent: (@Composable () -> Unit)? = label?.takeIf { given(6) }?.let { content ->
            {
                @Suppress("UNCHECKED_CAST")
                (content as Function2<Composer, Int, Unit>).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        // The callers' ninth argument is the trailing icon (bit 9 of the mask), as a lowered composable lambda.
        val trailingContent: (@Composable () -> Unit)? = trailingIcon?.takeIf { given(9) }?.let { content ->
            {
                @Suppress("UNCHECKED_CAST")
                (content as Function2<Composer, Int, Unit>).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        val body: @Composable () -> Unit = {
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = if (given(2) && modifier != null) modifier else Modifier,
                enabled = if (given(3)) enabled else true,
                readOnly = if (given(4)) readOnly else false,
                label = labelContent,
                trailingIcon = trailingContent,
                visualTransformation = (visualTransformation as? VisualTransformation)?.takeIf { given(14) } ?: VisualTransformation.None,
                keyboardOptions = (keyboardOptions as? KeyboardOptions)?.takeIf { given(15) } ?: KeyboardOptions.Default,
                singleLine = given(17) && singleLine,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
