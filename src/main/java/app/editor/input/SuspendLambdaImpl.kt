/*
 * Runs one of several suspending bodies chosen by kind. The receiver is a pointer input scope for
 * most kinds and a value sequence scope for kind 4. first and second carry each kind's inputs and
 * are cast on use, so a wrong pairing throws ClassCastException. The pointer kinds wait for events
 * in a chosen pass and report through callbacks, mutable states or a Ref, while kind 3 wraps
 * another pointer block.
 */
package app.editor.input

import androidx.lifecycle.N_2
import app.geometry.PointerOffset
import app.popup.PopupState
import app.popup.PopupTrigger
import app.dialogs.MutableState
import app.selection.PointerEventPass
import app.selection.PointerHelper
import app.selection.PointerInputScope
import app.sequence.ValueSequenceScope
import app.time.CoroutineHelper
import app.ui2.GestureHelper
import app.ui2.GestureLoop
import app.ui2.PressCanceled
import app.ui2.PressGestures
import app.ui2.PressIgnored
import app.ui2.PressReleased
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

// Straight-line form of the suspending lambdas this class implements.
class SuspendLambdaImpl(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : suspend (Any?) -> Unit {

    /**
     * Wraps a pointer block as kind 3, which reruns it while the context is active.
     */
    constructor(
        context: CoroutineContext,
        block: suspend (PointerInputScope) -> Unit
    ) : this(context, block, 3)

    /**
     * For kinds needing one input; first stays null.
     */
    constructor(second: Any?, kind: Int) : this(null, second, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            // Reports a press, then a release once the first pointer is no longer down
            0 -> {
                // onPress fires right after the first down, and onRelease fires once an event
                // arrives in which that pointer's id is no longer pressed or is missing from the
                // changes.
                val handler = second as PressHandler
                val scope = receiver as PointerInputScope
                val down = GestureHelper.awaitFirstDown(scope)
                handler.onPress()
                while (true) {
                    val event = scope.awaitPointerEvent(PointerEventPass.Main)
                    if (event.changes.none { PointerHelper.idsEqual(it.id, down.id) && it.pressed }) {
                        handler.onRelease()
                        return
                    }
                }
            }

            1 -> {
                val scope = receiver as PointerInputScope
                // The down is awaited on the Main pass and the release on the Initial pass. The
                // trigger runs only when awaitRelease returns false and PopupState has no current
                // popup.
                val down = GestureHelper.awaitDown(scope, PointerEventPass.Main)
                val released = PressGestures.awaitRelease(scope, down, PointerEventPass.Initial)
                if (!released && (first as PopupState).currentPopup() == null) {
                    (second as PopupTrigger).invoke()
                }
            }

            // Tracks hover (event types 4 and 5) and the last moved position (type 3)
            2 -> {
                val hovered = first as MutableState<Any?>
                val position = second as MutableState<Any?>
                val scope = receiver as PointerInputScope
                // The loop has no exit of its own and ends only through cancellation; a move
                // stores the first change's position.
                while (true) {
                    val event = scope.awaitPointerEvent(PointerEventPass.Initial)
                    when (event.type) {
                        4 -> hovered.value = true
                        5 -> hovered.value = false
                        3 -> position.value = PointerOffset(event.changes.first().position)
                    }
                }
            }

            // Runs the block repeatedly while the context is active, waiting for all pointers up in between
            3 -> {
                val context = first as CoroutineContext
                val block = second as suspend (PointerInputScope) -> Unit
                val scope = receiver as PointerInputScope
                while (CoroutineHelper.isActive(context)) {
                    try {
                        block(scope)
                        GestureLoop.awaitAllPointersUp(scope, PointerEventPass.Final)
                    } catch (e: CancellationException) {
                        if (!CoroutineHelper.isActive(context)) {
                            throw e
                        }
                        GestureLoop.awaitAllPointersUp(scope, PointerEventPass.Final)
                    }
                }
            }

            // Emits values from the source until it returns null
            4 -> {
                val source = second as N_2
                val sink = receiver as ValueSequenceScope
                while (true) {
                    // A null from the source ends the sequence without being emitted.
                    val value = source.invoke() ?: return
                    sink.emit(value)
                }
            }

            else -> {
                // Returns on the first outcome, checked in this order: all changes up gives
                // PressReleased with the first change, classification 2 gives PressIgnored, and
                // any consumed or out-of-bounds change gives PressCanceled.
                val pass = first as PointerEventPass
                val result = second as Ref.ObjectRef<Any?>
                val scope = receiver as PointerInputScope
                while (true) {
                    val event = scope.awaitPointerEvent(pass)
                    val changes = event.changes
                    if (changes.all { PointerHelper.changedToUp(it) }) {
                        result.element = PressReleased(changes[0])
                        return
                    }
                    if (event.classification == 2) {
                        result.element = PressIgnored
                        return
                    }
                    if (changes.any {
                            it.isConsumed() ||
                                PointerHelper.isOutOfBounds(it, scope.owner.size, scope.extendedTouchPadding())
                        }
                    ) {
                        result.element = PressCanceled
                        return
                    }
                    // Otherwise the Final pass is awaited; a change consumed there also cancels,
                    // and if none is consumed the loop waits for the next event.
                    val finalEvent = scope.awaitPointerEvent(PointerEventPass.Final)
                    if (finalEvent.changes.any { it.isConsumed() }) {
                        result.element = PressCanceled
                        return
                    }
                }
            }
        }
    }
}
