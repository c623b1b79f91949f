package app.datetime

/**
 * UI font scale; stored by name (FontScalePrefs). [factor] multiplies the text size of every screen (the
 * root's density) and the font page's preview.
 */
enum class ThemeOption(val factor: Float) {
    BASE(1.0f),
    LARGE(1.15f),
    EXTRA_LARGE(1.3f),
}
