/*
 * Runs one of many small suspend bodies, chosen by caseIndex, against a receiver and an argument
 * stored at construction, plus the scope passed to invoke. Each branch casts these untyped slots
 * to the types it needs, so the case number and the values given to the constructor must match, or
 * a ClassCastException follows. Most branches hand off to a collector, animation, loader or
 * callback and return Unit when that finishes. Case 13 returns a computed value, and cases 8 and
 * 24 can return early. Cases 2, 11, 16 and 28 and the else branch read the scope parameter.
 */
package app.task

import android.os.Build
import android.view.View
import android.view.textclassifier.TextClassifier
import app.actions.FlowLambda
import app.actions.MainThreadLambda
import app.animation.AnimationLambda
import app.dialogs.StateFactory
import app.flow.StatusHolder
import app.tasks.ResultBinder
import app.blocks.MutateLambda
import app.util.CompatHelper
import app.callback.SharedUtils
import app.callbacks.GestureLambda
import app.chart2.ChartScreen
import app.chart2.StringKey
import app.convert.ResultConverters
import app.dispatch.MonitoringFlowCollector
import app.drag.DragScopeBlock
import app.drawer.DispatchLambda
import app.events.ActionEvent
import app.dialogs.StateAction
import app.events.SuspendAction
import app.flow.FlowWrapper
import app.flows.ForwardingCollector
import app.gestures.detectTaps
import app.host.ChannelDialogHost
import app.input.InputBlockLambda
import app.interaction.EndInteraction
import app.dialogs.EventSource
import app.interaction.StartInteraction
import app.interaction.StateHolder
import app.jobs.JobHolder
import app.lifecycle.ComponentScope
import app.listeners.EventListener
import app.logging.AppLogger
import app.mutate.Priority
import app.mutate.TextWidths
import app.pointer.ChannelTableState
import app.pointer.PointerInputLambda
import app.tasks.ResultHolder
import app.session3.SessionChannel
import app.session3.SessionGetRequest
import app.session3.SessionLoader
import app.session3.SessionRepository
import app.session3.SessionTask
import app.sharedflow.EventFlow
import app.state.FrameClocks
import app.state.FrameLambda
import app.state.ObservableState
import app.state.ObservableValue
import app.state.ViewBinding
import app.dialogs.ViewScope
import app.store.InitializerScope
import app.store.StoreAction
import app.target.GestureTarget
import app.text.FlowSource
import app.text.MutableChannelList
import app.text.ProgressTracker
import app.text.ValueSink
import app.textinput.InputSession
import app.ui2.EventCollector
import app.ui2.ScreenModel
import app.ui2.SessionState
import app.ui2.TimeoutKind
import app.work.ActionContext
import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.core.analytics.BaseAnalyticsSender
import input.commands.AccessibilityStore
import input.commands.AccessibilityTimeouts
import input.commands.BindingHandle
import input.commands.CollectorLambda
import input.commands.CountdownAction
import app.tasks.ItemSink
import input.commands.ProgressStore
import input.commands.TaskRequest
import app.tasks.ValueEvent
import app.tasks.ViewTagHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * The fields are untyped so that one class can carry the data for every case, and caseIndex fixes
 * which branch invoke runs.
 */
internal class TaskContinuation(
  private val caseIndex: Int,
  private var receiver: Any?,
  private var argument: Any?,
) {

  /**
   * Any caseIndex outside 0 to 28 falls into the else branch, which expects scope to be a
   * FlowCollector.
   */
  suspend operator fun invoke(scope: Any?): Any? {
    when (caseIndex) {
      0 -> {
        val q = receiver as PointerBlock
        val d = argument as DispatchLambda
        SharedUtils.collectEvent(q, d)
      }
      1 -> {
        val q = receiver as ChannelTableState
        val t0 = argument as ChannelDialogHost
        val y = InputBlockLambda(t0, 1)
        q.detectTaps(onTap = y)
      }
      2 -> {
        val q = scope as BindingHandle
        val t = argument as TaskRequest
        // Starts a new input session and suspends until cancelled.
        suspendCancellableCoroutine<Nothing> { continuation ->
          val service = t.inputService
          val platformInput = service.platformInput
          platformInput.startInput()
          val session = InputSession(service, platformInput)
          service.currentSession.set(session)
          // The continuation is never resumed, so cancellation is the only exit; the handler built
          // from the binding handle and the request runs at that point.
          continuation.invokeOnCancellation(PointerInputLambda(q, 4, t))
        }
      }
      3 -> {
        val q = receiver as ViewBinding
        val view = argument as View
        try {
          // Suspends until the state flow emits a value that the FlowLambda predicate accepts.
          q.state.first(FlowLambda(2, null, 4))
        } finally {
          // The tag is cleared only if the view is still bound to this binding, so a newer binding
          // set meanwhile stays in place; this also runs on cancellation.
          if (ViewTagHelper.getBinding(view) === q) {
            view.setTag(2131230797, null)
          }
        }
      }
      4 -> {
        val q = receiver as SharedFlow<Any?>
        val collector = CollectorLambda(argument as ItemSink, 0)
        q.collect(collector)
      }
      5 -> {
        val c = argument as SessionTask
        // Waits half a second before refreshing; runCatching catches a failure of refresh, so it
        // does not end the coroutine.
        delay(500L)
        runCatching { (c.refresh as SuspendAction).invoke() }
      }
      6 -> {
        val h = argument as JobHolder
        val e = h.setLoading as StateAction
        val c = h.setBusy as StateAction
        // q records whether normalization got through without throwing, and it is later handed to
        // the main-thread lambda.
        val q = Ref.BooleanRef()
        try {
          try {
            c.invoke(true)
            e.invoke(true)
            (h.onProgress as StateAction).invoke(ActionEvent(true, ChartScreen.getText(StringKey.OPS_INIT_DEVICE), 0, 0, 60))
            (h.normalize as SuspendAction).invoke()
            q.element = true
          } catch (ex: Exception) {
            // The exception is logged and not rethrown, which leaves q false.
            AppLogger.error("LegacySave", "legacyNormalizeDeviceLikeSave error", ex)
          }
        } finally {
          // Both flags are reset in reverse order of being set, on success or failure alike.
          e.invoke(false)
          c.invoke(false)
        }
        // The outcome reaches main-thread code only after both flags are back to false.
        withContext(Dispatchers.Main, MainThreadLambda(q, null, 4))
      }
      7 -> {
        val q = receiver as SessionLoader
        val i = argument as SessionGetRequest
        SessionRepository.loadSession(q, i)
      }
      8 -> {
        // Waits for the next frame before reading the flow; a null flow ends this case with Unit.
        FrameClocks.frameClockOf(coroutineContext).withFrame(FrameLambda(0, AnimationLambda(13)))
        val flow = (receiver as FlowSource).valueFlow() ?: return Unit
        flow.collect(CollectorLambda(argument as ValueSink, 1))
      }
      9 -> {
        val g = argument as ProgressTracker
        val q = receiver as Job?
        if (q != null) {
          // Cancels and joins the previous job first, so it has finished before this one starts
          // writing alpha.
          q.cancel(null)
          q.join()
        }
        // Blinks between visible and hidden every 500 ms while animating.
        try {
          g.alpha.update(1.0f)
          // When not animating, alpha stays at 1 until cancellation, and then the finally block
          // sets it to 0.
          if (!g.animate) {
            awaitCancellation()
          }
          delay(500L)
          while (true) {
            g.alpha.update(0.0f)
            delay(500L)
            g.alpha.update(1.0f)
            delay(500L)
          }
        } finally {
          // Alpha ends at 0 however the loop ends, including by cancellation.
          g.alpha.update(0.0f)
        }
      }
      10 -> {
        val q = receiver as MutableChannelList
        val t = argument as SessionChannel
        CountdownAction.run(q, t)
      }
      11 -> {
        val list = argument as List<*>
        val q = scope as InitializerScope
        CompatHelper.forEachSuspend(list, q)
      }
      12 -> {
        val i = argument as ActionContext
        val count = i.remaining as AtomicInteger
        // At least one item must be pending. The loop then handles exactly that many, checking for
        // cancellation on each pass; with 3 it receives three items and stops when the decrement
        // reaches 0.
        check(count.get() > 0)
        do {
          (i.scope as CoroutineScope).coroutineContext.ensureActive()
          val b = i.action as StoreAction
          val c = i.channel as Channel<Any?>
          // receive suspends until the channel has an item.
          val item = c.receive()
          b.invoke(item)
        } while (count.decrementAndGet() != 0)
      }
      13 -> {
        // With a classifier, the lambda's result is returned; without one, null is returned. No
        // other branch returns a value other than Unit.
        val q = receiver as TextClassifier?
        return if (q != null) {
          (argument as suspend (TextClassifier) -> Any?).invoke(q)
        } else {
          null
        }
      }
      14 -> {
        val q = receiver as ValueEvent
        // The holder is converted to a settings value before being submitted.
        val k0 = ResultConverters.toSettingsValue(argument as ResultHolder)
        q.submit(k0)
      }
      15 -> {
        val q = receiver as suspend (File) -> Any?
        q.invoke(argument as File)
      }
      16 -> {
        val a = argument as ResultBinder
        val q = scope as CoroutineScope
        val e = a.source.changes()
        e.collect(ForwardingCollector(a, 3, q))
      }
      17 -> {
        val c = (receiver as ComponentScope).status as StatusHolder
        c.animateTo(0.0f, argument as StateFactory)
      }
      18 -> {
        val q = receiver as DragScopeBlock
        val f = q.offset
        // Dragging by minus the current value brings the offset back to 0; for example, at 120 it
        // drags by -120. After that, the host state is set to false and the runnable runs.
        f.dragBy(0.0f - f.value)
        (q.host.state as ObservableState).value = false
        (argument as Runnable).run()
      }
      19 -> {
        val e = (receiver as EventSource).events()
        e.collect(CollectorLambda(argument as ViewScope, 3))
      }
      20 -> {
        val a2 = (receiver as StateHolder).interactions
        a2.collect(EventCollector(argument as EventListener, 2))
      }
      21 -> {
        val q = receiver as StateHolder
        q.emit(argument as StartInteraction)
      }
      22 -> {
        val q = receiver as StateHolder
        q.emit(argument as EndInteraction)
      }
      23 -> {
        val q = receiver as ScreenModel
        val m = q.dragging
        // dragging stays true for the whole mutation and is reset in finally, even on failure or
        // cancellation.
        m.value = true
        try {
          val r2 = q.mutex
          val q1 = q.dragScope
          val j = argument as TextWidths
          // coroutineScope suspends until the mutation, run under the mutex at UserInput priority,
          // completes.
          coroutineScope(MutateLambda(Priority.UserInput, r2, j, q1, null))
        } finally {
          m.value = false
        }
      }
      24 -> {
        val q = receiver as SessionState?
        if (q == null) return Unit
        val a2 = q.config
        val c = a2.duration
        val i1 = a2.action != null
        val g = argument as ProgressStore?
        val l1: Long
        var l2 = Long.MAX_VALUE
        val ordinalValue = c.ordinal
        // Duration ordinal 0 maps to 4 s, 1 to 10 s and 2 to no timeout.
        l1 = when (ordinalValue) {
          0 -> 4000L
          1 -> 10000L
          2 -> Long.MAX_VALUE
          else -> throw NoWhenBranchMatchedException()
        }
        // Without a progress store, the mapped duration is used as it is.
        if (g != null) {
          val a3 = (g as AccessibilityStore).accessibilityManager
          // Only finite durations are adjusted for accessibility; Long.MAX_VALUE is kept.
          if (l1 < Int.MAX_VALUE) {
            // i is 7 when the config has an action and 3 otherwise, and it is passed to
            // recommendedTimeout.
            var i = if (i1) 7 else 3
            // On API 29 and later, the recommended timeout replaces the duration unless it is
            // Int.MAX_VALUE, in which case l2 stays Long.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= 29) {
              val a4 = AccessibilityTimeouts.recommendedTimeout(a3, l1.toInt(), i)
              if (a4 != Int.MAX_VALUE) l2 = a4.toLong()
            } else if (!i1 || !a3.isTouchExplorationEnabled) {
              l2 = l1
            }
          } else {
            l2 = l1
          }
        } else {
          l2 = l1
        }
        delay(l2)
        val b = q.continuation
        // Resumes with Dismissed only if the continuation is still active, so a continuation that
        // was already completed is left alone.
        if (b.isActive) {
          b.resumeWith(Result.success(TimeoutKind.Dismissed))
        }
      }
      25 -> {
        // After 4 s the observable is set to false, and then the function is called.
        delay(4000L)
        (argument as ObservableValue).value = false
        (receiver as Function0<Any?>).invoke()
      }
      26 -> {
        val sender = argument as BaseAnalyticsSender
        // Walks eventsQueue in iteration order and passes each event to handleEvent.
        val q = sender.eventsQueue.iterator()
        while (q.hasNext()) {
          val event = q.next() as BaseAnalyticsEvent
          sender.handleEvent(event)
        }
      }
      27 -> {
        val q = receiver as MonitoringFlowCollector
        val l = GestureLambda(argument as GestureTarget, 18)
        SharedUtils.collectEvent(q, l)
      }
      28 -> {
        val q = scope as ProducerScope<Any?>
        val s0 = argument as FlowWrapper
        // The collector forwards items from the wrapped flow into the producer scope.
        s0.collect(CollectorLambda(q, 7))
      }
      else -> {
        val q = scope as FlowCollector<Any?>
        // The boolean flag is shared with the forwarding collector, which also receives the
        // downstream collector q.
        val a1 = Ref.BooleanRef()
        val x = argument as EventFlow
        x.collect(ForwardingCollector(a1, 9, q))
      }
    }
    // Branches that complete normally, except case 13, end here with Unit.
    return Unit
  }
}
