package app.ecl.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of ShowMessageAction: shows [message] in the snackbar, with [actionLabel] when one is
 * given, and returns once the snackbar is dismissed. [kind] tells the launching sites apart.
 */
class AlertMessage(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
    private val actionLabel: String?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(message, actionLabel)
    }
}
