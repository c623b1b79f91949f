/*
 * Builds the device screen and its top bar from flows on appController: connection, scanned
 * devices, connecting flag, sync time and latest readings. DeviceStatusPanel starts reading and
 * info loads through keyed effects. It then picks a no-devices, waiting or dashboard view, and
 * holds actions that need confirmation until the dialog confirms them. DeviceInfoBar shows a
 * placeholder or a header, plus up to three reading chips while a live USB device is open.
 * Composables share nothing but their parameters and what they read from the controller and
 * composition locals.
 */
package app.ui.config

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.ActionConfirmDialog
import app.common.LocalLanguage
import app.chart2.StringKey
import app.common.localized
import app.common.localizedString
import app.controller.appController
import app.device.ChannelKind
import app.device.Device
import app.device.DeviceAction
import app.device.DeviceChannel
import app.device.DeviceType
import app.locale.formatDateTime
import app.settings.LocalAdvancedMode
import app.tour.TourTarget
import app.tour.tourTarget
import app.ui.components.SectionCard
import app.ui.components.StatusBadge
import app.ui.components.ValueChip
import app.ui.components.appColors
import app.ui.connection.ConnectionBanner
import app.ui.connection.ConnectionEventsHost
import app.units.channelUnit
import app.units.formatChannelValue
import app.verification.VerificationInfo
import com.russhwolf.settings.Settings
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * Main device screen: shows the dashboard of the connected device, a waiting
 * screen while no device is connected, or a placeholder when there is nothing
 * to show. Also hosts the confirmation dialog for device actions.
 */
@Composable
fun DeviceStatusPanel(modifier: Modifier) {
    val controller = appController
    val session = controller.session
    val deviceData = controller.deviceData
    val connectionState by session.connection.collectAsState()
    val device = connectionState?.device
    // With no connection the id falls back to 0 before it is passed to the dashboard.
    val connectionId = connectionState?.connectionId ?: 0L
    val devices by session.scanner.devices.collectAsState()
    val isConnecting by deviceData.isConnecting.collectAsState()
    val lastSync by deviceData.lastSyncTime.collectAsState()
    val scope = rememberCoroutineScope()
    // Holds the action awaiting confirmation; a non-null value makes the dialog at the end of this
    // function appear.
    val pendingAction = remember { mutableStateOf<DeviceAction?>(null) }
    val language = LocalLanguage.current
    val usbConnected = controller.usbConnection != null
    val isFileOpen by session.isFileOpen.collectAsState()
    // Demo mode is stored in the shared settings
    val demoActive = Settings().getBoolean("online_demo_active", false)
    // Offline means data comes from an open file or the demo rather than a live device.
    val offlineMode = isFileOpen || demoActive
    val timeSyncedMessage = localized("Время синхронизировано", "Time synchronized")
    var wasConnected by remember { mutableStateOf(false) }

    // Recomputed whenever the device, the USB link or offline mode changes.
    LaunchedEffect(device, usbConnected, offlineMode) {
        wasConnected = device != null && (usbConnected || offlineMode)
    }

    // Readings are refreshed only for a live USB device that has finished connecting and has no
    // file open. Keying on isConnecting and the serial number reruns this when connecting ends or
    // a different device appears.
    LaunchedEffect(usbConnected, isConnecting, device?.serialNumber, isFileOpen) {
        if (usbConnected && !isConnecting && !isFileOpen) {
            controller.refreshReadings()
        }
    }

    // This effect is keyed only on USB, file and serial number, so isConnecting is read just when
    // the effect starts.
    LaunchedEffect(usbConnected, isFileOpen, device?.serialNumber) {
        if (usbConnected && !isFileOpen && !isConnecting) {
            controller.loadDeviceInfo()
        }
    }

    ConnectionEventsHost { }

    val colors = appColors()
    Column(
        modifier = modifier.fillMaxSize().background(colors.background)
    ) {
        ConnectionBanner()
        // Order matters: with no device, an empty scan list shows NoDevicesScreen unless the demo
        // is active. A device in the scan list or an active demo shows the waiting screen instead.
        when {
            device == null && devices.isEmpty() && !demoActive -> {
                NoDevicesScreen(Modifier.fillMaxSize())
            }
            device == null -> {
                WaitingForDeviceScreen(isConnecting = isConnecting, modifier = Modifier.fillMaxSize())
            }
            else -> {
                // The fifth argument is true for a live USB link or the demo; offline mode is
                // passed separately.
                DeviceDashboard(
                    device,
                    connectionId,
                    controller,
                    language,
                    usbConnected || demoActive,
                    offlineMode,
                    lastSync,
                    onAction = { action ->
                        if (action.requiresConfirmation) {
                            // Actions needing confirmation are only stored here; they run from the
                            // dialog's onConfirm.
                            pendingAction.value = action
                        } else {
                            // The remembered scope cancels the launched action if the panel leaves
                            // composition.
                            scope.launch { controller.performAction(device, action) }
                        }
                    },
                    onSyncTime = { controller.synchronizeTime(timeSyncedMessage) }
                )
            }
        }
    }

    // Copying into a local gives a stable non-null value that the onConfirm lambda captures.
    val action = pendingAction.value
    if (action != null) {
        ActionConfirmDialog(
            action,
            false,
            onDismiss = { pendingAction.value = null },
            onConfirm = {
                pendingAction.value = null
                if (device != null) {
                    // The device captured at composition is used; if it was null, confirming only
                    // closes the dialog.
                    scope.launch { controller.performAction(device, action) }
                }
            }
        )
    }
}

/**
 * Top bar with the device header and the latest readings of the connected device.
 */
@Composable
fun DeviceInfoBar(modifier: Modifier = Modifier) {
    val controller = appController
    val session = controller.session
    val deviceData = controller.deviceData
    // Reading .value of collectAsState still subscribes, so the bar recomposes on connection
    // changes.
    val device = session.connection.collectAsState().value?.device
    val lastSync by deviceData.lastSyncTime.collectAsState()
    val latestReadings by deviceData.latestReadings.collectAsState()
    val usbConnected = controller.usbConnection != null
    val isFileOpen by controller.session.isFileOpen.collectAsState()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .tourTarget(TourTarget.TopBar, false)
            .padding(end = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (device == null) {
            NotConnectedPlaceholder(Modifier.weight(1f))
        } else {
            DeviceHeader(device, usbConnected, isFileOpen, lastSync, Modifier.weight(1f))
        }

        if (device != null) {
            val deviceType = device.type
            // Chips appear only for a live USB device with no file open and at least one reading
            // received.
            if (usbConnected && !isFileOpen && latestReadings != null) {
                val channels = deviceType.channels
                if (channels.isNotEmpty()) {
                    // The safe call is needed because a delegated property is not smart-cast after
                    // the null check.
                    DeviceMeasurements(deviceType, channels, latestReadings?.values)
                }
            }
        }
    }
}

/**
 * Wraps the verification details in a card with a localized title, passing down language and
 * advanced mode read from composition locals.
 */
@Composable
fun FgisVerificationSection(
    device: Device?,
    modifier: Modifier = Modifier,
    verification: VerificationInfo?
) {
    val language = LocalLanguage.current
    val advancedMode = LocalAdvancedMode.current.value
    val colors = appColors()
    SectionCard(
        title = localized("Поверка ФГИС", "FGIS verification"),
        modifier = modifier
    ) {
        FgisVerificationDetails(device, colors, verification, language, advancedMode)
    }
}

/**
 * Device header showing name, connection type, sync time and serial number.
 */
@Composable
private fun DeviceHeader(
    device: Device,
    usbConnected: Boolean,
    fileOpen: Boolean,
    syncedAt: Instant?,
    modifier: Modifier
) {
    val colors = appColors()
    Column(
        modifier = modifier.widthIn(min = 0.dp).padding(horizontal = 4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty display name falls back to "EClerk"; weight without fill lets the badge
            // stay visible while long names are ellipsized.
            Text(
                text = device.displayName.ifEmpty { "EClerk" },
                modifier = Modifier.weight(1f, fill = false),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Connection type
            val statusText = when {
                // An open file takes precedence over USB. With both true the badge reads ".ecl"
                // and is not highlighted, because the highlight flag is usbConnected && !fileOpen.
                fileOpen -> localized(".ecl", ".ecl")
                usbConnected -> "USB"
                else -> localized("Оффлайн", "Offline")
            }
            StatusBadge(statusText, usbConnected && !fileOpen, null)
        }

        // Sync time + serial number; a zero epoch means the time is not known
        val syncedText = syncedAt
            ?.takeIf { it.epochSecond > 0L }
            ?.let { formatDateTime(it) }
        val serialSnippet = device.serialNumber.toString()
        // The separator is added only when a sync time exists. A known time gives "<time> · S/N:
        // 1234", and a null or zero-epoch time gives "S/N: 1234".
        val details = buildString {
            if (!syncedText.isNullOrBlank()) {
                append(syncedText)
            }
            if (!syncedText.isNullOrBlank()) {
                append(" · ")
            }
            append(localized("С/Н", "S/N") + ": " + serialSnippet)
        }
        Text(
            text = details,
            modifier = Modifier.fillMaxWidth(),
            color = colors.textSecondary,
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Sensor readings — shows up to 3 channels with value + unit label.
 */
@Composable
fun DeviceMeasurements(
    deviceType: DeviceType,
    channels: List<Pair<Int, DeviceChannel>>,
    values: DoubleArray?
) {
    val colors = appColors()
    val language = LocalLanguage.current
    // Width is capped at 112 dp, so chips that do not fit scroll horizontally.
    Row(
        modifier = Modifier.widthIn(max = 112.dp).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Each pair holds an index into values and its channel, and only the first three pairs in
        // list order are shown. For pairs (0, temperature) and (2, humidity), values[0] and
        // values[2] are used; if values has two entries, the humidity chip shows "—".
        for ((index, channel) in channels.take(3)) {
            val formatted = values?.getOrNull(index)
                ?.let { formatChannelValue(it, deviceType, index) }
                ?: "—"
            val unit = channelUnit(deviceType, index, language)
            // Temperature and humidity get a fixed suffix and ignore the unit. Other channels
            // append the unit after a space only when it is not blank.
            val text = when (channel.kind) {
                ChannelKind.TEMPERATURE -> formatted + "°"
                ChannelKind.HUMIDITY -> formatted + "%"
                else -> if (!unit.isBlank()) "$formatted $unit" else formatted
            }
            // The chip colours follow the same channel kind as the suffix, with a shared reading
            // colour pair for all other kinds.
            val (contentColor, containerColor) = when (channel.kind) {
                ChannelKind.TEMPERATURE -> colors.temperatureContent to colors.temperatureContainer
                ChannelKind.HUMIDITY -> colors.humidityContent to colors.humidityContainer
                else -> colors.readingContent to colors.readingContainer
            }
            ValueChip(text, null, contentColor, containerColor)
        }
    }
}

/**
 * Placeholder shown when no device is connected.
 */
@Composable
private fun NotConnectedPlaceholder(modifier: Modifier) {
    val colors = appColors()
    Column(
        modifier = modifier.widthIn(min = 0.dp).padding(horizontal = 4.dp)
    ) {
        Text(
            text = "EClerk",
            color = colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // This status line may wrap to two lines, while the title above stays on one.
        Text(
            text = localizedString(StringKey.TOPBAR_NOT_CONNECTED_SHORT),
            color = colors.textSecondary,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
