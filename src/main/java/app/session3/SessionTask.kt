/*
 * Runs one of several unrelated coroutine jobs, picked by caseIndex, through a single
 * suspend-function type: hazard config writes, latch clearing, save and switch-off, text
 * classification and selection, flow sharing, threshold persistence, animations and viewer
 * loading. A call to invoke first copies the task through create, placing the call's argument into
 * holder or firstArg depending on the case. invokeSuspend then routes to a private method that
 * casts the four stored fields to the types that job expects. Any task built with the wrong field
 * types for its index fails with a ClassCastException when it runs.
 */
package app.session3

import O0.h1
import V.Y0_2
import V.i2_2
import V.k3_2
import android.database.MatrixCursor
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.platform.withInfiniteAnimationFrameNanos
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.IntRect
import app.bridge.UpdateBridgeHolder
import app.devices.LatchState
import app.documents.ParsedDocument
import app.files.ParseFileTask
import app.filters.FilterSet
import app.filters.ThresholdFilter
import app.hazard.HazardActions
import app.latch.LatchScreen
import app.logging.AppLog
import app.operations.ProgressState
import app.panels.PanelState
import app.prompts.UpdatePrompt
import app.reports.ReportClient
import app.screens.SaveSwitchOffHandlers
import app.sessions.DeviceSession
import app.support.ResultDispatchTask
import app.tasks.TaskBlock
import app.chart2.StringKey
import app.text2.Strings
import app.thresholds.ThresholdFilterDto
import app.thresholds.ThresholdStorage
import app.viewer.LoadPageTask
import com.russhwolf.settings.Settings
import com.vk.push.core.DeviceIdRepository
import com.vk.push.core.deviceid.contentprovider.DeviceIdUriMatcher
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import app.preview.ContentPage
import app.preview.ErrorState
import app.preview.LoadedState
import app.preview.LoadingState
import app.preview.ViewerState
import app.preview.runQuery

/**
 * A suspend block whose work is chosen by [caseIndex]; the captured values live in
 * [holder], [firstArg], [secondArg] and [thirdArg].
 */
class SessionTask(
    var holder: Any?,
    var firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val caseIndex: Int
) : suspend (Any?) -> Any? {

    /**
     * holder and firstArg start null here. create fills one of them only for the indices that take
     * the call argument there.
     */
    constructor(secondArg: Any?, thirdArg: Any?, caseIndex: Int) :
        this(null, null, secondArg, thirdArg, caseIndex)

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, caseIndex: Int) :
        this(null, firstArg, secondArg, thirdArg, caseIndex)

    /**
     * Fixes the index to 5 (classifyText): owner goes to secondArg and block to thirdArg. The call
     * argument is ignored because 5 falls in the 0..23 pass-through branch of create.
     */
    constructor(owner: T.t_2, block: Function2<*, *, *>) :
        this(null, null, owner, block, 5)

    /**
     * Fixes the index to 13 (runCancellingPreviousSession). The scope each run needs arrives later
     * as holder through create.
     */
    constructor(
        sessionFactory: Function1<*, *>,
        sessionHolder: AtomicReference<*>,
        block: Function2<*, *, *>
    ) : this(null, sessionFactory, sessionHolder, block, 13)

    /** Copies this task and stores [value] where the selected block expects its argument. */
    fun create(value: Any?): SessionTask {
        // Each invocation works on a fresh copy, so the original keeps its captured values and can
        // be invoked again.
        val task = SessionTask(holder, firstArg, secondArg, thirdArg, caseIndex)
        when (caseIndex) {
            // For 14 the argument is the ChannelResult, and for 20 it is the CoroutineScope the
            // frame loop runs in.
            14, 20 -> task.firstArg = value
            // These jobs read their scope, or for 15 the SharingCommand, from holder. Other
            // indices from 0 to 23 ignore the argument, so any holder they read, such as the File
            // in 12, must come from the primary constructor. Indices outside 0..23 put it in
            // holder.
            3, 8, 10, 13, 15 -> task.holder = value
            in 0..23 -> {}
            else -> task.holder = value
        }
        return task
    }

    /**
     * The receiver is never mutated, because all work runs on the copy returned by create.
     */
    override suspend fun invoke(value: Any?): Any? = create(value).invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        // Negative indices and indices above 23 all fall through to loadImageResource.
        return when (caseIndex) {
            0 -> writeHazardConfig()
            1 -> clearHazardLatch()
            2 -> saveSessionAndSwitchOff()
            3 -> runPointerInput()
            4 -> animateRange()
            5 -> classifyText()
            6 -> updateSuggestedSelection()
            7 -> captureScrollRect()
            8 -> runGestureHandler()
            9 -> runLocked()
            10 -> runOnMainImmediate()
            11 -> completeUpdateOnAction()
            12 -> openFileAndCount()
            13 -> runCancellingPreviousSession()
            14 -> emitDebounced()
            15 -> applySharingCommand()
            16 -> launchSharing()
            17 -> addDeviceIdRow()
            18 -> persistThresholds()
            19 -> animateToTarget()
            20 -> runInfiniteFrames()
            21 -> reloadViewer()
            22 -> refreshViewer()
            23 -> runFilteredQuery()
            else -> loadImageResource()
        }
    }

    /**
     * The busy flag is cleared in finally, so it resets even when writeConfig throws. success then
     * stays false, and the Main-thread dispatch still reports it to the sheet.
     */
    private suspend fun writeHazardConfig(): Any? {
        val sheet = thirdArg as Y0_2
        val actions = secondArg as HazardActions
        val success = Ref.BooleanRef()
        try {
            actions.setBusy(true)
            success.element = actions.writeConfig()
        } catch (e: Exception) {
            AppLog.error("Hazard", "writeHazardConfigWithSessionClear", e)
            actions.onError(e.message)
        } finally {
            actions.setBusy(false)
            withContext(Dispatchers.Main, ResultDispatchTask(sheet, success, null, 1))
        }
        return Unit
    }

    /**
     * The result is true only when a session exists, is connected and canClear allows clearing.
     * Any exception is only logged, and false is dispatched on Main.
     */
    private suspend fun clearHazardLatch(): Any? {
        val latchState = thirdArg as LatchState
        val success = Ref.BooleanRef()
        try {
            val ops = (secondArg as LatchScreen).latchOpsFactory()
            val session = ops.currentSession()
            success.element = if (session != null && session.isConnected()) {
                // Keep only the two lowest latch bits
                session.hazard.latchFlags = session.hazard.latchFlags and 3
                if (!ops.canClear()) {
                    false
                } else {
                    ops.clear()
                    true
                }
            } else {
                false
            }
        } catch (e: Exception) {
            AppLog.warn("Hazard", "clearHazardLatchOnDevice failed", e)
        } finally {
            withContext(Dispatchers.Main, ResultDispatchTask(latchState, success, null, 2))
        }
        return Unit
    }

    /**
     * Unlike writeHazardConfig, the Main-thread dispatch sits after the finally block, so it is
     * skipped when onFinished or the save path throws past the catch.
     */
    private suspend fun saveSessionAndSwitchOff(): Any? {
        val handlers = secondArg as SaveSwitchOffHandlers
        val saved = Ref.BooleanRef()
        val message = Ref.ObjectRef<String?>()
        try {
            handlers.setBusy(true)
            handlers.showProgress(
                ProgressState(true, Strings.get(StringKey.OPS_SAFE_SAVE_SWITCH_OFF_PROGRESS))
            )
            val result = SessionSaver.saveSafelyAndSwitchOff(handlers.hazardActions)
            saved.element = result.saved
            message.element = result.message
        } catch (e: Exception) {
            // A blank or null message falls back to toString. Example: an IOException with no
            // message becomes "java.io.IOException".
            message.element = e.message?.takeUnless { it.isBlank() } ?: e.toString()
            AppLog.error("Session", "saveCurrentSessionSafelyAndSwitchOff failed", e)
        } finally {
            handlers.onFinished()
        }
        withContext(Dispatchers.Main, TaskBlock(thirdArg as PanelState, saved, message, null, 3))
        return Unit
    }

    /**
     * The return type is Nothing, so this only ends by exception or cancellation. pointerScope
     * comes from the call argument through create.
     */
    private suspend fun runPointerInput(): Nothing {
        val pointerScope = holder as O0.T_2
        coroutineScope<Nothing>(
            A4.S_2(pointerScope, firstArg as Function1<*, *>, secondArg as R.b_2, thirdArg as R.m_2, null, 4)
        )
    }

    /**
     * Animates from range.a to range.b with the spec in firstArg. Each frame goes to a callback
     * built from secondArg and thirdArg.
     */
    private suspend fun animateRange(): Any? {
        val range = (holder as N3.h_2).e
        animate(
            range.a,
            range.b,
            animationSpec = firstArg as AnimationSpec<Float>,
            block = A4.e_2(secondArg as Function1<*, *>, 17, thirdArg as MutableState<*>)
        )
        return Unit
    }

    /**
     * The owner's mutex is held for the whole lookup, including up to 300 ms of creation, so
     * concurrent callers queue behind it. A timeout leaves classifier null, and that null is
     * passed on to the second stage.
     */
    private suspend fun classifyText(): Any? {
        val owner = secondArg as T.t_2
        // Reuse a live classifier or create one within 300 ms, under the owner's lock
        val classifier = owner.e.withLock {
            val cached = owner.f
            if (cached != null && !cached.isDestroyed) {
                cached
            } else {
                withTimeoutOrNull(300L, A4.r_2(owner, null, 5)) as TextClassifier?
            }
        }
        // The whole result is null when the second stage takes longer than 200 ms.
        return withTimeoutOrNull(200L, F.g_2(classifier, thirdArg as Function2<*, *, *>, null))
    }

    /**
     * No suggestion is made when there is no owner, the text is empty, or the current range is
     * collapsed (start equals end). A suggestion is applied only when it differs from the current
     * range.
     */
    private suspend fun updateSuggestedSelection(): Any? {
        val textRef = firstArg as Ref.ObjectRef<CharSequence>
        val rangeRef = secondArg as Ref.ObjectRef<TextRange>
        val selectableId = thirdArg as Ref.LongRef
        val manager = holder as T.a0_2
        val registrar = manager.a
        val owner = manager.w
        val suggested: TextRange? = if (owner == null) {
            null
        } else {
            val text = textRef.element
            val current = rangeRef.element
            if (text.length == 0 || current.collapsed) {
                null
            } else {
                withContext(owner.a) {
                    // A nested case-5 task (classifyText) runs inside owner.a. Its scope argument
                    // is ignored, and either timeout in it yields null here.
                    SessionTask(owner, T.s_2(current, null, owner, text)).invoke(this)
                } as TextRange?
            }
        }
        if (suggested != null && suggested != rangeRef.element) {
            val selectable = registrar.c.e(selectableId.element) as T.p_2?
            if (selectable != null && selectable.d() === textRef.element) {
                val layout = selectable.c.invoke() as Y0.K_2?
                if (layout != null) {
                    val id = selectableId.element
                    // Each endpoint pairs a value derived from the layout at that offset with the
                    // offset itself and the selectable id.
                    val selection = T.y_2(
                        T.x_2(T.c0_2.u(layout, suggested.start), suggested.start, id),
                        T.x_2(T.c0_2.u(layout, suggested.end), suggested.end, id),
                        false
                    )
                    val selectionMap = q.B_2()
                    selectionMap.h(selection, id)
                    // Replaces the registrar's whole selection map with one holding only this
                    // selection.
                    registrar.k.value = selectionMap
                    manager.d.invoke(selection)
                    manager.t = null
                }
            }
        }
        return Unit
    }

    private suspend fun captureScrollRect(): Any? {
        // The Android Rect is converted to an IntRect for the capture call, and the IntRect it
        // returns is converted back before reaching the consumer.
        val capture = holder as U0.d_2
        val session = firstArg as ScrollCaptureSession
        val rect = secondArg as Rect
        val captured = U0.d_2.a(capture, session, IntRect(rect.left, rect.top, rect.right, rect.bottom)) as IntRect
        (thirdArg as Consumer<Rect>).accept(captured.toAndroidRect())
        return Unit
    }

    private suspend fun runGestureHandler(): Any? {
        val scope = holder as CoroutineScope
        x.h_2.m(firstArg as H0.B_2, k3_2(secondArg as i2_2, thirdArg as app.devices.LatchOps, scope, null))
        return Unit
    }

    /**
     * The child scope runs entirely inside the lock. A second task sharing this mutex waits until
     * every child of the first has finished.
     */
    private suspend fun runLocked(): Any? {
        val mutex = secondArg as Mutex
        val target = thirdArg as D2.f
        mutex.withLock {
            coroutineScope(S1.w_2(target, null))
        }
        return Unit
    }

    private suspend fun runOnMainImmediate(): Any? {
        val scope = holder as CoroutineScope
        // Main.immediate skips the redispatch when the caller is already on the main thread.
        withContext(
            Dispatchers.Main.immediate,
            h1(firstArg as androidx.lifecycle.w_2, secondArg as androidx.lifecycle.o_2, scope, thirdArg as D2.f, null, 3)
        )
        return Unit
    }

    private suspend fun completeUpdateOnAction(): Any? {
        // Nothing is shown while the flag is false. A dismissed snackbar also ends here without
        // touching the update.
        if (!(thirdArg as MutableState<Boolean>).value) {
            return Unit
        }
        val result = (holder as SnackbarHostState).showSnackbar(
            firstArg as String,
            secondArg as String,
            duration = SnackbarDuration.Short
        )
        if (result == SnackbarResult.ActionPerformed) {
            val bridge = UpdateBridgeHolder.bridge
            val outcome = if (bridge != null) {
                runCatching {
                    val options = AppUpdateOptions.Builder().appUpdateType(0).build()
                    // latch.await blocks the current thread for up to 30 seconds rather than
                    // suspending it, until a listener fires.
                    val latch = CountDownLatch(1)
                    val failure = Ref.ObjectRef<Throwable?>()
                    bridge.manager.completeUpdate(options)
                        .addOnSuccessListener { latch.countDown() }
                        .addOnFailureListener {
                            failure.element = it
                            latch.countDown()
                        }
                    // The lazy message is an exception object, so the thrown
                    // IllegalStateException's message is that object's toString,
                    // "java.lang.IllegalStateException: RuStore completeUpdate timed out".
                    check(latch.await(30L, TimeUnit.SECONDS)) {
                        IllegalStateException("RuStore completeUpdate timed out")
                    }
                    val error = failure.element
                    // A failure reported by the listener is rethrown inside runCatching, so it
                    // ends up as a failed Result.
                    if (error != null) {
                        throw error
                    }
                }
            } else {
                Result.failure(IllegalStateException("RuStore update bridge unavailable"))
            }
            // Only success hides the prompt. A failure, including a missing bridge, leaves it
            // visible and is not logged.
            if (outcome.isSuccess) {
                UpdatePrompt.visible.value = false
            }
        }
        return Unit
    }

    private suspend fun openFileAndCount(): Any? {
        val counter = thirdArg as MutableIntState
        val file = holder as File
        val name = Strings.overrideFileName ?: file.name
        // Parsing runs on the IO dispatcher. A null result means the file could not be turned into
        // a document.
        val document = withContext(Dispatchers.IO, ParseFileTask(file, name, null, 1)) as ParsedDocument?
        if (document == null) {
            val snackbarHost = firstArg as SnackbarHostState?
            if (snackbarHost != null) {
                snackbarHost.showSnackbar(secondArg as String)
            }
        }
        // The counter goes up after every attempt, whether or not parsing succeeded.
        counter.intValue = counter.intValue + 1
        return Unit
    }

    private suspend fun runCancellingPreviousSession(): Any? {
        val sessionHolder = secondArg as AtomicReference<n0.t_2?>
        val scope = holder as CoroutineScope
        val session = n0.t_2(
            scope.coroutineContext.job,
            (firstArg as (CoroutineScope) -> Any?).invoke(scope)
        )
        // The new session is registered before the previous one is cancelled and joined, so the
        // holder always points at the newest run.
        val previous = sessionHolder.getAndSet(session)
        if (previous != null) {
            previous.a.cancelAndJoin()
        }
        try {
            return (thirdArg as suspend (Any?) -> Any?).invoke(session.b)
        } finally {
            // The holder is cleared only while it still holds this session. Example: run A is
            // replaced by B, A's compareAndSet(A, null) fails, get() returns B, and the loop
            // exits, leaving B in place.
            while (!sessionHolder.compareAndSet(session, null) && sessionHolder.get() === session) {
            }
        }
    }

    private suspend fun emitDebounced(): Any? {
        val result = firstArg as ChannelResult<Any?>
        val lastValue = secondArg as Ref.ObjectRef<Any?>
        val downstream = thirdArg as FlowCollector<Any?>
        // A successful receive replaces the held value. A null value is stored but never emitted.
        if (!result.isFailure) {
            lastValue.element = result.getOrNull()
        }
        // Failure means the channel is closed. With a cause it rethrows. Without one it emits the
        // held value once, mapping a value identical to o6.c_2.b to null, then resets the slot to
        // o6.c_2.d.
        if (result.isFailure) {
            val cause = result.exceptionOrNull()
            if (cause != null) {
                throw cause
            }
            val last = lastValue.element
            if (last != null) {
                downstream.emit(if (last !== o6.c_2.b) last else null)
            }
            lastValue.element = o6.c_2.d
        }
        return Unit
    }

    private suspend fun applySharingCommand(): Any? {
        val shared = secondArg as MutableStateFlow<Any?>
        when (holder as SharingCommand) {
            // Collecting suspends until upstream completes or this command is cancelled by
            // collectLatest in launchSharing.
            SharingCommand.START -> (firstArg as Flow<Any?>).collect(shared)
            // STOP does no work here; the earlier START collection ends only because collectLatest
            // cancels it.
            SharingCommand.STOP -> {}
            SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                val initialValue = thirdArg
                // A reset is refused when the initial value is n6.y_2.a. Otherwise the state flow
                // returns to the initial value.
                if (initialValue === n6.y_2.a) {
                    throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                }
                shared.tryEmit(initialValue)
            }
        }
        return Unit
    }

    private suspend fun launchSharing(): Any? {
        val upstream = firstArg as Flow<Any?>
        val shared = secondArg as MutableStateFlow<Any?>
        val started = holder as SharingStarted
        when {
            // Eagerly starts collecting at once, while Lazily first waits until subscriptionCount
            // matches I4.a_2.
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            started === SharingStarted.Lazily -> {
                shared.subscriptionCount.first(I4.a_2(2, null, 6))
                upstream.collect(shared)
            }
            else -> started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command -> SessionTask(upstream, shared, thirdArg, 15).invoke(command) }
        }
        return Unit
    }

    private suspend fun addDeviceIdRow(): Any? {
        val row = (secondArg as MatrixCursor).newRow()
        val column = DeviceIdUriMatcher.virtualColumnName
        val deviceId = (thirdArg as DeviceIdRepository).getDeviceId()
        // The device id fills the virtual column of a newly appended cursor row. The value
        // returned by add is passed back to the caller.
        return row.add(column, deviceId)
    }

    private suspend fun persistThresholds(): Any? {
        val filters = holder as SnapshotStateList<ThresholdFilter>
        val savedSignature = thirdArg as MutableState<String>
        val currentSignature = secondArg as State<String>
        // Returns at once when there is nothing to save or the signatures already match.
        if (filters.isEmpty() || currentSignature.value == savedSignature.value) {
            return Unit
        }
        // Wait for edits to settle before writing
        delay(700L)
        // Checked again after the delay, because the signatures may have matched while it waited.
        if (currentSignature.value != savedSignature.value) {
            val sessionId = (firstArg as DeviceSession).id
            val rows = filters.toList().map { ThresholdFilterDto(it.key, it.value, it.enabled) }
            val json = ThresholdStorage.json.encodeToString(ListSerializer(ThresholdFilterDto.serializer()), rows)
            val savedJson = ThresholdStorage.savedJson
            // Example key: session id 42 gives "online.thresholds.42". Settings is written only
            // when both the in-memory cache and the stored string differ from the new JSON. A
            // stored match just refreshes the cache.
            if (savedJson[sessionId] != json) {
                val key = "online.thresholds.$sessionId"
                val stored = Settings().getString(key, "")
                if (stored == json) {
                    savedJson[sessionId] = json
                } else {
                    Settings().putString(key, json)
                    savedJson[sessionId] = json
                }
            }
            // The saved signature is updated even when no write was needed.
            savedSignature.value = currentSignature.value
        }
        return Unit
    }

    private suspend fun animateToTarget(): Any? {
        val animatable = firstArg as Animatable<Any?, *>
        val target = holder
        // Nothing happens when the animatable already targets this value.
        if (target == animatable.targetValue) {
            return Unit
        }
        // The spec and callback states are read at call time, so the latest values apply. The
        // callback receives the final value only after animateTo returns normally.
        animatable.animateTo(target, (secondArg as State<AnimationSpec<Any?>>).value)
        (thirdArg as State<((Any?) -> Unit)?>).value?.invoke(animatable.value)
        return Unit
    }

    private suspend fun runInfiniteFrames(): Nothing {
        val scope = firstArg as CoroutineScope
        val durationScale = Ref.FloatRef()
        // Starting at 1 lets the first frame run without waiting.
        durationScale.element = 1.0f
        while (true) {
            withInfiniteAnimationFrameNanos(
                I.E_2(secondArg as MutableState<*>, thirdArg as t.G_2, durationScale, scope, 7)
            )
            // Animations are disabled: wait until the scale becomes usable again
            if (durationScale.element == 0.0f) {
                snapshotFlow(androidx.lifecycle.N_2(scope, 15)).first(t.F_2(2, null))
            }
        }
    }

    private suspend fun reloadViewer(): Any? {
        val cache = firstArg as ConcurrentHashMap<*, *>
        val state = secondArg as MutableState<ViewerState>
        // Loading is shown and the cache emptied before the IO reload. The result then replaces
        // the state even if it changed meanwhile.
        state.value = LoadingState
        cache.clear()
        state.value = withContext(Dispatchers.IO, TaskBlock(thirdArg as File, cache, null, 17)) as ViewerState
        return Unit
    }

    private suspend fun refreshViewer(): Any? {
        val state = thirdArg as MutableState<ViewerState>
        val request = holder as LoadedState
        val before = state.value
        // The page load runs on IO with the request, cache and file.
        val result = withContext(
            Dispatchers.IO,
            LoadPageTask(request, firstArg as ConcurrentHashMap<*, *>, secondArg as File, null, 5)
        ) as Result<ContentPage>
        val current = state.value
        // Identity check: the result is discarded if the state changed in any way during the load,
        // even to an equal LoadedState.
        if (current !is LoadedState || current !== before) {
            return Unit
        }
        // Success keeps the loaded state, swaps in the page and location and ends refreshing.
        // Failure shows the error message, or "Error" when there is none.
        state.value = result.fold(
            { page -> current.copy(content = page, location = request.location, refreshing = false) },
            { error -> ErrorState(error.message ?: "Error") }
        )
        return Unit
    }

    private suspend fun runFilteredQuery(): Any? {
        // Hands all four stored fields to runQuery and returns its result unchanged.
        return runQuery(
            holder as ReportClient,
            firstArg as FilterSet,
            secondArg as DeviceSession,
            thirdArg as List<*>
        )
    }

    private suspend fun loadImageResource(): Any? {
        val environment = holder as v8.q_2
        val item = v8.t_2.a(firstArg as v8.e_2, environment)
        val density = (secondArg as v8.q_2).d.a
        val path = item.a
        // The cache key combines path and density, for example "img/logo.png" at 320 gives
        // "img/logo.png-320dpi".
        val cacheKey = path + "-" + density + "dpi"
        val image = v8.l_2.a(path, cacheKey, thirdArg as v8.c_2, v8.i_2(160, density))
        // Only field a of the loaded image is returned.
        return (image as v8.g_2).a
    }
}
