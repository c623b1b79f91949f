/*
 * Runs as a no-argument function that wraps one file as a mail attachment and asks the importer to
 * confirm it. It passes along a message action bound to the given coroutine scope and snackbar
 * host, and the mode picks that action's level.
 */
package app.preview

import alert2.FastMailController
import alert2.MailAttachment
import app.ecl.ui.ShowMessageAction
import app.trace.AppUtils
import androidx.compose.material3.SnackbarHostState as ExportOptions
import kotlinx.coroutines.CoroutineScope
import java.io.File

private class FileImportTask(
    private val importer: FastMailController,
    private val file: File,
    private val scope: CoroutineScope,
    private val options: ExportOptions,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        // A name that trims to empty, such as one made only of spaces, falls back to the untrimmed
        // file name.
        val attachmentName = file.name.trim().ifEmpty { file.name }
        val attachment = AppUtils.singletonListOf(MailAttachment(file, attachmentName))
        // Mode 0 maps to level 2, and every other mode, including negative ones, maps to level 5.
        when (mode) {
            0 -> importer.requestConfirm(
                attachment,
                ShowMessageAction(
                    scope = scope,
                    snackbarHostState = options,
                    level = 2
                )
            )

            else -> importer.requestConfirm(
                attachment,
                ShowMessageAction(
                    scope = scope,
                    snackbarHostState = options,
                    level = 5
                )
            )
        }
    }
}
