/*
 * Shows message through the snackbar host by launching an AlertMessage coroutine on scope, so
 * invoke returns without waiting for it. The level only picks AlertMessage's last argument: 0
 * gives 0, 1 gives 2, 2 gives 4, 3 gives 3 and 4 gives 5.
 */
package app.ecl.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowMessageAction(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val level: Int,
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        when (level) {
            0 -> {
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 0))
            }

            1 -> {
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 2))
            }

            2 -> {
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 4))
            }

            3 -> {
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 3))
            }

            4 -> {
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 5))
            }

            else -> {
                // Every other level, negatives included, uses 6; for example, level 9 gives 6.
                scope.launch(block = AlertMessage(snackbarHostState, message, null, 6))
            }
        }
    }
}
