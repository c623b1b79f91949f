/*
 * Renders one lazy-list row of device actions as a full-width, horizontally centred Row. It holds
 * one of two action composables, each given the same device, view model and session, chosen by
 * kind.
 */
package app.ui.config

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.device.Device
import app.datetime.Language as Session
import app.device2.DeviceManager as DeviceViewModel
import app.ui.config.showDeviceConfig as DeviceActions
import app.ui.config.showHazardConfig as DeviceExtraActions

class ActionRowItem(
    val device: Device,
    val viewModel: DeviceViewModel,
    val session: Session,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only kind 0 selects DeviceActions. Every other value, including negatives or anything
        // above 1, falls to the else branch and shows DeviceExtraActions.
        when (kind) {
            0 -> Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                DeviceActions(device, viewModel, session)
            }
            else -> Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                DeviceExtraActions(device, viewModel, session)
            }
        }
    }
}
