package tooltip

/** The side of its anchor a tooltip is placed on. */
enum class ToolTipPlacement {
    Top,
    Bottom,
    Start,
    End,
}
