package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.KeyCharacterMap
import com.garvimex.androidApp.OnlineMonitoringService
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import app.input.KeyEventWrapper
/* left out of the build: imports of the parts left out below (README)
import app.input.KeyUtils
import app.textfield.InputState
*/
import app.trace.AppUtils
/* left out of the build: imports of the parts left out below (README)
import app.textinput.CommitCommand
import app.textinput.Result
import app.text.KeyCommandAction
*/
import app.text.SerialProvider
/* left out of the build: imports of the parts left out below (README)
import app.selection.Pending
import app.textrange.Equality
import app.geometry.Size2
import app.session2.SessionHost
import app.session2.OnlineFacade
import app.node.NodeLookup
import app.responder.ResponderKeys
import app.responder.Responder
import app.jobs.ResponderJob
import app.listeners.CallbackHost
import app.compose.support.ValueProvider
*/
import app.session3.LabelStore
import app.session3.DeviceActions
import app.resources.StartupInitializers as DefaultAction
import app.device2.DeviceManager
import app.device2.DeviceUtils
import app.device2.StateQueryRunner
import app.device2.SessionLambda
import app.device2.ActionLambda
import app.device2.SyncActionLambda
import app.device2.ResumeMachine
import app.device2.SuspendContinuation
/* left out of the build: imports of the parts left out below (README)
import app.ui.Owner
import app.ui.InteractionJob
import app.interaction.InteractionEvent
*/

/**
 * Chooses a body by kind, and receiver and p0 must match the types that branch casts to. Kinds
 * outside 0 to 11 take the last branch, which expects a Boolean; that branch and kinds 2, 3, 4
 * and 11 are left out of the build (README), so those kinds throw.
 */
class FunctionDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                (p0 as Context).let { ctx -> ctx.startForegroundService(Intent(ctx, OnlineMonitoringService::class.java)) }
                Unit
            }
            1 -> {
                (p0 as Context).let { ctx -> ctx.stopService(Intent(ctx, OnlineMonitoringService::class.java)) }
                Unit
            }
            /* left out of the build: kinds 2 (Compose text-field key input), 3 (Compose bring-into-view), 4 (unidentified callback host): library internals; no caller constructs these kinds (README)
            2 -> {
                val key = (p0 as KeyEventWrapper).nativeKeyEvent
                val recv = receiver as InputState
                val selectionState = recv.selectionState
                val composingAllowed = recv.editable
                val action = key.action
                var claimed = true
                val textEvent: CommitCommand?
                if (action == 0 && !Character.isISOControl(key.unicodeChar)) {
                    val composeState = recv.composeState
                    val unicodeChar = key.unicodeChar
                    val codeUnit: Int?
                    // The high bit marks a dead key that combines with the next character.
                    if (unicodeChar and 0x80000000.toInt() != 0) {
                        composeState.pendingChar = unicodeChar and 0x7fffffff
                        codeUnit = null
                    } else {
                        // A stored dead key applies to this character only and is cleared in
                        // either case.
                        val dk = composeState.pendingChar
                        if (dk != null) {
                            composeState.pendingChar = null
                            val combined = KeyCharacterMap.getDeadChar(dk, unicodeChar)
                            // getDeadChar returns 0 when the pair has no combined form; the plain
                            // character is then committed and the accent is dropped.
                            codeUnit = (if (combined == 0) null else combined) ?: unicodeChar
                        } else {
                            codeUnit = unicodeChar
                        }
                    }
                    textEvent = if (codeUnit != null) {
                        // appendCodePoint writes a surrogate pair for code points above 0xFFFF.
                        CommitCommand(StringBuilder().appendCodePoint(codeUnit).toString(), 1)
                    } else null
                } else {
                    textEvent = null
                }
                if (textEvent != null) {
                    // A printable key on a non-editable field is reported as unhandled.
                    if (composingAllowed) {
                        recv.applyCommands(AppUtils.singletonList(textEvent))
                        selectionState.cachedX = null
                    } else {
                        claimed = false
                    }
                } else if (KeyUtils.type(key) == 2) {
                    val command = recv.bindingResolver.resolve(key)
                    // Commands that change text are refused when editing is not allowed, and the
                    // key is then unhandled. Other commands run anyway.
                    if (command != null && (!command.modifiesText || composingAllowed)) {
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val commandAction = KeyCommandAction(command, recv, consumed, 5)
                        val input = recv.dispatchState
                        val c3 = Pending(input, recv.offsetMapping, recv.state.layoutResult(), selectionState)
                        commandAction.invoke(c3)
                        // The state holder is called only when the selection or the text actually
                        // changed.
                        if (!Equality.rangesEqual(c3.selection, input.selection) || c3.text != input.text) {
                            val stateHolder = recv.stateHolder
                            val selection = c3.selection
                            stateHolder.invoke(Result.withChanges(input, c3.text, selection, 4))
                        }
                        val watchdog = recv.watchdog
                        if (watchdog != null) {
                            watchdog.snapshotRequested = true
                        }
                        // The command can clear consumed to report the key as unhandled even after
                        // it ran.
                        claimed = consumed.element
                    } else {
                        claimed = false
                    }
                } else {
                    claimed = false
                }
                claimed
            }
            3 -> {
                val a = (p0 as Size2).packedValue
                with(receiver as SessionHost) {
                    val info = NodeLookup.find(this, ResponderKeys.key) as Responder?
                    if (info != null) {
                        val facade = OnlineFacade(this, a)
                        scope().launch(block = ResponderJob(this, a, info, facade, null))
                    }
                }
                Unit
            }
            4 -> {
                (receiver as CallbackHost).callbacks.add(p0 as Function1<*, *>?)
                Unit
            }
            */
            5 -> {
                (receiver as LabelStore).pendingFlow.value = p0 as String?
                Unit
            }
            6 -> DeviceUtils.fetchState(receiver as DeviceManager, p0 as Continuation<Any?>?)
            7 -> {
                val serial = (p0 as Number).toInt()
                val manager = receiver as DeviceManager
                // Arguments are positional, so reordering them changes which runner fills which
                // slot of DeviceActions.
                DeviceActions(
                    SerialProvider(serial, 1),
                    DefaultAction(18),
                    StateQueryRunner(manager, 20),
                    StateQueryRunner(manager, 21),
                    StateQueryRunner(manager, 22),
                    StateQueryRunner(manager, 23),
                    StateQueryRunner(manager, 24),
                    SessionLambda(manager, 23),
                    ActionLambda(manager, 1),
                    StateQueryRunner(manager, 25),
                    ActionLambda(manager, 2),
                    StateQueryRunner(manager, 16),
                    SessionLambda(manager, 22),
                    SyncActionLambda(manager, 12),
                    ResumeMachine(4, manager),
                    SuspendContinuation(manager, 29),
                    StateQueryRunner(manager, 17),
                    StateQueryRunner(manager, 18),
                    StateQueryRunner(manager, 19)
                )
            }
            8 -> {
                val changes = p0 as List<*>
                (receiver as LabelStore).emptyHint.value = changes
                Unit
            }
            9 -> {
                (receiver as LabelStore).pendingFlow.value = p0 as String?
                Unit
            }
            10 -> {
                val changes = p0 as Map<*, *>
                (receiver as LabelStore).entries.value = changes as Map<String, String>
                Unit
            }
            /* left out of the build: kind 11 (unidentified value provider) and the default (Compose hover/press interaction internals); no caller constructs these kinds (README)
            11 -> {
                (receiver as ValueProvider).onError(p0 as Throwable?)
                Unit
            }
            else -> {
                val enabled = p0 as Boolean
                with(receiver as Owner) {
                    val pending = observer
                    if (enabled) {
                        onEnabled()
                    } else {
                        // Without onChange no jobs are launched, but the pending set and settings
                        // are still cleared.
                        if (onChange != null) {
                            val elements = pending.elements
                            val metadata = pending.metadata
                            // Same slot walk as above: words 0 to lastIndex, 8 control bytes each
                            // and 7 in the last word, where a byte below 128 marks a stored
                            // interaction.
                            val lastIndex = metadata.size - 2
                            // Walk the occupied slots of the set, eight control bytes per word.
                            if (lastIndex >= 0) {
                                var index = 0
                                while (true) {
                                    var word = metadata[index]
                                    if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                        val count = 8 - ((index - lastIndex).inv() ushr 31)
                                        for (slot in 0 until count) {
                                            if ((word and 0xffL) < 128L) {
                                                val interaction = elements[(index shl 3) + slot] as InteractionEvent
                                                // Each pending interaction gets its own job with
                                                // last argument 0; settings below uses 1.
                                                scope().launch(block = InteractionJob(this, interaction, null, 0))
                                            }
                                            word = word shr 8
                                        }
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
                            val current = settings
                            if (current != null) {
                                scope().launch(block = InteractionJob(this, current, null, 1))
                            }
                        }
                        // Cleared only after the jobs have been launched with the stored items.
                        pending.clear()
                        settings = null
                        onDisabled()
                    }
                }
                Unit
            }
            */
            else -> throw IllegalStateException("FunctionDispatcher kind $kind is left out of the build")
        }
    }
}
