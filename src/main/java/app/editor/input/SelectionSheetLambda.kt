/*
 * Draws text-selection visuals from a Selection2 and a content lambda, with caseIndex choosing
 * among caret drawing, handle drawing, and a full body that composes the content and then the
 * selection handles. In the full body each of the two handles is set up from values remembered in
 * the composer: a drag listener, a position lambda and a pointer handler. Each handle also gets
 * the line height at its anchor offset, read from that selectable's text layout. Handles appear
 * only when the selection is active, visible and not collapsed, and every branch keeps the opened
 * and closed groups balanced.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.editor.input

import androidx.compose.ui.input.pointer.PointerInputEventHandler

import app.compose.support.ComposableLambda
import app.core2.ModifierCompanion
import app.dialogs.Buttons
import app.input.PointerInputs
import androidx.compose.runtime.Composer
import app.dialogs.StateFactory
import app.selection.DragPointerHandler
import app.selection.HandlePositionLambda
import app.selection.HandlePositionProvider
import app.selection.Selection2
import app.selection.SelectionHandleDragListener
import app.selection.SelectionHandles
import app.text.TextLayout

class SelectionSheetLambda(
    val selection: Selection2,
    val composableLambda: ComposableLambda,
    i: Int,
    val caseIndex: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Always selects the last case, with i fixed at 0.
     */
    constructor(composableLambda: ComposableLambda, selection: Selection2) : this(selection, composableLambda, 0, 2)

    override fun invoke(p1: Any?, p2: Any?) {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val i = (p2 as Int)
                // Both single-item cases pass the same StateFactory value and differ only in
                // calling drawCaret or drawHandle.
                val value = StateFactory.get(49)
                SelectionComposables.drawCaret(selection, composableLambda, composer, value)
            }
            1 -> {
                val composer = p1 as Composer
                val i = (p2 as Int)
                val value = StateFactory.get(49)
                SelectionComposables.drawHandle(selection, composableLambda, composer, value)
            }
            else -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val defaultCollapsed = true
                // E.g. intValue 2 makes the first argument false, while intValue 0 makes it true;
                // when shouldExecute returns false everything is skipped to the group end.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val zero = 0
                    // Content is composed before any handle, whether or not a selection exists.
                    composableLambda.invoke(composer, zero)
                    val state = selection
                    // Handles need the selection both active and with its visible state true.
                    if (state.isActive() && (state.visible.value as Boolean)) {
                        val current = state.selection()
                        // Handles are drawn only for a non-collapsed selection.
                        if (if (current != null) current.start != current.end else !defaultCollapsed) {
                            // Every branch opens exactly one group at this level, and the single
                            // endReplaceableGroup after the if-chain closes whichever it was; a
                            // null selection here opens and closes its own empty group.
                            composer.startReplaceableGroup(-1736224054)
                            val selected = state.selection()
                            if (selected == null) {
                                composer.startReplaceableGroup(2011629175)
                                composer.endReplaceableGroup(false)
                            } else {
                                composer.startReplaceableGroup(2011629176)
                                composer.startReplaceableGroup(-1736222526)
                                // The loop runs twice: true sets up the start handle and false the
                                // end handle.
                                val list = Buttons.listOf(arrayOf(true, false))
                                val size = list.size
                                for (i in 0 until size) {
                                    val booleanValue = list[i] as Boolean
                                    // Each remembered value is keyed on booleanValue, so each pass
                                    // has its own slots and they are rebuilt only when their
                                    // side's key changes.
                                    val listenerChanged = composer.changed(booleanValue)
                                    var rememberedListener = composer.rememberedValue()
                                    if (listenerChanged || rememberedListener == androidx.compose.runtime.Composer.Empty) {
                                        rememberedListener = SelectionHandleDragListener(booleanValue, state)
                                        composer.updateRememberedValue(rememberedListener)
                                    }
                                    val listener = rememberedListener as HandleDragListener
                                    val positionChanged = composer.changed(booleanValue)
                                    var rememberedPosition = composer.rememberedValue()
                                    if (positionChanged || rememberedPosition == androidx.compose.runtime.Composer.Empty) {
                                        // The position lambda gets index 1 for the start side and
                                        // 0 for the end side.
                                        rememberedPosition = if (booleanValue) HandlePositionLambda(state, 1) else HandlePositionLambda(state, 0)
                                        composer.updateRememberedValue(rememberedPosition)
                                    }
                                    val positionLambda = rememberedPosition as Function0<*>
                                    val direction = if (booleanValue) selected.start.direction else selected.end.direction
                                    // Stays 0f unless a current selection, a selectable for that
                                    // anchor and its text layout all exist; only then is it the
                                    // line height at the anchor's offset.
                                    var lineHeight = 0f
                                    if (booleanValue) {
                                        // Reads the selection again instead of reusing selected,
                                        // so the height follows the latest anchor.
                                        val latest = state.selection()
                                        if (latest != null) {
                                            val anchor = latest.start
                                            val selectable = state.selectableFor(anchor)
                                            if (selectable != null) {
                                                val offset = anchor.offset
                                                val layout = selectable.layoutProvider.invoke() as TextLayout?
                                                if (layout != null) {
                                                    lineHeight = SelectionComposables.lineHeightAt(layout, offset)
                                                }
                                            }
                                        }
                                    } else {
                                        val latest = state.selection()
                                        if (latest != null) {
                                            val anchor = latest.end
                                            val selectable = state.selectableFor(anchor)
                                            if (selectable != null) {
                                                val offset = anchor.offset
                                                val layout = selectable.layoutProvider.invoke() as TextLayout?
                                                if (layout != null) {
                                                    lineHeight = SelectionComposables.lineHeightAt(layout, offset)
                                                }
                                            }
                                        }
                                    }
                                    val positionProvider = HandlePositionProvider(positionLambda)
                                    val crossed = selected.crossed
                                    // Keyed on the listener instance, so a new listener also
                                    // replaces the pointer handler.
                                    val handlerChanged = composer.changedInstance(listener)
                                    var rememberedHandler = composer.rememberedValue()
                                    if (handlerChanged || rememberedHandler == androidx.compose.runtime.Composer.Empty) {
                                        rememberedHandler = DragPointerHandler(listener, 0)
                                        composer.updateRememberedValue(rememberedHandler)
                                    }
                                    val handler = rememberedHandler as PointerInputEventHandler
                                    // The listener is both the pointerInput key and the handler's
                                    // target; the handle also gets its side, text direction,
                                    // crossed state and the computed line height.
                                    SelectionHandles.Handle(positionProvider, booleanValue, direction, crossed, 0L, lineHeight, PointerInputs.pointerInput(ModifierCompanion, listener, handler), composer, 0)
                                }
                                composer.endReplaceableGroup(false)
                                composer.endReplaceableGroup(false)
                            }
                        } else {
                            composer.startReplaceableGroup(2005806539)
                        }
                    } else {
                        composer.startReplaceableGroup(2005806539)
                    }
                    // Closes the one group opened by whichever branch ran above.
                    composer.endReplaceableGroup(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
