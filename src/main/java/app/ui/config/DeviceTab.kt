package app.ui.config

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.callback.SharedUtils
import app.core.findViolation
import app.device.Device
import app.device.DeviceType
import app.report.ChartRenderer
import app.session.SessionSummary
import app.device2.DeviceManager
import app.device2.SessionRegistry
import app.ui3.SettingsSection
import app.ui3.currentTheme

/**
 * The Device bottom tab's part that is in the build: the logger information card of the connected
 * logger (ConfigScreens' showDeviceInfo: the card titled "Logger information" around
 * DeviceInfoSection, redrawn when the presentation revision moves) and, for a logger with alarm
 * thresholds, their summary card (ConfigScreens' showHazardSummary around HazardCard). The rest of the tab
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
        if (device.supportsHazard()) {
            val config = device.record
            val type = device.type
            val summary = manager.connectionState.errorState.collectAsState().value as SessionSummary?
            val lang = StringResources.LocalLanguage.current
            // A threshold is on when its raw value is not the type's "no threshold" value (SharedUtils.formatOffset);
            // for the humidity logger (ordinal 2) its humidity value alone is enough.
            val highEnabled = SharedUtils.formatOffset(config, type, true).isNotEmpty() || (type.ordinal == 2 && config.hazardHighRh != 32768)
            val lowEnabled = SharedUtils.formatOffset(config, type, false).isNotEmpty() || (type.ordinal == 2 && config.hazardLowRh != 32768)
            SettingsSection(StringResources.getText(StringKey.HAZARD_THRESHOLDS_TITLE)) {
                key(stamp) {
                    HazardCard(config, ChartRenderer.findViolation(config, type, summary, device), lowerEnabled = lowEnabled,
                        upperEnabled = highEnabled, limits = type, editable = type == DeviceType.ECLERK_M_RHT, units = lang)
                }
            }
        }
    }
}
