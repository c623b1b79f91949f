package app.ui4

import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.foundation.lazy.LazyListState
/* left out of the build: imports of the parts left out below (README)
import app.flow.StateHolder
import app.support.Placeholder
import app.support.Placeholders
import app.support.PrefetchQueue
import app.support.PrefetchRequest
import app.support.PrefetchScheduler
import app.support.PrefetchTask
import app.ui.callbacks.ActionDispatcher
import channels.BufferOverflow
import checks.Checks
*/
import app.dialogs.StateFactory
import kotlinx.coroutines.CancellableContinuation as CancellableContinuationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
/* left out of the build: imports of the parts left out below (README)
import flow.PointerBlock
import flow.ReadonlyFlow
*/
import kotlinx.coroutines.flow.SharedFlow as SharedStream
/* left out of the build: imports of the parts left out below (README)
import flowinternal.FusibleFlow
*/
import androidx.core.os.HandlerCompat
/* left out of the build: imports of the parts left out below (README)
import input.ByteInput
*/
import app.logging.Logger2
/* left out of the build: imports of the parts left out below (README)
import menu.ChartSettings
import menu.ChartSettingsHolder
import menu.ChartSettingsItem
import menu.MenuCallback
import menu.MenuEntry
import menu.Tone
import nodes.ChartData
import nodes.DepthComparator
import nodes.TemplateInfo
import profile.DiagnosticsCallback
import records.ByteReader
import records.TextOptions
import records.TextSource
import recycler.BoundsCallback
import recycler.ChildLayoutParams
import recycler.LayoutBridgeHolder
*/
import app.report.ReportChart
import app.report.ReportSettings
import app.report.ChartRenderer.filterSamples as collectRows
/* left out of the build: imports of the parts left out below (README)
import runtime.RuntimeErrors
*/
import app.session.SessionSummary
/* left out of the build: imports of the parts left out below (README)
import snapshot.Snapshots
*/
import app.pool2.ReferenceTable
/* left out of the build: imports of the parts left out below (README)
import store.StoreOwner
*/
import androidx.emoji2.viewsintegration.EmojiEditTextHelper as EditTextHelper
/* left out of the build: imports of the parts left out below (README)
import toggles.ExpandableState
import tracing.TraceUtil
import units.Constraints
*/
import app.datetime.NavCheckpoint
/* left out of the build: imports of the parts left out below (README)
import viewcompat.ScrollRunnable
import viewcompat.WindowInsetsApi30
import viewcompat.WindowInsetsApi35
import viewcompat.WindowInsetsLegacy
import widget.ActionDispatcherHolder
import widget.ItemHoverListener
import widget.WidgetCallback
*/
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.core.tasks.OnSuccessListener

/* left out of the build: the supertypes of the parts left out below; the class header in use follows (README)
class MultiTypeHolder : OnSuccessListener<Any?>, StoreOwner, DiagnosticsCallback, ItemHoverListener,
    BoundsCallback, MenuCallback, WidgetCallback, ReadonlyFlow<Any?>, Flow<Any?>, FusibleFlow<Any?>,
    ByteInput {
*/
class MultiTypeHolder : OnSuccessListener<Any?>, Flow<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            /* left out of the build: kind 9 (Compose DepthSortedSet internals); no caller constructs it (README)
            9 -> {
                target = TemplateInfo(DepthComparator.INSTANCE)
            }
            */
            10 -> {
                val store = ReferenceTable()
                target = store
                // A disposed store is left as is; a live one is entered exactly once.
                if (!store.disposed) {
                    if (store.entered) {
                        error("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    store.entered = true
                }
            }
            /* left out of the build: kind 14 (unidentified StateFactory.create); no caller constructs it (README)
            14 -> {
                target = StateFactory.create(false)
            }
            */
            15 -> {
                target = LinkedHashMap<Any?, Any?>()
            }
            17 -> target = AtomicReference<Any?>(null)
            else -> {
                // Any kind not matched above gets a handler on the main looper.
                target = HandlerCompat.createAsync(Looper.getMainLooper())
            }
        }
    }

    constructor(text: EditText) {
        this.kind = 16
        target = EditTextHelper(text)
    }

    /* left out of the build: kind 6 (WindowInsetsControllerCompat Impl internals); no caller constructs it (README)
    constructor(window: Window, view: View) {
        kind = 6
        val sdk = Build.VERSION.SDK_INT
        // API 35 and up, API 30 to 34, and older releases each use their own insets class.
        target = if (sdk >= 35) {
            WindowInsetsApi35(window)
        } else if (sdk >= 30) {
            WindowInsetsApi30(window)
        } else {
            WindowInsetsLegacy(window)
        }
    }
    */

    constructor(key: String?) {
        this.kind = 13
        // A null key is rejected, so target is never null for kind 13.
        if (key == null) {
            throw IllegalArgumentException("CellFormatResult text may not be null")
        } else {
            target = key
        }
    }

    /* left out of the build: kind 7 (POI BlockStore ChainLoopDetector, protected); no caller constructs it (README)
    constructor(helper: CoroutineHelper, size: Long) {
        this.kind = 7

        // A negative size is rejected. A zero size is allowed and tracks no blocks.
        if (size < 0) throw IllegalArgumentException(
            "Cannot create a ChainLoopDetector with negative size, but had: $size"
        )
        val blockSize = helper.blockSize()
        // Rounds up so a partial last block still gets a slot. For example, size 10 with block
        // size 4 gives 2 + 1 = 3 slots, size 8 gives 2, and size 0 gives an empty array.
        val claimedBlocksArrSize = (size / blockSize).toInt() + if (size % blockSize == 0L) 0 else 1
        target = BooleanArray(claimedBlocksArrSize)
    }
    */

    /**
     * The flag is ignored, and target stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(obj: Any?, kind: Int) {
        this.kind = kind
        this.target = obj
    }
    /* left out of the build: AppCompat menu presenter/cascading menu internals, POI ContinuableRecordInput, Compose DepthSortedSet; no caller constructs these kinds (README)

    /**
     * A submenu item first closes the whole menu tree from its root, then the callback is told.
     */
    override fun onItemStateChanged(menuItem: ChartSettings, allMenusAreClosing: Boolean) {
        if (menuItem is ChartSettingsItem) {
            menuItem.parentMenu
                .rootMenu()
                .close(false)
        }
        val menuItemActionListener = (target as ActionDispatcherHolder).callback

        menuItemActionListener?.onItemStateChanged(menuItem, allMenusAreClosing)
    }

    override fun available(): Int = (target as ByteReader).remaining()

    fun addNode(node: ChartData) {
        // Only attached nodes may be added; otherwise the check fails.
        if (!node.isAttached()) {
            Checks.fail("DepthSortedSet.add called on an unattached node")
        }
        (target as TemplateInfo).add(node)
    }

    override fun scheduleDelayedUpdate(menuItem: ChartSettings, item: Tone) {
        val holder = (target as ChartSettingsHolder)
        val handler = holder.hoverHandler

        // A null token removes every pending callback on the handler, not only this menu's.
        handler.removeCallbacksAndMessages(null)

        val openedMenu = holder.showingMenus
        val size = openedMenu.size

        var index = -1
        for (i in 0 until size) {
            if (menuItem === (openedMenu[i] as MenuEntry).menu) {
                index = i
                break
            }
        }
        // If the menu is not showing, nothing is rescheduled, but earlier callbacks are already
        // cleared.
        if (index == -1) return

        val i = index + 1
        // This is the menu opened after this one, or null if this one is the last.
        val item2 = if (i < openedMenu.size) openedMenu[i] as MenuEntry else null

        // The menu is the token so cancelPendingItem can remove just this callback; it runs 200 ms
        // from now.
        handler.postAtTime(
            ScrollRunnable(
                this,
                item2,
                item,
                menuItem,
                2
            ),
            menuItem,
            SystemClock.uptimeMillis() + 200L
        )
    }
    */

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (target as SharedStream<Any?>).collect(collector)
    }

    /* left out of the build: RecyclerView ViewBoundsCheck callback, ProfileInstaller diagnostics, AppCompat menu internals, POI ContinuableRecordInput, kotlinx shared-flow fusing (internal); no caller constructs these kinds (README)
    override fun getTopInset(view: View): Int {
        val childLayoutParams = (view.layoutParams as ChildLayoutParams)
        // Example: top 100, decor top inset 8 and top margin 4 give 88.
        return view.top - (view.layoutParams as ChildLayoutParams).decorInsets.top - childLayoutParams.topMargin
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun isRemovable(menuItem: ChartSettings): Boolean {
        val holder = this.target as ActionDispatcherHolder
        // The holder's own top-level menu is never removable.
        if (menuItem === holder.menu) return false

        // Throws if the item has no backing item, before the callback is consulted.
        Objects.requireNonNull((menuItem as ChartSettingsItem).item)

        val menuItemCallback = holder.callback
        // Without a callback, nothing is removable.
        if (menuItemCallback == null) return false
        return menuItemCallback.isRemovable(menuItem)
    }

    /**
     * The offset comes before the buffer here, unlike readFully(buffer, offset, length), which
     * this delegates to.
     */
    override fun readFullyFrom(offset: Int, buffer: ByteArray, length: Int) {
        this.readFully(buffer, offset, length)
    }

    override fun reportInstallResult(code: Int, data: Any?) {
        val str = when (code) {
            1 -> { // RESULT_INSTALL_SUCCESS
                "RESULT_INSTALL_SUCCESS"
            }
            2 -> { // RESULT_ALREADY_INSTALLED
                "RESULT_ALREADY_INSTALLED"
            }
            3 -> { // RESULT_UNSUPPORTED_ART_VERSION
                "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> { // RESULT_NOT_WRITABLE
                "RESULT_NOT_WRITABLE"
            }
            5 -> { // RESULT_DESIRED_FORMAT_UNSUPPORTED
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> { // RESULT_BASELINE_PROFILE_NOT_FOUND
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> { // RESULT_IO_EXCEPTION
                "RESULT_IO_EXCEPTION"
            }
            8 -> { // RESULT_PARSE_EXCEPTION
                "RESULT_PARSE_EXCEPTION"
            }
            10 -> { // RESULT_INSTALL_SKIP_FILE_SUCCESS
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> { // RESULT_DELETE_SKIP_FILE_SUCCESS
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            else -> ""
        }

        // Only codes 6, 7 and 8 are logged as errors, so for these codes data must be a Throwable
        // or null.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Removes only callbacks posted with this menu as their token.
     */
    override fun cancelPendingItem(menuItem: ChartSettings, menuItem2: MenuItem) {
        (target as ChartSettingsHolder).hoverHandler.removeCallbacksAndMessages(menuItem)
    }

    override fun getItemCount(): Int = (target as LayoutBridgeHolder).topPadding()

    override fun flowOn(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        return PointerBlock.fuse(this, context, capacity, onBufferOverflow)
    }

    override fun getRemainingScroll(): Int {
        val h = this.target as LayoutBridgeHolder
        // Remaining space is the layout height minus the bottom padding.
        return h.layoutHeight - h.bottomPadding()
    }

    override fun readUnsignedShort(): Int {
        val reader = this.target as ByteReader
        val low = reader.readUnsignedByte()
        // Little-endian: the first byte read is the low byte. For example, bytes 0x34 then 0x12
        // give 0x1234.
        return (reader.readUnsignedByte() shl 8) + low
    }

    override fun readUnsignedByte(): Int = (this.target as ByteReader).readUnsignedByte()

    override fun getChildAt(index: Int): View? = (this.target as LayoutBridgeHolder).childAt(index)
    */

    override fun onSuccess(result: Any?) {
        // The result must be an AppUpdateInfo; the waiting continuation resumes with it.
        val appUpdateInfo = result as AppUpdateInfo
        (target as CancellableContinuationImpl<AppUpdateInfo>).resumeWith(Result.success(appUpdateInfo))
    }

    fun claimBlock(block: Int) {
        val claimedBlocks = this.target as BooleanArray
        // Blocks past the end of the array are not tracked and can be claimed any number of times.
        if (block >= claimedBlocks.size) {
            return
        }
        // A block may be claimed only once; a second claim of the same index throws.
        if (claimedBlocks[block]) {
            throw IllegalStateException(
                "Potential loop detected - Block $block was already claimed but was just requested again"
            )
        }
        claimedBlocks[block] = true
    }

    /**
     * Returns the report rows for the given summary and settings, reusing a cached
     * non-empty result for the same key when there is one. Loaded rows are stored
     * as the newest cache entry and the oldest entries are dropped above the limit.
     */
    suspend fun loadRowsCached(summary: SessionSummary, settings: ReportSettings): List<Any?> {
        val key = ReportChart.cacheKey(summary, settings)
        // Empty cached lists count as misses because getCachedRows returns null for them.
        getCachedRows(key)?.let { cached ->
            Logger2.info("ReportPerf", "collectRows cacheHit rows=${cached.size}")
            return cached
        }
        // Only collectRows runs on the IO dispatcher; the cache is read and changed after the call
        // resumes.
        val d = withContext(Dispatchers.IO) { collectRows(summary, settings) }

        val cache = (this.target as LinkedHashMap<String?, List<Any?>>)
        // An empty result is returned but never cached, and it also clears any older entry under
        // the same key.
        if (d.isEmpty()) {
            cache.remove(key)
            return d
        } else {
            // Removing before putting moves the key to the end of the insertion order. The first
            // entry is then always the oldest, and trimming drops from the front.
            cache.remove(key)
            cache[key] = d
            // The cache keeps at most 2 entries in compact mode and 6 otherwise.
            while (cache.size > (if (NavCheckpoint.isLowRamDevice()) 2 else 6)) {
                val eld = cache.entries.firstOrNull() ?: break
                // If the oldest entry has a null key, the loop stops instead of removing it.
                cache.remove(eld.key ?: break)
            }
        }
        return d
    }

    /* left out of the build: RecyclerView ViewBoundsCheck callback, POI ContinuableRecordInput; no caller constructs these kinds (README)
    override fun getBottomInset(view: View): Int {
        val childLayoutParams = view.layoutParams as ChildLayoutParams
        // Example: bottom 200, decor bottom inset 8 and bottom margin 4 give 212.
        return view.bottom + (view.layoutParams as ChildLayoutParams).decorInsets.bottom + childLayoutParams.bottomMargin
    }

    override fun readByte(): Byte = (target as ByteReader).readByte()

    override fun readDouble(): Double = (target as ByteReader).readDouble()

    override fun readFully(buffer: ByteArray) {
        val reader = this.target as ByteReader
        reader.readBytes(buffer, 0, buffer.size, false)
    }

    override fun readInt(): Int {
        val reader = this.target as ByteReader
        val byte0 = reader.readUnsignedByte()
        val byte1 = reader.readUnsignedByte()
        val byte2 = reader.readUnsignedByte()
        // Little-endian, so the fourth byte read is the highest. If it is 0x80 or more, the shift
        // makes the result negative.
        return (reader.readUnsignedByte() shl 24) + (byte2 shl 16) + (byte1 shl 8) + byte0
    }

    override fun readLong(): Long {
        val reader = this.target as ByteReader
        val byte0 = reader.readUnsignedByte()
        val byte1 = reader.readUnsignedByte()
        val byte2 = reader.readUnsignedByte()
        val byte3 = reader.readUnsignedByte()
        val byte4 = reader.readUnsignedByte()
        val byte5 = reader.readUnsignedByte()
        val byte6 = reader.readUnsignedByte()
        // Little-endian, eight bytes; the eighth byte read supplies bits 56 to 63.
        return (reader.readUnsignedByte().toLong() shl 56) + (byte6.toLong() shl 48) + (byte5
            .toLong() shl 40) + (byte4.toLong() shl 32) + (byte3
            .toLong() shl 24) + (byte2.toLong() shl 16) + (byte1
            .toLong() shl 8) + byte0.toLong()
    }

    override fun readShort(): Short = (this.target as ByteReader).readShort()
    */

    fun getCachedRows(key: String): List<Any?>? {
        val cached = (target as LinkedHashMap<String?, List<Any?>>)[key]
        return if (cached.isNullOrEmpty()) null else cached
    }

    fun notifyVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        // Below API 27 the visibility change is not reported.
        if (Build.VERSION.SDK_INT >= 27) {
            (target as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    override fun toString(): String {
        return when (kind) {
            /* left out of the build: kinds 0 and 9 (POI text record, Compose DepthSortedSet); no caller constructs them (README)
            // Kind 0 shows the class name followed by the text source summary.
            0 -> this::class.java.name + " [" + (target as TextSource).summary() + "]"
            9 -> (target as TemplateInfo).toString()
            */
            else -> super.toString()
        }
    }

    /* left out of the build: Compose DepthSortedSet, RecyclerView child helper (package-private), unidentified expand state, POI text record, Compose lazy-list prefetch internals; no caller constructs these kinds (README)
    fun removeNode(node: ChartData): Boolean {
        // Only attached nodes may be removed; otherwise the check fails.
        if (!node.isAttached()) {
            Checks.fail("DepthSortedSet.remove called on an unattached node")
        }
        return (target as TemplateInfo).remove(node)
    }

    fun removeChildAt(index: Int) {
        val rv = target as RecyclerView
        val child = rv.getChildAt(index)
        // The view is removed even when no child exists at that index.
        if (child != null) {
            RecyclerView.s(child)
            child.clearAnimation()
        }
        rv.removeViewAt(index)
    }

    fun setExpandedState(value: Boolean) {
        (target as ExpandableState).setExpanded(value)
    }

    fun setCollapsedState(value: Boolean) {
        (target as ExpandableState).setCollapsed(value)
    }

    override fun readFully(buffer: ByteArray, offset: Int, length: Int) {
        (target as ByteReader).readBytes(buffer, offset, length, false)
    }

    constructor(
        host: RecordHost,
        textSource: TextSource,
        textOptions: TextOptions
    ) {
        this.kind = 0
        target = textSource
    }

    companion object {
        @JvmStatic
        fun schedulePrefetch(holder: MultiTypeHolder, index: Int): Placeholder {
            val owner = holder.target as LazyListState
            val snapshot = Snapshots.current()
            val observer = snapshot?.readObserver()
            val previous = Snapshots.makeCurrent(snapshot)
            // the layout state is read without registering a snapshot read
            val state = try {
                owner.layoutState.getValue() as StateHolder
            } finally {
                Snapshots.restoreCurrent(snapshot, previous, observer)
            }
            val prefetchState = owner.prefetchState
            val constraints = state.childConstraints
            val highPriority = owner.highPriority
            val tracer = ActionDispatcher(index, state)
            val handleProvider = prefetchState.handleProvider
            if (handleProvider != null) {
                val itemFactory = prefetchState.itemFactory
                val scheduler = handleProvider.scheduler as PrefetchScheduler
                val request = PrefetchRequest(handleProvider, index, itemFactory, tracer)
                request.constraints = Constraints(constraints)
                if (scheduler is PrefetchQueue) {
                    // High-priority requests are queued as priority 1 and others as 0.
                    if (highPriority) {
                        scheduler.tasks.add(PrefetchTask(1, request))
                    } else {
                        scheduler.tasks.add(PrefetchTask(0, request))
                    }
                    // The queue is posted to its view only once until its posted flag is cleared.
                    if (!scheduler.posted) {
                        scheduler.posted = true
                        scheduler.view.post(scheduler)
                    }
                } else {
                    scheduler.schedule(request)
                }
                TraceUtil.setCounter("compose:lazy:schedule_prefetch:index", index)
                return request
            }
            // Without a handle provider nothing is scheduled and the empty placeholder is
            // returned.
            return Placeholders.EMPTY
        }
    }
    */
}
