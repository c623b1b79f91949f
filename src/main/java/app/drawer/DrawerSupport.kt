package app.drawer

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import app.device2.DeviceManager
import app.device2.LoadingProgress
import app.report.screen.AccountInfo
import app.session3.ViewState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.StateFlow

/** Whether a screen locks the top bar's menu button (the drawer then can't be opened from it). */
val LocalMenuLocked: ProvidableCompositionLocal<MutableState<Boolean>> = compositionLocalOf { mutableStateOf(false) }

/**
 * One tab's layer (DrawerContent.tabContentHost): the content stays composed; only a [visible] layer
 * is placed, so a hidden one shows nothing and takes no input.
 */
@Composable
fun tabLayer(visible: Boolean, modifier: Modifier?, content: @Composable () -> Unit) {
    Box((modifier ?: Modifier).layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        if (visible) layout(placeable.width, placeable.height) { placeable.place(0, 0) } else layout(0, 0) {}
    }) { content() }
}

/** The logger's load state as the top bar reads it: the busy flag and the load progress. */
class DeviceLoader(state: ViewState) {
    @Suppress("UNCHECKED_CAST") val isLoading: StateFlow<Boolean> = state.loading as StateFlow<Boolean>
    @Suppress("UNCHECKED_CAST") val progress: StateFlow<LoadingProgress> = state.settings as StateFlow<LoadingProgress>
}

val DeviceManager.loader: DeviceLoader get() = DeviceLoader(connectionState)

/** The logger's recording status. */
val DeviceManager.status: StateFlow<*> get() = hardwareState.status

/** After a load has ended (a guess, see NAMES), a refresh bumps the presentation revision: screens read the device again. */
fun DeviceManager.syncSession(refreshKey: Long, loading: Boolean) {
    if (!loading && refreshKey > 0) incrementCounterAndLog()
}

/** The step being done (the load's message). */
val LoadingProgress.step: String get() = message
/** A load is running. */
val LoadingProgress.active: Boolean get() = isLoading
/** The share done, 0..1 (0 while it can't be told). */
val LoadingProgress.progress: Float get() = getProgress().coerceAtLeast(0f)
/** The share done can be told (byte or item counts are known). */
val LoadingProgress.isDeterminate: Boolean get() = getProgress() >= 0f

/** A chosen drawer row's background: the accent, faint. */
val AccountInfo.selectedBackground: Color get() = accent.copy(alpha = 0.12f)
/** The logo tile's background: the accent, faint. */
val AccountInfo.accentContainer: Color get() = accent.copy(alpha = 0.16f)
/** The progress track: the divider colour. */
val AccountInfo.border: Color get() = divider
