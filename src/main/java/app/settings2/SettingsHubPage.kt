package app.settings2

/**
 * The settings hub's pages: the hub list itself, the general settings and their pages (in the order of the
 * first commit's section enum: SettingsNavigation's back step sends ordinals 2 to 8 to General), then the
 * other sections the hub list opens (in the list's order; Audit last, as section 15 of settings2.SettingsScreens,
 * the one page routed without a back step).
 */
enum class SettingsHubPage {
    Hub,
    General,
    GeneralLanguage,
    GeneralTheme,
    GeneralFont,
    GeneralUnits,
    GeneralDateTime,
    GeneralOnboarding,
    GeneralCache,
    Privacy,
    Notifications,
    FastMail,
    Device,
    Diagnostics,
    About,
    Audit,
}
