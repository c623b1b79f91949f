package app.audit

import alert2.AlertSettings
import alert2.NotificationService
import alert2.ViolationRemotePayload as ViolationPayload
import androidx.compose.runtime.MutableState
import app.trace.AppUtils.Companion.reportScreenOpen
import navigation.MainTab
import navigation.SettingsRoute
import app.tour.InstructionTour as ChartSettings
import app.chart2.ChartLayout
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.chart2.DataTableViewModel
import app.device.Device
import app.device.DeviceStatus
import app.device.StartType as StartMode
import app.device2.DeviceManager
import app.device2.DeviceStatusHelper
/* left out of the build: ReportActionLambda (out), ContentFactory, ContentState, HttpRequest, OoxmlWorkbook (out), getCachedWorkbook, readSheetNames, RecordRef, Store, StoreKey,
   TaskDispatcher (out), SheetCache, DataTableRow (app.table), A_2, E_2: in no file of the build (README; kinds 1-3, 9-14, 16-18, the store write)
import app.drawer.ReportActionLambda
import app.editor.input.ContentFactory
import app.editor.input.ContentState
*/
import app.logging.Logger2
import app.logging.Timing
/* left out of the build: see above
import app.flow.HttpRequest
import app.ooxml.OoxmlWorkbook
*/
import app.preview.ErrorState2
import app.preview.ReadyState
import app.preview.TooLargeError
/* left out of the build: see above
import app.preview.getCachedWorkbook
import app.preview.readSheetNames
import app.records.RecordRef
import app.savedstate2.Store
import app.savedstate2.StoreKey
*/
import app.session.SessionSummary
import app.session.TimedSamples
/* left out of the build: see above
import app.settings.TaskDispatcher
import app.sheets.SheetCache
import app.table.DataTableRow
*/
import app.trace.AppUtils
import app.ui.config.ConfigSection
import app.ui3.showMessage
import app.util.EclerkUtils
import app.wizard.ReportWizardState
import config.ecl.EclConfigRepository
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
/* left out of the build: see above
import kotlin.jvm.internal.A_2
import kotlin.jvm.internal.E_2
*/
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs one of several tasks picked by kind. The meaning and type of first, second and third depend
 * on kind, and each branch casts them directly, so a mismatched argument fails with
 * ClassCastException. Any kind not matched by either when block falls through to the store write
 * at the end.
 */
class AppTask(
    private val kind: Int,
    private var first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    /* left out of the build: readSheetNames, getCachedWorkbook, SheetCache and app.ooxml are in no file of the build; only kind 17 calls it (README)
    private fun loadWorkbookSheets(): Any? {
        val item = second as File
        val state = third as ConcurrentHashMap<*, *>
        // Any exception in loading becomes an ErrorState2 carrying its message, or "Error" when
        // the message is null.
        return runCatching {
            val fileSize = item.length()
            // Rounds to the nearest megabyte with a minimum of 1. For example, 3,670,016 bytes
            // gives (3,670,016 + 524,288) / 1,048,576 = 4, and 100 bytes gives 0, which is raised
            // to 1.
            val toMb = { bytes: Long -> ((bytes + 512L * 1024L) / (1024L * 1024L)).toInt().coerceAtLeast(1) }
            // Size limits are checked before any parsing, so oversized files are never opened. Any
            // file may be up to 64 MB, but xls files may be only up to 2 MB.
            if (fileSize > 64L * 1024L * 1024L) {
                return@runCatching TooLargeError(toMb(fileSize))
            }
            if (item.extension.lowercase(Locale.ROOT) == "xls" && fileSize > 2L * 1024L * 1024L) {
                return@runCatching TooLargeError(toMb(fileSize))
            }
            // Touches SheetCache so that it is initialised first; a failure here is ignored.
            runCatching { SheetCache.generation }
            val names = if (item.extension.lowercase(Locale.ROOT) != "xls") {
                readSheetNames(item)
            } else {
                OoxmlWorkbook.open(item).use { ooxmlWb ->
                    (0 until ooxmlWb.numberOfSheets()).map { idx ->
                        val name = ooxmlWb.sheetName(idx)
                        // A blank sheet name is replaced by its 1-based position, so index 0
                        // becomes "Sheet1".
                        if (name.isBlank()) "Sheet${idx + 1}" else name
                    }
                }
            }
            // A workbook with no sheets is reported as an error rather than as a ready state.
            if (names.isEmpty()) {
                return@runCatching ErrorState2("NO_SHEETS")
            }
            // Only sheet 0 is loaded up front, and the ready state starts on index 0.
            val cached = getCachedWorkbook(state, item, 0)
            ReadyState(names, cached, 0, false, false)
        }.getOrElse { ErrorState2(it.message ?: "Error") }
    }
    */
    fun execute(): Any? {
        when (kind) {
            0 -> {
                val deviceKey = first as AuditAction
                val eventType = second as String
                val payload = third as String
                // Id allocation, hash chaining and the file append all happen under one lock on
                // AuditStore. Without it, two writers could take the same id or chain off the same
                // lastHash.
                synchronized(AuditStore) {
                    AuditStore.initialize()
                    val id = AuditStore.nextId
                    val createdAt = Instant.now()
                    val canonical =
                        AuditSerializer.canonicalLine(
                            id = id,
                            timestamp = createdAt,
                            action = deviceKey,
                            detail = eventType,
                            operator = payload,
                            prevHash = AuditStore.lastHash,
                        )
                    // The canonical line includes prevHash, so each entry's hash depends on the
                    // one before it. lastHash is advanced only after the append, so the next entry
                    // chains from this one.
                    val hash = AuditSerializer.sha256Hex(canonical)
                    val entry =
                        AuditEntry(
                            id = id,
                            timestamp = createdAt,
                            action = deviceKey,
                            detail = eventType,
                            operator = payload,
                            checksum = hash,
                            integrityOk = true,
                        )
                    val file = AuditSerializer.auditFile()
                    // Each entry is one UTF-8 JSON line ending in a newline.
                    file.appendText(AuditSerializer.toJsonLine(entry) + "\n", Charsets.UTF_8)
                    AuditStore.nextId++
                    AuditStore.lastHash = hash
                    // The entry is added to the in-memory list only once the store is loaded.
                    // Otherwise it goes only to the file.
                    if (AuditStore.loaded) AuditStore.entries.add(entry)
                }
                return Unit
            }

            /* left out of the build: ContentFactory/ContentState, HttpRequest/TaskDispatcher, the obfuscated A_2/E_2 refs are in no file;
               no file constructs these kinds (README)
            1 -> {
                val scope = first as CoroutineScope
                val row = second as DataTableRow?
                val content = third as ContentState?
                scope.launch(block = ContentFactory(row, content, null, 1))
                // Two coroutines are launched, but only the Job of the second is returned.
                return scope.launch(block = ContentFactory(row, content, null, 2))
            }
            2 -> {
                val client = first as HttpRequest
                val onDone = third as TaskDispatcher
                try {
                    val title = client.fetch as () -> ByteArray?
                    val body = title.invoke()
                    val previewSize =
                        AppUtils.parseMeasureLast(second as Device, body)
                    // The result callback is called only when a measurement was parsed.
                    if (previewSize != null) {
                        val settings = client.onResult as (TimedSamples) -> Unit
                        settings.invoke(previewSize)
                    }
                } catch (e: Exception) {
                    Logger2.error("Online", "refreshLastMeasure error", e)
                } finally {
                    // onDone runs on success, on failure and when nothing was parsed. Exceptions
                    // are logged, not rethrown.
                    onDone.invoke()
                }
                return Unit
            }

            3 -> {
                (first as ReportActionLambda).invoke(
                    (second as A_2).a,
                    (third as E_2).a
                )
                return Unit
            }

            */
            4 -> {
                val stateMonth = second as MutableState<YearMonth>
                val current = first as LocalDate
                stateMonth.value = YearMonth.from(current)
                (third as MutableState<LocalDate>).value = current
                return Unit
            }

            5 -> {
                val request = third as ViolationPayload
                val url = second as String
                // Every failure, including a Throwable from connecting or writing, returns false
                // instead of propagating.
                return try {
                    val json = JSONObject().apply {
                        // The type field follows the alarm flag: "threshold_violation" when set,
                        // "online_status" otherwise.
                        put("type", if (request.alarm) "threshold_violation" else "online_status")
                        put("alarm", request.alarm)
                        put("title", request.title)
                        put("body", request.body)
                        put("deviceName", request.deviceName)
                        put("serialNumber", request.serialNumber)
                        put("timestamp", request.timestampIso)
                        put("violations", JSONArray().apply {
                            request.violations.forEach { violation ->
                                put(
                                    JSONObject().apply {
                                        put("channelName", violation.channelName)
                                        put("value", violation.value)
                                        put("unit", violation.unit)
                                        // Bounds are written only when present, and always as
                                        // doubles.
                                        violation.minBound?.let { put("minBound", it.toDouble()) }
                                        violation.maxBound?.let { put("maxBound", it.toDouble()) }
                                    },
                                )
                            }
                        })
                    }
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // The Authorization header is sent only when the stored secret is non-blank
                    // after trimming.
                    val apiKey = AlertSettings.settings.getString("mobile.alert.webhookSecret", "").orEmpty().trim()
                    if (apiKey.isNotBlank()) {
                        conn.setRequestProperty("Authorization", "Bearer $apiKey")
                    }
                    conn.connectTimeout = 15_000
                    conn.readTimeout = 15_000
                    conn.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
                    val code = conn.responseCode
                    // Only 2xx counts as success. For other codes the error body is logged, or an
                    // empty string when errorStream is null.
                    if (code in 200..299) {
                        Logger2.info("Webhook", "POST $url -> $code")
                        conn.disconnect()
                        true
                    } else {
                        val err =
                            conn.errorStream?.let { s ->
                                s.bufferedReader(Charsets.UTF_8).use { it.readText() }
                            }
                                .orEmpty()
                        conn.disconnect()
                        Logger2.error(
                            "Webhook",
                            "POST $url -> $code $err",
                            null,
                        )
                        false
                    }
                } catch (e: Throwable) {
                    Logger2.error("Webhook", "POST failed", e)
                    false
                }
            }

            6 -> {
                val token = second as String
                val payload = third as Map<String, String>
                // Without both a project id and a service token nothing is sent, and the result is
                // false.
                return if (NotificationService.getRuStoreProjectId().isBlank() ||
                    NotificationService.getRuStoreServiceToken().isBlank()
                ) {
                    Logger2.error(
                        "RuStorePush",
                        "project id or service token missing",
                        null,
                    )
                    false
                } else {
                    // A thrown failure is logged and turns into false.
                    runCatching {
                        val message = JSONObject().apply {
                            put("token", token)
                            put("data", JSONObject().apply {
                                // Every payload entry is copied into data. The visible
                                // notification uses title, defaulting to "EClerk", and body,
                                // falling back to message and then to the title. For example,
                                // {"message":"x"} gives title "EClerk" and body "x".
                                payload.forEach { (k, v) -> put(k, v) }
                            })
                            val title = payload["title"] ?: "EClerk"
                            val body = payload["body"] ?: payload["message"] ?: title
                            put("notification", JSONObject().apply {
                                put("title", title)
                                put("body", body)
                            })
                        }
                        val root = JSONObject().put("message", message)
                        NotificationService.sendRuStorePush(root)
                    }
                        .onFailure { e ->
                            Logger2.error(
                                "RuStorePush",
                                "send failed",
                                e,
                            )
                        }
                        .getOrDefault(false)
                }
            }

            7 ->
                return run {
                    Timing.start("nav:$first")
                    // The main tab takes precedence, and the settings route is used only when no
                    // main tab is set.
                    val screenKey = (second as MutableState<MainTab?>).value ?: (third as MutableState<SettingsRoute>).value
                    val screen = when (screenKey) {
                        is MainTab ->
                            when (screenKey) {
                                MainTab.Audit -> "drawer_audit"
                                MainTab.EclFiles -> "drawer_ecl_files"
                                MainTab.PushArchive -> "drawer_push_archive"
                                MainTab.Instructions -> "drawer_instruction"
                                MainTab.Settings -> "drawer_settings"
                                MainTab.Catalog -> "drawer_catalog"
                                MainTab.Feedback -> "drawer_feedback"
                            }
                        is SettingsRoute ->
                            when (screenKey) {
                                SettingsRoute.Device -> "tab_device"
                                SettingsRoute.Online -> "tab_online"
                                SettingsRoute.Data -> "tab_data"
                                SettingsRoute.Chart -> "tab_chart"
                                SettingsRoute.Report -> "tab_report"
                            }
                        else -> screenKey.toString()
                    }
                    reportScreenOpen(
                        screenName = screen,
                        params = mapOf("screen_class" to (screenKey::class.simpleName ?: "")),
                    )
                    Unit
                }

            8 -> {
                if ((second as MutableState<Boolean>).value) {
                    val split = (third as MutableState<ChartSettings?>).value
                    val index =
                        when (split) {
                            // A null setting counts as ordinal 0, which the range check below
                            // skips.
                            null -> 0
                            else -> split.ordinal
                        }
                    // The selection is reset only when the flag is on and the ordinal is 1, 2 or
                    // 3.
                    /* left out of the build: ChartSelectionModel.dataTable (headEvent, tailEvent, insertIterator, registeredItems, dependencyNodeCounter,
                       pendingRecordLimit, refresh, controller.notifyTagsChanged), DeviceManager.sessions and SessionSummary.records are in no file; its one
                       constructor call (TourContent, out of the build) matches no AppTask constructor (README)
                    if (index == 1 || index == 2 || index == 3) {
                        val model = first as ChartSelectionModel
                        val sel = model.dataTable
                        val primary = 0
                        val controller = sel.controller
                        val manager = controller.manager as DeviceManager
                        // Falls back to the last loaded session when none is current.
                        val e = manager.sessions.current.value as SessionSummary?
                            ?: manager.sessions.lastLoaded
                        // Head and tail are both reset to index 0, and only when there is at least
                        // one record.
                        if (e != null && e.records.isNotEmpty()) {
                            sel.headEvent.clear()
                            val val1 = primary
                            sel.headEvent.add(val1)
                            sel.insertIterator.value = true
                            sel.tailEvent.clear()
                            sel.tailEvent.add(val1)
                            sel.registeredItems.value = ""
                            sel.dependencyNodeCounter.value = false
                            sel.pendingRecordLimit.value = false
                            sel.refresh()
                            controller.notifyTagsChanged()
                        }
                    }
                    */
                }
                return Unit
            }
        }
        when (kind) {
            /* left out of the build: ChartState.layout/selectSeries/activeChannels/options, EclConfigRepository.selectedTags/clearsWhenEmpty,
               DataTableViewModel.pendingScroll/isAtEnd/scrollToLatest, RecordRef, ChartSelectionModel.dataTable, DeviceManager.timeSync,
               ReportWizardState.currentStep are in no file; no file constructs these kinds (README)
            9 -> {
                val chartState = first as ChartState
                if (chartState.layout() ==
                    ChartLayout.SPLIT
                ) {
                    val config = second as EclConfigRepository
                    chartState.selectSeries(third as ArrayList<*>)
                    // Unless every series is kept, each channel keeps only the indices of its
                    // enabled series.
                    if (!config.keepAllSeries.value) {
                        for (channelState in config.chartStates.values) {
                            val list = channelState.series
                            val newList = list.indices.filter { idx -> list.getOrNull(idx)?.isEnabled() == true }
                            channelState.selectSeries(newList)
                        }
                    }
                }
                return Unit
            }
            10 -> {
                val config = second as EclConfigRepository
                val model = first as ChartState?
                if (model != null) {
                    val active = model.activeChannels
                    val flags = third as MutableState<List<String>>
                    val selected = config.selectedTags.toSet()
                    if (selected.isEmpty()) {
                        // An empty tag selection clears active channels only when the config
                        // allows it and something is active, so no change means no notification.
                        if (config.clearsWhenEmpty() && active.isNotEmpty()) {
                            active.clear()
                            model.notifyChanged()
                        }
                    } else {
                        val newActive =
                            EclerkUtils.typeFlagCode(
                                selected,
                                flags.value,
                                model.options().kind
                            ).sorted().toList()
                        // The active channels are replaced and a notification is sent only when
                        // the sorted result differs.
                        if (newActive != active.toList()) {
                            active.clear()
                            active.addAll(newActive)
                            model.notifyChanged()
                        }
                    }
                }
                return Unit
            }
            11 -> {
                val view = second as List<*>
                val vm = first as DataTableViewModel
                if (vm.pendingScroll.value && view.isNotEmpty()) {
                    // At the end of the list, the scroll waits until the last record's index is in
                    // view, and the pending flag stays set until then. Elsewhere, it scrolls at
                    // once.
                    if (vm.isAtEnd()) {
                        val lastIndex = (third as SessionSummary).records.lastIndex
                        // With no records, the scroll stays pending.
                        if (lastIndex < 0) return Unit
                        if (view.none { (it as RecordRef).index == lastIndex })
                            return Unit
                    }
                    vm.pendingScroll.value = false
                    vm.scrollToLatest(true)
                }
                return Unit
            }
            12 -> {
                val vm = first as ChartSelectionModel
                val lastId = third as MutableState<String?>
                val id = second as String?
                if (id == null) {
                    vm.dataTable.reset()
                    lastId.value = null
                } else if (id != lastId.value) {
                    if (lastId.value != null) vm.dataTable.reset()
                    lastId.value = id
                }
                return Unit
            }
            13 -> {
                val mode = second as MutableState<StartMode?>
                // A time sync is requested only in TIME mode when no start instant has been
                // chosen.
                if (mode.value == StartMode.TIME &&
                    (third as MutableState<Instant?>).value == null
                ) {
                    (first as DeviceManager).timeSync.request(
                        true
                    )
                }
                return Unit
            }
            14 -> {
                val view = second as List<*>
                val tabState = third as MutableState<ConfigSection>
                val state = first as ReportWizardState?
                val step = state?.currentStep?.value
                if (step != null) {
                    // Step 0 always shows Info. Steps 1 and 2 switch only when their section is in
                    // the list. Any other ordinal throws.
                    when (step.ordinal) {
                        0 -> {
                            val target = ConfigSection.Info
                            tabState.value = target
                        }
                        1 -> {
                            val target = ConfigSection.Config
                            if (view.contains(target)) tabState.value = target
                        }
                        2 -> {
                            val target = ConfigSection.Hazard
                            if (view.contains(target)) tabState.value = target
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
            */
            15 -> {
                val box = first as MutableState<String>
                // Blank messages are not shown.
                if (!box.value.isBlank())
                    showMessage(
                        box.value,
                        second as String,
                        third as String?
                    )
                return Unit
            }
            /* left out of the build: DeviceManager.connection, ChartState.activeChannels/notifyChanged/rebuild, SessionSummary.records/isUsable,
               readSheetNames/getCachedWorkbook/SheetCache (kind 17) are in no file; no file constructs these kinds (README)
            16 -> {
                val dm = first as DeviceManager
                val session = dm.connection
                // The connection is refreshed on every run, but connecting needs a device.
                session.refresh()
                if (second as Device? != null) {
                    val isLoading = third as MutableState<Boolean>
                    // While loading, it connects unconditionally. Otherwise auto-connect must be
                    // on, not suppressed, and the last status must be ON.
                    if (isLoading.value) session.connect()
                    else {
                        val core = session.state()
                        val wouldConnect = core.settings.autoConnect()
                        val hasOnCallback = core.settings.skipSameDevice()
                        val st = core.settings.lastDeviceId()
                        val selected = DeviceStatusHelper.currentDeviceId()
                        // Connecting is suppressed when skipping the same device is enabled and
                        // the last device id equals the currently selected one.
                        val suppressFor = hasOnCallback && st != null && st == selected
                        val last = core.settings.lastStatus()
                        if (wouldConnect && !suppressFor && last == DeviceStatus.ON)
                            session.connect()
                    }
                }
                return Unit
            }
            17 -> {
                return loadWorkbookSheets()
            }
            18 -> {
                val view = first as ChartState?
                if (view != null) {
                    val active = view.activeChannels
                    val session = second as SessionSummary
                    val requested = third as Set<Int>
                    val available =
                        session.records.indices.filter { idx -> session.isUsable(session.records[idx]) }
                    val newActive =
                        when {
                            // Requested indices are kept only if usable. If none survive, all
                            // usable records are used. For example, with available [0, 2, 3],
                            // requested {1, 2} gives [2] and requested {5} gives [0, 2, 3].
                            available.isEmpty() -> emptyList<Int>()
                            requested.isEmpty() -> available
                            else -> {
                                val filtered = requested.filter { it in available }.toList()
                                filtered.ifEmpty { available }
                            }
                        }
                    // When no record is usable, the active channels are left as they are and no
                    // rebuild happens.
                    if (newActive.isNotEmpty()) {
                        val target = newActive.toList()
                        if (active.toList() != target) {
                            active.clear()
                            active.addAll(target)
                        }
                        // Notify and rebuild run even when the list was unchanged.
                        view.notifyChanged()
                        view.rebuild()
                    }
                }
                return Unit
            }
            */
        }
        /* left out of the build: app.savedstate2.Store/StoreKey are in no file (README); no file constructs AppTask with another kind
        // Stores the value under the key, or removes the key when the value is null.
        val key = third as StoreKey
        val store = first as Store
        val value = second
        if (value != null) {
            store.set(key, value)
        } else {
            // Mutability is checked before removing directly from values.
            store.checkMutable()
            store.values.remove(key)
        }
        return Unit
        */
        return Unit
    }
}
