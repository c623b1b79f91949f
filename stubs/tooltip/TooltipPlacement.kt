// Stand-in for the coach-mark library's tooltip placement (the library is not served; its other
// classes stand decompiled in src/main/java/tooltip).
package tooltip

/** Side of the anchor on which a tooltip opens. */
enum class TooltipPlacement {
    Top,
    Bottom,
    Start,
    End
}
