/*
 * Shows device info for one lazy-list item, with controls enabled only when connected and not
 * busy, and the session taken from SessionRegistry.session.
 */
package app.ui.config

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.device.Device
import app.device2.SessionRegistry

class TemplateToggleItem(
    val device: Device,
    val lastUpdate: Long,
    val isConnected: Boolean,
    val isBusy: Boolean,
    val onToggle: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        showDeviceInfo(
            device,
            lastUpdate,
            isConnected && !isBusy,
            { onToggle(it) },
            SessionRegistry.session,
        )
    }
}
