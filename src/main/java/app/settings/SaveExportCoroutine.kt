/*
 * Runs one of two export flows picked by variant, and can be launched directly as a CoroutineScope
 * block. The log flow lets the user choose a text file, has AppActionCoroutine variant 0 write the
 * logs into it, then shares it. The chart flow saves the cached chart as a PNG, reports the
 * outcome and shows a toast in the current language.
 */
package app.settings

import app.datetime.Language
import app.chart2.ChartScreen
import app.chart2.StringKey
import app.chart2.StringResources
import app.files2.FileUtils
import app.logging.LogFileWriter
import app.trace.AppUtils
import app.ui3.ToastQueue
import app.ui3.Severity
import app.core2.pickByLanguage
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class SaveExportCoroutine(
    private val variant: Int,
    private val lang: Language,
) : suspend (CoroutineScope) -> Unit {
    /** As ExportLogAction starts it: language, the (unused) continuation, the variant. */
    constructor(lang: Language, continuation: Continuation<*>?, variant: Int) : this(variant, lang)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any? = when (variant) {
        0 -> {
            // Flushes the log writer before the export reads it.
            LogFileWriter.flush(10_000L)
            // Names the file by the current Unix time in seconds, e.g. eclerk-logs_1700000000.txt,
            // so two exports in the same second share a name.
            val fileName = "eclerk-logs_${Instant.now().epochSecond}.txt"
            // The dialog title is resolved but not passed on.
            val title = (if (lang == Language.EN) StringResources.englishStrings[StringKey.SETTINGS_LOG_EXPORT_SAVE_DIALOG_TITLE] else null)
                ?: StringResources.defaultStrings[StringKey.SETTINGS_LOG_EXPORT_SAVE_DIALOG_TITLE]
            // Sharing happens only when a non-null file comes back, and it is shared with no
            // title.
            ChartScreen.saveFileToChosenLocation(fileName, "txt") { file: java.io.File ->
                AppActionCoroutine(variant = 0, argument = file).run()
            }?.also { savedFile ->
                FileUtils.shareFile(
                    file = savedFile,
                    mimeType = FileUtils.getMimeType("txt"),
                    title = null,
                )
            }
            Unit
        }

        else -> {
            // Both cachedState and its result may be null; either skips saving and leaves
            // savedPath null.
            val chartPng = ChartScreen.cachedState?.invoke()
            val savedPath = chartPng?.let {
                ChartScreen.saveChartPng("chart", it, lang)
            }
            // Success is just whether a path came back, so a cancelled dialog and a missing chart
            // both report false.
            AppUtils.reportAnalyticsEvent("chart_png_export", mapOf("success" to (savedPath != null)))
            if (savedPath != null) {
                ToastQueue.showSuccess(lang.pickByLanguage("Сохранено", "Saved"))
            } else {
                ToastQueue.showToast(lang.pickByLanguage("Сохранение отменено", "Save canceled"), Severity.Info)
            }
            Unit
        }
    }
}
