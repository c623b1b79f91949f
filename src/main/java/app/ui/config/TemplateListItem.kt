/*
 * Lays out one lazy-list item as a Row of columns spaced 12 dp apart. The left column shows device
 * info, plus meter verification when UiHelpers.isNonZeroString(device) holds. The right column
 * shows the device clock. Toggle and clock-click callbacks go to the caller, while clock refresh
 * calls requestDeviceClock on the view model.
 */
package app.ui.config

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core2.UiHelpers
import app.device.Device
import app.device2.DeviceManager
import app.device2.DeviceManager as DeviceViewModel
import app.device2.requestDeviceClock
import app.language.LanguageState
import app.ui.config.showTimeSection as DeviceClock
import app.verification.meterVerificationSection
import java.time.Instant

class TemplateListItem(
    val isBusy: Boolean,
    val device: Device,
    val lastUpdate: Long,
    val isConnected: Boolean,
    val onToggle: (Boolean) -> Unit,
    val manager: LanguageState,
    val clockTime: Instant?,
    val onClockClick: () -> Unit,
    val viewModel: DeviceViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both columns use weight(1f), so they split the width evenly. While busy, the right
            // column is dropped and this still-weighted column takes the whole row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The enabled flag passed here is true only when connected and not busy.
                showDeviceInfo(
                    device,
                    lastUpdate,
                    isConnected && !isBusy,
                    { onToggle(it) },
                    viewModel,
                )
                // The verification section is added only when this check on the whole Device
                // returns true.
                if (UiHelpers.isNonZeroString(device)) {
                    meterVerificationSection()
                }
            }
            // The clock column is only shown while the device is not busy
            if (!isBusy) {
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // clockTime may be null. The refresh lambda calls requestDeviceClock each time
                    // it is invoked, not during composition.
                    DeviceClock(
                        clockTime,
                        device.status,
                        onClockClick,
                        { viewModel.requestDeviceClock() },
                    )
                }
            }
        }
    }
}
