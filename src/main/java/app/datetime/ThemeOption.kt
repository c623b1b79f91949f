package app.datetime

/** UI font scale; stored by name (FontScalePrefs). */
enum class ThemeOption {
    BASE,
    LARGE,
    EXTRA_LARGE,
}
