package app.ui.layout

/** One colour bar of a list (ButtonContent kind 18): its colour as a packed Compose Color value. */
class ColorItem(val color: Long)
