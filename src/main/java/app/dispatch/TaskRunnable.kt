package app.dispatch

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
/* left out of the build with the kinds that use them (README)
import androidx.lifecycle.E_2
*/
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.garvimex.androidApp.AppActivity
/* left out of the build with the kinds that use them (README)
import com.vk.push.core.remote.config.omicron.DataId
import com.vk.push.core.remote.config.omicron.OmicronConfig
import com.vk.push.core.remote.config.omicron.scheduler.ScheduledExecutor
import com.vk.push.core.remote.config.omicron.timetable.UpdateTimetable
import io.appmetrica.analytics.impl.A0_2
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.q2_2
import io.appmetrica.analytics.impl.v1_2
*/
import java.nio.MappedByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.logging.Timing
import app.startup.StartupTask
/* left out of the build with the kinds that use them (README)
import app.util.FontLoader
import app.callbacks.ListenerRegistry
import app.device2.DeviceUtils
import app.drawer.ActionButtonHost
import app.compose.support.CellStyler
import app.update.UpdateTask
import app.typeface.TypefaceFactory
import app.fontcompat.FontCompatImpl
import app.tracing.TraceHelper
import app.emoji.EmojiMetadata
import app.devicefactory.ActionHost
import app.activity.ActivityTask
import app.textinput.DeviceManagerHost
import app.textinput.TextInputCommand
import app.keyboard.KeyboardHolder
import app.keyboard.KeyboardController
import app.release.ResourceHandle
import app.capture.ContentCaptureHelper
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.remoteconfig.ConfigUpdateScheduler
import app.tasks.IndexedTask
import app.recreate.RecreateHelper
import app.recreate.RecreateCallbacks
import app.support.SupportTask
*/

/**
 * Runs one of several actions chosen by kind on target. Target must be the type that branch casts
 * to, or a ClassCastException is thrown. Any kind outside 0 to 20 takes the final branch and
 * treats target as an Activity.
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as AppActivity) {
                // The spans are stopped and started in sequence, and the post-frame span is
                // already open when the coroutine below is launched.
                Timing.stop("StartupPerf", "startup:onCreate_before_setContent", "")
                Timing.start("startup:first_frame")
                Timing.stop("StartupPerf", "startup:first_frame", "")
                Timing.start("startup:post_frame_work")
                lifecycleScope.launch { StartupTask(2, this@with).invoke(null) }
            }
            1 -> {
                val view = target as View
                val context: Context = view.getContext()
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The Boolean result is ignored, so a refused request passes silently.
                inputMethodManager.showSoftInput(view, 0)
            }
/* left out of the build: kinds 2-18 are library internals (Compose view/text input/content capture, emoji2 font loading, lifecycle, AppMetrica impl); nothing in the app constructs them (README)
            2 -> {
                val callback = target as ListenerRegistry
                val view: View = callback.view
                val parent = view.parent
                // A view with no parent, or with a parent that is not a ViewGroup, is left as is,
                // so a second run changes nothing.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            3 -> {
                (target as ActionButtonHost).actionMode?.finish()
            }
            4 -> {
                val styler = target as CellStyler
                // Each section is closed in finally so the trace stays balanced even if a step
                // throws.
                Trace.beginSection("measureAndLayout")
                try {
                    styler.measureLayoutDelegate.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    styler.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The flag is cleared only after both steps return; if either throws, it stays
                // set.
                styler.semanticsCheckScheduled = false
            }
            5 -> {
                UpdateTask.execute(target as UpdateTask)
            }
            6 -> {
                val loader = target as FontLoader
                // No fetch happens when nobody waits for the result.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                val error: Throwable = try {
                    val font = loader.fetchFont()
                    val resultCode = font.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result code fails the load through onFailed below.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadata = try {
                        // This outer section is closed exactly once on each path: in the catch
                        // when building fails, or after the block on success.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fonts = arrayOf(font)
                        TraceHelper.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface: Typeface? = try {
                            TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // A missing file mapping or typeface is handled the same way as a failed
                        // fetch.
                        val buffer: MappedByteBuffer? = DeviceUtils.mapFile(loader.context, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        val created = try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, FontCompatImpl.readMetadata(buffer))
                        } catch (e: Throwable) {
                            Trace.endSection()
                            throw e
                        }
                        Trace.endSection()
                        created
                    } catch (e: Throwable) {
                        Trace.endSection()
                        throw e
                    }
                    Trace.endSection()
                    // The callback is read again under the lock and may be null if it was cleared
                    // while the font loaded. cleanUp runs in either case.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(metadata)
                    }
                    loader.cleanUp()
                    return
                } catch (e: Throwable) {
                    e
                }
                synchronized(loader.lock) {
                    loader.callback?.onFailed(error)
                }
                loader.cleanUp()
            }
            7 -> {
                val owner = target as E_2
                val registry = owner.f
                // When both fire in one run, ON_PAUSE is sent before ON_STOP. ON_STOP also
                // requires c to be set.
                if (owner.b == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            8 -> {
                val lockHolder = target as ActionHost
                val action = lockHolder.pendingAction
                // pendingAction is cleared only after run returns, so an action that throws stays
                // pending.
                if (action != null) {
                    action.run()
                    lockHolder.pendingAction = null
                }
            }
            9 -> {
                ActivityTask.execute(target as ActivityTask)
            }
            10 -> {
                val host = target as DeviceManagerHost
                val controller = host.inputController
                host.pendingFrame = null
                val commands = host.commands
                val view = host.view
                // If focus is elsewhere but not on a text editor, or nothing holds focus, the
                // queue is still applied.
                if (!view.isFocused) {
                    // Another text editor holds the focus, so the queued commands are dropped.
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear()
                        return
                    }
                }
                val content = commands.content
                val size = commands.size
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                // Folds the queue in order. Ordinals 0 and 1 set both flags, so the last of them
                // wins. The show or hide commands change only showKeyboard and are ignored once
                // ordinal 1 has made startInput false. Example: 0 then ShowKeyboard gives true and
                // true; 1 then ShowKeyboard stays false and false.
                for (index in 0 until size) {
                    val command = content[index] as TextInputCommand
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showKeyboard = startInput
                        }
                        1 -> {
                            startInput = false
                            showKeyboard = startInput
                        }
                        2, 3 -> {
                            if (startInput != false) {
                                showKeyboard = command == TextInputCommand.ShowKeyboard
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // The queue is emptied before any side effect, so each command is applied at most
                // once even if a call below throws.
                commands.clear()
                // When starting, input is restarted before the keyboard is shown. When stopping,
                // the keyboard is hidden before input is restarted.
                if (startInput == true) {
                    ((controller.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(controller.view as View)
                }
                // null means no command touched the keyboard, so its state is left alone.
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((controller.insets as KeyboardHolder).controller as KeyboardController).show()
                    } else {
                        ((controller.insets as KeyboardHolder).controller as KeyboardController).hide()
                    }
                }
                if (startInput == false) {
                    ((controller.inputMethodManager as Lazy<*>).value as InputMethodManager)
                        .restartInput(controller.view as View)
                }
            }
            11 -> (target as A0_2).o()
            12 -> Ub.a(target as Ub)
            13 -> (target as io.appmetrica.analytics.impl.e_2).a()
            14 -> q2_2.a(target as q2_2)
            15 -> (target as v1_2).d()
            16 -> {
                v1_2.a(target as Array<Any?>)
            }
            17 -> {
                val handle = target as ResourceHandle
                // The resource is released before the reference is cleared; if release throws, the
                // reference is kept.
                handle.resource.release()
                handle.resource = null
            }
            18 -> {
                val helper = target as ContentCaptureHelper
                val enabled = helper.isEnabled()
                val hostView = helper.hostView
                // When capture is disabled nothing runs and checkPending is left unchanged.
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        hostView.updateLayout(true)
                        val previous = helper.previousIds
                        val elements = previous.elements
                        val metadata = previous.metadata
                        // Control words run from 0 to lastIndex. A metadata array shorter than 2
                        // skips the walk.
                        val lastIndex = metadata.size - 2
                        // Walk the occupied slots of the id set, eight control bytes per word.
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var word = metadata[index]
                                // A control byte with its high bit set and low bit clear marks an
                                // unused slot. A word made only of such bytes is skipped.
                                if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                    // Each word covers 8 slots except the one at lastIndex, which
                                    // covers 7. There index minus lastIndex is 0, its inverse is
                                    // -1, and the unsigned shift yields 1. Example with lastIndex
                                    // 3: words 0 to 2 give 8 and word 3 gives 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        // A low byte below 128, meaning its high bit is clear,
                                        // marks a slot holding an id.
                                        if ((word and 0xffL) < 128L) {
                                            // The slot position is the word index times 8 plus the
                                            // byte offset; word 2, byte 5 is element 21.
                                            val id = elements[(index shl 3) + slot]
                                            // Ids present last time but absent now get a disappear
                                            // event, with one signal posted per event.
                                            if (!helper.currentNodes().contains(id)) {
                                                helper.pendingEvents.add(
                                                    CaptureEvent(id, helper.eventTime, CaptureEventType.VIEW_DISAPPEAR, null)
                                                )
                                                helper.eventSignal.post(Unit)
                                            }
                                        }
                                        // Moves the next control byte into the low 8 bits. Only
                                        // those bits are tested, so the sign fill is ignored.
                                        word = word shr 8
                                    }
                                    // Fewer than 8 slots means the last word has just been
                                    // processed.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                        // Disappear events are computed against the previous snapshot before the
                        // appear pass and the snapshot update below replace it.
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            helper.sendAppearEvents(hostView.getSemanticsOwner().rootNode(), helper.previousRoot)
                        } finally {
                            Trace.endSection()
                        }
                        // The current nodes become the baseline for the next run.
                        helper.updateSnapshot(helper.currentNodes())
                        helper.resetPending()
                        helper.checkPending = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
*/
            // Removes the value only for the thread that runs this.
            19 -> (target as ThreadLocal<*>).remove()
/* left out of the build: kind 20 is VK push remote-config internals; nothing in the app constructs it (README)
            20 -> {
                val updater = target as com.vk.push.core.remote.config.omicron.c_2
                val scheduler = updater.g
                val timetable: UpdateTimetable = scheduler.timetable
                val executor: ScheduledExecutor = scheduler.executor
                val dataId: DataId = updater.d
                val config: OmicronConfig = updater.c
                val interval = config.g
                val unit: TimeUnit = ConfigUpdateScheduler.timeUnit
                // Reschedules when the timetable reports the data as due, or when the executor is
                // not active. The delay is config.g in ConfigUpdateScheduler's unit.
                if (timetable.shouldUpdate(dataId, interval, unit) || !executor.isActive()) {
                    executor.schedule(IndexedTask(updater, 25), config.g, unit)
                }
            }
*/
            else -> {
                val activity = target as Activity
                // A finishing activity is not recreated.
                if (!activity.isFinishing) {
/* left out of the build: ActivityRecreator's handler and relaunch method (private to androidx.core) (README)
                    val handler = RecreateHelper.mainHandler
                    val relaunchMethod = RecreateHelper.relaunchMethod
*/
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 the platform recreate is used directly.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
/* left out of the build: inlined library internals (ActivityRecreator's reflective relaunch, private to androidx.core); a plain recreate runs below (README)
                        run reflective@{
                            // On API 26 and 27 the relaunch method must be available. On every
                            // level below 28 at least one stop method must be present; otherwise
                            // plain recreate runs.
                            if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                                (RecreateHelper.primaryStopMethod != null || RecreateHelper.secondaryStopMethod != null)
                            ) {
                                try {
                                    // A null token or thread leaves the reflective block and falls
                                    // back to the plain recreate at the end.
                                    val token = RecreateHelper.tokenField.get(activity) ?: return@reflective
                                    val activityThread = RecreateHelper.mainThreadField.get(activity) ?: return@reflective
                                    val application = activity.application
                                    val callbacks = RecreateCallbacks(activity)
                                    // Callbacks are registered before the call below. The
                                    // follow-up task is posted in finally, so it is queued whether
                                    // or not that call throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    handler.post(SupportTask(callbacks, 21, token))
                                    val relaunch = sdk == 26 || sdk == 27
                                    try {
                                        if (relaunch) {
                                            relaunchMethod.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(SupportTask(application, 22, callbacks))
                                    }
                                    // Success returns here. A throw is caught below and the
                                    // activity is recreated plainly.
                                    return
                                } catch (e: Throwable) {
                                    // Any failure falls back to a plain recreate below.
                                }
                            }
                        }
*/
                        activity.recreate()
                    }
                }
            }
        }
    }
}
