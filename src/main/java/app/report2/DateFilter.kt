package app.report2

/** "When saved" preset of the saved-reports filter; a custom from/to range is applied on top of it. */
enum class DateFilter {
    ALL,
    TODAY,
    LAST_7_DAYS,
    LAST_30_DAYS,
}
