package app.verification

import app.chart2.ChartScreen
import app.settings.AppActionCoroutine
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The audit journal's CSV export as ExportLogAction (selector 1) launches it: saves the journal
 * (AppActionCoroutine variant 5) as [fileName] where the user chooses. [title] is resolved by the caller but
 * not passed on, as in the log export.
 */
@Suppress("UNUSED_PARAMETER")
class VerificationCoroutine(
    private val fileName: String,
    private val title: String,
    continuation: Continuation<*>?,
    variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChartScreen.saveFileToChosenLocation(fileName, "csv") { file: File -> AppActionCoroutine(5, file).run() }
    }
}
