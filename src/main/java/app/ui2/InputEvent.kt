package app.ui2

import androidx.compose.material3.SnackbarHostState
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of the report wizard's session step (ReportActionHandler): shows the text of [key] (the reason
 * the selection was refused) in the snackbar in [language]. [kind] tells the launching sites apart.
 */
class InputEvent(
    private val host: SnackbarHostState?,
    private val language: Language,
    private val key: StringKey,
    private val continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host?.showSnackbar(StringResources.localized(language, key))
    }
}
