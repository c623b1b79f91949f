package app.ui.layout

/** Sizes, in dp, of a list's colour bars (ButtonContent kind 18): bar height and vertical gap. */
object LayoutSizes {
    const val itemHeight = 24f
    const val itemSpacing = 4f
}
