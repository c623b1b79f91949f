package app.support2

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.view.autofill.AutofillId
import android.widget.EditText
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garvimex.androidApp.EclerkApplication
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Arrays
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import ru.rustore.sdk.review.RuStoreReviewManagerFactory
/* left out of the build: imports of the parts left out below (README)
import app.actionbar.ActionBarHost
import app.actionmode.ModeHandle
*/
import sensor.core.SensorDecoder as AdjustValues
/* left out of the build: imports of the parts left out below (README)
import app.appbar.ActionBarListener
import app.appbar.ActionBarState
import app.arraymap.ArrayTable
*/
import androidx.collection.MutableObjectList as ObjectVector
import androidx.collection.MutableScatterMap as ScatterTable
import androidx.compose.runtime.collection.MutableVector
/* left out of the build: imports of the parts left out below (README)
import app.collectors.ForwardingCollector
import app.continuation.ResumeHandle
import app.coroutines.CoroutineLaunch
import app.coroutines.LaunchMode
*/
import app.datetime.Platform
import app.device2.DeviceCommand
import app.device2.DeviceUtils
import app.device.DeviceType as SampleFormat
/* left out of the build: imports of the parts left out below (README)
import app.emoji.ChangeWatcherFactory
import app.emoji.ChangeWatcherHolder
import app.flow.ValueCollector
import app.flow.ValueFlow
*/
import kotlin.jvm.functions.Function4 as ProgressCallback
/* left out of the build: imports of the parts left out below (README)
import app.insets.ContentCaptureHelper
*/
import androidx.core.graphics.Insets as InsetValues
/* left out of the build: imports of the parts left out below (README)
import app.launch.ToolbarUpdateTask
import app.layoutnode.NodeTraversal
import app.layoutnode.RequestState
*/
import app.logging.Logger2
/* left out of the build: imports of the parts left out below (README)
import app.menu.MenuModel
import app.menu.MenuWrapper
import app.pausing.PauseCheck
import app.recycler.ChannelState
import app.recycler.LayoutManagerHelper
import app.records.RecordDefaults
import app.records.RecordGroup
import app.roomdb.RoomSql
import app.runtime.MultiValueKey
import app.runtime.RuntimeFunction
import app.runtime.SlotCursor
*/
import app.session.ChannelBuffers
import app.session.SessionIncrementalPrefix as PartialSession
import app.session.DeviceDataLoader as SessionDataBuilder
import app.session.SessionInfo
import app.session3.ClearCallback
import app.session3.SessionLoadSummary
import app.sessionlog.SessionLog
/* left out of the build: imports of the parts left out below (README)
import app.sheet.SheetInsetsHandler
import app.snapshot.SnapshotScope
import app.statewatch.StateSource
import app.subcompose.DeviceRequest
import app.subcompose.PrecomposedResult
import app.subcompose.PrecompositionHandle
import app.subcompose.RequestRegistry
import app.suspension.SuspendState
import app.tasks.CompletionListener
import app.tasks.PendingCall
import app.text.StyledText
import app.text.TextRangeValue
import app.text.TextRanges
import app.textinput.EditBuffer
import app.textinput.EditCommand
import app.textinput.EditResult
import app.toolbar.ToolbarRequester
import app.toolbar.ToolbarState
import app.toolbarhost.ToolbarHost
import app.toolbarhost.ToolbarKeys
import app.tooling.RecordReader
import app.tooling.SourceTrace
import app.trace.TraceBuilder
import app.viewcompat.InsetsDispatcher
import app.viewcompat.InsetsListener
import app.viewcompat.InsetsSnapshot
import app.viewcompat.ViewSupport
import app.widget.InitialPadding
import app.widget.KindRunnable
import app.widget.ViewUtils
import app.workmodel.InsertAdapter
import app.workmodel.WorkRecord
import app.xlsrecords.BookRecord
import app.xlsrecords.CellCacheRecord
import app.xlsrecords.CountRecord
import app.xlsrecords.NameRecord
*/

class TypedHolder {
    @JvmField
    val kind: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    /** Kind 5 (RuStore review): the review manager, and the flag set while a review flow runs. */
    val reviewManager: Any? get() = first
    val requestStarted: Any? get() = second
    val reviewInProgress: Any? get() = second

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(second: Any?, flag: Boolean, first: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                first = MutableVector<Reference<*>>(16)
                second = ReferenceQueue<Any?>()
            }
            18 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            20 -> {
                first = ScatterTable<Any, Any>()
                second = ScatterTable<Any, Any>()
            }
            /* left out of the build: kinds 25 and the default: Compose internals; no caller constructs them (README)
            25 -> {
                val defaults = RecordDefaults.DEFAULT
                first = SparseIntArray()
                second = defaults
            }
            else -> second = ToolbarState.Uninitialized
            */
        }
    }

    /* left out of the build: POI LinkTable's CRNBlock is private; no caller constructs it (README)
    /**
     * Record order is fixed: one BookRecord, then all consecutive NameRecords, then CountRecord
     * blocks. Each block must be followed by exactly count CellCacheRecords, or construction
     * fails.
     */
    constructor(reader: RecordReader) {
        kind = 28
        first = reader.next() as BookRecord
        val records = ArrayList<Any?>()
        while (reader.peekNextClass() == NameRecord::class.java) {
            records.add(reader.next())
        }
        val nameRecords = arrayOfNulls<NameRecord>(records.size)
        second = nameRecords
        records.toArray(nameRecords)
        records.clear()
        while (reader.peekNextClass() == CountRecord::class.java) {
            val group = RecordGroup(19)
            val count = (reader.next() as CountRecord).count
            val cells = arrayOfNulls<CellCacheRecord>(count)
            for (i in 0 until count) {
                val record = reader.next()
                if (record !is CellCacheRecord) {
                    throw IllegalStateException(
                        "Record is not a CRNRecord: " +
                            (if (record == null) "<null>" else "${record.javaClass}: $record")
                    )
                }
                cells[i] = record
            }
            records.add(group)
        }
        records.toArray(arrayOfNulls<RecordGroup>(records.size))
    }
    */

    /* left out of the build: Play services app-set ID internals, not in the build; no caller constructs it (README)
    constructor(context: Context) {
        kind = 0
        first = context
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        second = Executors.newSingleThreadExecutor()
        // Runs immediately and then every 86400 seconds, one day, on its own thread.
        scheduler.scheduleAtFixedRate(
            KindRunnable(this, 14),
            0L,
            86400L,
            TimeUnit.SECONDS
        )
    }
    */

    /* left out of the build: WorkManager DAO internals (Room insertion adapters); no caller constructs it (README)
    constructor(database: WorkDatabase_Impl, kind: Int) {
        this.kind = kind
        // Kind 11 uses a different InsertAdapter from every other kind.
        when (kind) {
            11 -> {
                first = database
                second = InsertAdapter(database, 6)
            }
            else -> {
                first = database
                second = InsertAdapter(database, 1)
            }
        }
    }
    */

    /* left out of the build: RecyclerView's ViewBoundsCheck is package-private; no caller constructs it (README)
    constructor(original: LayoutManagerHelper) {
        kind = 29
        first = original
        val flags = ChannelState()
        flags.flags = 0
        second = flags
    }
    */

    /**
     * The arrays are parallel. colorValues must be at least as long as range, or copying throws
     * IndexOutOfBoundsException.
     */
    constructor(range: ArrayList<Int>, colorValues: ArrayList<Float>) {
        kind = 1
        val size = range.size
        first = IntArray(size)
        second = FloatArray(size)
        for (idx in 0 until size) {
            (first as IntArray)[idx] = range[idx]
            (second as FloatArray)[idx] = colorValues[idx]
        }
    }

    constructor(startArgb: Int, endArgb: Int) {
        kind = 1
        first = intArrayOf(startArgb, endArgb)
        // Two stops placed at the start and end.
        second = floatArrayOf(0.0f, 1.0f)
    }

    constructor(application: EclerkApplication) {
        kind = 5
        val applicationContext = application.applicationContext
        first = RuStoreReviewManagerFactory.create(applicationContext)
        second = AtomicBoolean(false)
    }

    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 7
        first = InsetValues.toCompatInsets(bounds.lowerBound)
        second = InsetValues.toCompatInsets(bounds.upperBound)
    }

    /* left out of the build: emoji2 views-helper internals (EmojiEditableFactory, EmojiTextWatcher); no caller constructs it (README)
    constructor(editText: EditText) {
        kind = 21
        first = editText
        val changeWatcherHolder = ChangeWatcherHolder(editText)
        second = changeWatcherHolder
        editText.addTextChangedListener(changeWatcherHolder)
        // Double-checked under the lock so the factory is created once. If the watcher class
        // cannot be loaded, the factory is still installed with the class unset.
        if (ChangeWatcherFactory.instance == null) {
            synchronized(ChangeWatcherFactory.lock) {
                if (ChangeWatcherFactory.instance == null) {
                    val instance = ChangeWatcherFactory()
                    try {
                        ChangeWatcherFactory.changeWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            ChangeWatcherFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class stays unset when it cannot be loaded
                    }
                    ChangeWatcherFactory.instance = instance
                }
            }
        }
        editText.setEditableFactory(ChangeWatcherFactory.instance)
    }
    */

    constructor(traceNumber: Int, operationInProgress: Int, attempt: Int) {
        kind = 1
        first = intArrayOf(traceNumber, operationInProgress, attempt)
        // Three stops at the start, middle and end.
        second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /* left out of the build: Compose EditProcessor internals (EditingBuffer members are internal); nothing calls it (README)
    fun applyEditCommands(commands: List<EditCommand>): EditResult {
        var failedCommand: EditCommand? = null
        try {
            val size = commands.size
            for (i in 0 until size) {
                val command = commands[i]
                // Remember the command being applied so the error report can point at it.
                failedCommand = command
                command.applyTo(second as EditBuffer)
            }
        } catch (e: Exception) {
            // The message records the buffer state at the failure and lists every command in the
            // batch, with the original exception kept as the cause.
            val buffer = second as EditBuffer
            val builder = StringBuilder()
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + buffer.text.length() +
                    ", composition=" + buffer.composition() +
                    ", selection=" + TextRangeValue.format(TextRanges.pack(buffer.selectionStart, buffer.selectionEnd)) +
                    "):"
            )
            builder.append('\n')
            @Suppress("UNCHECKED_CAST")
            commands.joinTo(
                builder,
                "\n",
                transform = RuntimeFunction(failedCommand, 3, this) as (EditCommand) -> CharSequence
            )
            throw RuntimeException(builder.toString(), e)
        }
        val buffer = second as EditBuffer
        val text = StyledText(buffer.text.toString())
        val selection = TextRanges.pack(buffer.selectionStart, buffer.selectionEnd)
        // Keep the direction of a reversed selection
        val newSelection = if (!TextRangeValue.isReversed((first as EditResult).selection)) {
            selection
        } else {
            // Reorder the range so start is the larger end, matching the reversed direction of the
            // previous selection.
            TextRanges.pack(TextRangeValue.rangeMax(selection), TextRangeValue.rangeMin(selection))
        }
        val result = EditResult(text, newSelection, buffer.composition())
        // The result becomes the baseline whose selection direction the next batch keeps.
        first = result
        return result
    }
    */

    /* left out of the build: Compose LayoutNodeSubcompositionsState internals (PausedPrecomposition is sealed); nothing calls it (README)
    override fun apply(): PrecomposedResult {
        val registry = first as RequestRegistry
        val request = findCurrentRequest()
        if (request != null) {
            registry.applyRequest(request, false)
        }
        return registry.resultFor(second)
    }
    */

    /* left out of the build: RecyclerView's ViewBoundsCheck is package-private; no caller constructs it (README)
    fun findMatchingView(start: Int, end: Int, leftTarget: Int, rightTarget: Int): View? {
        val attempt = second as ChannelState
        val helper = first as LayoutManagerHelper
        val originalViewportHeight = helper.firstVisible()
        val scrollRange = helper.lastVisible()
        // Walk from start toward end, with end excluded, in either direction.
        val it = if (end > start) 1 else -1
        var operationInProgress = start
        var traceNumber: View? = null
        while (operationInProgress != end) {
            val childAt = helper.childAt(operationInProgress)
            val startOffset = helper.decoratedStart(childAt)
            val endOffset = helper.decoratedEnd(childAt)
            attempt.parentStart = originalViewportHeight
            attempt.parentEnd = scrollRange
            attempt.childStart = startOffset
            attempt.childEnd = endOffset
            // A leftTarget match returns at once. A rightTarget match is only remembered, the last
            // one wins, and it is returned only when no leftTarget match is found. A zero target
            // skips that check.
            if (leftTarget != 0) {
                attempt.flags = leftTarget
                if (attempt.boundsMatch()) {
                    return childAt
                }
            }
            if (rightTarget != 0) {
                attempt.flags = rightTarget
                if (attempt.boundsMatch()) {
                    traceNumber = childAt
                }
            }
            operationInProgress += it
        }
        return traceNumber
    }
    */

    /* left out of the build: Compose runtime slot-table source information internals; nothing calls it (README)
    override fun trace(group: Int?): List<*> {
        val list = (first as SourceTrace).trace(null)
        val cursor = second as SlotCursor
        val parent = cursor.parentIndex
        // With no parent group the inner trace is returned alone; otherwise the parent's entries
        // are placed before it.
        if (parent < 0) {
            return list
        }
        @Suppress("UNCHECKED_CAST")
        return (TraceBuilder.build(cursor, group, parent, cursor.groupAt(cursor.groupData, parent)) as Collection<Any?>) + list
    }
    */

    /* left out of the build: Compose LayoutNodeSubcompositionsState internals (PausedPrecomposition is sealed); nothing calls it (README)
    override fun cancel() {
        val request = findCurrentRequest()
        // Only a request that still has pending state is cancelled.
        if (request?.state != null) {
            RequestRegistry.cancelRequest(first as RequestRegistry, second)
        }
    }
    */

    /* left out of the build: kotlinx.coroutines flow operator internals; nothing calls it (README)
    override fun collect(collector: ValueCollector, continuation: ResumeHandle): Any? {
        val result = (first as ValueFlow).collect(ForwardingCollector(collector, 5, second as StateSource), continuation)
        // The suspension marker must be passed through unchanged so the caller suspends; any other
        // result becomes Unit.
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }
    */

    /* left out of the build: Compose LayoutNodeSubcompositionsState internals (PausedPrecomposition is sealed); nothing calls it (README)
    override fun resume(shouldPause: PauseCheck): Boolean {
        val request = findCurrentRequest()
        var readObserver: ((Any) -> Unit)? = null
        val work = request?.state
        if (work != null && !work.isDone()) {
            val registry = first as RequestRegistry
            // The read observer is captured before entering the non-observable scope so the
            // finally block can restore it.
            val snapshot = SnapshotScope.current()
            if (snapshot != null) {
                readObserver = snapshot.readObserver()
            }
            val previous = SnapshotScope.enterNonObservable(snapshot)
            val resumed: Boolean
            try {
                val root = registry.root
                // Remeasure requests are ignored only while the pending work resumes.
                root.ignoreRemeasure = true
                resumed = work.resume(shouldPause)
                root.ignoreRemeasure = false
            } finally {
                SnapshotScope.exitNonObservable(snapshot, previous, readObserver)
            }
            return resumed
        }
        // No request or no pending work counts as already resumed.
        return true
    }
    */

    /* left out of the build: Material BottomSheetBehavior's private inset fields; nothing calls it (README)
    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val handler = first as SheetInsetsHandler
        val initialPadding = second as InitialPadding
        val start = initialPadding.start
        val end = initialPadding.end
        val bottom = initialPadding.bottom
        val impl = insets.impl
        val systemInsets = impl.getInsets(519)
        val gestureInsets = impl.getInsets(32)
        val behavior = handler.behavior as BottomSheetBehavior<*>
        val top = systemInsets.top
        val right = systemInsets.right
        val left = systemInsets.left
        behavior.insetTop = top
        val isRtl = ViewUtils.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val paddingBottomInsets = behavior.paddingBottomSystemWindowInsets
        if (paddingBottomInsets) {
            behavior.insetBottom = insets.systemWindowInsetBottom()
            // Bottom padding is the system window bottom inset plus the view's initial bottom
            // padding.
            paddingBottom = behavior.insetBottom + bottom
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // In RTL the initial end padding goes on the left and start on the right, each plus
            // the system inset on that side.
            paddingLeft = (if (isRtl) end else start) + left
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (if (!isRtl) end else start) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            changed = true
        }
        // Layout params are reassigned only when a margin changed, which avoids a relayout on
        // every insets pass.
        if (changed) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val trackGestureInsets = handler.trackGestureInsets
        if (trackGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // The peek height depends on the bottom inset and the gesture inset, so it is recomputed
        // only when one of them is tracked.
        if (!paddingBottomInsets && !trackGestureInsets) {
            return insets
        }
        behavior.updatePeekHeight()
        return insets
    }
    */

    /* left out of the build: WorkManager DAO internals (Room insertion adapters); no caller constructs it (README)
    fun getLongPreference(uniqueId: String): Long? {
        val attempt = first as WorkDatabase_Impl
        val h2 = RoomSql.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        h2.bindString(1, uniqueId)
        attempt.assertNotSuspendingTransaction()
        val query = attempt.query(h2)
        try {
            val cursor = query
            // Null when there is no row or the stored value is NULL. The cursor and statement are
            // released even if reading throws.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            query.close()
            h2.release()
        }
    }
    */

    /* left out of the build: Compose LayoutNodeSubcompositionsState internals (PausedPrecomposition is sealed); nothing calls it (README)
    fun findCurrentRequest(): DeviceRequest? {
        val attempt = first as RequestRegistry
        val receiver = attempt.requests.get(second) as RequestState?
        return if (receiver != null) attempt.activeRequests.get(receiver) as DeviceRequest? else null
    }
    */

    /* left out of the build: WorkManager DAO internals (Room insertion adapters); no caller constructs it (README)
    fun getTagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        val db = first as WorkDatabase_Impl
        val query = RoomSql.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // In SQL, `=` against NULL matches no row, so a null id yields an empty list.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        db.assertNotSuspendingTransaction()
        val cursor = db.query(query)
        val tags: ArrayList<String?>
        try {
            tags = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return tags
    }
    */

    /* left out of the build: WorkManager DAO internals (Room insertion adapters); no caller constructs it (README)
    fun insertRecord(record: WorkRecord) {
        val db = first as WorkDatabase_Impl
        db.assertNotSuspendingTransaction()
        // If the insert throws, the transaction ends without being marked successful and is rolled
        // back.
        db.beginTransaction()
        try {
            (second as InsertAdapter).insert(record)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    */

    /* left out of the build: Compose LayoutNodeSubcompositionsState internals (PausedPrecomposition is sealed); nothing calls it (README)
    override fun isComplete(): Boolean {
        val request = findCurrentRequest()
        if (request != null) {
            val work = request.state
            if (work != null) {
                return work.isDone()
            }
        }
        // No request or no pending work counts as complete.
        return true
    }
    */

    /* left out of the build: androidx.core ContentCaptureSessionCompat internals; nothing calls it (README)
    fun getAutofillIdForView(virtualId: Long): AutofillId? {
        // Autofill IDs for virtual children are built only from API 29; below that there is none.
        if (Build.VERSION.SDK_INT >= 29) {
            return ContentCaptureHelper.newAutofillId(first as android.view.contentcapture.ContentCaptureSession, (second as View).autofillId, virtualId)
        }
        return null
    }
    */

    /* left out of the build: AppCompat action-mode internals, not in the build; nothing calls it (README)
    fun finishActionMode(actionMode: ModeHandle) {
        val attempt = first as ActionBarHost
        (attempt.callback as ActionMode.Callback).onDestroyActionMode(attempt.wrap(actionMode))
        val attempt2 = second as ActionBarState
        if (attempt2.overlay != null) {
            attempt2.window.decorView.removeCallbacks(attempt2.hideRunnable)
        }
        val anchorView = attempt2.anchor
        if (anchorView != null) {
            // Any running animator is cancelled before the anchor fades out, so the two cannot
            // fight over alpha.
            val previousAnimator = attempt2.animator
            previousAnimator?.cancel()
            val animator = ViewSupport.animate(anchorView)
            animator.alpha(0.0f)
            attempt2.animator = animator
            animator.setListener(ActionBarListener(this, 2))
        }
        attempt2.actionMode = null
        val container = attempt2.container
        val animators = ViewSupport.animators
        InsetsDispatcher.requestApplyInsets(container)
        attempt2.finish()
    }
    */

    /* left out of the build: AppCompat action-mode internals, not in the build; nothing calls it (README)
    fun prepareActionMode(actionMode: ModeHandle, menu: Menu): Boolean {
        val container = (second as ActionBarState).container
        val animators = ViewSupport.animators
        InsetsDispatcher.requestApplyInsets(container)
        val host = first as ActionBarHost
        val callback = host.callback as ActionMode.Callback
        val actionModeWrapper = host.wrap(actionMode)
        val map = host.menus as ArrayTable
        // Wrappers are cached per menu so repeated prepare calls reuse the same wrapper.
        var menu2 = map.get(menu) as Menu?
        if (menu2 == null) {
            menu2 = MenuWrapper(host.context as Context, menu as MenuModel)
            map.put(menu, menu2)
        }
        return callback.onPrepareActionMode(actionModeWrapper, menu2)
    }
    */

    fun loadSessions(
        sessionsToRead: List<SessionInfo>,
        adjust: AdjustValues,
        platform: Platform,
        transfer: (ByteArray) -> ByteArray,
        builder: SessionDataBuilder,
        onProgress: ProgressCallback<Int, Int, Int, Int, Any?>
    ) {
        // The request header is built once and reused across calls. It is rebuilt only when there
        // is no cached request or the platform differs from the one it was built for.
        if ((first as ByteArray?) == null || (second as Platform?) != platform) {
            val ordinal = platform.ordinal
            // Ordinals 0 and 3 get a 7-byte request and every other platform gets 6 bytes. The
            // address and length writes below must stay inside this length.
            val request = ByteArray(if (ordinal != 0 && ordinal != 3) 6 else 7)
            val command = DeviceCommand.GET_DEVICE_TYPE
            // Byte 0 is always 27. Byte 1 is set here only for ordinals 0 and 3. For other
            // platforms it stays zero until the address is written over it when the address index
            // is 1.
            request[0] = 27
            val headerOrdinal = platform.ordinal
            if (headerOrdinal != 0) {
                if (headerOrdinal == 3) {
                    request[1] = 64
                }
            } else {
                request[1] = 0
            }
            first = request
            second = platform
        }
        val request = first as ByteArray
        sessionsToRead.forEachIndexed { index, session ->
            val ranges = session.measureRanges
            // The total is kept at least 1 so progress is never reported against zero.
            var total = session.totalSpan.toInt()
            if (total < 1) {
                total = 1
            }
            val requestCount = Ref.IntRef()
            val nanoTime = System.nanoTime()
            val partial = builder.sessionCounts[session] as PartialSession?
            val channelCount = (adjust.deviceType as SampleFormat).channelCount()
            // Each frame holds one 16-bit sample per channel, and a channel count of zero is
            // treated as one channel. For example, 3 channels give 6-byte frames, and a partial
            // session with 1000 samples resumes at byte 6000.
            val frameBytes = if (channelCount == 0) 2 else channelCount * 2
            val resumeOffset: Long = if (partial != null) partial.loadedPoints.toLong() * frameBytes else 0L
            var received = resumeOffset.toInt()
            // Resumed bytes can exceed the span, so the first report is clamped to the total.
            val startProgress = if (received > total) total else received
            onProgress.invoke(index, sessionsToRead.size, startProgress, total)
            val onBytesReceived = ClearCallback(builder, 0)
            val onFrameDecoded = ClearCallback(builder, 1)
            val buffers = ChannelBuffers(
                adjust,
                session,
                platform,
                onBytesReceived,
                onFrameDecoded,
                partial?.channels,
                partial?.loadedPoints ?: 0
            )
            var lastReported = -1
            for (range in ranges) {
                // The resume offset is applied only when the session has exactly one range. With
                // several ranges, every range is read again from its start.
                var offset = if (ranges.size == 1) resumeOffset else 0L
                val rangeStart = range.first as Number
                val length = (range.second as Number).toLong() - rangeStart.toLong()
                while (offset < length) {
                    // Each request asks for at most 56 bytes. For example, a range of 130 bytes is
                    // read as chunks of 56, 56 and 18.
                    val chunk = Math.min(length - offset, 56L).toInt()
                    val address = (rangeStart.toLong() + offset).toInt()
                    // Little-endian address followed by the chunk length
                    when (platform.ordinal) {
                        3 -> {
                            request[2] = (address and 0xff).toByte()
                            request[3] = ((address shr 8) and 0xff).toByte()
                            request[4] = ((address shr 16) and 0xff).toByte()
                            request[5] = ((address shr 24) and 0xff).toByte()
                            request[6] = chunk.toByte()
                        }
                        else -> {
                            // In the shared layout the address starts at index 2 for WINDOWS and
                            // at index 1 otherwise, with the chunk length right after its four
                            // bytes.
                            val addressIndex = if (platform == Platform.WINDOWS) 2 else 1
                            request[addressIndex] = (address and 0xff).toByte()
                            request[addressIndex + 1] = ((address shr 8) and 0xff).toByte()
                            request[addressIndex + 2] = ((address shr 16) and 0xff).toByte()
                            request[addressIndex + 3] = ((address shr 24) and 0xff).toByte()
                            request[addressIndex + 4] = chunk.toByte()
                        }
                    }
                    val response = transfer(request)
                    val responsePlatform = buffers.platform
                    val payload = DeviceUtils.stripResponseHeader(response)
                    val headerSize = response.size - payload.size
                    // The packet search is keyed on the low address byte. Its range is relative to
                    // the stripped payload, so it is shifted by the header size to index into the
                    // full response.
                    val packetRange = DeviceUtils.findPacketRange(address and 0xff, payload, chunk)
                    val dataRange: IntRange? = if (packetRange != null) {
                        (packetRange.first + headerSize) until (packetRange.last + 1 + headerSize)
                    } else if (responsePlatform == Platform.ANDROID) {
                        // Fallback layout: byte 2 is the data length, and data starts at 3 when
                        // byte 0 is zero, else at 2. The end is clamped to the response size. For
                        // example, [0, x, 10, …] of size 8 gives 3 until 8 instead of 3 until 13.
                        if (response.size >= 3) {
                            val dataLength = response[2].toInt() and 0xff
                            if (dataLength <= 0) {
                                null
                            } else {
                                val dataStart = if (response[0].toInt() == 0) 3 else 2
                                var dataEnd = dataLength + dataStart
                                if (dataEnd > response.size) {
                                    dataEnd = response.size
                                }
                                dataStart until dataEnd
                            }
                        } else {
                            null
                        }
                    } else if (response.size >= 3) {
                        val dataLength = response[2].toInt() and 0xff
                        if (dataLength > 0) {
                            val dataStart = if (response[0].toInt() == 0) 3 else 2
                            var dataEnd = dataLength + dataStart
                            if (dataEnd > response.size) {
                                dataEnd = response.size
                            }
                            dataStart until dataEnd
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // A chunk with no data range aborts the whole load, including any sessions not
                    // yet read.
                    if (dataRange == null) {
                        throw IllegalArgumentException("GET_DATA response has no payload (offset=$address, size=${response.size})")
                    }
                    val count = dataRange.count()
                    val dataStart = dataRange.first
                    buffers.startCursor.invoke(count.toLong())
                    buffers.parsedCount += count
                    if (count > 0) {
                        val targetFrames = buffers.sampleCount
                        // Bytes past the target frame count are still counted as received but are
                        // not decoded, and the carry buffer is left as it is.
                        if (buffers.loadedPoints < targetFrames) {
                            val available = buffers.writeIndex + count
                            val carry = buffers.pendingBytes
                            if (carry.size < available) {
                                // The buffer grows to the larger of double its size and the bytes
                                // needed, so repeated small appends do not copy on every chunk.
                                val newSize = Math.max(carry.size * 2, available)
                                buffers.pendingBytes = Arrays.copyOf(buffers.pendingBytes, newSize)
                            }
                            // New bytes go after any leftover partial frame from the previous
                            // chunk, so a frame split across two chunks is decoded whole.
                            response.copyInto(buffers.pendingBytes, buffers.writeIndex, dataStart, dataRange.last + 1)
                            var consumed = 0
                            while (buffers.loadedPoints < targetFrames) {
                                val frameSize = buffers.bufferWidth
                                // Stop when less than a full frame remains; the remainder is
                                // carried over below.
                                if (available - consumed < frameSize) {
                                    break
                                }
                                val converter = buffers.adjust
                                val frameChannels = buffers.channelCount
                                if (frameChannels == 0) {
                                    val data = buffers.pendingBytes
                                    val low = data[consumed].toInt() and 0xff
                                    // Samples are unsigned little-endian 16-bit values (0..65535)
                                    // before scaling.
                                    val raw = ((data[consumed + 1].toInt() and 0xff) shl 8) or low
                                    buffers.channels[0][buffers.loadedPoints] = converter.decode(intArrayOf(raw))[0]
                                } else {
                                    val raws = IntArray(frameChannels)
                                    for (channel in 0 until frameChannels) {
                                        val data = buffers.pendingBytes
                                        // Channels are interleaved within a frame, two bytes each.
                                        // For example, channel 2 of the frame at offset 12 is read
                                        // from bytes 16 and 17.
                                        val position = channel * 2 + consumed
                                        raws[channel] = (data[position].toInt() and 0xff) or ((data[position + 1].toInt() and 0xff) shl 8)
                                    }
                                    val values = converter.decode(raws)
                                    var channel = 0
                                    for (value in values) {
                                        buffers.channels[channel][buffers.loadedPoints] = value
                                        channel++
                                    }
                                }
                                buffers.endCursor.invoke(frameSize.toLong())
                                buffers.loadedPoints++
                                consumed += frameSize
                            }
                            // Move the unconsumed tail to the front so the next chunk continues
                            // the same frame.
                            val remaining = available - consumed
                            if (remaining > 0) {
                                val data = buffers.pendingBytes
                                System.arraycopy(data, consumed, data, 0, remaining)
                                buffers.writeIndex = remaining
                            } else {
                                buffers.writeIndex = 0
                            }
                        }
                    }
                    received += count
                    requestCount.element++
                    val progress = if (received > total) total else received
                    // Progress is reported when it reaches the total or has advanced at least 2048
                    // bytes since the last report. Starting from -1 means the first report comes
                    // at 2047 bytes.
                    if (progress == total || progress - lastReported >= 2048) {
                        onProgress.invoke(index, sessionsToRead.size, progress, total)
                        lastReported = progress
                    }
                    offset += chunk.toLong()
                }
            }
            val frames = buffers.loadedPoints
            // Channel arrays are trimmed to the decoded frame count, and become empty arrays when
            // no frame was decoded.
            val result = if (frames <= 0) {
                buffers.channels.map { DoubleArray(0) }
            } else {
                buffers.channels.map { values ->
                    if (values.size != frames) Arrays.copyOf(values, frames) else values
                }
            }
            val framesDecoded = buffers.loadedPoints
            val bytesReceived = buffers.parsedCount
            val loadedChannels = builder.loadedSessions
            val bufferSession = buffers.session
            loadedChannels.put(bufferSession, result)
            builder.logParseResult(framesDecoded, bytesReceived, bufferSession)
            val elapsedMs = (System.nanoTime() - nanoTime) / 1000000
            // Size excludes resumed bytes. For example, 102400 new bytes in 500 ms give 100 KB and
            // 200 KB/s, and speed is 0 when under 1 ms elapsed.
            val sizeKb = (session.totalSpan - resumeOffset) / 1024.0
            val speed = if (elapsedMs > 0L) 1000.0 * sizeKb / elapsedMs else 0.0
            val loggingEnabled = SessionLog.enabled
            SessionLog.debug("SessionLoad", SessionLoadSummary(partial, index, sessionsToRead, sizeKb, requestCount, elapsedMs, speed))
        }
    }

    /* left out of the build: Compose modifier-node internals; nothing calls it (README)
    fun requestToolbarUpdate() {
        // An uninitialized state is only logged; the update still runs if a requester is set.
        if ((second as ToolbarState?) == ToolbarState.Uninitialized) {
            Logger2.warn("ToolbarRequester is not initialized.")
        }
        val requester = first as ToolbarRequester?
        if (requester != null && requester.isAttached) {
            val job = requester.job
            // A new update starts only when no job is running and a toolbar host is found above
            // the requester.
            if (job == null || !job.isActive) {
                val host = NodeTraversal.findNearest(requester, ToolbarKeys.HOST) as ToolbarHost?
                if (host != null) {
                    val scope = requester.coroutineScope()
                    val start = LaunchMode.DEFAULT
                    requester.job = CoroutineLaunch.launch(scope, null, ToolbarUpdateTask(requester, host, null, 4), 1)
                }
            }
        }
    }
    */

    /* left out of the build: Play services API-call bookkeeping internals; nothing calls it (README)
    override fun onComplete(task: Task<*>) {
        @Suppress("UNCHECKED_CAST")
        ((second as AdjustValues).pendingCalls as MutableMap<Any?, Any?>).remove(first as PendingCall)
    }
    */

    fun checkMultiValueMap(key: Any) {
        val value = (second as ScatterTable<Any?, Any?>).get(key)
        if (value != null) {
            val values = value as ObjectVector<*>
            // A key holding a non-empty vector throws ClassCastException; an absent or empty entry
            // passes.
            if (values.size > 0) {
                throw ClassCastException()
            }
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            7 -> "Bounds{lower=" + (first as InsetValues) + " upper=" + (second as InsetValues) + "}"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var sharedInstance: TypedHolder? = null

        @JvmStatic
        fun appSetPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("app_set_id_storage", 0)
        }

        /* left out of the build: Play services app-set ID internals, not in the build; nothing calls it (README)
        @JvmStatic
        @Throws(AppSetIdException::class)
        fun storeLastUsedTime(context: Context) {
            val sharedPreferences = appSetPreferences(context)
            val currentTimeMillis = System.currentTimeMillis()
            // commit writes synchronously and returns false on failure, which is logged and
            // rethrown as AppSetIdException.
            if (!sharedPreferences.edit().putLong(
                    "app_set_id_last_used_time", currentTimeMillis
                ).commit()
            ) {
                Log.e("AppSet", "Failed to store app set ID last used time for App ${context.packageName}")
                throw AppSetIdException("Failed to store the app set ID last used time.")
            }
        }
        */
    }
}
