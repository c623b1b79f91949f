package app.ui.config

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.chart2.StringResources
import app.datetime.Language
import app.device.Device
import app.device.DeviceStatus
import app.device2.DeviceManager
import app.device2.SessionRegistry
import app.device2.connection
import app.device2.syncDeviceTime
import kotlinx.coroutines.launch

/**
 * The Device bottom tab: ConfigScreens' connect prompt while no logger is selected, else its page
 * tabs (information, configuration, alarm thresholds) for the selected logger. A logger shown
 * without a USB connection was read from a file (the read-only pages).
 */
@Composable
fun DeviceTab(manager: DeviceManager = SessionRegistry.session) {
    val device = manager.connectionState.selection.collectAsState().value as? Device
    if (device == null) {
        showConnectPrompt(Modifier)
        return
    }
    val stamp = manager.connectionState.counter.collectAsState().value as Long
    val clock = manager.connection.deviceClock.collectAsState().value
    val lang = StringResources.LocalLanguage.current
    val scope = rememberCoroutineScope()
    val connected = manager.isConnected()
    showLogTabs(device, stamp, manager, lang, connected, !connected, clock, { status ->
        (status as? DeviceStatus)?.let(manager::setDeviceStatus)
    }) {
        scope.launch { manager.syncDeviceTime { ru, en -> if (lang == Language.RU) ru else en } }
    }
}
