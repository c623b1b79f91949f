@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
// RowScopeInstance (FullWidthRow) is internal to foundation-layout.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.trace

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.InputFilter
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import android.view.Window
/* left out of the build: computeVisibleWindow's chart types are not in the tree (README)
import chart.Channel
*/
import app.chart2.ChartState
/* left out of the build: coach-mark library and computeVisibleWindow types are not in the tree (README)
import chart.Downsampler
import coachmark.CoachMarkTarget
import coachmark.Highlight
import coachmark.OutlinePathBuilder
*/
import com.russhwolf.settings.Settings
import app.device2.DeviceCommand as Command
/* left out of the build: desktop HID device and coach-mark library types are not in the tree (README)
import core.Device
import core.HighlightAnimations
*/
import app.device2.OnlineHistoryPoint as SamplePoint
/* left out of the build: coach-mark library and desktop HID host types are not in the tree (README)
import guide.CoachMarkScope
import hints.CoachMarkDefaults
import hints.HighlightContent
import host.HostEnvironment
*/
import app.datetime.NavCheckpoint
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.PrintWriter
import java.io.Reader
import java.io.Serializable
import java.io.StringWriter
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.AccessController
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import javax.mail.Transport
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlin.reflect.KFunction0
import layout.WindowWidthClass
/* left out of the build: coach-mark library and computeVisibleWindow types are not in the tree (README)
import overlay.OverlayRenderer
import plot.ChannelStats
import plot.VisibleWindow
*/
import app.report.screen.AccountInfo as AppColors
import app.theme.Dimens as AppDimens
import app.ui.theme.AppShapes
import app.session.SessionInfo as Timeline

abstract class AppUtils {
    abstract fun applyInputFilters(currentFilters: Array<InputFilter>): Array<InputFilter>

/* left out of the build: androidx.concurrent AbstractResolvableFuture's private Waiter/Listener; nothing implements these (README)
    abstract fun onRecordChanged(alarm: O2.h_2, event: O2.h_2?)

    abstract fun onThreadAssigned(thread: O2.h_2, target: Thread?)
*/

    abstract fun setRunning(v: Boolean)

    abstract fun setPaused(v: Boolean)

/* left out of the build: androidx.concurrent AbstractResolvableFuture's private Waiter/Listener; nothing implements these (README)
    abstract fun canMergeRange(currentRange: O2.i_2, prevRange: O2.d_2?, nextRange: O2.d_2?): Boolean

    abstract fun matchesPair(mediaItem: O2.i_2, desiredDrmConfiguration: Any?, attribute: Any?): Boolean

    abstract fun isSameElement(oldCart: O2.i_2, newCart: O2.h_2?, oldItem: O2.h_2?): Boolean
*/

    abstract fun resolveNames(name: String, default: List<*>): List<*>

    companion object {
        @JvmStatic
        fun throwCountOverflow() {
            throw ArithmeticException("Count overflow has happened.")
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

/* left out of the build: Compose foundation internal text-constraints helper; nothing calls it (README)
        @JvmStatic
        fun toConstraintsPacked(res: Long, minHeight: Boolean, maxHeight: Int, maxHeightPx: Float): Long {
            // The height stays Int.MAX_VALUE unless k1.a_2.d(res) holds and either minHeight is
            // true or maxHeight is 2, 4 or 5.
            val maxHeightInt =
                if (!minHeight && maxHeight != 2 && maxHeight != 4 && maxHeight != 5 || (!k1.a_2
                        .d(res))
                ) {
                    Int.MAX_VALUE
                } else {
                    k1.a_2.h(res)
                }
            val minHeightInt =
                if ((k1.a_2
                        .j(res) == maxHeightInt)
                ) {
                    maxHeightInt
                } else {
                    a5.h_2
                        .n(
                            I.c0_2
                                .o(maxHeightPx),
                            k1.a_2
                                .j(res), maxHeightInt
                        )
                }
            return a5.m_2
                .w(
                    0, minHeightInt, 0,
                    k1.a_2.g(res)
                )
        }
*/

        @JvmField
        var menuKeyLookupDone = false

        @JvmField
        var onMenuKeyEventMethod: Method? = null

        @JvmField
        var dialogListenerLookupDone = false

        @JvmField
        var dialogKeyListenerField: Field? = null

/* left out of the build: Kotlin stdlib internal PlatformImplementations/privileged class-loader helpers; nothing calls them (README)
        @JvmStatic
        fun addSuppressedCompat(receiver: Throwable, exception: Throwable) {
            // A throwable cannot suppress itself, since Throwable.addSuppressed rejects that with
            // IllegalArgumentException.
            if (receiver === exception) {
                return
            }
            val javaVersion: Int? = T5.a_2.a
            // When T5.a_2.a is below 19, the call goes through S5.a_2.a instead, and nothing is
            // recorded if that is null. A null version takes the direct call.
            if (javaVersion != null && javaVersion < 19) {
                val addSuppressed = S5.a_2.a
                addSuppressed?.invoke(receiver, exception)
            }
            else {
                receiver.addSuppressed(exception)
            }
        }

        @JvmStatic
        fun getClassLoaderPrivileged(): ClassLoader? {
            return AccessController.doPrivileged(J5.b_2(3)) as ClassLoader?
        }
*/

        @Throws(IOException::class)
        @JvmStatic
        fun appendIndent(appendable: StringBuilder, count: Int) {
            for (i in 0 until count) {
                appendable.append("\t")
            }
        }

        /**
         * Appends a human-readable representation of [e] to [builder], including suppressed and
         * cause exceptions.
         *
         * @param e the [Throwable] to append
         * @param builder the [StringBuilder] to append the exception to
         * @param indent the required indentation level with which the exception will be printed
         * @param prefix the line prefix for the first line of this exception
         * @param lastFrame the stack trace of [e]
         * @param framesCount the number of trailing frames shared with the enclosing trace, which are not printed
         * @param printed a set of already printed exceptions
         */
        @Throws(IOException::class)
        @JvmStatic
        fun appendThrowable(
            e: Throwable, builder: StringBuilder,
            indent: Int,
            prefix: String,
            lastFrame: Array<StackTraceElement>,
            framesCount: Int,
            printed: IdentityHashMap<Throwable, Unit>
        ) {
            // The map compares by identity, not equals, so it breaks cause and suppressed cycles.
            // A repeat is printed as one line at a fixed single tab rather than at the current
            // indent.
            if (printed.containsKey(e)) {
                appendIndent(builder, 1)
                builder.append("[CIRCULAR REFERENCE: ").append(e.toString()).append("]")
                builder.append('\n')
                return
            }

            printed.put(e, Unit)
            appendIndent(builder, indent)
            builder.append(prefix).append(e.toString())
            builder.append('\n')
            var dropped = 0
            // For a StackOverflowError, printing stops at the first later frame equal to frame 0.
            // For frames A,B,C,A,B,C,… dropped is 3, so A,B,C are printed followed by "... 3 calls
            // repeat". With no repeat, dropped stays 0 and the normal path applies.
            if (e is StackOverflowError) {
                val repeatedFrame = lastFrame.get(0)
                dropped = (1..<lastFrame.size).firstOrNull { repeatedFrame == lastFrame.get(it) } ?: 0
            }

            // Otherwise the trailing frames shared with the enclosing trace are left out. With 10
            // frames and framesCount 4, six are printed, then "... 4 more".
            val framesToPrint = if (dropped > 0) dropped else lastFrame.size - framesCount
            for (index in 0..<framesToPrint) {
                val frame = lastFrame.get(index)
                appendIndent(builder, indent + 1)
                builder.append("at ")

                val sourceMessage = if (frame.isNativeMethod) "Native Method" else frame.fileName ?: "Unknown Source"
                builder.append(frame.className).append(".")
                    .append(frame.methodName).append("(").append(sourceMessage)

                if (frame.lineNumber >= 0) {
                    builder.append(":").append(frame.lineNumber.toString())
                }
                builder.append(")")
                builder.append('\n')
            }

            if (dropped > 0) {
                appendIndent(builder, indent + 1)
                builder.append("... ").append(dropped.toString()).append(" calls repeat")
                builder.append('\n')
            } else if (framesCount != 0) {
                appendIndent(builder, indent + 1)
                builder.append("... ").append(framesCount.toString()).append(" more")
                builder.append('\n')
            }

            // Suppressed exceptions are nested one level deeper and printed before the cause. The
            // cause stays at the same indent, mirroring Throwable.printStackTrace. Each is
            // compared against this exception's own trace.
            for (suppressed in e.suppressed) {
                val frames = suppressed.stackTrace
                appendThrowable(suppressed, builder, indent + 1, "Suppressed: ", frames, countCommonFrames(lastFrame, frames), printed)
            }

            val cause = e.cause
            if (cause != null) {
                val frames = cause.stackTrace
                appendThrowable(cause, builder, indent, "Caused by: ", frames, countCommonFrames(lastFrame, frames), printed)
            }
        }

        // Counts equal frames walking back from both ends. For [a,b,c,d] against [x,c,d] the
        // result is 2. It never exceeds the shorter trace, so the caller's subtraction cannot go
        // negative.
        @JvmStatic
        fun countCommonFrames(causedTrace: Array<StackTraceElement>, skippedTrace: Array<StackTraceElement>): Int {
            var causedIndex = causedTrace.size - 1
            var skippedIndex = skippedTrace.size - 1
            while (causedIndex >= 0 && skippedIndex >= 0) {
                if (causedTrace[causedIndex] != skippedTrace[skippedIndex]) {
                    break
                }
                causedIndex--
                skippedIndex--
            }
            return causedTrace.size - 1 - causedIndex
        }

/* left out of the build: androidx.core KeyEventDispatcher internals (package-private ViewCompat unhandled-key dispatch); nothing calls it (README)
        @JvmStatic
        fun dispatchKeyEventCompat(
            view: J1.j_2?,
            window: View?,
            callback: Window.Callback,
            event: KeyEvent
        ): Boolean {
            if (view == null) {
                return false
            }
            // From API 28 the whole dispatch goes to view.e. Below that, the Activity and Dialog
            // steps are reproduced here in the same order.
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28+ we can use the original implementation
                return view.e(event)
            }

            // onUserInteraction runs before any handler, matching Activity.dispatchKeyEvent.
            if (callback is Activity) {
                val activity: Activity = callback
                activity.onUserInteraction()
                val win: Window = activity.window
                run {
                    if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                        val actionBar = activity.actionBar
                        if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                            // The reflective lookup runs once per process and is cached in the
                            // companion fields even when it fails, so later menu keys skip the
                            // lookup.
                            if (menuKeyLookupDone == false) {
                                try {
                                    onMenuKeyEventMethod = actionBar.javaClass
                                        .getMethod("onMenuKeyEvent", KeyEvent::class.java)
                                } catch (ignore: NoSuchMethodException) {
                                    // doesn't exist
                                }
                                menuKeyLookupDone = true
                            }
                            val onMenuKeyEventMethod = onMenuKeyEventMethod
                            var handled = false
                            if (onMenuKeyEventMethod != null) {
                                try {
                                    val result = onMenuKeyEventMethod.invoke(actionBar, event)
                                    // A null result, or an exception from the reflective call,
                                    // leaves the key unhandled and dispatch continues.
                                    if (result != null) {
                                        handled = result as Boolean
                                    }
                                } catch (exception: IllegalAccessException) {
                                    // fall through to default handling
                                } catch (e: InvocationTargetException) {
                                    // fall through to default handling
                                }
                            }
                            if (handled) {
                                return true
                            }
                        }
                    }

                    // The order is action bar menu key, then window, then J1.P_2.d on the decor
                    // view, then KeyEvent.dispatch with the decor's dispatcher state. The first
                    // that handles the event wins.
                    if (win.superDispatchKeyEvent(event)) {
                        return true
                    }

                    val decor = win.decorView
                    return if (J1.P_2.d(decor, event)) true else event.dispatch(
                        activity, decor?.keyDispatcherState, activity
                    )
                }
            } else if (callback is Dialog) {
                val dialog = callback
                if (dialogListenerLookupDone == false) {
                    try {
                        // This reads Dialog's private mOnKeyListener. If the field is missing, the
                        // listener step is skipped and dispatch goes straight to the window.
                        dialogKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                        if (dialogKeyListenerField != null) {
                            dialogKeyListenerField!!.setAccessible(true)
                        }
                    } catch (exception: NoSuchFieldException) {
                        // ignore
                    }
                    dialogListenerLookupDone = true
                }
                val listener: DialogInterface.OnKeyListener? = if (Companion.dialogKeyListenerField != null) {
                    try {
                        Companion.dialogKeyListenerField!!.get(dialog) as DialogInterface.OnKeyListener?
                    } catch (illegalAccessException: IllegalAccessException) {
                        null
                    }
                } else {
                    null
                }
                if (listener != null && listener.onKey(dialog, event.keyCode, event)) {
                    return true
                }

                val win = dialog.window
                // A dialog reaching this point is expected to have a window; a null one throws
                // NullPointerException.
                val dialogWin: Window = win!!
                if (dialogWin.superDispatchKeyEvent(event)) {
                    return true
                }

                val decor = dialogWin.decorView
                return if (J1.P_2.d(decor, event)) true else event.dispatch(
                    dialog, decor?.keyDispatcherState, dialog
                )
            }

            // Callbacks that are neither Activity nor Dialog try the given window through
            // J1.P_2.d, then view.e.
            if (window != null && J1.P_2.d(window, event)) {
                return true
            }

            if (view.e(event)) {
                return true
            }
            return false
        }
*/

        @JvmStatic
        fun ActionButton(
            text: String,
            onClick: () -> Unit,
            modifier: androidx.compose.ui.Modifier?,
            enabled: Boolean,
            contentPadding: androidx.compose.foundation.layout.PaddingValues?,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) {
            var isEnabled = enabled
            composer.startRestartGroup(1719301722)
            var dirty = (if (composer.changed(text)) 4 else 2) or changed
            if (changed and 0x30 == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
            }
            val flags = (if (changed and 0x180 == 0) dirty or (if (composer.changed(modifier)) 256 else 128) else dirty) or 0x16c00
            val padding: androidx.compose.foundation.layout.PaddingValues?
            if (composer.shouldExecute(0x12493 and flags != 74898, flags and 1)) {
                composer.startDefaults()
                val buttonFlags: Int
                // The recompose lambda passes changed or 1. With that bit set and composer.defaultsInvalid
                // false, the padding passed in is kept instead of the default V.v_2.a.
                if (changed and 1 != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    buttonFlags = flags and 0x70000.inv()
                    padding = contentPadding
                } else {
                    buttonFlags = flags and 0x70000.inv()
                    padding = androidx.compose.material3.ButtonDefaults.ContentPadding
                    isEnabled = true
                }
                composer.endDefaults()
                val primary = AppColors.of((composer.consume(app.ui.theme.LocalDarkThemeState)).value).accent.value.toLong()
                val contentColor = graphics.ColorValues.argb(0xFFFFFFFFL)
                val colors = material.Buttons.buttonColors(primary, contentColor, graphics.ColorValues.withAlpha(primary, 0.4f), graphics.ColorValues.withAlpha(contentColor, 0.6f), composer, 0)
                val shape = AppShapes.button
                material.Buttons.button(
                    onClick, layout.Sizes.heightIn(modifier ?: androidx.compose.ui.Modifier, AppDimens.buttonHeight.value, 0.0f, 2), isEnabled, shape, colors, null, null,
                    padding, null, lambdas.ComposableLambdas.remember(1119429738, ButtonLabel(text, 3), composer), composer,
                    buttonFlags shr 3 and 0xe or 0x30000d80, 352
                )
            } else {
                composer.skipToGroupEnd()
                padding = contentPadding
            }
            val recomposeScope = composer.endRestartGroup()
            if (recomposeScope != null) {
                // The lambda captures the resolved padding and isEnabled, so recomposition reuses
                // them.
                recomposeScope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int ->
                    ActionButton(text, onClick, modifier, isEnabled, padding, nextComposer, changed or 1)
                }
            }
        }

        @JvmStatic
        fun SelectableActionButton(
            text: String,
            onClick: () -> Unit,
            selected: Boolean,
            modifier: androidx.compose.ui.Modifier?,
            enabled: Boolean,
            contentPadding: androidx.compose.foundation.layout.PaddingValues?,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) {
            var isEnabled = enabled
            composer.startRestartGroup(-2046703228)
            val dirty = changed or (if (composer.changed(text)) 4 else 2)
            val flags = (if (changed and 0x30 == 0) dirty or (if (composer.changedInstance(onClick)) 32 else 16) else dirty) or
                (if (composer.changed(selected)) 256 else 128) or (if (composer.changed(modifier)) 2048 else 1024) or 0xb6000
            val padding: androidx.compose.foundation.layout.PaddingValues?
            if (composer.shouldExecute(0x92493 and flags != 599186, flags and 1)) {
                composer.startDefaults()
                val buttonFlags: Int
                if (changed and 1 != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    buttonFlags = flags and 0x380000.inv()
                    padding = contentPadding
                } else {
                    buttonFlags = flags and 0x380000.inv()
                    padding = androidx.compose.material3.ButtonDefaults.ContentPadding
                    isEnabled = true
                }
                composer.endDefaults()
                val remembered = composer.rememberedValue()
                // The interaction source is remembered once and shared by the pressed-state
                // tracking and the button, so presses on the button are what drive the pressed
                // color.
                val interactionSource = (if (remembered === androidx.compose.runtime.Composer.Empty) androidx.compose.foundation.interaction.MutableInteractionSource().also { composer.updateRememberedValue(it) } else remembered) as androidx.compose.foundation.interaction.MutableInteractionSource
                val pressed = foundation.Interactions.collectIsPressedAsState(interactionSource, composer)
                val containerColor = graphics.ColorValues.argb(if (selected) 4282335046L else 4293257195L)
                // Pressed state uses a separate container color while the button is enabled
                val activeColor = if (!isEnabled || !(pressed.value as Boolean)) containerColor
                else graphics.ColorValues.argb(if (selected) 4283585115L else 4291941851L)
                val contentColor = graphics.ColorValues.argb(if (selected) 4293190887L else 4281811281L)
                val colors = material.Buttons.buttonColors(activeColor, contentColor, graphics.ColorValues.withAlpha(containerColor, 0.4f), graphics.ColorValues.withAlpha(contentColor, 0.4f), composer, 0)
                val shape = AppShapes.button
                material.Buttons.button(
                    onClick, layout.Sizes.heightIn(modifier ?: androidx.compose.ui.Modifier, AppDimens.buttonHeight.value, 0.0f, 2), isEnabled, shape, colors, null, null,
                    padding, interactionSource, lambdas.ComposableLambdas.remember(1820992404, ButtonLabel(text, 2), composer), composer,

                    buttonFlags shr 3 and 0xe or 0x36000d80, 96
                )
            } else {
                composer.skipToGroupEnd()
                padding = contentPadding
            }
            val recomposeScope = composer.endRestartGroup()
            if (recomposeScope != null) {
                recomposeScope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int ->
                    SelectableActionButton(text, onClick, selected, modifier, isEnabled, padding, nextComposer, changed or 1)
                }
            }
        }

/* left out of the build: Kotlin stdlib internal ListBuilder; nothing calls it (README)
        @JvmStatic
        fun newBoundedMap(): M5.c_2<Any?> {
            return M5.c_2(10)
        }
*/

        @JvmStatic
        fun indicesOf(input: Collection<*>): IntRange {
            // An empty collection gives 0..-1, which is an empty range.
            return 0..input.size - 1
        }

        @JvmStatic
        fun getJavaClass(kClass: KClass<*>): Class<*> {
            return (kClass as ClassReference)!!.jClass
        }

        @JvmStatic
        fun getWrapperClass(type: KClass<*>): Class<*> {
            val javaClass = (type as ClassReference)!!.jClass
            // Primitives map to their boxed classes and void maps to Void. Other classes come back
            // unchanged. A KClass that is not a ClassReference throws ClassCastException.
            if (javaClass.isPrimitive) {
                val clsName = javaClass.name
                when (clsName) {
                    "boolean" -> return Boolean::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                    "int" -> return kotlin.Int::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "double" -> return Double::class.javaObjectType
                    "void" -> return Void::class.java
                }
            }
            return javaClass
        }

        @JvmStatic
        fun isSpecialCharType(type: Int): Boolean {
            val category = Character.getType(type)
            // This takes a code point. Only punctuation categories count: '_' and '-' do, while
            // '+' and spaces do not.
            return category == Character.CONNECTOR_PUNCTUATION.toInt() || category == Character.DASH_PUNCTUATION
                .toInt() || category == Character.END_PUNCTUATION.toInt() || category == Character.FINAL_QUOTE_PUNCTUATION
                .toInt() || category == Character.INITIAL_QUOTE_PUNCTUATION.toInt() || category == Character.OTHER_PUNCTUATION
                .toInt() || category == Character.START_PUNCTUATION.toInt()
        }

/* left out of the build: okio AsyncTimeout private queue (awaitTimeout); nothing calls it (README)
        @Throws(InterruptedException::class)
        @JvmStatic
        fun take(): I6.d_2? {
            // The caller must hold the monitor of I6.d_2's class object, since Object.wait throws
            // IllegalMonitorStateException otherwise.
            val head = I6.d_2.j
            val next = head.f
            if (next == null) {
                // With nothing after the head, this waits up to I6.d_2.h milliseconds. It returns
                // the head itself only if the list is still empty and at least I6.d_2.i
                // nanoseconds passed. Otherwise it returns null so the caller checks again.
                val start = System.nanoTime()
                (I6.d_2::class.java as java.lang.Object).wait(I6.d_2.h)
                return if (I6.d_2.j.f == null && (System.nanoTime() - start) >= I6.d_2.i) {
                    I6.d_2.j
                } else {
                    null
                }
            }
            // If the first node is not due yet, this waits out the remainder split into millis and
            // nanos and returns null instead of the node. For example, 2,500,000 ns becomes
            // wait(2, 500000).
            val waitNanos = next.g - System.nanoTime()
            if (waitNanos > 0L) {
                val millis = waitNanos / 1000000L
                (I6.d_2::class.java as java.lang.Object).wait(
                    millis,
                    (waitNanos - millis * 1000000L).toInt()
                )
                return null
            }
            // A due node is unlinked from behind the head, and its link is cleared before it is
            // handed out.
            I6.d_2.j.f = next.f
            next.f = null
            return next
        }
*/

        @JvmStatic
        fun listOf(vararg elements: Any?): List<Any?> {
            // asList wraps the vararg array without copying; newArrayListOf copies.
            return if (elements.size > 0) elements.asList() else emptyList()
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun newArrayListOf(vararg elements: Any?): ArrayList<Any?> {
            if (elements.size == 0) {
                return ArrayList()
            }
            return ArrayList(elements.asList())
        }

        @JvmStatic
        fun buildCommandBytes(
            connection: Any?,
            command: Command,
            arg: Int,
            value: Int
        ): List<Any?> {
            // The layout is [command.code, 64, value, arg], with value before arg. value and arg
            // keep their low 8 bits, so 300 becomes 44.
            val bytes = newMutableList(command.code)
            bytes.add(64.toByte())
            bytes.add(value.toByte())
            bytes.add(arg.toByte())
            return bytes.toList()
        }

        @JvmStatic
        fun newMutableList(vararg elements: Any?): ArrayList<Any?> {
            if (elements.size == 0) {
                return ArrayList()
            }
            return ArrayList(elements.asList())
        }

        // Lists of size 0 or 1 are replaced by fresh read-only lists. Longer lists are returned as
        // the same instance.
        @JvmStatic
        fun normalizeList(handle: List<*>): List<*> {
            val size = handle.size
            if ((size == 0)) {
                return (emptyList<Any?>())
            } else {
                if ((size == 1)) {
                    return (singletonListOf(handle.get(0)))
                } else {
                    return handle
                }
            }
        }

/* left out of the build: the desktop HID codec it fills (host.HostEnvironment, core.Device.link.codec) is not in the tree; on Android DeviceSessionManager.encodeReport does this exchange; nothing calls them (README)
        @JvmStatic
        fun encodeReport(env: HostEnvironment, report: List<*>): ByteArray? {
            val codec = (env.device as Device).link.codec
            // The whole fill, copy and flag update runs under codec.lock, so concurrent reports
            // cannot interleave in the shared buffer.
            synchronized((codec.lock)) {
                // The buffer is zeroed first so a shorter report leaves no bytes from the previous
                // one. A longer report is cut at the buffer size.
                Arrays.fill(codec.buffer, 0, codec.buffer.size, 0.toByte())
                val n = Math.min(report.size, codec.buffer.size)
                run {
                    var i = 0
                    while (i < n) {
                        // Each element must be a Number and keeps only its low 8 bits.
                        run { codec.buffer[i] = (report[i] as Number).toByte() }
                        i++
                    }
                }
                // A second byte of 64, as placed by buildCommandBytes, marks a long report.
                codec.longReport = ((n > 1) && (report[1] as Number).toByte() == 64.toByte())
                codec.dirty = true
                return codec.buildFrame(8, true, true)
            }
        }

        @JvmStatic
        fun serializeReport(env: HostEnvironment, list: List<Byte>): ByteArray {
            return ((env.device as Device).link.codec).encode(list.toByteArray())
        }
*/

        @JvmStatic
        fun rememberWindowSizeClass(composer: androidx.compose.runtime.Composer): WindowWidthClass {
            val w = (composer.consume(androidx.compose.ui.platform.LocalConfiguration) as Configuration).screenWidthDp
            val changed = composer.changed(w)
            var remembered = composer.rememberedValue()
            // Widths up to 359 are Compact, 360–599 Medium, and 600 or more Expanded. The value is
            // recomputed only when the width changes or nothing is stored yet.
            if (changed || remembered === androidx.compose.runtime.Composer.Empty) {
                remembered = when {
                    w <= 359 -> WindowWidthClass.Compact
                    w <= 599 -> WindowWidthClass.Medium
                    else -> WindowWidthClass.Expanded
                }
                composer.updateRememberedValue(remembered)
            }
            return remembered as WindowWidthClass
        }

        @JvmStatic
        fun rememberIsLandscape(composer: androidx.compose.runtime.Composer): Boolean {
            val cfg = (composer.consume(androidx.compose.ui.platform.LocalConfiguration) as Configuration)
            val changed = composer.changed(cfg.screenWidthDp) or composer.changed(cfg.screenHeightDp)

            var remembered = composer.rememberedValue()
            if (changed || remembered === androidx.compose.runtime.Composer.Empty) {
                // A square screen counts as portrait.
                remembered = cfg.screenWidthDp > cfg.screenHeightDp
                composer.updateRememberedValue(remembered)
            }
            return remembered as Boolean
        }

/* left out of the build: rememberMaxDialogHeight reads Compose's internal WindowInsetsHolder; nothing calls it or its helper computeMaxHeight (README)
        @JvmStatic
        fun rememberMaxDialogHeight(composer: androidx.compose.runtime.Composer): Float {
            val cfg = (composer.consume(O0.Q_2.a) as Configuration)
            val density = composer.consume(O0.q0_2.h) as k1.c_2
            val isLandscape = (cfg.screenWidthDp > cfg.screenHeightDp)

            val statusBarHeight = B.b_2.e(composer).f.e().b
            val bottomInset = B.b_2.e(composer).e.e().d

            // Insets are part of the key, so showing or hiding system bars recomputes the limit.
            val changed = composer.changed(cfg.screenWidthDp) or composer.changed(cfg.screenHeightDp) or
                composer.changed(statusBarHeight) or composer.changed(bottomInset)
            var remembered = composer.rememberedValue()
            if (changed || remembered === androidx.compose.runtime.Composer.Empty) {
                // In landscape mode dialog occupies more vertical space, use more generous limit
                val maxFraction = if (isLandscape) 0.94f else 0.88f
                val physicalPx =
                    computeMaxHeight(
                        cfg.screenHeightDp,
                        maxFraction,
                        density,
                        statusBarHeight,
                        bottomInset
                    )
                remembered = androidx.compose.ui.unit.Dp(physicalPx)
                composer.updateRememberedValue(remembered)
            }
            return (remembered as androidx.compose.ui.unit.Dp).a
        }

        @JvmStatic
        fun computeMaxHeight(
            screenHeightDp: Int,
            fraction: Float,
            density: k1.c_2,
            statusBarHeight: Int,
            bottomInset: Int
        ): Float {
            val buffer = density.j0(40)
            val screenHeightPx = density.j0(screenHeightDp)
            val availableHeightPx = (screenHeightPx - statusBarHeight -
                    bottomInset - buffer)
            // The available height is never negative, and the result is never below j0(200). If j0
            // gives 2000 for the screen and 100 for the 40 buffer, with status 80 and bottom 40,
            // the available height is 1780. At 0.88 the fraction is 1760, so 1760 is used.
            val clampedAvailable = if (availableHeightPx < 0) 0 else availableHeightPx
            val fractionPx =
                a6.a_2.h0(screenHeightPx * fraction)
            val minimumPx = density.j0(200)
            val target = minOf(clampedAvailable, fractionPx)
            val result = if (target < minimumPx) minimumPx else target
            return density.M(result)
        }
*/

        @JvmStatic
        fun lastIndex(list: List<*>): Int {
            return list.size - 1
        }

        @JvmStatic
        fun findViewParent(view: View): ViewParent? {
            val direct = view.getParent()
            if (direct != null) return direct
            // A tag is the fallback when the view has no parent.
            return view.getTag(2131231181) as? ViewParent
        }

/* left out of the build: customview pooling-container holder (private) and coach-mark library drawing; nothing calls them (README)
        @JvmStatic
        fun getOrCreateViewState(view: View): P1.a_2 {
            // The state is created on first request and stored on the view, so later calls return
            // the same instance.
            val existing = view.getTag(2131231045) as P1.a_2?
            if (existing != null) return existing
            val new = P1.a_2()
            view.setTag(2131231045, new)
            return new
        }

        @JvmStatic
        fun drawShape(
            drawScope: w0.d_2,
            shape: CoachMarkTarget,
            density: k1.c_2,
            scale: Float
        ) {
            val targetShape = shape.shape
            val bounds = shape.bounds
            // Width goes into the high 32 bits and height into the low 32, both as raw float bits.
            // The mask keeps a negative float's sign bits out of the high half.
            val size = bounds.width.toRawBits()
                .toLong() shl 32 or (bounds.height.toRawBits()
                .toLong() and 0xffffffffL)
            val path = buildPath(OutlinePathBuilder(size, targetShape, density))
            path.k(
                bounds.left.toRawBits()
                    .toLong() shl 32 or (bounds.top.toRawBits()
                    .toLong() and 0xffffffffL)
            )
            w0.d_2.C(drawScope, path, androidx.compose.ui.graphics.Color.b, scale, null, 24)
        }
*/

        // Inputs are shifted up by one; any other value throws IllegalArgumentException.
        @JvmStatic
        fun toBackoffPolicy(backoffPolicy: Int): Int {
            return when (backoffPolicy) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(
                    "Could not convert $backoffPolicy to BackoffPolicy"
                )
            }
        }

        @JvmStatic
        fun toNetworkType(networkType: Int): Int {
            return when (networkType) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                // Value 5 maps only on API 30 and later; earlier versions throw.
                5 -> if (Build.VERSION.SDK_INT >= 30) 6 else
                    throw IllegalArgumentException(
                        "Could not convert $networkType to NetworkType"
                    )

                else -> throw IllegalArgumentException(
                    "Could not convert $networkType to NetworkType"
                )
            }
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(policy: Int): Int {
            return when (policy) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException(
                    "Could not convert $policy to OutOfQuotaPolicy"
                )
            }
        }

        @JvmStatic
        fun toWorkState(state: Int): Int {
            return when (state) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw IllegalArgumentException(
                    "Could not convert $state to State"
                )
            }
        }

/* left out of the build: unidentified obfuscated enum converters; nothing calls it (README)
        @JvmStatic
        fun toErrorCode(connectionState: Int): Int {
            return when (r1.h_2.b(connectionState)) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw IllegalArgumentException(
                    "Could not convert " + A0.G_2.A(connectionState) + " to int"
                )
            }
        }
*/

        @JvmField
        var apiKey: String = ""

        /** Включает логирование AppMetrica. */
        @JvmField
        var logsEnabled: Boolean = false

        /** Общий выключатель аналитики. */
        @JvmField
        var analyticsSwitchOn: Boolean = true

        @JvmField
        var analyticsActivated: Boolean = false

        @JvmField
        var analyticsConsentAnswered: Boolean = false

        /** AppMetrica was activated in this process (activateAnalytics). */
        @JvmField
        var metricaActivated: Boolean = false

        /** AppMetrica data sending is on (follows the stored consent). */
        @JvmField
        var sendingEnabled: Boolean = false

        /** Проверяет: аналитика включена и активирована, пользователь ответил и дал согласие. */
        @JvmStatic
        fun hasAnalyticsConsent(): Boolean = analyticsSwitchOn && analyticsActivated && analyticsConsentAnswered
                && Settings().getBoolean("analytics.consent.answered", false)
                && Settings().getBoolean("analytics.consent.granted", false)

        /**
         * Активация AppMetrica либо переключение отправки данных по сохранённому согласию.
         */
        @JvmStatic
        fun activateAnalytics() {
            // Nothing happens until the consent question has been answered in memory and the
            // switch is on.
            if (!analyticsConsentAnswered || !analyticsSwitchOn) return

            val hasConsent = Settings().getBoolean("analytics.consent.answered", false)
                    && Settings().getBoolean("analytics.consent.granted", false)
            // A stored refusal turns off data sending. AppMetrica is only touched if it was
            // already activated.
            if (!hasConsent) {
                sendingEnabled = false
                if (metricaActivated) {
                    AppMetrica.setDataSendingEnabled(false)
                }
                return
            }

            // Once activated, a renewed consent only re-enables sending. AppMetrica.activate is
            // never called twice.
            if (analyticsActivated) {
                sendingEnabled = true
                if (metricaActivated) {
                    AppMetrica.setDataSendingEnabled(true)
                }
                return
            }

            val key = apiKey
            val useLogs = logsEnabled

            // Activation needs a non-blank key and happens at most once. With a blank key
            // analyticsActivated still becomes true, but every report stops at the g3.a_2.c check.
            if (!metricaActivated && key.isNotBlank()) {
                // FeedbackHelper.application must be set before this point, otherwise this throws
                // IllegalStateException.
                val app = app.feedback.FeedbackHelper.application
                    ?: throw IllegalStateException("EcAnalyticsContext.application must be set before AppMetrica.activate")

                // Location tracking is off, sessions time out after 300 seconds, and crash
                // reporting includes native crashes.
                val config = AppMetricaConfig
                    .newConfigBuilder(key)
                    .withLocationTracking(false)
                    .withSessionTimeout(300)
                    .withCrashReporting(true)
                    .withNativeCrashReporting(true)
                    .withDataSendingEnabled(true)

                if (useLogs) {
                    config.withLogs()
                }

                AppMetrica.activate(app, config.build())
                metricaActivated = true
                sendingEnabled = true
            }

            analyticsActivated = true
            // App info is sent after each first activation; reportAppInfo repeats the consent
            // check itself.
            reportAppInfo(emptyMap())
        }

        /** Сохраняет ответ пользователя о согласии на аналитику. */
        @JvmStatic
        fun setAnalyticsConsent(granted: Boolean) {
            // Both keys are written before activateAnalytics because it reads them back from
            // Settings.
            Settings().putBoolean("analytics.consent.answered", true)
            Settings().putBoolean("analytics.consent.granted", granted)
            analyticsConsentAnswered = true
            activateAnalytics()
            // Only a grant sends events; a refusal reports nothing here.
            if (granted) {
                reportAnalyticsEvent(
                    "analytics_consent_granted",
                    mapOf(
                        "platform" to "ANDROID"
                    )
                )
                reportAnalyticsEvent(
                    "app_start",
                    mapOf(
                        "platform" to "ANDROID"
                    )
                )
            }
        }

        /**
         * Передаёт версию приложения, язык, платформу и дополнительные свойства в профиль пользователя.
         */
        @JvmStatic
        fun reportAppInfo(environment: Map<String, String>) {
            // Each property call checks consent again, so a refusal in between stops the remaining
            // properties.
            if (!hasAnalyticsConsent()) return

            reportUserProperty(
                "app_version", "2.0.1.1066899"
            )

            val language = NavCheckpoint.getLanguage().name.lowercase(Locale.ROOT)
            reportUserProperty("language", language)
            reportUserProperty("platform", "ANDROID".lowercase(Locale.ROOT))
            // Environment entries go last, so a key such as "language" overrides the value set
            // above.
            for ((key, value) in environment) {
                reportUserProperty(key, value)
            }
        }

        /**
         * Отправляет событие в AppMetrica только с очищенными параметрами.
         *
         * @param params Параметры события. Все значения проходят через sanitizeParams.
         */
        @JvmStatic
        fun reportAnalyticsEvent(eventName: String, params: Map<String, Any?>) {
            if (!hasAnalyticsConsent()) return

            // Parameters are sanitized before the activation check, so the work happens even when
            // the event is then dropped.
            val safeParams = sanitizeParams(params)
            if (!metricaActivated || !sendingEnabled) return

            // Known event names are replaced by display names. Unknown names are sent unchanged.
            val appMetricaName = when (eventName) {
                "analytics_consent_granted" -> "\u0421\u043e\u0433\u043b\u0430\u0441\u0438\u0435 \u043d\u0430 \u0430\u043d\u0430\u043b\u0438\u0442\u0438\u043a\u0443"
                "device_disconnected" -> "\u041e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430"
                "device_connected" -> "\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430"
                "online_history_clear" -> "\u041e\u0447\u0438\u0441\u0442\u043a\u0430 \u0438\u0441\u0442\u043e\u0440\u0438\u0438 \u043e\u043d\u043b\u0430\u0439\u043d"
                "online_settings_open" -> "\u041e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043e\u043d\u043b\u0430\u0439\u043d"
                "screen_open" -> "\u041e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u044d\u043a\u0440\u0430\u043d\u0430"
                "app_foreground" -> "\u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043d\u0430 \u043f\u0435\u0440\u0435\u0434\u043d\u0435\u043c \u043f\u043b\u0430\u043d\u0435"
                "tab_select" -> "\u041f\u0435\u0440\u0435\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u0432\u043a\u043b\u0430\u0434\u043a\u0438"
                "drawer_open" -> "\u041e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u0431\u043e\u043a\u043e\u0432\u043e\u0433\u043e \u043c\u0435\u043d\u044e"
                "data_refresh" -> "\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0445"
                "online_monitoring_stop" -> "\u041e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u043e\u043d\u043b\u0430\u0439\u043d-\u043c\u043e\u043d\u0438\u0442\u043e\u0440\u0438\u043d\u0433\u0430"
                "drawer_menu_open" -> "\u041e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u043c\u0435\u043d\u044e \u0440\u0430\u0437\u0434\u0435\u043b\u043e\u0432"
                "app_background" -> "\u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0432 \u0444\u043e\u043d\u0435"
                "analytics_consent_denied" -> "\u041e\u0442\u043a\u0430\u0437 \u043e\u0442 \u0430\u043d\u0430\u043b\u0438\u0442\u0438\u043a\u0438"
                "online_monitoring_start" -> "\u0417\u0430\u043f\u0443\u0441\u043a \u043e\u043d\u043b\u0430\u0439\u043d-\u043c\u043e\u043d\u0438\u0442\u043e\u0440\u0438\u043d\u0433\u0430"
                "app_start" -> "\u0417\u0430\u043f\u0443\u0441\u043a \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f"
                else -> eventName
            }
            // A renamed event carries its original name under event_key, unless the caller already
            // supplied that key.
            val normalizedSafeParams = if (appMetricaName != eventName &&
                !safeParams.containsKey("event_key")) {
                safeParams + ("event_key" to eventName)
            } else {
                safeParams
            }
            // An empty map goes through the overload without parameters.
            if (normalizedSafeParams.isEmpty()) {
                AppMetrica.reportEvent(appMetricaName)
            } else {
                AppMetrica.reportEvent(appMetricaName, normalizedSafeParams)
            }
        }

        @JvmStatic
        fun reportScreenOpen(screenName: String, params: Map<String, Any?>) {
            val eventParams = LinkedHashMap<String, Any?>()
            eventParams.put("screen", screenName)
            // Params are added after screen, so a "screen" entry in params replaces screenName.
            eventParams.putAll(sanitizeParams(params))
            reportAnalyticsEvent("screen_open", eventParams)
        }

        @JvmStatic
        fun reportUserProperty(propertyName: String, value: String?) {
            if (!hasAnalyticsConsent()) return
            val rawValue = value?.let { it.take(200) }
            if (!metricaActivated || !sendingEnabled) return
            // An empty key sends nothing. A null or blank value resets the attribute instead of
            // storing an empty string.
            val propertyKey = propertyName.trim().toString().takeIf { it.isNotEmpty() } ?: return

            val profile = UserProfile.newBuilder()
            val attribute = Attribute.customString(propertyKey)
            if (rawValue.isNullOrBlank()) {
                profile.apply(attribute.withValueReset())
            } else {
                profile.apply(attribute.withValue(rawValue.take(200)))
            }
            AppMetrica.reportUserProfile(profile.build())
        }

        @JvmStatic
        fun sanitizeParams(input: Map<String, Any?>): Map<String, Any?> {
            // Null values are dropped. Numbers and Booleans are kept as they are; everything else
            // goes through h6.i_2.U0 with 200, non-strings via toString.
            return input.mapNotNull { (key, value) ->
                if (value == null) {
                    return@mapNotNull null
                }
                val safeValue: Serializable = when (value) {
                    is String -> value.take(200)
                    is Number, is Boolean -> value as Serializable
                    else -> value.toString().take(200)
                }
                key to safeValue
            }.toMap()
        }

        @JvmStatic
        fun binarySearchIndex(list: ArrayList<*>, target: Comparable<*>?): Int {
            var toIndex = list.size
            val size = list.size
            var fromIndex = 0
            if (toIndex < 0) {
                throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
            toIndex--
            while (fromIndex <= toIndex) {
                // The unsigned shift keeps the midpoint correct even if the sum overflows Int.
                val midIndex = (fromIndex + toIndex) ushr 1
                val cmp = compareValues(list[midIndex] as Comparable<Any>?, target as Comparable<Any>?)
                when {
                    cmp < 0 -> fromIndex = midIndex + 1
                    cmp > 0 -> toIndex = midIndex - 1
                    else -> {
                        return midIndex
                    }
                }
            }
            // A missing target gives -(insertion point + 1): searching 4 in [1,3,5] gives -3. The
            // list must be sorted by C6.d_2.r.
            return -(fromIndex + 1)
        }

        @JvmStatic
        fun buildDataPoints(
            timeline: Timeline,
            samples: List<DoubleArray?>,
            size: Int,
            max: Long?
        ): List<SamplePoint> {
            val first = samples.firstOrNull()
            // The length comes from the first channel. Missing or shorter channels yield NaN at
            // the positions they lack.
            val len = first?.size ?: 0
            if (len <= 0) return emptyList()
            // max is the absolute index of the newest sample. When it is absent or smaller than
            // the window, the window length is used.
            val latestAbs = if (max != null && max >= len) max else len.toLong()
            val out = ArrayList<SamplePoint>(len)
            // With 100 samples and max 1000, absolute indices run 901..1000. Without max they run
            // 1..100. They never drop below 1.
            val oldestAbs = (latestAbs - len + 1L).coerceAtLeast(1L)
            for (i in 0 until len) {
                // Each point gets its own array, so points never share one.
                val scratch = DoubleArray(size)
                for (c in 0 until size) {
                    val n = samples.getOrNull(c)
                    scratch[c] = if (n == null || i !in n.indices) Double.NaN else n[i]
                }
                val absIndex = oldestAbs + i.toLong()
                // The timestamp uses the window position i, not the absolute index.
                out.add(
                    SamplePoint(
                        i,
                        scratch,
                        absIndex,
                        timeline.instantAt(i.toLong()).toEpochMilli()
                    )
                )
            }
            return out
        }

/* left out of the build: coach-mark library overlay composable, its classes are not in the tree; nothing calls it (README)
        @JvmStatic
        fun CoachMarkOverlay(
            renderer: OverlayRenderer,
            coachMarkScope: CoachMarkScope,
            content: androidx.compose.runtime.internal.ComposableLambda,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) {
            val defaultContent = CoachMarkDefaults.content
            composer.startRestartGroup(809804237)
            val dirty = (if (composer.changed(renderer)) 4 else 2) or changed or (if (composer.changed(coachMarkScope)) 32 else 16)
            val flags = (if (composer.changedInstance(defaultContent)) 256 else 128) or dirty or (if (composer.changedInstance(content)) 2048 else 1024)
            if (flags and 0x493 == 1170 && composer.E()) {
                composer.skipToGroupEnd()
            } else {
                val currentTarget = coachMarkScope.currentTarget()
                composer.startReplaceGroup(-626590373)
                var previousHighlight: Highlight? = null
                val currentHighlight: Highlight?
                if (currentTarget == null) {
                    // No target means no current highlight, and clicks pass through the overlay.
                    currentHighlight = null
                } else {
                    val animation = currentTarget.animation
                    currentHighlight = HighlightAnimations.animate(currentTarget, animation.enter, animation.exit, composer)
                }
                composer.endReplaceGroup()
                // The previous target is animated alongside the current one, and both are handed
                // to the renderer.
                val previousTarget = coachMarkScope.previousTarget.value as CoachMarkTarget?
                composer.startReplaceGroup(-626581477)
                if (previousTarget != null) {
                    val animation = previousTarget.animation
                    previousHighlight = HighlightAnimations.animate(previousTarget, animation.enter, animation.exit, composer)
                }
                composer.endReplaceGroup()
                var overlayModifier: androidx.compose.ui.Modifier = layout.Sizes.FillWholeMaxSize
                val measurePolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                val materialized = ui.ModifierMaterializer.materialize(composer, overlayModifier)
                val factory = node.NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap)
                val setHash = node.NodeSetters.SET_KEY_HASH
                // The hash is written only on insertion or when the stored one differs.
                if (composer.inserting || composer.rememberedValue() != hashCode) {
                    A0.G_2.v(hashCode, composer, hashCode, setHash)
                }
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                val contentFlags = flags shr 3 and 0xe
                content.invoke(coachMarkScope, composer, flags shr 6 and 0x70 or contentFlags)
                composer.startReplaceGroup(1757627512)
                composer.startReplaceGroup(1757628300)
                // The overlay only intercepts clicks while a highlight is visible
                if (currentHighlight != null && currentHighlight.progress > 0.0f) {
                    composer.startReplaceGroup(-1248099551)
                    val scopeChanged = flags and 0x70 == 32
                    var remembered = composer.rememberedValue()
                    // The click reference is rebuilt only when coachMarkScope changed, so the
                    // modifier keeps the same callback otherwise.
                    if (scopeChanged || remembered === androidx.compose.runtime.Composer.Empty) {
                        val reference = coachMarkScope::onOverlayClicked
                        composer.updateRememberedValue(reference)
                        remembered = reference
                    }
                    composer.endReplaceGroup()
                    val onOverlayClick = remembered as KFunction0<Unit>
                    overlayModifier = n0.a_2.a(overlayModifier, N.l_2(onOverlayClick, 3))
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                // Alpha animates toward 1 while a highlight has progress above 0, and toward 0
                // otherwise.
                val overlayAlpha = (t.d_2.b(
                    if (currentHighlight != null && currentHighlight.progress > 0.0f) 1.0f else 0.0f,
                    renderer.alphaAnimationSpec, "OverlayAlphaAnimation", composer, 3072, 20
                ).value as Number).toFloat()
                renderer.draw(
                    coachMarkScope, r0.g_2.a(overlayModifier, overlayAlpha), currentHighlight, previousHighlight,
                    lambdas.ComposableLambdas.remember(1732811845, HighlightContent(currentHighlight, previousHighlight, coachMarkScope), composer),
                    composer, contentFlags or 0x6000
                )
                composer.endNode()
            }
            val recomposeScope = composer.endRestartGroup()
            if (recomposeScope != null) {
                recomposeScope.d = { nextComposer: androidx.compose.runtime.Composer, _: Int ->
                    CoachMarkOverlay(renderer, coachMarkScope, content, nextComposer, changed or 1)
                }
            }
        }
*/

        @JvmStatic
        fun FullWidthRow(
            modifier: androidx.compose.ui.Modifier?,
            horizontalArrangement: androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical,
            content: androidx.compose.runtime.internal.ComposableLambda,
            composer: androidx.compose.runtime.Composer,
            changed: Int
        ) {
            composer.startRestartGroup(-684479811)
            val dirty = changed or 6
            val usedModifier: androidx.compose.ui.Modifier?
            if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
                val companion = androidx.compose.ui.Modifier
                val rowModifier = layout.Sizes.fillMaxWidth(companion, 1.0f)
                val measurePolicy = layout.RowPolicies.rowMeasurePolicy(horizontalArrangement, androidx.compose.ui.Alignment.CenterVertically, composer, 54)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                val materialized = ui.ModifierMaterializer.materialize(composer, rowModifier)
                val factory = node.NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy)
                app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap)
                app.dialogs.StateFactory.setCompositeKeyHash(composer, hashCode, node.NodeSetters.SET_KEY_HASH)
                app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
                content.invoke(androidx.compose.foundation.layout.RowScopeInstance, composer, 54)
                composer.endNode()
                usedModifier = companion
            } else {
                composer.skipToGroupEnd()
                usedModifier = modifier
            }
            val recomposeScope = composer.endRestartGroup()
            if (recomposeScope != null) {
                recomposeScope.updateScope { nextComposer: androidx.compose.runtime.Composer, _: Int ->
                    FullWidthRow(usedModifier, horizontalArrangement, content, nextComposer, changed or 1)
                }
            }
        }

/* left out of the build: datastore-preferences internal singleton delegate and RuStore SDK internals; nothing calls it (README)
        @JvmStatic
        fun createDataStore(
            name: String,
            corruptionHandler: A.b_2?,
            migrations: ru.rustore.sdk.pushclient.n.h_2.d?,
            defaults: Int
        ): V1.b_2 {
            var produceMigrations: kotlin.jvm.functions.Function1<Any?, Any?>? = migrations
            // When bit 4 of defaults is set, the given migrations are ignored and V1.a_2.e is
            // used.
            if (defaults and 4 != 0) {
                produceMigrations = V1.a_2.e
            }
            val dataStoreScope = k6.A_2.a(g3.a_2.H(r6.d_2.c, k6.A_2.c()))
            return V1.b_2(name, corruptionHandler, produceMigrations, dataStoreScope)
        }
*/

        @JvmStatic
        fun readFully(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            // This reads until -1 and leaves the reader open.
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

/* left out of the build: Kotlin stdlib internal ListBuilder; nothing calls it (README)
        @JvmStatic
        fun finishListBuilder(builder: M5.c_2<*>): M5.c_2<*> {
            builder.o()
            builder.c = true
            // An empty builder yields the shared M5.c_2.d instead of itself.
            if (builder.b > 0) {
                return builder
            }
            return M5.c_2.d
        }
*/

/* left out of the build: the chart state it reads (snapshot, scaleOf, channel thresholds), plot.VisibleWindow/ChannelStats and chart.Downsampler are not in the tree; nothing calls it (README)
        /**
         * Picks the sample indices to draw for the visible range and collects per-channel statistics.
         * Long ranges are thinned per contiguous non-NaN segment of the first channel that has data.
         */
        @JvmStatic
        fun computeVisibleWindow(state: ChartState, from: Int, to: Int, widthPx: Float, channels: List<Int>): VisibleWindow {
            // A negative from becomes 0, and a to below start is raised to start, so end >= start
            // always holds below.
            val start = if (from < 0) 0 else from
            val end = if (to < start) start else to
            val span = end - start
            val minSpan = if (span < 1) 1 else span
            // The point budget is twice the width in pixels, kept within 200..1200. A width of 360
            // gives 720, a width of 1000 gives 1200, and a width of 50 gives 200.
            var budget = (2.0f * widthPx).toInt()
            if (budget < 200) {
                budget = 200
            }
            if (budget > 1200) {
                budget = 1200
            }
            // Only the first listed channel with non-empty data decides the gaps and the thinning.
            // Every other channel is later read at the same indices.
            val reference = channels.firstOrNull {
                val data = state.snapshot().values.getOrNull(it)
                data != null && data.isNotEmpty()
            }
            val referenceData = if (reference != null) state.snapshot().values.getOrNull(reference) else null
            val indices: IntArray
            if (referenceData != null) {
                if (end <= start) {
                    indices = intArrayOf(start)
                } else {
                    // The range is inclusive: from 10 to 20 is 11 samples. When it fits the
                    // budget, every index is drawn with no thinning.
                    val count = span + 1
                    if (count <= budget) {
                        indices = IntArray(count) { start + it }
                    } else {
                        val picked = ArrayList<Int>(budget + 16)
                        if (budget < 2) {
                            budget = 2
                        }
                        var segmentStart = -1
                        // This loop reads referenceData at every index up to end, so end must be
                        // below the reference channel's size here.
                        for (index in start..end) {
                            val isGap = referenceData[index].isNaN()
                            if (!isGap && segmentStart < 0) {
                                segmentStart = index
                            }
                            // A segment closes at the first NaN after it, which is then excluded,
                            // or at end, which is included. A run of NaNs never opens a segment,
                            // so gaps contribute no indices at all.
                            if ((isGap || index == end) && segmentStart >= 0) {
                                val segmentEnd = if (isGap) index - 1 else index
                                if (segmentEnd >= segmentStart) {
                                    val length = segmentEnd - segmentStart + 1
                                    // The quota is the segment's share of the budget, rounded down
                                    // and raised to at least 2. With budget 1200, count 10000 and
                                    // a 2500-sample segment it is 300. The product is taken in
                                    // Long because 1200 times a two-million-sample segment already
                                    // passes Int.MAX_VALUE.
                                    var quota = (budget.toLong() * length / count).toInt()
                                    if (quota < 2) {
                                        quota = 2
                                    }
                                    // A segment no longer than its quota is copied whole. Because
                                    // quotas are raised to 2, many short segments can push the
                                    // total past budget, so picked may grow beyond its initial
                                    // capacity.
                                    if (length > quota) {
                                        for (selected in Downsampler.select(referenceData, segmentStart, segmentEnd, quota)) {
                                            picked.add(selected)
                                        }
                                    } else {
                                        for (selected in segmentStart..segmentEnd) {
                                            picked.add(selected)
                                        }
                                    }
                                }
                                segmentStart = -1
                            }
                        }
                        indices = picked.toIntArray()
                    }
                }
            } else {
                // Without any channel data there is nothing to thin, so at least two consecutive
                // indices are produced. From 5 to 5 gives 5 and 6.
                indices = IntArray(minSpan + 1) { start + it }
            }
            val stats = LinkedHashMap<Int, ChannelStats>(channels.size)
            for (channelIndex in channels) {
                val data = state.snapshot().values.getOrNull(channelIndex) ?: continue
                val channel = state.channels.getOrNull(channelIndex)
                if (channel == null || data.isEmpty()) {
                    continue
                }
                val scale = state.scaleOf(channelIndex)
                var min = Double.POSITIVE_INFINITY
                var max = Double.NEGATIVE_INFINITY
                var hasData = false
                if (start <= end) {
                    // Each channel's statistics are clipped to its own length. A channel shorter
                    // than end contributes only its overlap, and one ending before start
                    // contributes nothing.
                    val last = if (end <= data.size - 1) end else data.size - 1
                    if (start <= last) {
                        for (i in start..last) {
                            val raw = data[i]
                            // NaN and infinite samples are left out of min and max. Scaling
                            // happens before comparison, so a negative scale swaps which raw value
                            // becomes min.
                            if (raw.isFinite()) {
                                val scaled = raw * scale
                                if (scaled < min) {
                                    min = scaled
                                }
                                hasData = true
                                if (scaled > max) {
                                    max = scaled
                                }
                            }
                        }
                    }
                }
                val mid = if (hasData) (min + max) / 2.0 else 0.0
                val crossings: IntArray
                if (channel.hasThresholds()) {
                    val low = Channel.parseThreshold(channel.lowThreshold.value as String)
                    val high = Channel.parseThreshold(channel.highThreshold.value as String)
                    if (low == null && high == null) {
                        crossings = IntArray(0)
                    } else {
                        // Indices where the series enters or leaves the threshold band
                        val found = ArrayList<Int>(8)
                        // The state stays null until the first usable sample, so the first sample
                        // is never a crossing. NaN samples are skipped without resetting it. Only
                        // drawn indices are tested, so an excursion that leaves and returns
                        // between two picked indices is not recorded.
                        var wasOutside: Boolean? = null
                        for (index in indices) {
                            if (index >= 0 && index < data.size && !data[index].isNaN()) {
                                val raw = data[index]
                                val outside = if (raw.isFinite()) {
                                    val scaled = raw * scale
                                    // The bounds are exclusive: a scaled value equal to low or
                                    // high counts as inside. Infinite values always count as
                                    // inside.
                                    low != null && scaled < low || high != null && scaled > high
                                } else {
                                    false
                                }
                                if (wasOutside != null && outside != wasOutside) {
                                    found.add(index)
                                }
                                wasOutside = outside
                            }
                        }
                        crossings = found.toIntArray()
                    }
                } else {
                    crossings = IntArray(0)
                }
                stats.put(
                    channelIndex,
                    ChannelStats(hasData, if (min.isFinite()) min else 0.0, if (max.isFinite()) max else 1.0, mid, crossings)
                )
            }
            return VisibleWindow(start, end, indices, stats)
        }
*/

/* left out of the build: coach-mark library path helper; nothing calls it (README)
        @JvmStatic
        fun buildPath(block: (u0.h_2) -> Unit): u0.h_2 {
            val path = u0.k.a()
            block(path)
            path.a.close()
            return path
        }
*/

        @JvmStatic
        fun printStackTraceToString(e: Throwable): String {
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            e.printStackTrace(printWriter)
            // Flushing first ensures buffered output reaches the writer before it is read.
            printWriter.flush()
            return writer.toString()
        }

        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for ((key, value) in pairs) {
                when (value) {
                    // A null value is stored as a null String, whatever type the key will later be
                    // read as.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Arrays are matched by component type, so an Array<Any?> holding strings
                        // is rejected. The Array branch sits before Serializable because arrays
                        // are Serializable too.
                        val componentType = value.javaClass.componentType!!
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException("Illegal value array type $canonicalName for key \"$key\"")
                            }
                            bundle.putSerializable(key, value as Serializable)
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

/* left out of the build: WorkManager's pre-2.8 ContentUriTriggers converter (class gone from work-runtime); nothing calls it (README)
        @JvmStatic
        fun readContentUriTriggers(bytes: ByteArray?): D2.e_2 {
            val triggers = D2.e_2()
            if (bytes != null) {
                val stream = ByteArrayInputStream(bytes)
                var objectStream: ObjectInputStream? = null
                try {
                    objectStream = ObjectInputStream(stream)
                    // The layout is an int count, then count pairs of a UTF string and a boolean.
                    // A count of zero or less gives no triggers.
                    var count = objectStream.readInt()
                    while (count > 0) {
                        val uri = Uri.parse(objectStream.readUTF())
                        val triggerForDescendants = objectStream.readBoolean()
                        triggers.a.add(D2.d_2(triggerForDescendants, uri))
                        count--
                    }
                } catch (e: IOException) {
                    // A read error keeps the triggers read so far and returns them instead of
                    // failing.
                    e.printStackTrace()
                } finally {
                    if (objectStream != null) {
                        try {
                            objectStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return triggers
        }
*/

        /**
         * Shortens [name] one character at a time until it fits the byte limit.
         */
        @JvmStatic
        fun truncateToLimit(name: String): String {
            if (fitsInNameLimit(name)) {
                return name
            }
            var current = name
            // The empty string always fits, so the loop ends at the latest when current is empty.
            while (current.length > 0 && !fitsInNameLimit(current)) {
                var keep = current.length - 1
                if (keep < 0) {
                    keep = 0
                }
                current = current.take(keep)
            }
            return current
        }

/* left out of the build: Kotlin stdlib internal closeFinally/addSuppressed; nothing calls it (README)
        @Throws(Exception::class)
        @JvmStatic
        fun closeFinally(transport: Transport?, cause: Throwable?) {
            if (transport == null) {
                return
            }
            // When a cause is given, close failures are attached to it as suppressed and never
            // thrown.
            if (cause != null) {
                try {
                    A0.G_2.y(transport)
                } catch (closeException: Throwable) {
                    addSuppressedCompat(cause, closeException)
                }
                return
            }
            // A value that is neither AutoCloseable nor ExecutorService is rejected with
            // IllegalArgumentException.
            if (transport is AutoCloseable) {
                transport.close()
            } else {
                if (transport !is ExecutorService) {
                    throw IllegalArgumentException()
                }
                val service: ExecutorService = transport
                // The common pool is never shut down.
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                // The first interrupt escalates to shutdownNow, but waiting
                                // continues until termination. The interrupt flag is restored
                                // afterwards.
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
        }
*/

        /**
         * Checks that [name] takes at most 19 bytes in cp1251, falling back to UTF-8 when cp1251 is unavailable.
         */
        @JvmStatic
        fun fitsInNameLimit(name: String): Boolean {
            val byteCount = runCatching { name.toByteArray(Charset.forName("cp1251")).size }
                .getOrElse { name.toByteArray(Charsets.UTF_8).size }
            // cp1251 is one byte per character, so 19 characters fit. Under the UTF-8 fallback,
            // non-ASCII letters take two bytes, so fewer fit.
            return byteCount <= 19
        }

/* left out of the build: androidx.core ViewCompat private UnhandledKeyEventManager; nothing calls it (README)
        @JvmStatic
        fun dispatchUnhandledKeyEvent(view: View, event: KeyEvent): Boolean {
            // From API 28 this always returns false.
            if (Build.VERSION.SDK_INT < 28) {
                var tag = view.getTag(2131231132) as J1.O_2?
                var reference: Reference<*>? = null
                if (tag == null) {
                    tag = J1.O_2()
                    tag.a = null
                    tag.b = null
                    tag.c = null
                    view.setTag(2131231132, tag)
                }
                val lastEvent = tag.c
                // The same event object seen again is ignored; the check is by identity through a
                // weak reference.
                if (lastEvent == null || lastEvent.get() !== event) {
                    tag.c = WeakReference(event)
                    if (tag.b == null) {
                        tag.b = SparseArray()
                    }
                    val capturedViews = tag.b as SparseArray<*>
                    // On action 1 the captured entry for that key code is removed while being
                    // read, so it applies only once.
                    if (event.action == 1) {
                        val indexOfKey = capturedViews.indexOfKey(event.keyCode)
                        if (indexOfKey >= 0) {
                            reference = capturedViews.valueAt(indexOfKey) as WeakReference<*>?
                            capturedViews.removeAt(indexOfKey)
                        }
                    }
                    if (reference == null) {
                        reference = capturedViews.get(event.keyCode) as WeakReference<*>?
                    }
                    if (reference != null) {
                        val target = reference.get() as View?
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(2131231133) as ArrayList<*>?
                            if (listeners != null) {
                                val last = listeners.size - 1
                                if (last >= 0) {
                                    listeners[last]!!
                                    throw ClassCastException()
                                }
                            }
                        }
                        // Once a reference exists for the key code, the event counts as handled
                        // even if the view is gone or detached.
                        return true
                    }
                }
            }
            return false
        }
*/
    }
}
