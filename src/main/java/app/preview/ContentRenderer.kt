/*
 * Picks one screen section from the ordinal of a ContentState and feeds it current values plus
 * change callbacks. The constructor only holds Compose state objects and plain inputs, and each
 * branch reads the values during composition, so a write through any callback recomposes the
 * branch that read it. Callbacks are wrapped in remember so one object survives recompositions,
 * and keyed ones are rebuilt only when a key changes. Most sections also read offlineState through
 * isOffline to decide whether input is enabled.
 */
package app.preview

import B.DeviceEventHandler
import B.PeriodUpdater
import I4.Mode
import K4.DeviceService
import K4.DeviceType
import M4.SessionSummary
import P4.Host
import P4.HostAction
import T3.DeviceController
import T3.SelectionAction
import V.Exporter
import V.IntStateUpdater
import X4.ExportFormat
import X4.ItemToggle
import X4.Profile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.verification.ExtrasContent
import java.time.Instant
import k6.Transport
import app.channels.preview.ListAction
import app.channels.preview.StateUpdater

/**
 * Renders the section that belongs to the given [ContentState], wiring the
 * held states to the callbacks each section expects.
 */
internal class ContentRenderer(
    val firstLabel: MutableState<String>,
    val secondLabel: MutableState<String>,
    val thirdLabel: MutableState<String>,
    val fourthLabel: MutableState<String>,
    val detail: SessionSummary?,
    val selectedItems: SnapshotStateList<Any>,
    val selectionMode: Boolean,
    val items: MutableState<List<*>>,
    val host: Host,
    val expanded: Boolean,
    val selectable: Boolean,
    val status: DeviceType?,
    val mode: Mode,
    val connectedDevices: SnapshotStateList<Any>,
    val selectedDevice: MutableState<*>,
    val deviceController: DeviceController,
    val deviceFilter: MutableState<*>,
    val deviceService: DeviceService,
    val deviceIndex: Int,
    val primaryText: String,
    val secondaryText: String,
    val primaryEnabled: Boolean,
    val secondaryEnabled: Boolean,
    val startTime: Instant?,
    val endTime: Instant?,
    val startText: MutableState<String>,
    val endText: MutableState<String>,
    val fifthOption: MutableState<Boolean>,
    val sixthOption: MutableState<Boolean>,
    val optionsEnabled: Boolean,
    val profile: Profile,
    val profileIndex: Int,
    val transport: Transport,
    val exporter: Exporter,
    val exportState: MutableState<*>,
    val fileName: String,
    val offlineState: MutableState<Boolean>,
    val lastSelected: MutableState<*>,
    val deviceDialog: MutableState<*>,
    val allDay: MutableState<Boolean>,
    val periodKind: MutableIntState,
    val firstOption: MutableState<Boolean>,
    val secondOption: MutableState<Boolean>,
    val thirdOption: MutableState<Boolean>,
    val fourthOption: MutableState<Boolean>,
    val extrasIndex: MutableIntState,
    val extrasState: MutableState<*>,
    val format: MutableState<ExportFormat>,
    val exportStep: MutableIntState,
    val exportStatus: MutableState<*>,
    val exportMessage: MutableState<*>,
    val exportTarget: MutableState<*>,
    val exportBusy: MutableState<*>,
    val exportNote: MutableState<String>,
) {

    // Must be called from composition because the branches call remember; the remembered callbacks
    // are tied to this call site, so switching sections drops the previous branch's remembered
    // objects.
    @Composable
    operator fun invoke(current: ContentState) {
        // The branches follow the declaration order of ContentState constants, so reordering those
        // constants sends states to the wrong section; an ordinal outside 0 to 6 throws
        // NoWhenBranchMatchedException, so a new constant needs a new branch here.
        when (current.ordinal) {
            // Each label goes out as its current value and a lambda writing back to the same
            // MutableState, so typed text shows on the next recomposition; the fields are editable
            // only while not offline.
            0 -> renderReportDetails(
                firstLabel.value,
                { firstLabel.value = it },
                secondLabel.value,
                { secondLabel.value = it },
                thirdLabel.value,
                { thirdLabel.value = it },
                fourthLabel.value,
                { fourthLabel.value = it },
                !isOffline(offlineState),
            )

            1 -> {
                val sessions = items.value
                val selected = L5.n_2.l1(selectedItems)
                // Created once with no keys, so it keeps the selectedItems and lastSelected
                // objects from the first composition even if a later renderer holds different
                // ones.
                val onItemToggle = remember { ItemToggle(selectedItems, 26, lastSelected) }
                // Rebuilt when selectionMode, the items holder or detail changes, so the action
                // never works on an older summary or list holder.
                val onSelectionChange = remember(selectionMode, items, detail) {
                    SelectionAction(selectionMode, selectedItems, detail, items)
                }
                // Unkeyed like onItemToggle, so it keeps clearing the selectedItems list seen on
                // first composition.
                val onClearSelection = remember { ListAction(selectedItems, 1) }
                // Keyed on host, so a new Host gets a fresh action instead of the old one.
                val onOpen = remember(host) { HostAction(host, 27) }
                // Height of the session picked from the summary, 0 when there is none
                val sessionHeight = detail?.sessions?.let { L5.n_2.K0(it) }?.height?.toInt() ?: 0
                renderSessionSelector(
                    detail,
                    sessions,
                    selected,
                    onItemToggle,
                    onSelectionChange,
                    onClearSelection,
                    onOpen,
                    expanded,
                    selectable,
                    selectionMode,
                    sessionHeight,
                )
            }

            2 -> {
                // With no status the section still renders, as UNKNOWN with an empty device list.
                val deviceType = status ?: DeviceType.UNKNOWN
                val devices = status?.devices ?: emptyList()
                // toList copies the snapshot list, so the section gets a plain list of the devices
                // present now, while this read still subscribes the branch to later changes.
                val deviceSnapshot = connectedDevices.toList()
                // The device handler and both device actions use the same six keys, so all three
                // are rebuilt together whenever the selection holder, filter, controller, service,
                // index or device list changes.
                val onDeviceEvent = remember(
                    selectedDevice,
                    deviceController,
                    deviceFilter,
                    deviceService,
                    deviceIndex,
                    connectedDevices,
                ) {
                    DeviceEventHandler(
                        connectedDevices,
                        deviceController,
                        selectedDevice,
                        deviceService,
                        deviceFilter,
                        deviceIndex,
                        5,
                    )
                }
                // Computed once and shared with the section, so every device control follows the
                // same offline flag.
                val enabled = !isOffline(offlineState)
                // Unkeyed, so it keeps writing to the deviceDialog holder from the first
                // composition.
                val onShowDeviceDialog = remember { StateAction(deviceDialog, 19) }
                val onPrimaryAction = remember(
                    selectedDevice,
                    deviceFilter,
                    deviceController,
                    deviceService,
                    deviceIndex,
                    connectedDevices,
                ) {
                    PrimaryDeviceAction(
                        deviceController,
                        deviceService,
                        selectedDevice,
                        deviceFilter,
                        deviceIndex,
                        connectedDevices,
                    )
                }
                val onSecondaryAction = remember(
                    selectedDevice,
                    deviceFilter,
                    deviceController,
                    deviceService,
                    deviceIndex,
                    connectedDevices,
                ) {
                    SecondaryDeviceAction(
                        deviceController,
                        deviceService,
                        selectedDevice,
                        deviceFilter,
                        deviceIndex,
                        connectedDevices,
                    )
                }
                renderFileSection(
                    deviceType,
                    devices,
                    mode,
                    deviceSnapshot,
                    onDeviceEvent,
                    enabled,
                    primaryText,
                    secondaryText,
                    primaryEnabled,
                    secondaryEnabled,
                    onShowDeviceDialog,
                    onPrimaryAction,
                    onSecondaryAction,
                )
            }

            3 -> {
                // Reading all four values here makes this branch recompose when any of them
                // changes.
                val allDayValue = allDay.value
                val kind = periodKind.intValue
                val startValue = startText.value
                val endValue = endText.value
                // Keys cover the two instants and the text holders but not allDay or periodKind;
                // those holders are captured as objects, so the updater still sees their latest
                // values without being rebuilt.
                val onPeriodChange = remember(startTime, startText, endTime, endText) {
                    PeriodUpdater(startTime, endTime, allDay, periodKind, startText, endText, 2)
                }
                val onKindChange = remember { IntStateUpdater(periodKind, 7) }
                // Each text updater is keyed on its own holder, so a replaced holder gets a
                // matching updater.
                val onStartTextChange = remember(startText) { StateUpdater(startText, 9) }
                val onEndTextChange = remember(endText) { StateUpdater(endText, 10) }
                renderPeriodSection(
                    startTime,
                    endTime,
                    allDayValue,
                    kind,
                    startValue,
                    endValue,
                    onPeriodChange,
                    onKindChange,
                    onStartTextChange,
                    onEndTextChange,
                    !isOffline(offlineState),
                )
            }

            // The first four option updaters are unkeyed while the fifth and sixth are keyed on
            // their holder, so only those two follow a swapped state object.
            4 -> renderOptionsSection(
                firstOption.value,
                remember { StateUpdater(firstOption, 11) },
                secondOption.value,
                remember { StateUpdater(secondOption, 12) },
                thirdOption.value,
                remember { StateUpdater(thirdOption, 13) },
                fourthOption.value,
                remember { StateUpdater(fourthOption, 14) },
                fifthOption.value,
                remember(fifthOption) { StateUpdater(fifthOption, 15) },
                sixthOption.value,
                remember(sixthOption) { StateUpdater(sixthOption, 16) },
                optionsEnabled,
            )

            5 -> {
                // The extras content is wrapped as a remembered composable lambda and handed to
                // the section as a slot; ExtrasContent receives the state holders themselves
                // rather than their values.
                val content = rememberComposableLambda(
                    -773027319,
                    true,
                    ExtrasContent(
                        detail,
                        profile,
                        deviceService,
                        extrasIndex,
                        firstOption,
                        secondOption,
                        thirdOption,
                        fourthOption,
                        extrasState,
                    ),
                )
                // The section gets the profile and summary directly alongside the slot, so it can
                // lay out around the extras content without calling it.
                renderExtrasSection(profile, detail, profileIndex, content)
            }

            6 -> {
                // False when there is no summary or its session list is empty; detail = null gives
                // false without touching sessions.
                val hasSessions = detail != null && detail.sessions.isNotEmpty()
                val formatValue = format.value
                val onFormatChange = remember { StateUpdater(format, 19) }
                val thirdOptionValue = thirdOption.value
                // Passed as offline, not enabled as in the other branches, so the export section
                // gets the raw flag.
                val offline = isOffline(offlineState)
                // The export action gets the step, status, message, target and busy holders
                // themselves; those holders are not keys, so it is rebuilt only when detail,
                // profile, transport, exporter, mode, deviceService or exportState changes.
                val onExport = remember(detail, profile, transport, exporter, mode, deviceService, exportState) {
                    ExportAction(
                        detail,
                        profile,
                        transport,
                        deviceService,
                        exporter,
                        mode,
                        exportStep,
                        exportStatus,
                        exportState,
                        exportMessage,
                        exportTarget,
                        exportBusy,
                    )
                }
                val note = exportNote.value
                // Unkeyed, so it keeps acting on the exportNote holder from the first composition.
                val onNoteAction = remember { StateAction(exportNote, 18) }
                renderExportSection(
                    hasSessions,
                    formatValue,
                    onFormatChange,
                    thirdOptionValue,
                    offline,
                    onExport,
                    note,
                    fileName,
                    onNoteAction,
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
