package app.connection.effects

/** How much of the app's theme applies; AppActivity starts the full theme. */
enum class ThemeMode { Full }
