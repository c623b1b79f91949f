package app.connection.effects

import androidx.compose.material3.SnackbarHostState
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of the report wizard's step checks (ReportActionHandler): shows the refusal of [kind] in the
 * snackbar in [language]. 1: no session selected; 2: an end of the report interval that does not parse; 3: the
 * interval's start after its end; 4: the interval outside the sessions' range. The code names keys for 1 and 4
 * only; 2 and 3 say their case as the wizard's other keyless texts do (a Russian/English pair).
 */
class ReportErrorLambda(
    private val host: SnackbarHostState?,
    private val language: Language,
    private val continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = when (kind) {
            1 -> StringResources.localized(language, StringKey.REPORT_ERR_NO_SESSIONS_IN_REPORT)
            2 -> StringResources.pick(language, "Задайте начало и конец интервала", "Set the interval's start and end")
            3 -> StringResources.pick(language, "Начало интервала позже его конца", "The interval's start is after its end")
            else -> StringResources.localized(language, StringKey.REPORT_ERR_INTERVAL_OUT_OF_RANGE)
        }
        host?.showSnackbar(message)
    }
}
