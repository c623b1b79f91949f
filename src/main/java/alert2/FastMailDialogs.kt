package alert2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localizedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The quick-mail dialogs of [controller]: the confirm dialog while a send waits (ConfirmContent kinds 0 to 2),
 * the "mail is not set up" dialog after a refused request (kinds 3 and 4), and the sending status (kind 5).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun FastMailDialogs(controller: FastMailController) {
    if (controller.isConfirmVisible.value == true) {
        AlertDialog(
            onDismissRequest = { ConfirmAction(controller, 3).invoke() },
            confirmButton = composable(ConfirmContent(controller, 0, 0)),
            dismissButton = composable(ConfirmContent(controller, 1, 0)),
            title = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_QUICK_SEND)) },
            text = composable(ConfirmContent(controller, 2, 0)),
        )
    }
    if (controller.isDismissed.value == true) {
        AlertDialog(
            onDismissRequest = { ConfirmAction(controller, 4).invoke() },
            confirmButton = composable(ConfirmContent(controller, 3, 0)),
            dismissButton = composable(ConfirmContent(controller, 4, 0)),
            text = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_STATUS_NOT_READY)) },
        )
    }
    composable(ConfirmContent(controller, 5)).invoke()
}

/**
 * The controller's send (ConfirmAction step 1 hands it the pending attachments and the result callback): the
 * files go out through NotificationService.sendFastMailReport while isBusy is set; the callback gets the outcome.
 */
fun fastMailSender(controller: FastMailController, scope: CoroutineScope): Function2<Any?, Any?, Unit> = { files, callback ->
    scope.launch {
        controller.isBusy.value = true
        @Suppress("UNCHECKED_CAST")
        val outcome = NotificationService.sendFastMailReport(files as List<MailAttachment>, "")
        controller.isBusy.value = false
        val message = if (outcome.ok) StringResources.localized("Письмо отправлено", "Mail sent")
        else StringResources.getText(StringKey.MOBILE_FAST_MAIL_TEST_FAIL, AlertHelper.mailErrorMessage(outcome.errorCode))
        @Suppress("UNCHECKED_CAST")
        (callback as (String) -> Unit).invoke(message)
    }
}

/** A Java composable lambda (Function2 of composer and changed flags) as a Kotlin composable. */
@Suppress("UNCHECKED_CAST")
private fun composable(content: Any): @Composable () -> Unit = unchecked(content)

@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any): T = value as T
