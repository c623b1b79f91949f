package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.Dimens

// The button names that callers use (lowered Java: ButtonUiKt.X(text, onClick, modifier, enabled, height,
// Composer, changed, defaults)); @JvmName keeps the names plain. They hand on to the UI kit's buttons.

/** Secondary button: the tonal button of the UI kit. */
@Composable
@JvmName("SecondaryButton")
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, height: Dp = Dimens.buttonHeight) =
    tonalButton(text, onClick, modifier, enabled, height)

/** Primary button: the filled action button of the UI kit. */
@Composable
@JvmName("PrimaryButton")
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, height: Dp = Dimens.buttonHeight) =
    ActionButton(text, onClick, modifier, enabled, height)
