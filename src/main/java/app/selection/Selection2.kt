/*
 * Selection between start and end handles, flagging crossed handles; prints as Selection.
 */
package app.selection

data class Selection2(
    val start: SelectionHandle,
    val end: SelectionHandle,
    val handlesCrossed: Boolean
) {
    override fun toString(): String =
        "Selection(start=$start, end=$end, handlesCrossed=$handlesCrossed)"
}
