@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.drawer

import androidx.compose.runtime.MutableState
/* left out of the build: imports of the cases left out (README)
import app.chart.SeriesKeys
import app.chart2.ChartSeries
import app.chart2.ChartState
import app.chart2.DataTableViewModel
import app.trace.AppUtils
import app.datetime.ChartPalette
import app.datetime.Language
import app.device.DeviceProfile
import app.device.DeviceSetting
import app.device2.DeviceManager
import app.device2.DeviceUtils
import app.di.ModuleHolder
import app.ui.logger.DeviceDialogsKt
import app.options.OptionItem
import app.preview.ReadyState
import app.preview.XlsxSheetPreviewData
import app.report.DataRow
import app.report.SanpinThresholdTemplate
import app.report.SeriesValueFunction
import app.report2.SavedReportEntry
import app.session.SessionInfo
import app.session.SessionSummary
import app.session3.StateHolder
*/
import navigation.MainTab
import navigation.SettingsRoute
/* left out of the build: import of the cases left out (README)
import app.ui2.SessionState
*/
import java.io.File
import kotlin.coroutines.resume

/**
 * One Function0 whose behaviour is picked by caseIndex. arg1..arg3 are cast per case inside
 * invoke, so a caller must pass the types that case expects or invoke throws ClassCastException.
 * An index that no case returns from falls through to the trailing request-resuming block.
 */
class DispatchLambda(arg1: Any?, arg2: Any?, arg3: Any?, caseIndex: Int) : Function0<Any?> {
    val caseIndex: Int

    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

/* left out of the build: secondary constructor over Composer internals (case 10) (README)
    constructor(arg1: androidx.compose.runtime.Composer, arg2: a0.a_2, arg3: Z.E0_2, arg4: Z.W_2) : this(arg1, arg2, arg3, 10)
*/
    /**
     * The secondary constructors fix the case index and reorder their parameters. Here the File is
     * stored as arg2 and the first function as arg1, which is the layout case 20 casts back to.
     */
    constructor(arg2: File, arg1: Function1<Any?, Any?>, arg3: Function1<Any?, Any?>) : this(arg1, arg2, arg3, 20)
    constructor(arg2: kotlinx.coroutines.CoroutineScope, arg3: MutableState<Boolean>, arg1: Function1<Any?, Any?>) : this(arg1, arg2, arg3, 15)

    init {
        this.caseIndex = caseIndex
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun invoke(): Any? {
        when (this.caseIndex) {
            0 -> {
                val argFn0 = this.arg1 as Function1<Any?, Any?>
                val argRoute = this.arg2 as SettingsRoute?
                val argFn = this.arg3 as Function0<Any?>
                // argFn0 receives the possibly null route before argFn runs, so anything argFn
                // does happens after the route was handed over.
                argFn0.invoke(argRoute)
                argFn.invoke()
                return Unit
            }
            1 -> {
                val argFn0 = this.arg1 as Function1<Any?, Any?>
                val argTab = this.arg2 as MainTab?
                val argFn = this.arg3 as Function0<Any?>
                argFn0.invoke(argTab)
                argFn.invoke()
                return Unit
            }
            2 -> {
                val argFn0 = this.arg1 as Function1<Any?, Any?>
                val argTab = this.arg2 as MainTab?
                val argState = this.arg3 as MutableState<Boolean>
                // The flag is cleared before the tab callback, so it is already false even if
                // argFn0 throws.
                argState.value = false
                argFn0.invoke(argTab)
                return Unit
            }
/* left out of the build: cases 3-23 name library internals (Compose layout/text/composer, coroutines) or app classes and members that no file holds; no file constructs these cases (README)
            3 -> {
                val contentState = this.arg1 as Z.E_2
                val listState = this.arg2 as androidx.compose.foundation.lazy.LazyListState
                val itemScope = this.arg3 as androidx.compose.foundation.lazy.LazyItemScope?
                val content = contentState.value as androidx.compose.foundation.lazy.LazyListScope?
                val keyIndexMap = E.W_2((listState.e.e as E.D_2).value as e6.d_2?, content)
                return D.m_2(listState, content, itemScope, keyIndexMap)
            }
            4 -> {
                val node = this.arg1 as F.i_2
                val rect = F.i_2.N0(node, this.arg2 as N0.h0_2?, this.arg3 as H0.d_2?)
                val result: t0.c_2?
                if (rect != null) {
                    val container = node.o
                    // A zero container.u is reported as use before parents are placed. The offset
                    // is still computed afterwards.
                    if (k1.l_2.a(container.u, 0L)) {
                        A.c_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // XOR flips the sign bit of both packed floats, negating the offset
                    result = rect.j(container.Q0(rect, container.u, 0L) xor -0x7fffffff80000000L)
                } else {
                    result = null
                }
                return result
            }
            5 -> {
                val linkScope = this.arg1 as I.E0_2
                val range = this.arg2 as Y0.e_2
                val uriHandler = this.arg3 as O0.a0_2
                val link = range.a as Y0.n_2?
                if (link is Y0.m_2) {
                    try {
                        // An IllegalArgumentException from the handler is swallowed, so a link it
                        // rejects is ignored instead of crashing the click.
                        uriHandler.a(link.a)
                    } catch (_: IllegalArgumentException) {}
                }
                return Unit
            }
            6 -> {
                val rawBytes = this.arg1 as ByteArray
                val sessions = this.arg2 as List<*>
                val payload = this.arg3 as E.W_2
                val size = rawBytes.size
                val sessionCount = sessions.size
                // The second element of payload.d is read as the MFT count. A list shorter than
                // two elements gives null.
                val mftByte = (payload.d as ArrayList<*>).getOrNull(1) as Byte?
                val mftCount = if (mftByte != null) {
                    // Masking reads the byte as unsigned, so a stored -1 is reported as 255.
                    mftByte.toInt() and 0xFF
                } else {
                    null
                }
                return "GET_MFT: raw=$size bytes, sessions=$sessionCount, mftCount=$mftCount"
            }
            7 -> {
                var chartState = this.arg1 as ChartState?
                val argSummary = this.arg2 as SessionSummary
                val argSessions = this.arg3 as List<*>
                // The existing state is reused only when the channel count still matches.
                // Otherwise it is rebuilt from argSessions.
                if (chartState != null && chartState.channels.size == argSessions.size) {
                    val argFlow = chartState.selectedIndices
                    val argSessions2 = chartState.currentSummary().sessions // Existing sessions
                    val argDevice = argSummary.sessions // New session list

                    val sameCount = argSessions2.size == argDevice.size
                    val sameLastSession = sameCount && argSessions2.size > 0 &&
                             (argSessions2.last() as SessionInfo).id ==
                             (argDevice.last() as SessionInfo).id
                    val lastNotShorter = sameLastSession &&
                             (argDevice.last() as SessionInfo).recordCount >=
                             (argSessions2.last() as SessionInfo).recordCount

                    // The selection is kept only when the list grew in place: same count, same
                    // last id, and no fewer records. For example, if the last id 5 goes from 100
                    // to 120 records, the selection is kept; if the last id becomes 6, it is
                    // reset.
                    val shouldKeepSelection = sameCount && sameLastSession && lastNotShorter

                    // The summary is replaced and the channels refreshed before the selection is
                    // touched.
                    chartState.summaryState.value = argSummary
                    chartState.refreshChannels()

                    if (!shouldKeepSelection) {
                        // On reset, only the newest session stays selected. An empty session list
                        // leaves the selection empty.
                        val lastIndex = (argDevice.size - 1).coerceAtLeast(0)
                        argFlow.clear()
                        if (argDevice.isNotEmpty()) argFlow.add(lastIndex)
                    }
                } else {
                    // Colours come from the stable series key, so the same series gets the same
                    // colour across rebuilds. Visibility is copied from the matching previous
                    // series when there is one.
                    val previousChannels = chartState?.channels
                    val seriesList = argSessions.map { item ->
                        val series = item as ChartSeries
                        val stableKey = SeriesKeys.keyOf(series)
                        val color = ChartPalette.colorFor(stableKey, series.baseColor())
                        val match = previousChannels?.find {
                            SeriesKeys.keyOf(it as ChartSeries) == stableKey
                        } as ChartSeries?
                        val newSeries = ChartSeries(
                            color,
                            series.label,
                            series.unit,
                            series.channelIndex,
                            series.decimals,
                            series.group,
                        )
                        newSeries.setVisible(match?.isVisible() ?: series.isVisible())
                        newSeries.color.value = color
                        newSeries
                    }
                    chartState = ChartState(
                        argSummary,
                        seriesList,
                    )
                    // After construction every channel ends visible and unhighlighted before
                    // initialize runs.
                    for (newItem in chartState.channels) {
                        (newItem as ChartSeries).setVisible(true)
                        newItem.highlighted.value = false
                    }
                    chartState.initialize()
                }
                return chartState
            }
            8 -> {
                val argScrollState = this.arg1 as V.H2_2
                val argEntry = this.arg2 as kotlinx.coroutines.CoroutineScope
                val argViewModel = this.arg3 as V.H2_2
                val isExpanded = (argScrollState.d.e as Function1<Any?, Any?>)
                    .invoke(V.I2_2.Expanded)
                if (isExpanded as Boolean) {
                    k6.A_2.v(argEntry, null, V.d1_2(argViewModel, null, 6), 3)
                }
                // Returns true whether or not the expanded check passed.
                return true
            }
            9 -> {
                val argEditor = this.arg1 as V.h4_2
                val argSession = this.arg2 as kotlinx.coroutines.CoroutineScope
                val argScope = this.arg3 as MutableState<Boolean>
                // The job is launched and the dialog flag cleared only when argEditor.b() is true.
                if (argEditor.b()) {
                    k6.A_2.v(argSession, null, SessionState(argEditor, null, 7), 3)
                    argScope.value = false
                }
                return Unit
            }
            10 -> {
                // Runs with the given change list and insert table swapped in, then restores the previous ones
                val argComposer = this.arg1 as androidx.compose.runtime.Composer
                val argData = this.arg2 as a0.a_2
                val argId = this.arg3 as Z.E0_2
                val argState = argComposer.M

                // Each swapped field is saved before replacement and restored in nested finally
                // blocks, innermost first, so all are restored even when the body throws.
                val oldGroup = argState.b
                try {
                    argState.b = argData
                    val oldChange = argComposer.G
                    val oldPostExt = argComposer.o
                    val oldExternalGroup = argComposer.v
                    argComposer.o = null
                    argComposer.v = null
                    try {
                        argComposer.G = argId
                        val oldFlag = argState.e
                        try {
                            argState.e = false
                            throw NullPointerException()
                        } finally {
                            argState.e = oldFlag
                        }
                    } finally {
                        argComposer.G = oldChange
                        argComposer.o = oldPostExt
                        argComposer.v = oldExternalGroup
                    }
                } finally {
                    argState.b = oldGroup
                }
            }
            11 -> {
                val anchor = this.arg1 as Z.a_2?
                val reader = this.arg2 as Z.I0_2
                val traceSource = this.arg3 as app.layout.K_2
                if (anchor != null) {
                    // Moves the reader by the anchor's position relative to its current offset t.
                    reader.a(reader.c(anchor) - reader.t)
                }
                val frames = a5.j_2.k(reader, null, reader.t, null) as List<*>
                val lastFrame = frames.lastOrNull() as m0.c_2?
                val lastKey = lastFrame?.b
                var tailFrames = traceSource.c(lastKey) as List<*>
                // When both a last key and tail frames exist, the first tail frame is rebuilt from
                // its a value and lastKey. Its other fields are dropped.
                if (lastKey != null && tailFrames.isNotEmpty()) {
                    val firstFrame = tailFrames.first() as m0.c_2
                    val restList = tailFrames.drop(1)
                    tailFrames = listOf(m0.c_2(firstFrame.a, null, lastKey)) + restList
                }
                val combinedList = frames + tailFrames
                return m0.a_2(combinedList)
            }
            12 -> {
                val argManager = this.arg1 as DeviceManager
                val argSelectedItem = this.arg2 as MutableState<Any?>
                val argScreenList = this.arg3 as MutableState<SettingsRoute?>
                ((argManager.sessionModule.instance as ModuleHolder).state as StateHolder).pendingReport.f(null)
                AppUtils.logEvent(
                    "hazard_report_open",
                    emptyMap(),
                )
                argSelectedItem.value = null
                argScreenList.value = SettingsRoute.Report
                val reportOpen = ((argManager.sessionModule.instance as ModuleHolder).state as StateHolder).reportOpen
                reportOpen.g(null, true)
                val summary = argManager.sessionRepository.summary.value as SessionSummary?
                val isEmpty = (summary?.sessions as Collection<*>?)?.isEmpty() ?: true
                if (isEmpty) {
                    argManager.sessionManager.refresh(true)
                }
                return Unit
            }
            13 -> {
                val option = this.arg1 as OptionItem?
                val argSelectedItem = this.arg2 as MutableState<Any?>
                val argScreenList = this.arg3 as MutableState<Boolean>
                argSelectedItem.value = option
                argScreenList.value = false
                return Unit
            }
            14 -> {
                val argSession = this.arg1 as SessionSummary
                val argState = this.arg2 as ChartState
                val argDevice = this.arg3 as Language
                val selectedIndices = argState.selectedIndices.toList()

                val rows = buildList {
                    for (n in L5.n_2.Z0(selectedIndices) as List<Number>) {
                        val sessionIndex = n.toInt()
                        // Indices with no session, or sessions without channel data, are skipped
                        // rather than failing.
                        val session = argSession.sessions.getOrNull(sessionIndex) as SessionInfo?
                        if (session == null) continue

                        val allChannels = argSession.channelData[session] as List<*>?
                        if (allChannels == null) continue

                        // recordCount is truncated to Int before iterating.
                        val recordCount = session.recordCount.toInt()
                        for (record in 0 until recordCount) {
                            val values = allChannels.map {
                                val channelValues = it as DoubleArray
                                // A channel array shorter than recordCount yields NaN for the
                                // missing records, so every row has one value per channel.
                                channelValues.getOrNull(record) ?: Double.NaN
                            }
                            // Session numbers in rows are 1-based: index 0 is written as 1.
                            add(DataRow(sessionIndex + 1, session.timeAt(record), values))
                        }
                    }
                }

                // Fewer than two rows (for example, one session with one record) produce no
                // template.
                if (rows.size < 2) return null

                val firstChannel = argState.channels.firstOrNull() as ChartSeries?
                if (firstChannel == null) return null

                val decimals = firstChannel.decimals
                val channelIndex = firstChannel.channelIndex
                // A negative channelIndex is clamped to 0.
                val clampedIndex = if (channelIndex < 0) 0 else channelIndex

                val valueFunction = SeriesValueFunction(rows, decimals, argSession.deviceType, clampedIndex)
                val thresholdMode = argState.isThresholdMode()

                return SanpinThresholdTemplate.build(
                    rows,
                    valueFunction,
                    null,
                    null,
                    -15374912, // ARGB 0xFF1565C0
                    argDevice,
                    thresholdMode,
                )
            }
            15 -> {
                val argFn = this.arg1 as Function1<Any?, Any?>
                val argEntry = this.arg2 as kotlinx.coroutines.CoroutineScope
                val argProgress = this.arg3 as MutableState<Boolean>
                // The flag is set before launching, so a second call made while it is true returns
                // immediately.
                val isLoading = argProgress.value
                if (isLoading) return Unit

                argProgress.value = true

                k6.A_2.v(argEntry, null, NamedSeries(argFn, argProgress, null), 3)

                return Unit
            }
            16 -> {
                val observer = this.arg1 as h0.b_2
                val holder = this.arg2 as Q0.a_2
                val phaseRef = this.arg3 as kotlin.jvm.internal.C_2
                observer.a()
                val counter = holder.c as h0.a_2
                // This is a compare-and-set retry loop. With phase 2 and count 5, the value (2 shl
                // 27) + 5 = 268435461 becomes 268435460. If the phase differs, the value is
                // written back unchanged.
                val targetPhase = phaseRef.a
                var oldValue: Int
                var newValue: Int
                do {
                    oldValue = counter.get()
                    // bits 27..30 hold the phase; only decrement while it still matches
                    val phase = (oldValue ushr 27) and 15
                    newValue = if (phase == targetPhase) {
                        oldValue - 1
                    } else {
                        oldValue
                    }
                } while (!counter.compareAndSet(oldValue, newValue))
                return Unit
            }
            17 -> {
                val viewModel = this.arg1 as DataTableViewModel
                val sessionsState = this.arg2 as MutableState<*>
                val openState = this.arg3 as MutableState<Boolean>
                val selection = viewModel.selection
                val sessionCount = (sessionsState.value as List<*>).size
                val analyzing = viewModel.isAnalyzing()
                // All sessions are preselected only when nothing is selected and no analysis is
                // running. Three sessions select 0, 1 and 2.
                if (!analyzing && sessionCount > 0 && selection.isEmpty()) {
                    selection.addAll(0 until sessionCount)
                }
                // The count is read again after selection, for the logged event.
                val currentCount = (sessionsState.value as List<*>).size
                val params = mapOf(Pair("session_count", currentCount))
                AppUtils.logEvent("data_sessions_open", params)
                openState.value = true
                return Unit
            }
            18 -> {
                val profile = this.arg1 as DeviceProfile?
                val selectedState = this.arg2 as MutableState<Any?>
                val dialogState = this.arg3 as MutableState<Boolean>
                selectedState.value = profile
                dialogState.value = false
                return Unit
            }
            19 -> {
                val setting = this.arg1 as DeviceSetting?
                val selectedState = this.arg2 as MutableState<Any?>
                val dialogState = this.arg3 as MutableState<Boolean>
                selectedState.value = setting
                dialogState.value = false
                return Unit
            }
            20 -> {
                val recordingFile = this.arg2 as File
                val onLoaded = this.arg1 as Function1<Any?, Any?>
                val onBusyChanged = this.arg3 as Function1<Any?, Any?>
                val recording = DeviceUtils.readRecording(recordingFile)
                // A null recording skips onLoaded, but onBusyChanged(false) still runs.
                if (recording != null) {
                    onLoaded.invoke(recording)
                }
                onBusyChanged.invoke(false)
                return Unit
            }
            21 -> {
                val onExport = this.arg1 as Function1<Any?, Any?>
                val sessions = this.arg2 as List<*>
                val optionsState = this.arg3 as MutableState<*>
                val request = DeviceDialogsKt.buildExportRequest(sessions, optionsState)
                // A null request means nothing is exported.
                if (request != null) onExport.invoke(request)
                return Unit
            }
            22 -> {
                val readyState = this.arg1 as ReadyState
                val preview = this.arg2 as XlsxSheetPreviewData
                val targetState = this.arg3 as MutableState<Any?>
                // This flips ready only once, when the preview is complete. copy keeps the other
                // fields.
                if (!readyState.ready) {
                    if (preview.complete) {
                        val updated = readyState.copy(ready = true)
                        targetState.value = updated
                    }
                }
                return Unit
            }
            23 -> {
                val entry = this.arg1 as SavedReportEntry
                val reportState = this.arg2 as MutableState<Any?>
                val pendingState = this.arg3 as MutableState<Any?>
                val report = entry.report
                reportState.value = report
                // The pending entry is cleared after the report is set.
                pendingState.value = null
                return Unit
            }
*/
        }
/* left out of the build: the trailing block is Compose's bring-into-view request resuming (foundation internals); an index no case returns from now returns Unit (README)
        val node = this.arg1 as x.v_2
        val animationState = this.arg2 as x.u1_2
        val scrollLogic = this.arg3 as x.q_2
        val requests = node.s
        // Resume queued requests, newest first, while their bounds are already in view
        while (true) {
            val vector = requests.a
            var size = vector.c
            if (size == 0) {
                break
            }
            if (size == 0) throw NoSuchElementException("MutableVector is empty.")
            size--
            val bounds = (vector.a_4[size] as x.t_2).a.invoke() as t0.c_2?
            if (if (bounds == null) false else !x.v_2.O0(node, bounds, 0L, 0L, 3)) {
                break
            }
            val current = requests.a
            (current.l(current.c - 1) as x.t_2).b.resume(Unit)
        }
        // node.t is cleared only once the pending bounds are in view.
        if (node.t) {
            val pendingBounds = node.r.invoke() as t0.c_2?
            if (pendingBounds != null && x.v_2.O0(node, pendingBounds, 0L, 0L, 3)) {
                node.t = false
            }
        }
        animationState.e = x.v_2.N0(node, scrollLogic, 0L)
*/
        return Unit
    }
}
