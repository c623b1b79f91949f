package app.ui.theme



import app.theme.Dimens

/** The screen's side padding (the app's horizontal padding). */
object Spacing {
    val screenHorizontal: Float get() = Dimens.horizontalPadding.value
}

/** Border widths: thin is the hairline around cards and tables. */
object BorderWidths {
    val thin: Float = 1f
}
