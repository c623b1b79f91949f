package app.session3

/** The parts of a device session that the settings actions take (SettingsActionLambda kind 0). */
class SessionComponents(val selection: Any, val eraseTask: Any)
