/*
 * Resolves a text selection for the operation a RunOperationTask describes, with the strategy
 * picked by kind. Kind 0 maps the raw handle offsets straight to anchors, and kinds 1 and 2 snap
 * both ends to word or paragraph boundaries. Any other kind moves only the dragged handle of the
 * previous selection, and falls back to word snapping when there is none. In that last mode, a
 * moved handle that leaves a single nonempty text with an empty selection is pushed one character
 * along so the selection keeps some content.
 */
package app.selection

import app.editor.input.TextIndexUtils
import kotlin.jvm.internal.Ref

class SelectionResolver(val kind: Int) {
    operator fun invoke(s: RunOperationTask): Selection2 = when (kind) {
        // Uses the raw handle offsets without boundary snapping; crossed only when the task
        // reports CROSSED.
        0 -> Selection2(
            start = s.startInfo.anchorForOffset(s.startInfo.rawStartHandleOffset),
            end = s.endInfo.anchorForOffset(s.endInfo.rawEndHandleOffset),
            handlesCrossed = s.crossStatus == SelectionMode.CROSSED,
        )
        1 -> adjustToBoundaries(s, SelectionEdge.WORD)
        2 -> adjustToBoundaries(s, SelectionEdge.PARAGRAPH)
        else -> {
            // With no earlier selection there is no handle to move, so both ends snap to words.
            val previous = s.previousSelection
            if (previous == null) {
                adjustToBoundaries(s, SelectionEdge.WORD)
            } else {
                var sel: Selection2 = previous
                // Only the dragged handle is recomputed from its own info; the other keeps its
                // previous anchor.
                var (start, end) = previous
                val oldFocused: SelectionHandle
                val nextFocused: SelectionHandle
                if (s.isStartHandle) {
                    nextFocused = updateSelectionBoundary(s, s.startInfo, start)
                    oldFocused = start
                    start = nextFocused
                } else {
                    nextFocused = updateSelectionBoundary(s, s.endInfo, end)
                    oldFocused = end
                    end = nextFocused
                }
                // If the dragged handle did not move, the previous selection is returned
                // unchanged.
                if (nextFocused != oldFocused) {
                    // A COLLAPSED status counts as crossed only when the start offset now lies
                    // past the end offset.
                    val crossed = s.crossStatus == SelectionMode.CROSSED ||
                        (s.crossStatus == SelectionMode.COLLAPSED && start.offset > end.offset)
                    sel = Selection2(start = start, end = end, handlesCrossed = crossed)

                    val (selStart, selEnd) = sel
                    // Tests whether the new selection is empty. Within one selectable the two
                    // offsets must match. Across selectables the later handle must sit at offset
                    // 0, the other must equal the last info's text length, and every middle entry
                    // must be empty.
                    val hasCollapse = if (selStart.selectableId == selEnd.selectableId) {
                        selStart.offset == selEnd.offset
                    } else {
                        val collapsedHandle = if (sel.handlesCrossed) selStart else selEnd
                        if (collapsedHandle.offset != 0) {
                            false
                        } else {
                            val originalHandle = if (sel.handlesCrossed) selEnd else selStart
                            if (s.lastInfo.textLayoutResult.layoutInput.text.text.length != originalHandle.offset) {
                                false
                            } else {
                                // Cleared by the visitor when a middle entry is not empty.
                                val allEmpty = Ref.BooleanRef()
                                allEmpty.element = true
                                s.forEachMiddleInfo(MiddleTextCheck(allEmpty, 0))
                                allEmpty.element
                            }
                        }
                    }
                    if (hasCollapse) {
                        val singleValue =
                            s.currentInfo.textLayoutResult.layoutInput.text.text
                        // Nudging applies only to one selectable with nonempty current text;
                        // otherwise the empty selection is kept as it is.
                        if (s.size <= 1 && s.previousSelection != null && singleValue.isNotEmpty()) {
                            val info = s.currentInfo
                            val value = info.textLayoutResult.layoutInput.text.text
                            val minPos = info.rawStartHandleOffset
                            val maxPos = value.length
                            // At offset 0 the handle can only move forward. Example with both
                            // handles at 0: a start drag moves start to followingCharIndex(0)
                            // while end stays at 0, so crossed is true; an end drag keeps the
                            // order and is not crossed.
                            if (minPos == 0) {
                                val nextChar = TextIndexUtils.followingCharIndex(0, value)
                                sel = if (s.isStartHandle) {
                                    Selection2(
                                        start = changeOffset(
                                            sel.start,
                                            info,
                                            nextChar,
                                        ),
                                        end = sel.end,
                                        handlesCrossed = true
                                    )
                                } else {
                                    Selection2(
                                        start = sel.start,
                                        end = changeOffset(
                                            sel.end,
                                            info,
                                            nextChar,
                                        ),
                                        handlesCrossed = false
                                    )
                                }
                            } else if (minPos == maxPos) {
                                // At the text's end the handle can only move back to
                                // precedingCharIndex, so the crossed flags are the reverse of the
                                // offset-0 case.
                                val nextChar = TextIndexUtils.precedingCharIndex(maxPos, value)
                                sel = if (s.isStartHandle) {
                                    Selection2(
                                        start = changeOffset(
                                            sel.start,
                                            info,
                                            nextChar,
                                        ),
                                        end = sel.end,
                                        handlesCrossed = false
                                    )
                                } else {
                                    Selection2(
                                        start = sel.start,
                                        end = changeOffset(
                                            sel.end,
                                            info,
                                            nextChar,
                                        ),
                                        handlesCrossed = true
                                    )
                                }
                            } else {
                                val p = s.previousSelection
                                val reversedSelection =
                                    p != null && p.handlesCrossed
                                // The step goes back for a start handle on an uncrossed selection
                                // or an end handle on a crossed one, and forward otherwise. The
                                // result keeps the previous orientation as its crossed flag.
                                val getChar =
                                    if (s.isStartHandle xor reversedSelection) {
                                        TextIndexUtils.precedingCharIndex(
                                            minPos,
                                            value
                                        )
                                    } else {
                                        TextIndexUtils.followingCharIndex(
                                            minPos,
                                            value
                                        )
                                    }
                                sel = if (s.isStartHandle) {
                                    Selection2(
                                        start = changeOffset(
                                            sel.start,
                                            info,
                                            getChar,
                                        ),
                                        end = sel.end,
                                        handlesCrossed = reversedSelection
                                    )
                                } else {
                                    Selection2(
                                        start = sel.start,
                                        end = changeOffset(
                                            sel.end,
                                            info,
                                            getChar,
                                        ),
                                        handlesCrossed = reversedSelection
                                    )
                                }
                            }
                        }
                    }
                }
                // This is the previous selection when nothing moved, otherwise the rebuilt and
                // possibly nudged one.
                sel
            }
        }
    }
}
