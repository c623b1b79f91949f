package app.ecl.ui

import androidx.compose.material3.SnackbarHostState

/**
 * Shows [perm] in the snackbar when a host state is given.
 */
suspend fun processCall(options: SnackbarHostState?, perm: String) {
    // A null host skips the message; otherwise this suspends until the snackbar is dismissed.
    options?.showSnackbar(perm)
}
