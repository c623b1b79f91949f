package app.settings2

/** The settings hub's pages: the hub list itself and the sections it opens (in the list's order). */
enum class SettingsHubPage {
    Hub,
    General,
    Privacy,
    Notifications,
    FastMail,
    Device,
    Audit,
    Diagnostics,
    About,
}
