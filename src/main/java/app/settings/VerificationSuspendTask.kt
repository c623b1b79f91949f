package app.settings

import app.meter.Failure
import app.meter.RequestResult as RegistryResult
import app.meter.Success
import app.meter.Tone as VerificationStatus
import com.russhwolf.settings.Settings
import app.meter.MeterVerificationRecord
import app.meter.MeterVerificationSummary
import app.meter.RegistryClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.time.LocalDate
import java.util.Locale
/* left out of the build: the imports of the left-out constructors and jobs (README)
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.audit.Audit
import app.audit.AuditCategory
import app.data.ReportData
import app.devices.OpsBanner
import app.log.AppLog
import app.ops.LegacyMrYesTask
import app.ops.LifecycleRepeatBlock
import app.report.ExportWarmupCache
import app.report.ReportOptions
import app.report.ReportRows
import app.status.StatusBlock
import app.status.StatusSnapshot
import app.text.TextKey
import app.text.Texts
import app.ui.MessageActions
import app.work.WorkBlock
import com.vk.push.core.DeviceIdRepository
import com.vk.push.core.deviceid.DeviceIdRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.preview.LoadState
import app.preview.Loading
import app.preview.TableLoaded
import app.preview.TablePage
import app.preview.TableState
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
*/
// The export warm-up's names: its cache is the report-rows cache, its data and options the report's session and settings.
import app.logging.Logger2 as AppLog
import app.report.ChartRenderer
import app.report.ReportChart as ReportRows
import app.report.ReportResultCache as ExportWarmupCache
import app.report.ReportSettings as ReportOptions
import app.session.SessionSummary as ReportData

/**
 * Wraps a single suspend block, with each constructor binding its arguments to one companion
 * function. Constructors that cast the receiver to CoroutineScope or Z.n0_2 need that type passed
 * to invoke, or the cast throws ClassCastException. The other constructors ignore the receiver.
 */
class VerificationSuspendTask private constructor(
    private val block: suspend (Any?) -> Any?,
) {
    /* left out of the build: the constructors of other jobs (Compose text-input/recomposer/pointer internals, obfuscated I/d1/T/F/O0/R/Z/x types, and app classes in no file: StatusSnapshot, LegacyMrYesTask, ExportWarmupCache, MessageActions); no file constructs them. Live: (serialInput, typeInput), the FGIS check (README)
    constructor(
        message: String,
        loading: MutableState<Boolean>,
        status: MutableState<String?>,
        snapshot: MutableState<StatusSnapshot?>,
    ) : this({ loadStatus(message, loading, status, snapshot) })

    constructor(
        textFieldState: I.f0_2,
        focusState: MutableState<*>,
        inputService: d1.x_2,
        platform: T.t0_2,
        options: d1.k,
    ) : this({ watchInputSession(textFieldState, focusState, inputService, platform, options) })

    constructor(
        requester: F.c_2,
        value: d1.w_2,
        textFieldState: I.f0_2,
        layout: I.C0_2,
        mapping: d1.p_2,
    ) : this({ bringCursorIntoView(requester, value, textFieldState, layout, mapping) })

    constructor(
        task: LegacyMrYesTask,
        scope: CoroutineScope,
        controller: SettingsController,
    ) : this({ runLegacyMrYes(task, scope, controller) })

    constructor(
        owner: O0.T_2,
        onSession: ((Any?) -> Unit)?,
        holder: R.b_2,
        handler: R.m_2,
    ) : this({ runInputSession(it as CoroutineScope, owner, onSession, holder, handler) })

    */
    constructor(
        key: String,
        cache: ExportWarmupCache,
        data: ReportData,
        options: ReportOptions,
        onReady: (List<Any?>) -> Unit,
    ) : this({ warmUpExport(key, cache, data, options, onReady) })
    /* left out of the build: the constructors below, as above (README)

    constructor(
        recomposer: Z.v0_2,
        content: Z.u0_2,
        clock: O0.Z_2,
    ) : this({ runRecomposer(it as CoroutineScope, recomposer, content, clock) })

    constructor(
        lifecycle: androidx.lifecycle.w_2,
        minActiveState: androidx.lifecycle.o_2,
        context: CoroutineContext,
        flow: n6.e_2,
    ) : this({ collectWithLifecycle(it as Z.n0_2, lifecycle, minActiveState, context, flow) })

    */
    constructor(serialInput: String, typeInput: String) : this({ checkMeterVerification(serialInput, typeInput) })

    /* left out of the build: the constructors below, as above (README)
    constructor(
        host: V.y3_2,
        text: String,
        first: MutableState<*>,
        second: MutableState<*>,
        counter: MutableIntState,
    ) : this({ MessageActions.show(host, text, first, second, counter) })

    constructor(repository: DeviceIdRepositoryImpl) : this({ readDeviceId(repository) })

    constructor(
        state: MutableState<LoadState>,
        counter: MutableIntState,
        flag: MutableState<Boolean>,
        file: File,
    ) : this({ loadFile(state, counter, flag, file) })

    constructor(
        file: File,
        loaded: TableLoaded,
        page: TablePage,
        state: MutableState<TableState>,
        cache: ConcurrentHashMap<Int, TablePage>,
    ) : this({ loadNextPage(file, loaded, page, state, cache) })

    constructor(
        pointerScope: H0.B_2,
        onPress: suspend Any?.(Any?) -> Unit,
        onTap: ((Any?) -> Unit)?,
        gestureState: x.H0_2,
    ) : this({ x.h_2.m(pointerScope, x.m1_2(it as CoroutineScope, onPress, onTap, gestureState, null)) })

    */
    suspend operator fun invoke(receiver: Any?): Any? = block(receiver)

    private companion object {

        /* left out of the build: the jobs of the left-out constructors (app.status, app.ops, app.report classes in no file; Compose text-input, recomposer, lifecycle internals) (README)
        suspend fun loadStatus(
            message: String,
            loading: MutableState<Boolean>,
            status: MutableState<String?>,
            snapshot: MutableState<StatusSnapshot?>,
        ) {
            // Loading is raised and the old status cleared before the background work starts. The
            // message is set only after the snapshot is stored.
            loading.value = true
            status.value = null
            snapshot.value = withContext(
                Dispatchers.Default,
                StatusBlock(2, null, 0) as suspend CoroutineScope.() -> StatusSnapshot,
            )
            loading.value = false
            status.value = message
        }

        suspend fun watchInputSession(
            textFieldState: I.f0_2,
            focusState: MutableState<*>,
            inputService: d1.x_2,
            platform: T.t0_2,
            options: d1.k,
        ) {
            try {
                // The finally block releases the text field state whether collection ends
                // normally, is cancelled or throws.
                Z.i_2.M(StateReader(focusState, 18))
                    .collect(I.J_2(textFieldState, inputService, platform, options, 0))
            } finally {
                I.c0_2.q(textFieldState)
            }
        }

        suspend fun bringCursorIntoView(
            requester: F.c_2,
            value: d1.w_2,
            textFieldState: I.f0_2,
            layout: I.C0_2,
            mapping: d1.p_2,
        ) {
            val delegate = textFieldState.a
            val layoutResult = layout.a
            val offset = mapping.s(Y0.N_2.e(value.b))
            // Offsets past the laid-out text use the previous character's box. With "abc" (length
            // 3), offset 3 uses the box of offset 2. Only offset 0 falls through to the synthetic
            // rect.
            val rect = if (offset < layoutResult.a_4.a.b.length) {
                layoutResult.b(offset)
            } else if (offset != 0) {
                layoutResult.b(offset - 1)
            } else {
                // Nothing laid out yet: use the height of the default text.
                val size = I.r0_2.b(delegate.b, delegate.g, delegate.h)
                // The rect has width 1 at the origin, and its height comes from the low 32 bits of
                // the packed size.
                t0.c_2(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
            }
            requester.a(rect)
        }

        suspend fun runLegacyMrYes(
            task: LegacyMrYesTask,
            scope: CoroutineScope,
            controller: SettingsController,
        ) {
            // A Ref is used so the error set in the try or the catch is visible to the finally
            // block and to the WorkBlock that runs on Main.
            val error = Ref.ObjectRef<String?>()
            try {
                task.setRunning(true)
                task.setSaving(true)
                task.showBanner(OpsBanner(true, Texts.get(TextKey.OPS_SAVE_DEVICE)))
                AppLog.info("LegacyMrYes", Texts.get(TextKey.OPS_LOG_MRYES_STARTED))
                error.element = task.normalizeDevice()
                if (error.element != null) {
                    AppLog.info("LegacyMrYes", Texts.get(TextKey.OPS_LOG_ERROR_LABEL) + ": " + error.element)
                } else {
                    AppLog.info("LegacyMrYes", Texts.get(TextKey.OPS_LOG_MRYES_SUCCESS))
                }
            } catch (e: Exception) {
                // A blank message falls back to the exception's toString, so the recorded error
                // always names at least the exception.
                error.element = e.message?.takeIf { !it.isBlank() } ?: e.toString()
                AppLog.info("LegacyMrYes", Texts.get(TextKey.OPS_LOG_EXCEPTION_LABEL) + ": " + error.element)
                AppLog.error("LegacyMrYes", "legacyNormalizeDeviceLikeSave", e)
                Audit.record(
                    AuditCategory.SETTINGS_CHANGE,
                    Texts.get(TextKey.OPS_AUDIT_MRYES_EXCEPTION_FMT, error.element),
                )
            } finally {
                // The flags are cleared even when normalizeDevice throws. The follow-up launch
                // happens only after an error while a device is still selected, and it runs in the
                // passed scope.
                task.setSaving(false)
                task.setRunning(false)
                if (error.element != null && task.device.selection.current() != null) {
                    scope.launch(block = F.g_2(task, null, 5) as suspend CoroutineScope.() -> Unit)
                }
            }
            // This runs after the finally block, on Main, both after success and after a caught
            // exception, and receives the error ref.
            withContext(
                Dispatchers.Main,
                WorkBlock(controller, error, null, 3) as suspend CoroutineScope.() -> Unit,
            )
        }

        suspend fun runInputSession(
            scope: CoroutineScope,
            owner: O0.T_2,
            onSession: ((Any?) -> Unit)?,
            holder: R.b_2,
            handler: R.m_2,
        ): Nothing {
            val inputMethodManager = R.k(owner.a)
            val session = R.r_2(owner.a, R.a_2(handler), inputMethodManager)
            if (Q.e_2.a) {
                scope.launch(block = F.g_2(holder, inputMethodManager, null, 8) as suspend CoroutineScope.() -> Unit)
            }
            // onSession sees the session before it is stored in holder.c.
            onSession?.invoke(session)
            holder.c = session
            try {
                owner.a(session)
            } finally {
                holder.c = null
            }
        }

        */
        suspend fun warmUpExport(
            key: String,
            cache: ExportWarmupCache,
            data: ReportData,
            options: ReportOptions,
            onReady: (List<Any?>) -> Unit,
        ) {
            AppLog.info("ReportPerf", "exportWarmup start key=$key")
            val loader = cache.source
            // If there is no loader, the rows are built here instead.
            val rows = if (loader == null) {
                ChartRenderer.loadRows(data, options)
            } else {
                loader.loadRowsCached(data, options)
            }
            // Empty rows are neither cached nor passed to onReady.
            if (rows.isEmpty()) {
                AppLog.info("ReportPerf", "exportWarmup skip empty rows key=$key")
                return
            }
            synchronized(cache.lock) {
                // Only publish rows that still belong to the current report.
                if (ReportRows.cacheKey(data, options) == key) {
                    // The key is compared under the cache lock, so rows built for an older report
                    // never replace the ready rows of the current one. onReady still runs
                    // afterwards, outside the lock, even when the key no longer matches.
                    cache.cachedKey = key
                    cache.cachedRows = rows
                    AppLog.info("ReportPerf", "exportWarmup ready rows=" + rows.size)
                }
            }
            onReady(rows)
        }
        /* left out of the build: the jobs below, as above (README)

        suspend fun runRecomposer(
            scope: CoroutineScope,
            recomposer: Z.v0_2,
            content: Z.u0_2,
            clock: O0.Z_2,
        ) {
            val callingJob = scope.coroutineContext.job
            // These checks run under the recomposer's lock in a fixed order. A stored close cause
            // is rethrown first, then a shut-down state, then a second runner. This way only one
            // job can ever hold recomposer.d.
            synchronized(recomposer.c) {
                val closeCause = recomposer.e
                if (closeCause != null) {
                    throw closeCause
                }
                if ((recomposer.u.value as Z.s0_2) <= Z.s0_2.ShuttingDown) {
                    throw IllegalStateException("Recomposer shut down")
                }
                if (recomposer.d != null) {
                    throw IllegalStateException("Recomposer already running")
                }
                recomposer.d = callingJob
                recomposer.y()
            }

            val observer = ApplyObserver(recomposer, 26)
            l0.m_2.e(l0.m_2.a)
            // The observer is added to the global list under that list's lock. observerHandle
            // removes it again in the finally block.
            synchronized(l0.m_2.c) {
                l0.m_2.h = l0.m_2.h + observer
            }
            val observerHandle = G5.b_2(observer, 12)

            // Add this recomposer's info to the running set (ordered persistent set).
            val info = recomposer.y
            val running = Z.v0_2.z
            var current: Any?
            var updated: f0.b_2
            // This updates the shared running set without a lock. Read the current value, build
            // the appended set, and retry the compare-and-set until no other thread has changed it
            // in between. The set keeps its first and last entries plus a map from each element to
            // its previous and next neighbour. Appending rewrites the old last entry's next link
            // and links the new entry back to it, with end as its next.
            do {
                current = running.value
                updated = current as f0.b_2
                val end = g0.b_2.a
                val links = updated.c
                if (!links.containsKey(info)) {
                    updated = if (updated.isEmpty()) {
                        f0.b_2(info, info, links.c(info, f0.a_2(end, end)))
                    } else {
                        val last = updated.b
                        val lastLinks = links.get(last)!! as f0.a_2
                        f0.b_2(
                            updated.a,
                            info,
                            links.c(last, f0.a_2(lastLinks.a, info)).c(info, f0.a_2(last, end)),
                        )
                    }
                }
                // Identity here means info was already present and nothing was rebuilt, so no
                // write is needed.
                if (current === updated) {
                    break
                }
            } while (!running.g(current ?: o6.c_2.b, updated))

            try {
                // The composition list is copied under the lock, and the calls on it run outside
                // the lock.
                val compositions = synchronized(recomposer.c) { recomposer.D() }
                for (index in 0 until compositions.size) {
                    (compositions[index] as Z.y_2).t()
                }
                coroutineScope(D2.f(content, clock, null, 15) as suspend CoroutineScope.() -> Any?)
            } finally {
                observerHandle.g()
                synchronized(recomposer.c) {
                    // Clear the runner slot only if it still holds this job, so a runner that
                    // started later keeps its claim.
                    if (recomposer.d === callingJob) {
                        recomposer.d = null
                    }
                    recomposer.y()
                }
                Z.e_2.b(recomposer.y)
            }
        }

        suspend fun collectWithLifecycle(
            scope: Z.n0_2,
            lifecycle: androidx.lifecycle.w_2,
            minActiveState: androidx.lifecycle.o_2,
            context: CoroutineContext,
            flow: n6.e_2,
        ) {
            val collectBlock = D2.f(context, flow, scope, null, 18)
            // INITIALIZED is rejected with IllegalArgumentException. A lifecycle that is already
            // DESTROYED returns without collecting.
            require(minActiveState != androidx.lifecycle.o_2.INITIALIZED) {
                "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
            }
            if (lifecycle.d == androidx.lifecycle.o_2.DESTROYED) {
                return
            }
            coroutineScope(
                LifecycleRepeatBlock(lifecycle, minActiveState, collectBlock, null, 10)
                    as suspend CoroutineScope.() -> Any?,
            )
        }

        */
        suspend fun checkMeterVerification(serialInput: String, typeInput: String): RegistryResult {
            val serial = serialInput.trim()
            val type = typeInput.trim()
            // A serial of "0" is treated the same as a missing one.
            if (serial.isEmpty() || serial == "0") {
                return Failure(
                    "Без серийного номера регистратора проверку сделать нельзя.",
                    "A serial number is required to run this check.",
                )
            }
            if (type.isEmpty()) {
                return Failure(
                    "Не указан номер типа СИ в госреестре.",
                    "SI type registry number is required.",
                )
            }

            // These require checks throw IllegalArgumentException rather than returning Failure. A
            // bad base URL therefore reaches the caller as an exception.
            val baseUrl = Settings().getString("meter.verification.baseUrl", "https://fgis.gost.ru/fundmetrology/cm/xcdb/vri/select").trim()
            require(baseUrl.isNotEmpty()) { "Meter verification base URL is empty" }
            val parsedUri = runCatching { URI(baseUrl) }
            require(parsedUri.exceptionOrNull() == null) { "Invalid meter verification base URL" }
            val uri = parsedUri.getOrThrow()
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            val host = uri.host?.lowercase(Locale.ROOT)
            require(!host.isNullOrBlank()) { "Meter verification base URL has no host" }
            require(scheme == "https") { "Meter verification base URL must use https" }
            // URLEncoder form-encodes a space as '+', which is rewritten here to %20. A literal
            // '+' in the input is already encoded as %2B, so the rewrite leaves it alone. For
            // example, "AB 12" becomes "AB%2012".
            val encodedSerial = URLEncoder.encode(serial, StandardCharsets.UTF_8.name())
                .replace("+", "%20")
            val encodedType = URLEncoder.encode(type, StandardCharsets.UTF_8.name())
                .replace("+", "%20")
            val url = baseUrl.trimEnd('/') + "?fq=mi.number:$encodedSerial&fq=mi.mitnumber:$encodedType&q=*"

            val body = RegistryClient.httpGetWithRetry(url, 3)
            // An empty body or an empty array counts as a successful lookup with no records, not a
            // failure. In that case isValid is false and the summary is a WARNING.
            if (body.trim().isEmpty() || body.trim() == "[]") {
                return Success(
                    records = emptyList(),
                    primary = null,
                    validUntil = null,
                    isCurrentlyValid = false,
                    hasUnfitNotice = false,
                    summary = noRecordsSummary(),
                )
            }
            val records = parseRecords(body.trim())
            // Keep only records whose serial and type number match the request.
            val filtered = records.filter { rec ->
                val recSerial = rec.miNumber.trim().filter { !it.isWhitespace() }
                val userSerial = serial.trim().filter { !it.isWhitespace() }
                // Serials match when they are equal after removing whitespace, or when their
                // digits alone agree after dropping leading zeros. For example, "00 123" and
                // "A-123" both reduce to "123" and match.
                val serialMatch = recSerial == userSerial || recSerial.filter { it.isDigit() }.trimStart('0').let { it.isNotEmpty() && it == userSerial.filter { c -> c.isDigit() }.trimStart('0') }
                if (!serialMatch) return@filter false
                // A record without a type number is kept. Otherwise only letters and digits are
                // compared, ignoring case, so "12345-67" matches "1234567".
                val recType = rec.mitypeNumber.orEmpty().filter { it.isLetterOrDigit() }
                if (recType.isEmpty()) true else recType.equals(type.filter { it.isLetterOrDigit() }, ignoreCase = true)
            }
            if (filtered.isEmpty()) {
                return Success(
                    records = emptyList(),
                    primary = null,
                    validUntil = null,
                    isCurrentlyValid = false,
                    hasUnfitNotice = false,
                    summary = noRecordsSummary(),
                )
            }
            // The newest verification date wins, with ties broken by valid date. Unparseable dates
            // sort as LocalDate.MIN, so such records lose to any dated one. The !! holds because
            // filtered is not empty at this point.
            val latest = filtered.maxWithOrNull(
                compareBy(
                    { RegistryClient.parseDate(it.verificationDate) ?: LocalDate.MIN },
                    { RegistryClient.parseDate(it.validDate) ?: LocalDate.MIN },
                ),
            )!!
            val validDate = RegistryClient.parseDate(latest.validDate)
            val markedUnfit = hasUnfitText(latest)
            // A parsed valid date counts through that whole day in RegistryClient.moscowZone. An
            // unparseable but non-blank date counts as valid unless the record is marked unfit. A
            // blank date is never valid.
            val isValid = if (validDate != null) {
                !validDate.isBefore(LocalDate.now(RegistryClient.moscowZone))
            } else {
                !latest.validDate.isNullOrBlank() && !markedUnfit
            }
            val summary = buildSummary(
                record = latest,
                count = filtered.size,
                isValid = isValid,
                markedUnfit = markedUnfit,
            )
            return Success(
                records = filtered,
                primary = latest,
                validUntil = validDate,
                isCurrentlyValid = isValid,
                hasUnfitNotice = markedUnfit,
                summary = summary,
            )
        }

        fun parseRecords(body: String): List<MeterVerificationRecord> {
            // Malformed JSON throws from parseToJsonElement. The wrapper keys are tried in order:
            // response.docs, docs, data, items. A "response" value that is not an object throws
            // instead of falling through to the next key. Array items that are not objects are
            // skipped.
            val element = RegistryClient.json.parseToJsonElement(body)
            // The registry answers either with a bare array or with an object wrapping one.
            val items: JsonArray = when (element) {
                is JsonArray -> element
                is JsonObject -> element["response"]?.jsonObject?.get("docs")?.jsonArray
                    ?: element["docs"]?.jsonArray
                    ?: element["data"]?.jsonArray
                    ?: element["items"]?.jsonArray
                    ?: return emptyList()
                else -> return emptyList()
            }
            val out = mutableListOf<MeterVerificationRecord>()
            for (item in items) {
                val record = (item as? JsonObject)?.let { toRecord(it) }
                if (record != null) {
                    out += record
                }
            }
            return out
        }

        fun toRecord(item: JsonObject): MeterVerificationRecord? {
            // Items without a serial are dropped. A missing record id falls back to the serial, so
            // vriId is never null.
            val miNumber = RegistryClient.firstNonBlankString(item, "mi.number", "mi_number", "miNumber") ?: return null
            val vriId = RegistryClient.firstNonBlankString(item, "vri_id", "vri.id", "id") ?: miNumber
            return MeterVerificationRecord(
                vriId,
                miNumber,
                RegistryClient.firstNonBlankString(item, "mi.modification", "mi_modification", "miModification"),
                RegistryClient.firstNonBlankString(item, "mi.mitypeTitle", "mitypeTitle", "mi.mitype.title"),
                RegistryClient.firstNonBlankString(item, "mi.mitypeType", "mitypeType"),
                RegistryClient.firstNonBlankString(item, "mi.mitnumber", "mitypeNumber", "mi.mitype.number"),
                RegistryClient.firstNonBlankString(
                    item, "vri.verification_date", "verification_date", "verificationDate", "vri.verificationDate",
                ),
                RegistryClient.firstNonBlankString(item, "vri.valid_date", "valid_date", "validDate", "vri.validDate"),
                RegistryClient.firstNonBlankString(item, "vri.result_doc_type", "result_doc_type", "resultDocType"),
                RegistryClient.firstNonBlankString(item, "vri.result_docnum", "result_docnum", "resultDocnum"),
                RegistryClient.firstNonBlankString(item, "vri.additional_info", "additional_info", "additionalInfo"),
                RegistryClient.firstNonBlankString(
                    item, "vri.org_title", "org_title", "orgTitle", "organization", "vri.organization",
                ),
                RegistryClient.firstNonBlankString(item, "vri_link", "vriLink"),
                RegistryClient.firstNonBlankString(item, "mitypeURL", "mitypeUrl", "mi.mitypeURL"),
            )
        }

        fun hasUnfitText(record: MeterVerificationRecord): Boolean {
            val docNumber = record.resultDocNum?.trim().orEmpty()
            // Certificate numbers ("С-...") mean the meter was found fit.
            if (docNumber.length >= 5) {
                val first = docNumber[0]
                if ((first == '\u0421' || first == 'C' || first == 'c') && docNumber.getOrNull(1) == '-') {
                    return false
                }
            }

            val text = sequenceOf(record.additionalInfo, record.resultDocType, record.resultDocNum)
                .filterNot { it.isNullOrBlank() }
                .joinToString("\n")
            val explicitFit: Boolean? = if (!text.isBlank()) {
                // Text is normalized before matching: ё becomes е, a fullwidth colon becomes ':',
                // line breaks, tabs and '|' become spaces, and runs of whitespace collapse. So "СИ
                // пригодно:\nда" becomes "си пригодно: да" and matches the first rule.
                val lowered = text.lowercase(Locale.ROOT)
                    .replace('\u0451', '\u0435')
                    .replace('\uff1a', ':')
                val normalized = Regex("\\s+")
                    .replace(Regex("[\\r\\n\\t|]+").replace(lowered, " "), " ")
                    .trim()
                // The specific "си пригодно" forms are tried before bare "пригодно" and
                // "пригоден". At each level the "да"/1 form is tried before "нет"/0. The value
                // must be followed by whitespace, the end of the text, or one of . , ; so "да" at
                // the start of a longer word does not count.
                when {
                    Regex("(си|с\\s*и)\\s+пригодно\\s*[:]\\s*(да|1)(\\s|\$|[.,;])").containsMatchIn(normalized) -> true
                    Regex("(си|с\\s*и)\\s+пригодно\\s*[:]\\s*(нет|0)(\\s|\$|[.,;])").containsMatchIn(normalized) -> false
                    Regex("пригодно\\s*[:]\\s*(да|1)(\\s|\$|[.,;])").containsMatchIn(normalized) -> true
                    Regex("пригодно\\s*[:]\\s*(нет|0)(\\s|\$|[.,;])").containsMatchIn(normalized) -> false
                    Regex("пригоден\\s*[:]\\s*(да|1)(\\s|\$|[.,;])").containsMatchIn(normalized) -> true
                    Regex("пригоден\\s*[:]\\s*(нет|0)(\\s|\$|[.,;])").containsMatchIn(normalized) -> false
                    else -> null
                }
            } else {
                null
            }
            if (explicitFit == true) return false
            if (explicitFit == false) return true

            val docType = record.resultDocType
            // With no explicit marker and no doc type, the record is not treated as unfit.
            if (docType.isNullOrBlank()) return false
            val normalizedType = Regex("\\s+")
                .replace(docType.lowercase(Locale.ROOT).replace('\u0451', '\u0435'), " ")
                .trim()
            // Doc types that combine a certificate or conclusion stem with the "пригод" stem
            // return not-unfit before any notice pattern is tried.
            if (("свидетельств" in normalizedType && "пригод" in normalizedType) ||
                ("заключени" in normalizedType && "пригод" in normalizedType)
            ) {
                return false
            }
            return Regex("извещени\\w*\\s+о\\s+непригодн").containsMatchIn(normalizedType) ||
                Regex("о\\s+непригодности").containsMatchIn(normalizedType) ||
                Regex("не\\s+пригоден(\\s|[.,;]|\$)").containsMatchIn(normalizedType) ||
                Regex("непригоден(\\s|[.,;]|\$)").containsMatchIn(normalizedType)
        }

        // Finding no records gives a WARNING, not NEGATIVE, with no details and no link.
        fun noRecordsSummary(): MeterVerificationSummary {
            return MeterVerificationSummary(
                VerificationStatus.WARNING,
                "Записей о поверке не найдено",
                "No verification records found",
                emptyList(),
                emptyList(),
                null,
            )
        }

        fun buildSummary(
            record: MeterVerificationRecord,
            count: Int,
            isValid: Boolean,
            markedUnfit: Boolean,
        ): MeterVerificationSummary {
            // Expiry takes precedence: an invalid record is NEGATIVE even when it is also marked
            // unfit. Unfit alone gives WARNING.
            val (status, russianSummary, englishSummary) = when {
                !isValid -> Triple(VerificationStatus.NEGATIVE, "Поверка не действует", "Verification expired")
                markedUnfit -> Triple(VerificationStatus.WARNING, "В реестре: непригодность", "Unfit notice in registry")
                else -> Triple(VerificationStatus.POSITIVE, "Поверка действует", "Verification valid")
            }

            val russianDetails = StringBuilder()
            val verifiedRu = RegistryClient.formatDate(record.verificationDate)
            val validUntilRu = RegistryClient.formatDate(record.validDate)
            if (!verifiedRu.isNullOrEmpty() && !validUntilRu.isNullOrEmpty()) {
                russianDetails.append("Поверка: $verifiedRu · до $validUntilRu")
            } else if (!validUntilRu.isNullOrEmpty()) {
                russianDetails.append("Действительна до $validUntilRu")
            } else if (!verifiedRu.isNullOrEmpty()) {
                russianDetails.append("Дата поверки $verifiedRu")
            } else {
                russianDetails.append("Даты в выдаче не указаны")
            }
            // The record count is appended only when there is more than one record; 3 records adds
            // " · записей: 3".
            if (count > 1) {
                russianDetails.append(" · записей: $count")
            }

            val englishDetails = StringBuilder()
            val verifiedEn = RegistryClient.formatDate(record.verificationDate)
            val validUntilEn = RegistryClient.formatDate(record.validDate)
            if (!verifiedEn.isNullOrEmpty() && !validUntilEn.isNullOrEmpty()) {
                englishDetails.append("Verified $verifiedEn · valid until $validUntilEn")
            } else if (!validUntilEn.isNullOrEmpty()) {
                englishDetails.append("Valid until $validUntilEn")
            } else if (!verifiedEn.isNullOrEmpty()) {
                englishDetails.append("Verification date $verifiedEn")
            } else {
                englishDetails.append("No dates in response")
            }
            if (count > 1) {
                englishDetails.append(" · $count rows")
            }

            return MeterVerificationSummary(
                status,
                russianSummary,
                englishSummary,
                listOf(russianDetails.toString()),
                listOf(englishDetails.toString()),
                resultLink(record),
            )
        }

        fun resultLink(record: MeterVerificationRecord): String? {
            // Link priority is: a vriLink already pointing at a results page, then a results link
            // built from the record id, then any vriLink, then the type URL.
            val vriLink = RegistryClient.normalizeUrl(record.vriLink)
            if (vriLink != null && vriLink.contains("/cm/results/", ignoreCase = true)) {
                return RegistryClient.canonicalGostUrl(vriLink)
            }
            var id = record.vriId.trim().takeIf { it != record.miNumber.trim() }.orEmpty()
            val resultsUrl: String? = if (id.isEmpty()) {
                null
            } else {
                RegistryClient.normalizeUrl(id)?.takeIf { it.contains("/cm/results/", ignoreCase = true) }
                    ?: run {
                        // Bare numeric ids are published under the "1-" prefix.
                        if (!Regex("^\\d+-\\d+$").matches(id) && id.all { it.isDigit() }) {
                            // A purely numeric id such as "123" becomes "1-123". Ids containing
                            // anything besides digits, such as "1-123", are used unchanged.
                            id = "1-$id"
                        }
                        "https://fgis.gost.ru/fundmetrology/cm/results/$id"
                    }
            }
            return when {
                resultsUrl != null -> RegistryClient.canonicalGostUrl(resultsUrl)
                vriLink != null -> RegistryClient.canonicalGostUrl(vriLink)
                else -> RegistryClient.canonicalGostUrl(RegistryClient.normalizeUrl(record.fgisTypeUrl))
            }
        }

        /* left out of the build: readDeviceId (VK push DeviceIdRepositoryImpl internals), loadFile, loadNextPage (app.preview table loading, built only by the left-out constructors) (README)
        suspend fun readDeviceId(repository: DeviceIdRepositoryImpl): Any? {
            if (repository.canUseCache()) {
                return repository.f
            }
            // This is a double-checked cache. The unlocked check serves the common case, and
            // repeating it under the lock stops two callers from both reading or generating an id.
            repository.lock.withLock {
                if (repository.canUseCache()) {
                    return repository.f
                }

                // Sources are tried in order: local storage first, then remote (saved locally on
                // success), then a generated id (also saved locally). A blank id counts as
                // missing. Each failure is emitted on the errors flow and logged before falling
                // through to the next source.
                val local = repository.a.getDeviceId()
                val localId = local.getOrNull()
                if (local.isSuccess && localId != null && !localId.isBlank()) {
                    repository.e.info("Device id from local storage is used, value = $localId")
                    return repository.withCaching(localId)
                }
                val localError = local.exceptionOrNull()
                if (localError != null) {
                    repository._errorsFlow.emit(
                        DeviceIdRepository.DeviceIdError(localError, "DeviceId: failed to read from local"),
                    )
                    repository.e.info("Failed to read device id from local, error = $localError")
                }

                val remote = repository.b.getDeviceId()
                val remoteId = remote.getOrNull()
                if (remote.isSuccess && remoteId != null && !remoteId.isBlank()) {
                    repository.e.info("Device id from remote is used")
                    repository.saveToLocal(remoteId)
                    return repository.withCaching(remoteId)
                }
                val remoteError = remote.exceptionOrNull()
                if (remoteError != null) {
                    repository._errorsFlow.emit(
                        DeviceIdRepository.DeviceIdError(remoteError, "DeviceId: failed to read from remote"),
                    )
                    repository.e.info("Failed to receive device id from remote providers, error = $remoteError")
                }

                repository.e.info("Device id will be generated")
                val generated = repository.generateDeviceId()
                repository.saveToLocal(generated)
                return repository.withCaching(generated)
            }
        }

        suspend fun loadFile(
            state: MutableState<LoadState>,
            counter: MutableIntState,
            flag: MutableState<Boolean>,
            file: File,
        ) {
            // The loading state, counter and flag are reset before the IO work starts. When the
            // work finishes, its result replaces the state.
            state.value = Loading
            counter.intValue = 0
            flag.value = false
            state.value = withContext(
                Dispatchers.IO,
                WorkBlock(file, null, 26) as suspend CoroutineScope.() -> LoadState,
            )
        }

        suspend fun loadNextPage(
            file: File,
            loaded: TableLoaded,
            page: TablePage,
            state: MutableState<TableState>,
            cache: ConcurrentHashMap<Int, TablePage>,
        ) {
            val result = withContext(
                Dispatchers.IO,
                I.P_2(file, loaded, page, null, 6) as suspend CoroutineScope.() -> Result<TablePage>,
            )
            // State is read only after the background load finishes, so the new page is merged
            // into whatever is current at that moment. If the state is no longer TableLoaded, the
            // result is dropped.
            val current = state.value
            if (current is TableLoaded) {
                state.value = if (result.exceptionOrNull() == null) {
                    val next = result.getOrThrow()
                    val previous = current.page
                    // New rows are appended to the old ones. hasMore and nextOffset come from the
                    // new page, while name, header and truncated stay from the previous page.
                    val rows = previous.rows + next.rows
                    var totalRows = next.totalRows
                    // Keep the known total when the new page does not report one.
                    if (totalRows <= 0 && previous.totalRows > 0) {
                        // For example, with 500 rows known and a new page reporting 0, the total
                        // stays 500.
                        totalRows = previous.totalRows
                    }
                    val merged = TablePage(
                        previous.name,
                        previous.header,
                        rows,
                        next.hasMore,
                        next.nextOffset,
                        totalRows,
                        previous.truncated,
                    )
                    cache[current.sheetIndex] = merged
                    current.copy(page = merged, isLoadingMore = false)
                } else {
                    // A failed load only clears isLoadingMore; rows already loaded stay in place.
                    current.copy(isLoadingMore = false)
                }
            }
        }
        */
    }
}
