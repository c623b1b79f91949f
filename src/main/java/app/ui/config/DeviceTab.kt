package app.ui.config

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chart2.StringResources
import app.device.Device
import app.device2.DeviceManager
import app.device2.SessionRegistry
import app.ui3.SettingsSection
import app.ui3.currentTheme

/**
 * The Device bottom tab's part that is in the build: the logger information card of the connected
 * logger (ConfigScreens' showDeviceInfo: the card titled "Logger information" around
 * DeviceInfoSection, redrawn when the presentation revision moves). The rest of the tab
 * (ConfigScreens' showConnectPrompt, showLogTabs with the config and hazard pages) is still out of
 * the build (README); with no logger this shows nothing yet. The ECL source row is for a logger
 * read from a file, so it stays hidden for the USB logger.
 */
@Composable
fun DeviceTab(manager: DeviceManager = SessionRegistry.session) {
    val device = manager.connectionState.selection.collectAsState().value as? Device ?: return
    val stamp = manager.connectionState.counter.collectAsState().value as Long
    val sourceVisible = remember { mutableStateOf(false) }
    val sourceText = remember { mutableStateOf<String?>(null) }
    val sourceReadOnly = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        SettingsSection(StringResources.pick("Информация о регистраторе", "Logger information")) {
            DeviceInfoSection(device, currentTheme(), stamp, sourceVisible, sourceText, sourceReadOnly, manager)
        }
    }
}
