/*
 * Lays out a full-screen modal around a ScreenController. The scaffold's top bar stacks
 * CompatHelper's bar, given onDismiss, above the controller's title. The body draws whatever
 * content the controller currently holds. Snackbars are shown through the caller's
 * SnackbarHostState.
 */
package app.ui.modal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.report.screen.AccountInfo
import app.ui.state.ScreenController
import app.util.CompatHelper

/** A full-screen modal: top bar with back (dismiss), the title below it, the controller's body, snackbars. */
@Composable
fun ModalScreenContent(
    snackbarHostState: SnackbarHostState,
    onDismiss: () -> Unit,
    modifier: Modifier,
    colors: AccountInfo,
    controller: ScreenController,
) {
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = colors.background,
        topBar = {
            Column {
                CompatHelper.TopBar(onDismiss)
                // With an empty title no text is added, and the top bar is CompatHelper's bar
                // alone.
                if (controller.title.isNotEmpty()) {
                    Text(
                        controller.title,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.titleMedium,
                        color = colors.textPrimary
                    )
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Box(Modifier.padding(padding).padding(horizontal = 16.dp).fillMaxSize()) {
            // The scaffold's inner padding is applied first, so the body starts below the top bar,
            // and then 16 dp goes on each side. A null content leaves the box empty.
            controller.content?.invoke()
        }
    }
}
