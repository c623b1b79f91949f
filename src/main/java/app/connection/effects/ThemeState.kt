package app.connection.effects

/** The theme mode in force. */
object ThemeState {
    @JvmStatic
    var current: ThemeMode = ThemeMode.Full
}
