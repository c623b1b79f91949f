package app.ui.config

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chart2.localized

/**
 * The rate prompt that RatePromptCoroutine makes visible (in no file; written from RateAppAction): Rate marks
 * the prompt dismissed and asks the store's review flow (RateAppAction 1), Later only closes it (RateAppAction 0).
 */
@Composable
fun RateDialog(visible: MutableState<Boolean>) {
    val close = { visible.value = false }
    AlertDialog(
        onDismissRequest = RateAppAction(close, 0),
        title = { Text(localized("Оцените приложение", "Rate the app")) },
        text = { Text(localized("Нравится приложение? Оставьте отзыв в магазине приложений.", "Do you like the app? Leave a review in the app store.")) },
        confirmButton = { TextButton(onClick = RateAppAction(close, 1)) { Text(localized("Оценить", "Rate")) } },
        dismissButton = { TextButton(onClick = RateAppAction(close, 0)) { Text(localized("Позже", "Later")) } },
    )
}
