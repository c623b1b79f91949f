package app.startup

import app.ui.callbacks.ActionDispatcher
/* left out of the build: library-lambda helper, not in the tree (README)
import tasks.ChannelTask
*/
import tasks.IoStartupTask
import app.dispatch.MonitoringFlowCollector
import tasks.MonitoringTransform
import app.dispatch.RuStoreTokenListener
/* left out of the build: library-lambda helper, not in the tree (README)
import tasks.ScopeAction
*/
import app.dispatch.UsbPermissionManager
import app.device2.DeviceManager
import app.device2.ResumeMachine
import app.device2.MonitoringState
/* left out of the build: name not in the tree (README)
import model.SwitchState
*/
import app.device2.SessionRegistry
import app.logging.Logger2
import app.logging.Timing
import alert2.AlertSettings
import core.Trace
import app.session3.DeviceSessionManager
import app.session3.LegacySessionManager
import app.core.LayoutStateHolder
import config.ecl.EclConfigRepository
/* left out of the build: library-lambda receivers, not in the tree (README)
import text.CountdownAction
*/
import app.support2.TypedHolder
/* left out of the build: library-lambda receivers, not in the tree (README)
import scopes.ScopedOperation
import interaction.CountingCollector
import app.tasks.ResultBinder
*/
import app.device.DeviceStatus
/* left out of the build: library-lambda receiver, not in the tree (README)
import app.ui2.ExportOptions
*/
import app.session3.ViewState
/* left out of the build: library-lambda receiver, not in the tree (README)
import app.dispatch.SuspendTask
*/
import app.ui4.MultiTypeHolder
import app.chart2.ChartState
import app.chart2.StateListProvider
/* left out of the build: library-lambda receivers, not in the tree (README)
import channels.Holder
import O0.g1_2
import q.E_2
import v.K_2
*/
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.OnlineMonitoringService
/* left out of the build: VK push SDK internal (README)
import com.vk.push.core.feature.FeatureManagerImpl
*/
import ru.rustore.sdk.universalpush.RuStoreUniversalPushClient
import android.content.Intent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
/* left out of the build: private/internal Compose foundation classes (README)
import androidx.compose.foundation.CombinedClickableNode
import androidx.compose.foundation.DefaultDebugIndicationInstance
import androidx.compose.foundation.MagnifierNode
*/
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
/* left out of the build: internal Compose ui class (README)
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
*/
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
/* left out of the build: WorkManager CoroutineWorker has no future in work-runtime 2.10 (README)
import androidx.work.CoroutineWorker
*/
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class StartupTask(
    private val caseIndex: Int,
    private val receiver: Any?
) {
    // Runs the block chosen by caseIndex on the captured receiver; case 26 runs on the given scope.
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(argument: Any?): Any? = when (caseIndex) {
/* left out of the build: kinds nothing constructs, library internals (README)
        0 -> runCase0(receiver as CoroutineWorker)
        1 -> runCase1(receiver as TypedHolder)
*/
        2 -> runCase2(receiver as AppActivity)
        3 -> runCase3(receiver as OnlineMonitoringService)
/* left out of the build: kinds nothing constructs, library internals (README)
        4 -> runCase4(receiver as SuspendingPointerInputModifierNodeImpl)
        5 -> runCase5(receiver as ScopedOperation)
        6 -> runCase6(receiver as ResultBinder)
*/
        7 -> runCase7(receiver as ResumeMachine)
/* left out of the build: kinds nothing constructs; their members are not in the tree (README)
        8 -> runCase8(receiver as DeviceSessionManager)
        9 -> runCase9(receiver as LayoutStateHolder)
        10 -> runCase10(receiver as EclConfigRepository)
        11 -> runCase11(receiver as CountdownAction)
*/
        12 -> runCase12(receiver as suspend () -> Unit)
/* left out of the build: kind nothing constructs; ViewState has no animatable (README)
        13 -> runCase13(receiver as ViewState)
*/
        14 -> runCase14(receiver as Animatable<Float, AnimationVector1D>)
/* left out of the build: kinds nothing constructs, library internals (README)
        15 -> runCase15(receiver as ExportOptions)
        16 -> runCase16(receiver as SuspendTask)
        17 -> runCase17(receiver as DeviceStatus)
        18 -> runCase18(receiver as MultiTypeHolder)
        19 -> runCase19(receiver as ChartState?)
        20 -> runCase20(receiver as FeatureManagerImpl)
        21 -> runCase21(receiver as CombinedClickableNode)
        22 -> runCase22(receiver as DefaultDebugIndicationInstance)
        23 -> runCase23(receiver as K_2)
        24 -> runCase24(receiver as MagnifierNode)
*/
        25 -> runCase25(receiver as suspend () -> Any?)
        // Only this case reads argument; every other case ignores it and uses the captured
        // receiver.
        26 -> runCase26(argument as CoroutineScope)
/* left out of the build: receiver not in the tree (README)
        else -> runDefault(receiver as Holder)
*/
        else -> throw IllegalArgumentException("StartupTask case $caseIndex is not in the build")
    }

/* left out of the build: kinds 0-1: WorkManager/animation internals nothing constructs (README)
    /**
     * Any Throwable from doWork, including a CancellationException, is routed into the future, so
     * the future is completed whether the work returns or throws.
     */
    suspend fun runCase0(worker: CoroutineWorker) {
        try {
            worker.future.set(worker.doWork())
        } catch (e: Throwable) {
            worker.future.setException(e)
        }
    }
    suspend fun runCase1(holder: TypedHolder) {
        holder.animationState.animateTo(
            0f,
            spring(stiffness = 400f, visibilityThreshold = 0.5f),
            sequentialAnimation = true
        )
    }
*/
    suspend fun runCase2(activity: AppActivity) {
        Trace.ensureEnabled(activity.applicationContext, false)
        // Count cold launches
        run {
            val s = AlertSettings.settings
            val n = AlertSettings.settings.getInt("mobile.coldLaunch.count", 0)
            // A negative stored count is treated as 0 before incrementing, so the saved value is
            // at least 1 afterwards: stored -5 gives 1, stored 3 gives 4.
            s.putInt("mobile.coldLaunch.count", (if (n < 0) 0 else n) + 1)
        }
        // The IO block must finish before startup continues, so the log line, the service start
        // and the USB reconnect all run after it.
        withContext(Dispatchers.IO, IoStartupTask(2, null, 0))
        Logger2.info("HID", "DeviceService.start: hid4java disabled on Android")
        // Start the monitoring service when monitoring is on, or a paused session has monitoring switched on.
        val manager = SessionRegistry.session
        if (manager.monitoringState.monitoringEnabled.value ||
            (manager.currentSession() != null &&
                manager.monitoringState.stateFlowView.value == MonitoringState.Paused &&
                manager.hardwareState.status.value == DeviceStatus.ON)
        ) {
            val applicationContext = activity.applicationContext
            // Android expects a service started this way to promote itself to the foreground
            // shortly after starting.
            applicationContext.startForegroundService(Intent(applicationContext, OnlineMonitoringService::class.java))
        }
        delay(400)
        // Runs 400 ms after the monitoring service may have been started, and only once the IO
        // block above has finished.
        UsbPermissionManager.reconnect(false)
        delay(3000)
        val dispatcher = ActionDispatcher(12)

        if ("".isBlank()) {
            // The token is trimmed before the blank check, so a saved value of only whitespace is
            // dispatched as null rather than as a token.
            val savedToken = AlertSettings.settings.getString("mobile.rustore.token", "").trim()
            dispatcher(if (savedToken.isNotBlank()) savedToken else null)
        } else {
            // Falls back to the saved token when the RuStore request cannot be made.
            val result = runCatching {
                RuStoreUniversalPushClient.getTokens()
                    .addOnSuccessListener(RuStoreTokenListener(dispatcher))
                    .addOnFailureListener(RuStoreTokenListener(dispatcher))
            }
            if (result.isFailure) {
                val savedToken = AlertSettings.settings.getString("mobile.rustore.token", "").trim()
                dispatcher(if (savedToken.isNotBlank()) savedToken else null)
            }
        }
        // Recorded after both fixed delays and the token dispatch, so at least 3400 ms of waiting
        // (400 + 3000) fall before this point.
        Timing.stop("StartupPerf", "startup:post_frame_work", "")
    }
    suspend fun runCase3(service: OnlineMonitoringService) {
        val dm = SessionRegistry.session
        val connection = dm.hardwareState
        val store = dm.monitoringState
        // combine emits only after every one of the four flows has emitted at least once; collect
        // then suspends this coroutine for as long as the flows keep running.
        combine(
            connection.flow,
            connection.status,
            store.stateFlowView,
            store.samplesFlowView,

            MonitoringTransform(dm, null)
        ).collect(MonitoringFlowCollector(service, 0, dm))
    }
/* left out of the build: kinds 4-6: Compose pointer-input/interaction internals nothing constructs (README)
    suspend fun runCase4(target: SuspendingPointerInputModifierNodeImpl) {
        with(target.pointerInputEventHandler) { target.invoke() }
    }
    suspend fun runCase5(item: ScopedOperation) {
        coroutineScope(ScopeAction(item, null, 5))
    }
    suspend fun runCase6(holder: ResultBinder) {
        val items = E_2()
        holder.interactionSource.interactions.collect(MonitoringFlowCollector(items, 1, holder))
    }
*/
    suspend fun runCase7(machine: ResumeMachine) {
        machine.invoke()
    }
/* left out of the build: kinds 8-11: LegacySessionManager sessions/layouts/configs and the selection receiver are not in the tree; nothing constructs them (README)
    suspend fun runCase8(manager: DeviceSessionManager): Any? {
        val session = manager.provider()
        // The session is built by the manager's provider, and whatever open returns is passed back
        // to the caller.
        return LegacySessionManager.sessions.open(session.config)
    }
    suspend fun runCase9(state: LayoutStateHolder) {
        LegacySessionManager.layouts.applyLayout(state)
    }
    suspend fun runCase10(repo: EclConfigRepository) {
        LegacySessionManager.configs.applyConfig(repo)
    }
    suspend fun runCase11(item: CountdownAction) {
        // With no current selection or no callback, this returns without notifying anything.
        val state = item.currentSelection() ?: return
        val callback = item.selectionCallback ?: return
        callback.onSelection(state.first, state.second)
    }
*/
    suspend fun runCase12(block: suspend () -> Unit) {
        block()
    }
/* left out of the build: kind 13: ViewState has no animatable; nothing constructs it (README)
    suspend fun runCase13(holder: ViewState) {
        holder.animatable.animateTo(0f)
    }
*/
    suspend fun runCase14(state: Animatable<Float, AnimationVector1D>) {
        state.animateTo(0f)
    }
/* left out of the build: kinds 15-24: Compose/VK push internals and receivers not in the tree; nothing constructs them (README)
    suspend fun runCase15(state: ExportOptions) {
        val counter = Ref.IntRef()
        state.interactionSource.interactions.collect(MonitoringFlowCollector(counter, 4, state))
    }
    suspend fun runCase16(task: SuspendTask) {
        task()
    }
    suspend fun runCase17(state: DeviceStatus) {
        SessionRegistry.events.flow.collect(g1_2(state, 4))
    }
    suspend fun runCase18(holder: MultiTypeHolder) {
        holder.execute()
    }
    suspend fun runCase19(state: ChartState?) {
        // A null chart state makes this return immediately, without collecting.
        state?.run {
            snapshotFlow(StateListProvider(this, 1)).collect(g1_2(this, 5))
        }
    }


    suspend fun runCase20(manager: FeatureManagerImpl) {
        manager.saveUpdateInterval()
    }
    suspend fun runCase21(state: CombinedClickableNode) {
        // If this coroutine is cancelled during the long-press timeout, onLongClick is never
        // invoked; if onLongClick is null, the wait ends with no effect.
        delay(state.currentValueOf(LocalViewConfiguration).longPressTimeoutMillis)
        state.onLongClick?.invoke()
    }
    suspend fun runCase22(state: DefaultDebugIndicationInstance) {
        val firstCount = Ref.IntRef()
        val secondCount = Ref.IntRef()
        val thirdCount = Ref.IntRef()
        state.interactionSource.interactions.collect(
            CountingCollector(firstCount, secondCount, thirdCount, state, 2)
        )
    }
    suspend fun runCase23(state: K_2) {
        C6.d_2.m(state, null)
    }
    suspend fun runCase24(state: MagnifierNode) {
        // Refreshes the magnifier content on the next frame after every draw signal.
        state.drawSignalChannel?.receive()
        // This loop has no exit condition; it ends only through cancellation or an exception
        // thrown by receive, such as one from a closed channel.
        while (true) {
            if (state.magnifier != null) {
                // Waits one frame so that updateContent runs after the signalled draw rather than
                // before it.
                withFrameMillis { }
                state.magnifier?.updateContent()
            }
            state.drawSignalChannel?.receive()
        }
    }
*/
    suspend fun runCase25(block: suspend () -> Any?): Any? {
        return block()
    }
    suspend fun runCase26(state: CoroutineScope) {
        // Awaits one frame per iteration, and stops only once the given scope is no longer active.
        while (state.isActive) withFrameNanos { }
    }
/* left out of the build: default kind: receiver not in the tree (README)
    suspend fun runDefault(holder: Holder): Any? {
        return coroutineScope(ChannelTask(holder.channel, null, 11))
    }
*/
}
