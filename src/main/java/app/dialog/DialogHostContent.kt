/*
 * Builds a full-screen dialog frame from a Material 3 Scaffold whose top bar pairs the back bar
 * with a confirm button; the Scaffold's body only takes up the padding it is given.
 */
package app.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.report.screen.AccountInfo
import app.util.CompatHelper

/** A full-screen dialog: top bar with back (dismiss) and a Done button (confirm), snackbars below. */
@Composable
fun DialogHostContent(
    snackbarHostState: SnackbarHostState,
    onDismiss: () -> Unit,
    modifier: Modifier,
    colors: AccountInfo,
    onConfirm: () -> Unit,
) {
    // The background comes from the caller's colors, and snackbars appear when the caller shows
    // them on the state it passed in.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = colors.background,
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight gives the back bar all the row's width that the Done button leaves,
                // which pushes the button to the end.
                Box(Modifier.weight(1f)) { CompatHelper.TopBar(onDismiss) }
                // Only this button calls onConfirm; back calls onDismiss instead.
                TextButton(onClick = onConfirm) {
                    // The label is tinted with the accent color of the same colors object.
                    Text(StringResources.text(StringKey.COMMON_DONE), color = colors.accent)
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize())
    }
}
