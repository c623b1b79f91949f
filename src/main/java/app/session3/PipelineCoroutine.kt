/*
 * Holds suspend bodies with no fields of their own; each works only on its arguments and on the
 * callbacks or state holders passed in. loadSessions refreshes the session list when forced or
 * empty, publishes it, filters the selection and reports progress in steps. It also hands a
 * DeviceDataLoader to the caller, queues reads only for sessions whose earlier values cannot be
 * reused, and then returns the summary and samples. The other methods clamp a report range start,
 * clamp time fields, time the data table pipeline and reset the default report name when the
 * device and value key changes.
 */
package app.session3

import app.chart2.StringResources as ChartScreen
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.StringResources
import app.core.SessionStateStore as LayoutStateHolder
import app.datetime.Language
import app.device.Device
import app.device.DeviceType as DeviceModel
import app.device2.ActionLambda
import app.device2.LoadingProgress
import app.device2.SyncCallbackLambda as ReadSessionsAction
import app.device2.SessionAction
import app.loading.SessionLoadCallbacks
import app.logging.Timing
import app.report.ChartAction
import app.report.DatePickers
import app.report.DateTimeFormats
import app.report.DerivedHygroConfig
import app.session.DeviceDataLoader
import app.session.SessionIncrementalPrefix
import app.session.SessionInfo
import app.session.SessionSummary
import app.session.TimedSamples
import app.util.isSameSession
import app.util.fitsDevice
import java.time.Instant
import java.time.LocalTime
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Bodies of the coroutine blocks for session loading, time field clamping, the data table
 * pipeline, the report date range and the default report name.
 */
internal class PipelineCoroutine {
    /**
     * Steps run in a fixed order: session list, first progress, loader handoff, optional reads,
     * last progress, then results; the caller receives the loader through onLoader before any read
     * fills it.
     */
    suspend fun loadSessions(
        request: SessionLoadRequest,
        sessionsIn: List<SessionInfo>,
        callbacks: SessionLoadCallbacks,
        device: Device,
        previous: SessionSummary?,
        previousIndex: Int?
    ): Pair<SessionSummary?, TimedSamples?> {
        var sessions: List<SessionInfo> = sessionsIn
        val showConsole = request.forceRefresh
        val selectedIndexes = request.selectedSessionIndexes
        val page = request.withData
        // A forced refresh or an empty input asks callbacks.loadSessions for a fresh list;
        // otherwise the given list is kept.
        if (showConsole || sessions.isEmpty()) {
            sessions = (callbacks.loadSessions as ActionLambda).invoke(device) as List<SessionInfo>
        }
        val deviceList = sessions
        (callbacks.sessionsHolder as LayoutStateHolder).setSessions(deviceList)
        // Selection applies only when withData is set and indexes are given; an empty index set
        // selects nothing, and indexes {0, 2} over five sessions keep the first and third, with
        // out-of-range indexes matching nothing.
        val selected = if (page && selectedIndexes != null) { if (selectedIndexes.isEmpty()) { emptyList<SessionInfo>() } else { deviceList.filterIndexed { index, _ -> selectedIndexes.contains(index) } } } else { deviceList }
        // With two of five selected the step text shows selected of total; in every other case it
        // shows the found count.
        val step1msg = if (page && selectedIndexes != null && selectedIndexes.isNotEmpty()) { ChartScreen.getText(StringKey.LOADING_STEP1_SELECTED_FMT, selected.size, deviceList.size) } else { ChartScreen.getText(StringKey.LOADING_STEP1_FOUND_FMT, deviceList.size) }
        val action = callbacks.onProgress
        (action as ActionLambda).invoke(LoadingProgress(true, step1msg, 0, selected.size))
        val deviceAdjust = device.sensorDecoder
        val loader = DeviceDataLoader(deviceAdjust, selected, deviceList)
        val callback = callbacks.onLoader
        (callback as ActionLambda).invoke(loader)
        // Without withData nothing is queued, and the loader only holds the two lists.
        if (page) {
            val previousDeviceKey = device.serialNumber
            val pendingReads = ArrayList<SessionInfo>(selected.size)
            val sync = callbacks.readSessions
            for (info in selected) {
                // Values of the previous summary are reused when they still fit the device.
                var reusable: List<DoubleArray>? = null
                // Reuse needs earlier data from the same device type with previousIndex equal to
                // the serial number, and the stored arrays must also pass fitsDevice.
                if (previous != null && previous.hasData && previous.deviceType == deviceAdjust.deviceType && previousIndex == previousDeviceKey) {
                    val reusable0 = previous.channelValues[info]
                    if (reusable0 != null && fitsDevice(deviceAdjust, info, reusable0)) {
                        reusable = reusable0
                    }
                }
                if (reusable != null) {
                    // Reused values go straight into loadedSessions, and the session is skipped
                    // for reading.
                    loader.loadedSessions.put(info, reusable)
                    continue
                }
                // On a forced refresh no incremental prefix is recorded for any session.
                if (!showConsole) {
                    val ranges = info.measureRanges
                    var prefix: SessionIncrementalPrefix? = null
                    if (previous != null && previous.hasData) {
                        val deviceType: DeviceModel = deviceAdjust.deviceType
                        // A prefix is tried only for a session with exactly one measure range
                        // whose start equals that of the matching earlier session's single range.
                        if (previous.deviceType == deviceType && previousIndex == previousDeviceKey && ranges.size == 1) {
                            val start = previous.sessionOrder.firstOrNull { isSameSession(it, info) }
                            if (start != null) {
                                val oldRanges = start.measureRanges
                                if (oldRanges.size == 1 && (oldRanges[0].first as Number).toLong() == (ranges[0].first as Number).toLong()) {
                                    val channelValues = previous.channelValues[start]
                                    if (channelValues != null) {
                                        // A type with zero channels counts as one, so the stored
                                        // list must then hold exactly one array.
                                        var channels = deviceType.channelCount()
                                        if (channels == 0) {
                                            channels = 1
                                        }
                                        if (channelValues.size == channels) {
                                            val oldCount = channelValues.first().size
                                            // All channels must share one count above zero and
                                            // below measuresCount; 100 stored values against 150
                                            // measures give a prefix of 100, while 150 against 150
                                            // give none.
                                            if (channelValues.all { it.size == oldCount } && oldCount > 0 && oldCount < info.measuresCount.toInt()) {
                                                prefix = SessionIncrementalPrefix(channelValues, oldCount)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (prefix != null) { loader.sessionCounts.put(info, prefix) }
                }
                pendingReads.add(info)
            }
            // Reads run only when sessions remain; DispatchFunction4 kind 0 turns their progress
            // into a 1-based step with sizes divided by 1024.
            if (pendingReads.isNotEmpty()) { (sync as ReadSessionsAction).invoke(pendingReads, loader, DispatchFunction4(callbacks, 0)) }
        }
        val step3msg = ChartScreen.getText(StringKey.LOADING_STEP3_PROCESSING)
        (action as ActionLambda).invoke(LoadingProgress(true, step3msg, selected.size, selected.size))
        // Both results come from the callbacks after loading, not from the loader itself.
        return Pair((callbacks.summary as SessionAction).invoke() as SessionSummary?, (callbacks.samples as ActionLambda).invoke(device) as TimedSamples?)
    }

    /**
     * When auto clamping is on, both ends are set and the label is not 4, the start is moved so it
     * lies at most a fixed span before the end.
     */
    suspend fun syncRangeInstants(
        startLabel: MutableIntState,
        startLocal: Instant?,
        endLocal: Instant?,
        autoClampStartOnNarrowReport: MutableState<Boolean>,
        reportRangeAutoClamped: MutableState<String>,
        reportRangeAutoExpanded: MutableState<String>
    ) {
        var s = startLocal
        val e = endLocal
        if (autoClampStartOnNarrowReport.value && s != null && e != null && startLabel.intValue != 4) {
            // coerceIn maps negative labels to 0 and labels above 4 to 3; labels 1, 2 and 3 give
            // 1, 3 and 6 hours. With end 12:00, start 08:00 and label 2, the start becomes
            // max(08:00, 09:00) = 09:00.
            val selectedSec = startLabel.intValue.coerceIn(0, 3)
            val longIntOrNull2: Long? = when (selectedSec) {
                0 -> { null }
                1 -> { 3600L }
                2 -> { 3600L * 3L }
                3 -> { 3600L * 6L }
                else -> { null }
            }
            if (longIntOrNull2 != null) {
                val candidate: Instant = e.minusSeconds(longIntOrNull2)
                s = maxOf(s, candidate)
            }
            // Both texts are written even for label 0, where the start stays as given.
            reportRangeAutoClamped.value = DateTimeFormats.format2(s)
            reportRangeAutoExpanded.value = DateTimeFormats.format2(e)
        }
    }

    suspend fun clampTimeFields(
        time: LocalTime,
        min: LocalTime,
        max: LocalTime,
        hourSource: MutableIntState,
        minuteSource: MutableIntState,
        secondSource: MutableIntState
    ) {
        // The hour, minute and second fields are all taken from the value DatePickers.clampTime
        // returns for the min and max bounds.
        val normalizedTime = DatePickers.clampTime(min, max, time)
        hourSource.intValue = normalizedTime.hour
        minuteSource.intValue = normalizedTime.minute
        secondSource.intValue = normalizedTime.second
    }

    /**
     * The ChartAction built from these arguments runs inside Timing.measure under the tags
     * DataPerf and computeDataTablePipeline.
     */
    suspend fun computeDataTablePipeline(
        list: List<SessionInfo>,
        summary: SessionSummary?,
        list1: List<SessionInfo>,
        config: DerivedHygroConfig,
        list2: List<SessionInfo>,
        viewModel: DataTableViewModel
    ) = Timing.measure("DataPerf", "computeDataTablePipeline", ChartAction(list, summary, list1, config, list2, viewModel, 3))

    suspend fun updateReportName(
        label: MutableState<String?>,
        value: MutableState<String?>,
        device: Device?,
        lang: Language,
        docName: MutableState<String>,
        extra: MutableState<String>
    ) {
        // The key joins the serial number, or 0 without a device, with the value; serial 42 and
        // value "A" give "42:A", and a null value gives "42:".
        val key = (device?.serialNumber ?: 0).toString() + ":" + value.value.orEmpty()
        // Only a changed key resets the fields, so docName and extra keep their values while
        // device and value stay the same.
        if (label.value != key) {
            label.value = key
            // English reads the English table first; a missing entry falls back to the default
            // table, then to the literal key name.
            docName.value = (if (lang == Language.EN) StringResources.englishStrings[StringKey.REPORT_DEFAULT_DOC_NAME] else null)
                ?: StringResources.defaultStrings[StringKey.REPORT_DEFAULT_DOC_NAME] ?: "REPORT_DEFAULT_DOC_NAME"
            extra.value = ""
        }
    }

}
