/*
 * Builds the template section of a lazy list. It reads the template list and loading flag from
 * their State holders and passes them to TemplatePicker, with the apply progress, status text and
 * save action.
 */
package app.ui.config

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.device.Device
import app.device2.DeviceManager as DeviceViewModel
import androidx.compose.runtime.State
import app.session.SessionInfo
import app.ui.config.showSessionsSection as TemplatePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TemplateDetailsItem(
    val isConnected: Boolean,
    val isBusy: Boolean,
    val viewModel: DeviceViewModel,
    val device: Device,
    val scope: CoroutineScope,
    val successText: String,
    val failureText: String,
    val templatesState: State<List<SessionInfo>>,
    val loadingState: State<Boolean>,
    val applyingState: MutableState<Boolean>,
    val statusState: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading .value here subscribes this composable, so any change to templatesState or
        // loadingState recomposes the item.
        val templates = templatesState.value
        val isLoading = loadingState.value
        // The picker is enabled only when connected and not busy. Its reload lambda launches
        // loadSessions in the class's CoroutineScope, reached as this.scope because the
        // LazyItemScope parameter shadows the name.
        TemplatePicker(
            templates,
            isLoading,
            isConnected && !isBusy,
            { this.scope.launch { viewModel.loadSessions() } },
            // The save to archive (ArchiveExportTask kind 0: busy guard, the archive named by model, serial and time).
            ArchiveExportTask(device, viewModel, applyingState, statusState, this.scope, successText, failureText),
            applyingState.value,
            statusState.value,
        )
    }
}
